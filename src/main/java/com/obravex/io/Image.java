/*
 * Draws one texture region stretched to the rectangle given at construction. Position and size
 * never change afterwards, and onUpdate does nothing.
 */
package com.obravex.io;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A still picture, such as the menu's logo.
 */
public class Image {

	private TextureRegion texture;
	private int x, y, width, height;

	public Image(TextureRegion texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void onUpdate(float delta) {
	}

	public void onDraw(Batch batch) {
		batch.draw(texture, x, y, width, height);
	}
}
