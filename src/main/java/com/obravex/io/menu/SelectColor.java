/*
 * Shows the player's color choice as a filled rounded square and cycles through a fixed list of 12
 * colors on each tap inside it, reporting the new index to a listener. Drawing switches from the
 * sprite batch to a ShapeRenderer and back, so the batch must be active when onDraw is called.
 */
package com.obravex.io.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

public class SelectColor {

	private int width, height, x, y;
	private Rectangle rect;

	/**
	 * Position in colors; getColorSelect indexes the array directly, so setColorIndex must be
	 * given a value from 0 to 11.
	 */
	private int index = 0;

	private Color[] colors;

	public interface SelectColorListener {
		void onColorChanged(int newIndex);
	}

	private SelectColorListener listener;

	public SelectColor(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		rect = new Rectangle(x, y, width, height);

		colors = new Color[] { Color.BROWN, Color.GOLD, new Color(0.7f, 0.17f, 0.17f, 1f), Color.ROYAL, new Color(0.25f, 0.69f, 0.20f, 1f), Color.CORAL, Color.CHARTREUSE, Color.DARK_GRAY, Color.PURPLE, Color.SKY, Color.TEAL, Color.SALMON, };
	}

	public void setListener(SelectColorListener listener) {
		this.listener = listener;
	}

	public void setColorIndex(int index) {
		this.index = index;
	}

	public Color getColorSelect() {
		return colors[index];
	}

	public boolean onTouchDown(int x, int y) {
		if (rect.contains(x, y)) {
			// Wraps around, e.g. index 11 goes back to 0.
			index = (index + 1) % colors.length;

			if (listener != null) {
				listener.onColorChanged(index);
			}
		}
		// Always reports the touch as unhandled, so the caller keeps dispatching it.
		return false;
	}

	/**
	 * Builds a rounded rectangle from five plain rectangles (center and four edge strips) plus
	 * four quarter-circle arcs at the corners; width and height should be at least twice the
	 * radius.
	 */
	public void roundedRect(ShapeRenderer shape, float x, float y, float width, float height, float radius) {
		// center and edges
		shape.rect(x + radius, y + radius, width - 2 * radius, height - 2 * radius);
		shape.rect(x + radius, y, width - 2 * radius, radius);
		shape.rect(x + width - radius, y + radius, radius, height - 2 * radius);
		shape.rect(x + radius, y + height - radius, width - 2 * radius, radius);
		shape.rect(x, y + radius, radius, height - 2 * radius);
		// corners
		shape.arc(x + radius, y + radius, radius, 180f, 90f);
		shape.arc(x + width - radius, y + radius, radius, 270f, 90f);
		shape.arc(x + width - radius, y + height - radius, radius, 0f, 90f);
		shape.arc(x + radius, y + height - radius, radius, 90f, 90f);

	}

	public void onDraw(Batch batch, ShapeRenderer shape) {
		// ShapeRenderer cannot draw while the batch is active, so the batch is ended first and
		// restarted afterwards for the caller.
		batch.end();
		shape.begin(ShapeRenderer.ShapeType.Filled);
		shape.setColor(colors[index]);
		roundedRect(shape, x, y, width, height, 10);
		shape.end();
		batch.begin();
	}
}
