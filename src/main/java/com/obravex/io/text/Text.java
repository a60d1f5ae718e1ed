/*
 * Draws one string with a BitmapFont at a height given in pixels, and shrinks it to fit a maximum
 * width when wrapping is off. The font's scale is shared state: each measurement first sets it to
 * the computed scale, and drawing sets it to scale times subScale and then back to 1. Width and
 * height are cached and marked stale whenever the scale or the text changes, so getX, getY and
 * caret lookups reuse them.
 */
package com.obravex.io.text;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

public class Text extends UIBase{

	private BitmapFont font;
	private float scale;
	/**
	 * Font scale at which the reference sample reaches the requested pixel size.
	 */
	private float sizeScale;
	/**
	 * Extra multiplier used only while drawing, never in measurements.
	 */
	private float subScale;
	private String text;
	private float x;
	private float y;
	private float size;
	private float targetWidth;
	private int halign;
	private boolean wrap = false;
	private Color color;
	/**
	 * Font colour before drawing, put back afterwards.
	 */
	private float savedR,savedG,savedB,savedA;
	
	private float width;
	private boolean recheckWidth = false;
	
	private float height;
	private boolean recheckHeight = false;

	public Text(BitmapFont font,String text,float x,float y,float size,float targetWidth,int halign, boolean wrap){
		this.font = font;
		this.text = text;
		this.x = x;
		this.y = y;
		this.size = size;
		this.targetWidth = targetWidth;
		this.halign = halign;
		this.wrap = wrap;

		this.color = Color.WHITE;
		this.subScale = 1f;

		font.getData().setScale(1f);
		// Measures a fixed sample of capitals and digits at scale 1, so the height does not depend
		// on the actual text; size 30 with a sample height of 15 gives sizeScale 2.
		float h = getTextHeight(font,"ABCDEFGHIJK123",color,targetWidth,halign,false);
		this.sizeScale = size/h;

		checkVars();
	}

	/**
	 * Starts from sizeScale and, with a positive targetWidth and wrap off, shrinks the scale to
	 * fit: width 300 at scale 2 with targetWidth 200 gives scale 2*200/300, about 1.33. Leaves the
	 * font at the final scale and marks both caches stale.
	 */
	private void checkVars(){
		scale = sizeScale;
		font.getData().setScale(scale);
		float w = getTextWidth(font,text,color,targetWidth,halign,wrap);

		if (targetWidth>0 && !wrap && w>targetWidth){
			scale = targetWidth*scale/w;
			font.getData().setScale(scale);
		}
		recheckWidth = true;
		recheckHeight = true;
	}

	public void setColor(Color color){
		this.color = color;
	}

	public void setText(String text){
		// Skips recomputation when the text is unchanged; the current text must not be null.
		if (!this.text.equals(text)){
			this.text = text;
			checkVars();
		}
	}

	public void setSize(float size){
		if (getSize()!=size){
			this.size = size;

			// Unlike the constructor, this measures the current text at scale 1, so the derived
			// scale depends on the text's content and wrap setting.
			font.getData().setScale(1f);
			float h = getTextHeight(font,text,color,targetWidth,halign,wrap);
			this.sizeScale = size/h;

			checkVars();

		}
	}

	public void setPosition(int x, int y){
		this.x = x;
		this.y = y;
	}

	public void setWidthMax(int max){
		if (targetWidth!=max){
			this.targetWidth = max;	
			checkVars();
		}
	}

	public void setMultiline(boolean multiline){
		wrap = multiline;
		checkVars();
	}

	public void setAlign(int align){
		this.halign = align;
	}

	/**
	 * Negative values become 0; getWidth and getHeight ignore this multiplier.
	 */
	public void setScale(float scale){
		this.subScale = scale;
		if (subScale<0) subScale = 0;
	}

	public float getX(){
		// With center alignment and a wider target, returns the left edge of the centered text: x
		// 10, targetWidth 200 and width 120 give 50.
		if (halign==Align.center && targetWidth>getWidth()) return x+(targetWidth-getWidth())/2;
		return x;
	}

	public float getY(){
		// Subtracts the height because the draw call treats y as the top of the text.
		return y-getHeight();
	}

	public float getSize(){
		return size;
	}

	public float getWidth(){
		if (recheckWidth) {
			font.getData().setScale(scale);
			width = getTextWidth(font,text,color,targetWidth,halign,wrap);
			recheckWidth = false;
		}
		return width;
	}

	/**
	 * Uncached: lays out the substring from start to end (end exclusive) on every call.
	 */
	public float getWidth(int start, int end){
		font.getData().setScale(scale);
		return getTextWidth(font,text.substring(start, end), color,targetWidth,halign,wrap);
	}

	public float getHeight(){
		if (recheckHeight){
			font.getData().setScale(scale);
			height = getTextHeight(font,text,color,targetWidth,halign,wrap);
			recheckHeight = false;
		}
		return height;
	}

	public int getIndexOfPosition(int current, int x){
		int index = -1;
		
		if (getWidth()<=x) return text.length();
		
		float width = 0;
		float previousWidth = 0;
		// Grows the prefix one character at a time until its width reaches x, then steps back one
		// index if x is nearer the previous boundary. Prefix widths 20 and 30 with x 24 give a
		// midpoint of 25, so the earlier index is returned.
		do{
			index++;
			previousWidth = width;
			width = getWidth(0, index);
			
		}while(width<x);
		
		float dif = (width - previousWidth) / 2f;
		if (width-dif>x) index--;
		
		return index;
	}

	public String getText(){
		return text;
	}

	/**
	 * Absolute sum of ascent and descent at the current scale.
	 */
	public float getLineSpace() {
		font.getData().setScale(scale);
		return Math.abs(font.getAscent()+font.getDescent());
	}

	@Override
	public void onDraw(Batch batch, ShapeRenderer shape, float delta, float ex, float ey) {
		savedR = font.getColor().r;
		savedG = font.getColor().g;
		savedB = font.getColor().b;
		savedA = font.getColor().a;
		font.setColor(color);

		// The scale change and the whole-pixel position apply only to this draw.
		font.getData().setScale(scale*subScale);
		font.draw(batch, text, (int)(x+ex), (int)(y+ey), targetWidth, halign,wrap);

		// The font is left at scale 1 with its prior colour for the next user.
		font.getData().setScale(1f);
		font.setColor(savedR,savedG,savedB,savedA);
	}



	/**
	 * Builds a throwaway layout at the font's current scale, so callers set the scale first.
	 */
	public static float getTextWidth(BitmapFont font,String text,Color color, float targetWidth,int halign, boolean wrap){
		GlyphLayout layout = new GlyphLayout(font,text,color,targetWidth,halign,wrap);
		return layout.width;
	}

	public static float getTextHeight(BitmapFont font,String text,Color color, float targetWidth,int halign, boolean wrap){
		GlyphLayout layout = new GlyphLayout(font,text,color,targetWidth,halign,wrap);
		return layout.height;
	}

}
