/*
 * Single-line text input drawn as a nine-patch frame with a blinking caret, driven by touch events
 * and keyboard callbacks. Pressing and then releasing inside the box gives focus and opens the
 * on-screen keyboard. keyTyped edits the text at line_index, the caret's character index, and
 * keyDown handles back and enter. onUpdate blinks the caret, steps it along while a drag is held
 * past the zone edges, and recomputes scrollX when reposicionate is set so the caret stays inside
 * the clipped zone. When the field is unfocused and empty, onUpdate puts the placeholder in for
 * one frame and onDraw removes it after drawing.
 */
package com.obravex.io.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;

public class TextField extends UIBase{

	/**
	 * Seconds between caret blink toggles.
	 */
	private static final float LINE_TIME = 0.3f;
	/**
	 * Seconds between one-character caret steps while a drag is held outside the zone.
	 */
	private static final float MOVE_TIME = 0.025f;
	/**
	 * Horizontal text offset used when drawing; onUpdate keeps it at or below 0.
	 */
	private float scrollX = 0;

	public interface TextFieldListener{
		public void onFocusGet(TextField textfield);
		public void onFocusCancel(TextField textfield);
		public void onEnterPressed(TextField textfield);
	}

	private TextFieldListener listener;

	private int line_index = 0; 
	private float line_count = 0; 
	private boolean line_showing = false; 
	private int line_x;

	/**
	 * A value of 0 or less means no limit.
	 */
	private int max_lenght = -1;
	/**
	 * When set, only characters contained in this string can be typed.
	 */
	private String valid_text = null;

	private boolean focus = false;
	/**
	 * True while the placeholder is sitting in text_field; onDraw clears it.
	 */
	private boolean cleanText = false;
	private boolean enterClose = true;

	private boolean touched = false;
	private boolean toLeft = false, toRight = false;
	/**
	 * Requests a scroll and caret-position recompute on the next onUpdate.
	 */
	private boolean reposicionate = false;
	private float move_count = 0;

	private int x,y,width,height;
	private BitmapFont font;
	private String defaultText;

	private int zoneX,zoneY,zoneW,zoneH;
	private TextureRegion[][] textures;
	private int partWidth;
	private int partHeight;
	private Text text_field;

	private int line_w;
	private int line_h;
	private int line_y;

	public TextField(BitmapFont font, TextureRegion imgField, String defaultText, int x, int y, int w, int h){
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.font = font;
		this.defaultText = defaultText;
		
		// The side inset is 20% of the height: height 50 gives sep 10, so the zone starts 10
		// pixels in and is 20 pixels narrower.
		int sep = height*20/100;
		
		zoneX = this.x+sep;
		zoneY = this.y;
		zoneW = width-sep*2;
		zoneH = height;

		// Splits the frame image into a 3x3 grid for nine-patch drawing; row 0 is the top row of
		// the image.
		this.textures = imgField.split(imgField.getRegionWidth()/3, imgField.getRegionHeight()/3);

		partWidth = imgField.getRegionWidth()/3;
		partHeight = imgField.getRegionHeight()/3;

		// Text is 45% of the zone height, with its top placed to centre it vertically: height 50
		// gives size 22 and a top at y+36. A targetWidth of 0 turns off shrink-to-fit, so long
		// text scrolls instead.
		int textSize = zoneH*45/100;

		text_field = new Text(font, "", 
				zoneX+sep/2,
				zoneY+textSize+(zoneH-textSize)/2,
				textSize, 0, Align.left, false);

		// The caret is 0.6% of the field width but at least 2 pixels wide, and 60% of the zone
		// height, centred vertically.
		line_w = (int) (width * 0.6f / 100f);
		if (line_w<=1) line_w = 2;
		line_h = zoneH*60/100;
		line_y = zoneY + (height-line_h)/2;
	}
	
	public void setListener(TextFieldListener listener){
		this.listener = listener;
	}

	/*=========================
	 * 		   SETTERS
	 *=========================*/

	public String getText(){
		return text_field.getText();
	}

	public void setMaxLenght(int l){
		this.max_lenght = l;
	}
	
	public void setValidText(String v){
		this.valid_text = v;
	}

	public void setText(String text){
		if (text.equals("")) scrollX = 0;
		text_field.setText(text);
		reposicionate = true;
	}

	public void setEnterClose(boolean c){
		enterClose = c;
	}

	/*=========================
	 * 		  METHODS
	 *=========================*/
	public void focus(){
		KeyboardManager.showKeyboard();
		// Places the caret at the end of the text.
		line_index = text_field.getText().length();
		if (listener!=null) listener.onFocusGet(this);
	}

