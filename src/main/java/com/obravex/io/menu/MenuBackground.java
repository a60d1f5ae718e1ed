/*
 * Fills the screen with a grid of square tiles that scroll diagonally toward the bottom-left and
 * wrap every tile width, giving an endless moving backdrop.
 */
package com.obravex.io.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obravex.io.BaseScreen;

public class MenuBackground {

	private TextureRegion textureTile;
	private int tileSize;
	private int repeatX;
	private int repeatY;
	
	private float xSpeed;
	private float ySpeed;
	
	private float movedX;
	private float movedY;
	
	public MenuBackground(MainMenuScreen screen) {
		this(screen, screen.textureBackgroundTile);
	}
	
	public MenuBackground(BaseScreen screen, TextureRegion texture) {
		textureTile = texture;
		// Tiles are a twentieth of the screen height; two extra rows and columns cover the gap
		// left when the grid is shifted by up to one tile.
		tileSize = screen.getHeight() / 20;
		repeatX = (screen.getWidth() / tileSize) + 2;
		repeatY = (screen.getHeight() / tileSize) + 2;
		
		float speed = 9;
		// Both speeds are 9% of screen height per second, negative so the tiles move left and
		// down, e.g. 64.8 pixels per second on a 720-pixel-high screen.
		xSpeed = - screen.getHeight() * speed / 100;
		ySpeed = - screen.getHeight() * speed / 100;
	}

	public void onUpdate(float delta) {
		// The remainder keeps the offset within one tile, so the grid jumps back by exactly a tile
		// and the seam is invisible.
		movedX = (movedX + xSpeed * delta) % tileSize;
		movedY = (movedY + ySpeed * delta) % tileSize;
	}

	public void onDraw(Batch batch) {
		for (int i = 0; i <= repeatY; i++) {
			for (int u = 0; u <= repeatX; u++) {
				batch.draw(textureTile, movedX + (tileSize * u), movedY + (tileSize * i), tileSize, tileSize);
			}
		}
	}

}
