/*
 * Tracks whether the current touch is inside the sprite's bounds. A press inside sets the flag and
 * dragging re-tests it. Release fires the listener only if the flag is set and the release point
 * is inside, then clears the flag. While the flag is set, drawing paints a 30% black copy over the
 * sprite.
 */
package com.obravex.io;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Square icon button (sound, rate, pause) that fires its listener on a press released inside it
 * and is darkened while pressed.
 */
public class SmallButton {

	public interface SmallButtonListener {
		void onButtonPressed(SmallButton button);
	}

	private Sprite sprite;
	private boolean touched = false;
	private SmallButtonListener controller;

	public SmallButton(TextureRegion texture, int x, int y, int width, int height) {
		sprite = new Sprite(texture);
		sprite.setPosition(x, y);
		sprite.setSize(width, height);
	}

	public void setController(SmallButtonListener controller) {
		this.controller = controller;
	}

	public void setTexture(TextureRegion texture) {
		sprite.setRegion(texture);
	}

	public boolean onTouchDown(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if (temp) {
			touched = true;
		}
		return temp;
	}

	public boolean onTouchMove(int x, int y) {
		// The flag is re-tested on every move, so a drag that leaves clears the press and one that
		// comes back in sets it again.
		touched = sprite.getBoundingRectangle().contains(x, y);
		return touched;
	}

	public boolean onTouchUp(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if (temp && touched && controller != null) {
			controller.onButtonPressed(this);
		}
		touched = false;
		return temp;
	}

	public void onUpdate(float delta) {
	}

	public void onDraw(Batch batch) {
		sprite.setColor(Color.WHITE);
		sprite.draw(batch);
		if (touched) {
			sprite.setColor(0, 0, 0, 0.3f);
			sprite.draw(batch);
		}
	}
}