	public void cancelFocus(){
		KeyboardManager.hideKeyboard();
		line_count = 0;
		line_showing = false; 	
		if (listener!=null) listener.onFocusCancel(this);
	}

	/**
	 * Acts only on a change, so the focus callbacks fire once per transition.
	 */
	public void setFocus(boolean f){
		if (this.focus!=f){
			reposicionate = true;
			this.focus = f;
			if (f) focus();
			else cancelFocus();
		}
	}

	/**
	 * Inserts at the caret and advances it, showing the caret and restarting the blink timer. An
	 * exception thrown while building the string is caught, leaving the text unchanged.
	 */
	private void addCharacter(char c) {
		try{
			line_count = 0;
			line_showing = true; 

			String temp;
			String txt = text_field.getText();

			if (txt.length()==0) temp = String.valueOf(c);
			else temp = txt.substring(0, line_index) + c + txt.substring(line_index, txt.length());

			text_field.setText(temp);
			line_index++;

			reposicionate = true;

		}catch(Exception e){

		}
	}

	private void deleteCharacter() {
		String txt = text_field.getText();

		if (txt.length()==0 || line_index==0) return;

		line_count = 0;
		line_showing = true; 

		// The width removed is added to scrollX so the text right of the caret stays in place:
		// scrollX -40 and a 12-pixel glyph give -28.
		float currentWidth = text_field.getWidth();

		String temp = txt.substring(0, line_index-1) + txt.substring(line_index, txt.length());

		text_field.setText(temp);

		float nowWidth = text_field.getWidth();
		float dif = currentWidth-nowWidth;
		scrollX += dif;
		
		line_index--;
		
		reposicionate = true;
	}

	public boolean isTouched(float x, float y){
		return x>=this.x && x<=this.x+width
				&& y>=this.y && y<=this.y+height;
	}

	/**
	 * Returns true only for back or enter while focused; enter fires onEnterPressed after the
	 * optional loss of focus.
	 */
	public boolean keyDown(int keyCode) {
		boolean answer = false;
		if (focus) {

			if (keyCode == Keys.BACK && focus){
				setFocus(false);
				answer = true;

			} else if (keyCode == Keys.ENTER && focus){
				if (enterClose) setFocus(false);
				if (listener!=null) listener.onEnterPressed(this);
				
				answer = true;
			}
		}
		return answer;
	}

	/**
	 * Ignores newlines, a space right after a space or when the text is one space, input past
	 * max_lenght, and characters outside valid_text.
	 */
	public void keyTyped(char character) {
		if (focus) {
			if (character == '\b') deleteCharacter();
			else if (character == '\n');
			else if (character == ' ' && (text_field.getText().substring(0, line_index).endsWith(" ")||text_field.getText().equals(" ")));
			else if (max_lenght> 0 && text_field.getText().length()>=max_lenght);
			else if (valid_text!=null && !valid_text.contains(String.valueOf(character)));
			else addCharacter(character);
		}
	}

	private float verificarLimites(float x){
		if (x<zoneX) x = zoneX;
		return x>zoneX+zoneW? zoneX+zoneW : x;
	}

	/*=========================
	 * 			INPUT
	 *=========================*/

	@Override
	public boolean onTouchDown(int x, int y, int pointer, int button) {
		// A press inside sets touched, and if the field is focused it also moves the caret. It
		// returns false, so the event is not consumed.
		if (isTouched(x,y)){
			touched = true;
			if (focus) {
				move_count = 0;

				// Converts the touch to an offset from the scrolled start of the text.
				int temp = (int) (x-(text_field.getX()+scrollX));
				line_index = text_field.getIndexOfPosition(line_index, temp);
				
				reposicionate = true;
			}
		}

		return false;
	}

