/*
 * An on-screen analog stick made of a base sprite and a knob sized to 70% of it. A touch down
 * inside the base captures that one pointer by id. Moves of that pointer re-center the knob on the
 * finger, and its release starts an eased return to the rest position. onUpdate clamps the knob to
 * a circle around the base center while it is held, and advances the return animation after
 * release. getAngle reports the knob direction from the base center.
 */
package com.obravex.io.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class GameAnalog {

	private static final float TIME_BACK = 0.9f;
	private float effect_speed_x;
	private float effect_speed_y;
	private float angle = 0.0f;
	/**
	 * A value of -1 means no pointer is captured, and isTouched() relies on it.
	 */
	private int touched_id = -1;
	private boolean backing = false;
	private TextureRegion imgBase;
	private TextureRegion imgAnalog;
	private int x;
	private int y;
	private int size;
	private Sprite spriteBase;
	private float radius; 
	private float radius_min; 
	private float radius_limit; 
	private int default_x;
	private int default_y;
	private Sprite spriteAnalog;
	private Vector2 touch_position;

	public GameAnalog(TextureRegion imgBase, TextureRegion imgAnalog, int x, int y, int size) {
		this.imgBase = imgBase;
		this.imgAnalog = imgAnalog;
		this.x = x;
		this.y = y;
		this.size = size;
		spriteBase = new Sprite(imgBase);
		spriteBase.setSize(size, size);
		spriteBase.setPosition(x, y);
		// Example with size 200: radius 100, radius_min 25, radius_limit 70. The knob is 140 wide
		// and rests 30 in from the base corner on each axis.
		radius = size/2;
		radius_min = (radius*25)/100;
		radius_limit = (radius*70)/100;
		int circleSize = (this.size*70)/100;
		default_x = this.x+this.size/2-circleSize/2;
		default_y = this.y+this.size/2-circleSize/2;
		spriteAnalog = new Sprite(this.imgAnalog);
		spriteAnalog.setSize(circleSize, circleSize);
		spriteAnalog.setPosition(default_x, default_y);
		touch_position = new Vector2(0,0);
	}

	public boolean isTouched(){
		return touched_id!=-1;
	}

	public boolean isOutOfBase(){
		// The distance is a Manhattan sum, not Euclidean. A knob offset by (60,60) gives 120 and
		// counts as out of a base of radius 100, even though its straight-line distance is about
		// 85.
		int distance = (int) (Math
				.abs(getBaseCenterX() - getAnalogCenterX())
				+ Math.abs(getBaseCenterY() - getAnalogCenterY()));
		return  distance>radius;
	}

	public boolean isOutOfMinRadius(){
		int distance = (int) (Math
				.abs(getBaseCenterX() - getAnalogCenterX())
				+ Math.abs(getBaseCenterY() - getAnalogCenterY()));
		return  distance>radius_min;
	}

	private void setAnalogPosition(float x, float y){
		// Centers the knob on the given point, which is how a finger position is applied.
		spriteAnalog.setPosition(x-spriteAnalog.getWidth()/2,y-spriteAnalog.getHeight()/2);
		touch_position.set(x,y);
	}

	private void setAnalogPositionAbsolute(float x, float y){
		// Places the knob by its corner, which the return animation uses because default_x and
		// default_y are corner coordinates.
		spriteAnalog.setPosition(x,y);
		touch_position.set(x,y);
	}

	private void setAnalogDefaultPosition(){
		// The knob eases back from where it was released, covering the distance in about
		// TIME_BACK seconds.
		effect_speed_x=(default_x-getAnalogX())/TIME_BACK;
		effect_speed_y=(default_y-getAnalogY())/TIME_BACK;
		backing=true;
		touch_position.set(default_x, default_y);
	}

	private float getAnalogX(){
		// The position is truncated to whole pixels before being returned as a float.
		return (int)spriteAnalog.getX();
	}

	private float getAnalogY(){
		return (int)spriteAnalog.getY();
	}

	private float getAnalogSize(){
		return (int)spriteAnalog.getHeight();
	}

	private int getBaseCenterX(){
		return x+(size/2);
	}

	private int getBaseCenterY(){
		return y+(size/2);
	}

	private float getAnalogCenterX(){
		return getAnalogX()+getAnalogSize()/2;
	}

	private float getAnalogCenterY(){
		return getAnalogY()+getAnalogSize()/2;
	}

	private float getAnalogRadius(){
		return getAnalogSize()/2;
	}

	public float getAngle() {
		float temp = (float) Math.toDegrees(Math.atan2(
				getAnalogCenterY() - getBaseCenterY(),
				getAnalogCenterX() - getBaseCenterX()));
		// atan2 yields -180..180, so negative values are shifted into 0..360. A knob straight
		// below the center gives -90, which becomes 270.
		if (temp < 0) {
			temp += 360.0f;
		}
		return temp;
	}

	public boolean onTouchDown(int x, int y, int pointer, int button) {
		boolean result = false;
		// A second finger is ignored while one is held, and only touches inside the base's
		// bounding rectangle start a drag.
		if(!isTouched() && spriteBase.getBoundingRectangle().contains(x, y)){
			// Starting a drag cancels any return animation still running.
			backing=false;
			touched_id=pointer;
			setAnalogPosition(x, y);
			result = true;
		}
		return result;
	}

	public boolean onTouchMove(int x, int y, int pointer) {
		boolean result = false; 
		// Only the captured pointer moves the knob, so other fingers on screen do not affect it.
		if (isTouched() && pointer == touched_id) {
			setAnalogPosition(x, y);
			result = true;
		}
		return result;
	}

	public boolean onTouchUp(int x, int y, int pointer, int button) {
		boolean result = false;
		if(isTouched() && pointer==touched_id){
			touched_id=-1;
			setAnalogDefaultPosition();
			result = true;
		}
		return result;
	}

	public void onUpdate(float delta) {
		angle = getAngle();

		// Pulls the finger point onto the radius_limit circle. With the center at (100,100), a
		// touch at (300,100) and a limit of 70, the knob is centered on (170,100).
		if(isOutOfBase() && !backing){
			float vx = touch_position.x-getBaseCenterX();
			float vy = touch_position.y-getBaseCenterY();
			Vector2 vector = new Vector2(vx, vy);
			float distance=(float)Math.sqrt((vector.x*vector.x) + (vector.y*vector.y));
			float tx=getBaseCenterX() + (vector.x / distance) * radius_limit;
			float ty=getBaseCenterY() + (vector.y / distance) * radius_limit;
			setAnalogPosition(tx, ty);
		}
		if(backing){
			// The knob moves at a constant speed per second, fixed on release, so the trip lasts
			// about TIME_BACK.
			float nx = spriteAnalog.getX()+(effect_speed_x*delta);
			float ny = spriteAnalog.getY()+(effect_speed_y*delta);
			setAnalogPositionAbsolute(nx, ny);
			// Snaps to the rest corner once within 10 pixels on both axes, which stops the
			// constant-speed step from overshooting back and forth.
			if(Math.abs(getAnalogX()-default_x)<10 && Math.abs(getAnalogY()-default_y)<10 ){
				backing=false;
				setAnalogPositionAbsolute(default_x,default_y);
			}
		}
	}

	public void onDraw(Batch batch, ShapeRenderer shape) {
		spriteBase.draw(batch);
		spriteAnalog.draw(batch);
	}

}
