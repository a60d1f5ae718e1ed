/*
 * A textured button with a centered label that fires its listener on a release inside its bounds.
 * This only happens if the press is still being held over the button. The touched flag links the
 * three touch methods and also drives a darkened pressed look in onDraw.
 */
package com.obravex.io.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.obravex.io.text.Text;

public class DialogButton {

	public interface ButtonListener{
		public void onButtonPressed(DialogButton button);
	}

	private boolean touched = false;
	private Sprite sprite;
	private Text text;
	private ButtonListener controller;

	public DialogButton(TextureRegion texture, BitmapFont font, String text, int x, int y, int width, int height) {
		sprite = new Sprite(texture);
		sprite.setPosition(x, y);
		sprite.setSize(width, height);
		sprite.setOriginCenter();
		// The label size is 60% of the button height. For a height of 100 the size is 60 and the
		// text y is y+60+20=y+80.
		float textSize = ((height * 60) / 100);
		this.text = new Text(font, text, x, y+textSize+(height-textSize)/2, textSize, width, Align.center, false);
	}

	public void setController(ButtonListener controller) {
		this.controller = controller;
	}

	public boolean onTouchDown(int x, int y) {
		// A press only arms the button. The action fires on release.
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if(temp){
			touched = true;
		}
		return temp;
	}

	public boolean onTouchMove(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if(temp){
			touched = true;
		}
		else{
			// Dragging off the button disarms it, so a later release does not fire.
			touched = false;
		}
		return temp;
	}

	public boolean onTouchUp(int x, int y) {
		boolean temp = sprite.getBoundingRectangle().contains(x, y);
		if (temp && touched) {
			if (controller != null) {
				controller.onButtonPressed(this);
			}
		}
		// The flag is always cleared on release, whether or not the listener was called.
		touched = false;
		return temp;
	}

	public void onUpdate(float delta) {
		text.onUpdate(delta);
	}

	public void onDraw(Batch batch, ShapeRenderer shape) {
		// The sprite is drawn twice. The second pass adds a 30% black tint only while the button
		// is touched.
		sprite.setColor(Color.WHITE);
		sprite.draw(batch);
		if(touched){
			sprite.setColor(0.0f, 0.0f, 0.0f, 0.3f);
		}
		sprite.draw(batch);
		text.onDraw(batch, shape, 0.0f);
	}

}
