/*
 * A square tiled floor of LIMIT_H by LIMIT_V tiles, with the tile size set so TILES_HEIGHT tiles
 * fill the screen height. The constructor fixes two sets of bounds: ones inset from the edges, and
 * full-map ones that GameBall clamps to. onUpdate works out, from the game camera, which tiles can
 * be on screen. onDraw then draws only that window.
 */
package com.obravex.io.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.LinkedList;

public class GameMap {
	
	public static final int TILES_HEIGHT = 20;
	public static final int LIMIT_H = 120;
	public static final int LIMIT_V = 120;
	
	private int endX;
	private int endY;
	private int startX;
	private int startY;
	private GameScreen gameScreen;
	private TextureRegion textureTileClean;
	private int tileSize;
	private LinkedList<Integer> list_points;
	private int limit_left;
	private int limit_right;
	private int limit_bot;
	private int limit_top;
	private int limit_char_left;
	private int limit_char_right;
	private int limit_char_bot;
	private int limit_char_top;
	private int showHorizontalTiles;
	private int showVerticalTiles;

	public GameMap(GameScreen gameScreen) {
		this.gameScreen = gameScreen;
		textureTileClean = gameScreen.textureBackgroundTile;
		tileSize = gameScreen.getHeight() / TILES_HEIGHT;
		list_points = new LinkedList<Integer>();
		// The inner bounds are inset a fifth of the screen width horizontally and the screen
		// height divided by 3.5 vertically. For a screen 1000 tall, tiles are 50, the map is 6000,
		// limit_bot is 285 and limit_top is 5715.
		limit_left = (int) (gameScreen.getWidth()/5.0f);
		limit_right = (tileSize*LIMIT_H)-limit_left;
		limit_bot = (int) (gameScreen.getHeight()/3.5f);
		limit_top = (tileSize*LIMIT_V)-limit_bot;
		
		// The character bounds are the full map extent, from 0 to tileSize times the tile count.
		limit_char_left = 0;
		limit_char_right = tileSize*LIMIT_H;
		limit_char_bot = 0;
		limit_char_top = tileSize*LIMIT_V;
		
		// The extra tile covers a partly visible column or row.
		showHorizontalTiles = gameScreen.getWidth()/tileSize + 1;
		showVerticalTiles = gameScreen.getHeight()/tileSize + 1;
	}
	
	public int getTileSize(){
		return tileSize;
	}
	
	public int getLimitLeft(){
		return limit_left;
	}
	
	public int getLimitRight(){
		return limit_right;
	}
	
	public int getLimitTop(){
		return limit_top;
	}
	
	public int getLimitBot(){
		return limit_bot;
	}

	public int getLimitCharLeft(){
		return limit_char_left;
	}
	
	public int getLimitCharRight(){
		return limit_char_right;
	}
	
	public int getLimitCharTop(){
		return limit_char_top;
	}
	
	public int getLimitCharBot(){
		return limit_char_bot;
	}

	public void onUpdate(float delta) {

		float cameraX = gameScreen.getCameraGame().position.x;
		float cameraY = gameScreen.getCameraGame().position.y;

		// The camera position is the screen center, so half a screen in tiles is subtracted, using
		// integer division. For camera x 2000, width 1280 and tile 50, this gives 40-12=28.
		int tempTileX = (int)(cameraX / tileSize - gameScreen.getWidth() / 2 / tileSize);
		int tempTileY = (int)(cameraY / tileSize - gameScreen.getHeight() / 2 / tileSize);

		// A one-tile margin on each side hides gaps while scrolling. The window is clamped to the
		// map so no tile is drawn outside it.
		startX = Math.max(0, tempTileX-1);
		startY = Math.max(0, tempTileY-1);
		endX = Math.min(startX+showHorizontalTiles+1, LIMIT_H);
		endY = Math.min(startY+showVerticalTiles+1, LIMIT_V);
		
	}

	public void onDraw(Batch batch, ShapeRenderer shape) {

		for (int y = startY; y < endY; y++) {
			for (int x = startX; x < endX; x++) {
				// Every tile uses the same texture, placed at its index times the tile size.
				batch.draw(textureTileClean, x*tileSize, y*tileSize, tileSize, tileSize);
			}
		}

	}

}
