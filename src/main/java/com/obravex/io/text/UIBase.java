/*
 * Base for UI elements with no-op defaults: getters return 0, touch and fling handlers return
 * false to mean not consumed, and update and draw do nothing. The three-argument onDraw forwards
 * with a zero offset, so subclasses override only the offset version.
 */
package com.obravex.io.text;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class UIBase {
	
	
	public float getX(){ return 0; }
	public float getY(){ return 0; }
	public float getWidth(){ return 0; }
	public float getHeight(){ return 0; }
	public void setWidthMax(int max){}
	
	public boolean onTouchDown (int x, int y, int pointer, int button) {return false;}
	public boolean onTouchMove (int x, int y, int pointer) {return false;}
	public boolean onTouchUp (int x, int y, int pointer, int button) {return false;}
	
	public boolean fling (float velocityX, float velocityY, int button) {return false;}
	
	public void onUpdate(float delta){}
	public void onDraw(Batch batch, ShapeRenderer shape, float delta){onDraw(batch, shape, delta, 0,0);}
	
	public void onDraw(Batch batch, ShapeRenderer shape, float delta, float ex, float ey){}
	
}
