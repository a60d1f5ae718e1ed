/*
 * A centered modal dialog with a title, a message and two buttons, laid out from the screen
 * height. The constructor sizes and places every part once. show() and hide() switch both drawing
 * and touch handling. While the dialog is visible, touches go to both buttons. A button that is
 * released inside itself calls the listener and then hides the dialog. onDraw darkens the whole
 * frame with a half-transparent black rectangle before drawing the body on top.
 */
package com.obravex.io.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;
import com.obravex.io.BaseScreen;
import com.obravex.io.dialog.DialogButton.ButtonListener;
import com.obravex.io.text.Text;

public class Dialog {

	public interface DialogListener{
		public void onButtonOk(Dialog dialog);
		public void onButtonCancel(Dialog dialog);
	}

	private boolean visible = false;
	private boolean toucheable = false;
	private TextureRegion textureBody;
	private int height;
	private int width;
	private int x;
	private int y;
	private Text text_title;
	private Text text_msj;
	private DialogButton button_ok;
	private DialogButton button_cancel;
	private DialogListener listener;

	/**
	 * Layout example: with a screen 1280x1000 and a 400x300 body region, height is 600 and width
	 * is 400*(600/300)=800. The body is then centered at x=(1280-800)/2=240 and
	 * y=(1000-600)/2=200.
	 */
	public Dialog(BaseScreen screen, TextureRegion textureBody,
			TextureRegion textureButton, BitmapFont fontTitle, BitmapFont fontTxt, String title,
			String txt, String ok, String cancel) {
		this.textureBody = textureBody;
		height = screen.getHeight()*60/100;
		width = (int) (textureBody.getRegionWidth() * ((float)height / textureBody.getRegionHeight()));
		x = (screen.getWidth() - width) / 2;
		y = (screen.getHeight() - (height)) / 2;
		// The title size is 11% of the body height, and the title sits at 94% of the height, near
		// the top edge, spanning the full width.
		float textSize = ((height * 11) / 100);
		text_title = new Text(fontTitle, title, x, y+(height*94/100), textSize, width, Align.center, false);
		textSize = ((height * 7) / 100);
		// The message is inset by 10% of the width on each side, so it spans 80%, and it is placed
		// at 60% of the height.
		text_msj = new Text(fontTxt, txt, x+width*10/100, y+height*60/100, textSize, width*80/100, Align.center, true);
		// The button height is 16% of the body height, and the width keeps the button region's
		// aspect ratio.
		int buttonHeight=height*16/100;
		int buttonWidth = (int) (textureButton.getRegionWidth() * ((float)buttonHeight / textureButton.getRegionHeight()));
		// OK is flush with the left edge and cancel is flush with the right edge, both 4% of the
		// height above the bottom.
		button_ok = new DialogButton(textureButton, fontTxt, ok, x, y+height*4/100, buttonWidth, buttonHeight);
		button_ok.setController(new ButtonListener() {
			public void onButtonPressed(DialogButton button) {
				// The listener runs before hide(), so a show() call made inside the listener is
				// undone by the hide that follows.
				if(listener!=null){
					listener.onButtonOk(Dialog.this);
				}
				Dialog.this.hide();
			}
		});
		button_cancel = new DialogButton(textureButton, fontTxt, cancel, x+width-buttonWidth, y+height*4/100, buttonWidth, buttonHeight);
		button_cancel.setController(new ButtonListener() {
			public void onButtonPressed(DialogButton button) {
				if(listener!=null){
					listener.onButtonCancel(Dialog.this);
				}
				Dialog.this.hide();
			}
		});
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		visible = true;
		toucheable = true;
	}

	public void hide() {
		visible = false;
		toucheable = false;
	}

	public boolean onTouchDown(int x, int y) {
		// Every touch counts as handled while the dialog is visible, even one outside both
		// buttons, so nothing beneath receives it.
		boolean handled = true;
		if (!visible) {
			handled = false;
		} else if (toucheable) {
			button_ok.onTouchDown(x, y);
			button_cancel.onTouchDown(x, y);
		}
		return handled;
	}

	public boolean onTouchMove(int x, int y) {
		boolean handled = true;
		if (!visible) {
			handled = false;
		} else if (toucheable) {
			button_ok.onTouchMove(x, y);
			button_cancel.onTouchMove(x, y);
		}
		return handled;
	}

	public boolean onTouchUp(int x, int y) {
		boolean handled = true;
		if (!visible) {
			handled = false;
		} else if (toucheable) {
			button_ok.onTouchUp(x, y);
			button_cancel.onTouchUp(x, y);
		}
		return handled;
	}

	/**
	 * The buttons are updated even while hidden, and the return value only reports visibility.
	 */
	public boolean onUpdate(float delta) {
		button_ok.onUpdate(delta);
		button_cancel.onUpdate(delta);
		return visible;
	}

	public void onDraw(Batch batch, ShapeRenderer shape) {
		if (visible) {
			// The caller must have the batch begun. It is ended so the shape renderer can draw the
			// overlay, then begun again.
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shape.begin(ShapeType.Filled);
			shape.setColor(0.0f, 0.0f, 0.0f, 0.5f);
			// The overlay covers the full Gdx.graphics size rather than the screen object's size
			// used for layout.
			shape.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			shape.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			batch.begin();
			batch.draw(textureBody, x, y, width, height);
			text_title.onDraw(batch, shape, 0.0f);
			text_msj.onDraw(batch, shape, 0.0f);
			button_ok.onDraw(batch, shape);
			button_cancel.onDraw(batch, shape);
		}
	}

}