	@Override
	public boolean onTouchMove(int x, int y, int pointer) {
		// Dragging past a zone edge sets the direction that onUpdate uses; the caret follows the
		// point clamped to the zone.
		if (focus && touched){
			toRight = false;
			toLeft = false;
			if (x<zoneX) toLeft = true;
			if (x>zoneX+zoneW) toRight = true;
			
			int temp = (int) (verificarLimites(x)-(text_field.getX()+scrollX));
			
			line_index = text_field.getIndexOfPosition(line_index, temp);
			reposicionate = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchUp(int x, int y, int pointer, int button) {
		// Unfocused: a press and release both inside give focus and place the caret. Focused: a
		// release outside, with no press inside before it, drops focus.
		if (!focus){
			toRight = false;
			toLeft = false;
			if (touched && isTouched(x, y)){
				setFocus(true);
				touched = false;
				int temp = (int) (x-(text_field.getX()+scrollX));
				line_index = text_field.getIndexOfPosition(line_index, temp);
				return true;
			}
			touched = false;
		}else{

			if (!touched && !isTouched(x, y)) setFocus(false);

			touched = false;
			toRight = false;
			toLeft = false;
		}
		return false;
	}


	@Override
	public void onUpdate(float delta) {
		// Colour is reset each frame: black for typed text, light gray for the placeholder.
		text_field.setColor(Color.BLACK);
		if (!focus){
			if (text_field.getText().isEmpty()){
				text_field.setColor(Color.LIGHT_GRAY);
				cleanText = true;
				text_field.setText(defaultText);
			}
		}else{
			
			line_count += delta;
			if (line_count>=LINE_TIME){
				line_showing = !line_showing;
				line_count = 0;
			}

			// While the drag is held past an edge, the caret moves one character every MOVE_TIME
			// seconds, which triggers scrolling.
			if (touched && (toLeft || toRight)){
				move_count += delta;
				if (move_count>=MOVE_TIME){
					if (toLeft){
						line_index--;
						if (line_index<0) line_index = 0;
					}else if (toRight){ 
						line_index++;
						if (line_index>text_field.getText().length()) line_index = text_field.getText().length();
					}
					move_count = 0;
					reposicionate = true;
				}
			}
			
			// Keeps the caret within 0 to the text length before measuring.
			if (line_index<0) line_index = 0;
			if (line_index>text_field.getText().length()) line_index = text_field.getText().length();
			
			if (reposicionate){
				// Caret x is the scrolled text origin plus the prefix width, and any overshoot
				// shifts scrollX: a zone right edge of 300 and a caret at 320 give -20.
				line_x = (int) (text_field.getX()+scrollX + text_field.getWidth(0,line_index));
				
				if (line_x>=zoneX+zoneW){
					scrollX += zoneX+zoneW-line_x;
				}else if (line_x<=zoneX){
					scrollX += (zoneX-line_x);
				}

				// Text never shifts right of its origin.
				if (scrollX>0) scrollX = 0;
				
				line_x = (int) (text_field.getX()+scrollX + text_field.getWidth(0,line_index));
				
				reposicionate = false;
			}
		}
	}

	@Override
	public void onDraw(Batch batch, ShapeRenderer shape, float delta, float ex, float ey) {
		// Corners keep their native size and the edges and centre stretch; row 2, the image's
		// bottom row, is drawn at y.
		batch.draw(textures[2][0], ex+x,ey+y,partWidth,partHeight);
		batch.draw(textures[2][1],x+ex+partWidth,ey+y, width-partWidth*2, partHeight);
		batch.draw(textures[2][2],x+ex+width-partWidth,ey+y, partWidth,partHeight);

		batch.draw(textures[1][0],ex+x,y+ey+partHeight, partWidth, height-partHeight*2);
		batch.draw(textures[1][1],x+ex+partWidth,y+ey+partHeight, width-partWidth*2, height-partHeight*2);
		batch.draw(textures[1][2],x+ex+width-partWidth,y+ey+partHeight, partWidth, height-partHeight*2);

		batch.draw(textures[0][0],ex+x,y+ey+height-partHeight,partWidth,partHeight);
		batch.draw(textures[0][1],x+ex+partWidth,y+ey+height-partHeight, width-partWidth*2, partHeight);
		batch.draw(textures[0][2],x+ex+width-partWidth,y+ey+height-partHeight, partWidth,partHeight);
		
		
		// Flushes the frame sprites first so the scissor clips only the text.
		batch.flush();
		
			Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
			// glScissor takes window pixels, so the zone is used directly with the offset added.
			Gdx.gl.glScissor(zoneX+(int)ex,zoneY+(int)ey, zoneW, zoneH);
				
				if (!cleanText) font.setColor(Color.BLACK);		
				
				text_field.onDraw(batch, shape, delta, ex+scrollX, ey);
				
				font.setColor(Color.WHITE);
				if (cleanText){
					// Removes the placeholder once it is drawn, so it is never left in the field.
					text_field.setText("");
					cleanText = false;
				}
			
			batch.flush();
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			
		// The caret needs ShapeRenderer, so the batch is ended and restarted around it; the caller
		// must have begun the batch.
		if (line_showing && focus){
			batch.end();
			shape.begin(ShapeType.Filled);
			shape.setColor(Color.BLACK);
			shape.rect(line_x+ex, line_y+ey, line_w, line_h);
			shape.end();

			batch.begin();
		}
	}

}
