/*
 * Draws the play button as a sprite that pulses in size and fires its listener on a tap that both
 * starts and ends inside it. onUpdate drives the pulse, the three touch methods track the press
 * state, and onDraw darkens the button while it is held.
 */
package com.obravex.io.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class PlayButton {

	private static final float SCALE_SPEED = 0.21f;
	/**
	 * The pulse swings between scale 1 and this limit; at SCALE_SPEED per second one swing takes
	 * about 1.19 seconds.
	 */
	private static final float LIMIT_SCALE = 1.25f;

	private Sprite sprite;

	private boolean expand = true;
	private boolean touched = false;

	private PlayButtonListener controller;

	public interface PlayButtonListener {
		void onButtonPressed(PlayButton button);
	}

	public PlayButton(MainMenuScreen screen, int x, int y, int width, int height) {
		sprite = new Sprite(screen.texturePlayButton);
		sprite.setPosition(x, y);
		sprite.setSize(width, height);
		// Scaling around the center keeps the button centered as it pulses.
		sprite.setOriginCenter();
	}

	public void setController(PlayButtonListener controller) {
		this.controller = controller;
	}

	public boolean onTouchDown(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if (temp) {
			touched = true;
		}
		return temp;
	}

	public boolean onTouchMove(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if (temp) {
			touched = true;
		} else {
			// Dragging off the button clears the press, so releasing elsewhere does not fire.
			touched = false;
		}
		return temp;
	}

	public boolean onTouchUp(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		// Fires only if the press was still active at release inside the button; touched is
		// cleared either way.
		if (temp && touched && controller != null) {
			controller.onButtonPressed(this);
		}
		touched = false;
		return temp;

	}

	public void onUpdate(float delta) {
		float scale = sprite.getScaleX(); // leitura de sprite

		if (expand) {
			scale += SCALE_SPEED * delta;
			if (scale > LIMIT_SCALE) {// verifica limite maximo
				scale = LIMIT_SCALE;
				expand = !expand;
			}
		} else {
			scale -= SCALE_SPEED * delta;
			if (scale < 1) {// verifica limite minimo
				scale = 1;
				expand = !expand;
			}

		}

		sprite.setScale(scale); // atualiza sprite
	}

	public void onDraw(Batch batch) {
		sprite.setColor(Color.WHITE);
		sprite.draw(batch);
		if (touched) {
			// The second draw uses a translucent black tint only while pressed, darkening the
			// button.
			sprite.setColor(0, 0, 0, 0.3f);
		}
		sprite.draw(batch);
	}
}
