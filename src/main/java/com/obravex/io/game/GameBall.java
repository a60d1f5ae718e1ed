/*
 * A ball tied to a player by a tether, stored as an offset from the player's center. When move is
 * set, each onUpdate advances the offset along the angle. It then rebuilds the absolute position
 * from the player center, clamps it to the map's character limits and pulls it back inside a
 * circle of maxRadius around the player. addSize grows both the ball and the tether and counts
 * each growth as score. onDrawLine draws the tether and onDraw draws the ball sprite.
 */
package com.obravex.io.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GameBall {

	/**
	 * The tether starts at three times the player height.
	 */
	protected static final float MAX_BALL_RADIUS = 3.0f;
	private float angle;
	private float extra_x;
	private float extra_y;
	private boolean move = false;
	private int line_size = 0;
	private int direction = -1;
	private int sumas = 0;
	private GameScreen game;
	private GamePlayerBase player;
	private TextureRegion imgBall;
	private float x;
	private float y;
	private float initSize;
	private float size;
	private float maxRadius;
	private Sprite spriteBall;
	private int moreSize;
	private float moreRadius;
	private float speed;
	private Rectangle rectTemp;
	private float collider_extra;

	public GameBall(GameScreen game, GamePlayerBase player, TextureRegion imgBall, int x, int y, int size) {
		this.game = game;
		this.player = player;
		this.imgBall = imgBall;
		this.x = x;
		this.y = y;
		this.initSize = size;
		this.size = size;
		// The line width is an eighth of the starting size.
		this.line_size = size/8;
		maxRadius = player.getHeight()*MAX_BALL_RADIUS;
		spriteBall = new Sprite(imgBall);
		spriteBall.setSize(size, size);
		spriteBall.setColor(player.getColor());
		spriteBall.setOriginCenter();
		// Each growth adds 8% of the starting size and 3% of the starting tether. For a player
		// height of 50 the tether is 150, so each growth adds 4.5.
		moreSize = (size * 8) / 100;
		moreRadius=maxRadius*MAX_BALL_RADIUS/100;
		// The speed is ten starting sizes per unit of delta and stays fixed as the ball grows.
		speed = 10 * size;
		rectTemp = new Rectangle(0, 0, 0, 0);
		collider_extra = (size*10)/100;
	}
	
	/**
	 * Resets the size, tether and score. The offset and the growth steps keep their values.
	 */
	public void restart(int x, int y, int size){
		maxRadius = player.getHeight()*MAX_BALL_RADIUS;
		this.size=size;
		spriteBall.setSize(size, size);
		collider_extra = (size*10)/100;
		this.x=x;
		this.y=y;
		sumas=0;
	}

	public void setRealPosition(int x, int y) {
		// onUpdate overwrites these from the player center plus the offset, so they last only
		// until the next update.
		this.x = x;
		this.y = y;
	}

	public void setPosition(int x, int y) {
		// The values are an offset from the player's center, not a map position.
		extra_x = x;
		extra_y = y;
	}

	public void addSize() {
		size += moreSize;
		maxRadius += moreRadius;
		spriteBall.setSize(size, size);
		collider_extra = (size*10)/100;
		sumas++;
	}

	public int getScore(){
		return sumas;
	}

	public boolean isCollider(int x, int y){
		// The hit box is shrunk by collider_extra on the left and bottom but by twice that on the
		// right and top. For a sprite of 100 at X, this gives x within [X+10, X+80].
		return ( x >= spriteBall.getX()+collider_extra
				&& x <= spriteBall.getX()+spriteBall.getWidth()-collider_extra*2
				&& y >= spriteBall.getY()+collider_extra
				&& y <= spriteBall.getY()+spriteBall.getHeight()-collider_extra*2);
	}

	public float getX() {
		return spriteBall.getX();
	}

	public float getY() {
		return spriteBall.getY();
	}

	public float getSize() {
		return size;
	}

	public float getCenterX() {
		return x;
	}

	public float getCenterY() {
		return y;
	}

	public int getMaxRadius() {
		return (int) maxRadius;
	}

	public void setMove(boolean move) {
		this.move = move;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public boolean isOutOfRadius() {
		// Squared distances avoid a square root. A point exactly on the tether circle counts as
		// out.
		return  !(Math.pow(x - player.getCenterX(), 2)
				+ Math.pow(y - player.getCenterY(), 2) < (Math
				.pow(maxRadius, 2)));
	}
	
	protected void checkMapLimit(){
		if(x<game.getGameMap().getLimitCharLeft()){
			x = game.getGameMap().getLimitCharLeft();
		}
		if(x>game.getGameMap().getLimitCharRight()){
			x = game.getGameMap().getLimitCharRight();
		}
		if(y<game.getGameMap().getLimitCharBot()){
			y = game.getGameMap().getLimitCharBot();
		}
		if(y>game.getGameMap().getLimitCharTop()){
			y = game.getGameMap().getLimitCharTop();
		}
	}

	public void onUpdate(float delta) {
		if(move){
			float temp = speed*delta;
			extra_x += Math.cos(Math.toRadians(angle))*temp;
			extra_y += Math.sin(Math.toRadians(angle))*temp;
		}

		// Rebuilding from the offset every frame makes the ball follow the player even while it is
		// not moving.
		x = player.getCenterX()+extra_x;
		y = player.getCenterY()+extra_y;

		checkMapLimit();
		
		// Projects the ball onto the tether circle and writes the result back into the offset, so
		// moving keeps pressing it against the limit without the offset growing. A maxRadius of
		// 150 turns an offset of (300,0) into (150,0).
		if(isOutOfRadius()){
			float vx = x-player.getCenterX();
			float vy = y-player.getCenterY();
			Vector2 vector = new Vector2(vx, vy);
			float distance=(float)Math.sqrt((vector.x*vector.x) + (vector.y*vector.y));
			float tx=player.getCenterX() + (vector.x / distance) * maxRadius;
			float ty=player.getCenterY() + (vector.y / distance) * maxRadius;
			x=tx;
			y=ty;
			extra_x = x-player.getCenterX();
			extra_y = y-player.getCenterY();
		}

		// x and y are the center, so the sprite is placed by its corner, half a size away.
		spriteBall.setPosition(x - size/2, y - size/2);
	}

	public void onDrawLine(Batch batch, ShapeRenderer shape) {
		// The caller must have the batch begun. It is paused while the shape renderer draws the
		// tether line.
		batch.end();
		Gdx.gl.glLineWidth(line_size);
		shape.begin(ShapeType.Line);
		shape.setColor(player.getColor());
		shape.line(player.getCenterX(), player.getCenterY(), getCenterX(), getCenterY());
		shape.end();
		batch.begin();
	}

	public void onDraw(Batch batch, ShapeRenderer shape) {
		spriteBall.draw(batch);
	}

}
