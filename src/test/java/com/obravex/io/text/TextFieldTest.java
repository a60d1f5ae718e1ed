/*
 * Drives the menu's name field through clicks and typed characters. It then checks a standalone
 * TextField's length limit, allowed characters, Enter and focus handling, and Text's measuring,
 * wrapping and mapping of x positions to character indexes.
 */
package com.obravex.io.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.obravex.io.Assets;
import com.obravex.io.GdxTest;

/**
 * The menu's name field spans 416..792 x 360..432 at 1280x720; its text zone 430..778.
 */
public class TextFieldTest extends GdxTest {

	private static BitmapFont font() {
		return Assets.getManager().getBitmapFont("fonts/font.fnt");
	}

	private TextField nameField() throws Exception {
		return field(game.getScreen(), "textFieldName");
	}

	@Test
	public void nameFieldEditsAtTheCursor() throws Exception {
		clearInvocations(Gdx.input);
		click(600, 396);
		verify(Gdx.input).setOnscreenKeyboardVisible(true);
		// The newline is ignored and the doubled space kept single. Clicks near either end of the
		// text zone put the cursor there.
		type("ab  c\n");
		click(437, 396);
		type("X");
		click(775, 396);
		type("WWWWWWWWWWWW\b\b");
		assertEquals("Xab cWWWWWWWWW", nameField().getText());
		frame(0.01f);
		assertTrue((Boolean) field(nameField(), "line_showing"));
		// The cursor line blinks: it is shown after one frame and hidden after 0.35 s more.
		frame(0.35f);
		assertEquals(false, field(nameField(), "line_showing"));

		frame(0.01f);
		// Long text scrolls left so the cursor stays within the zone's right end at 778. Holding a
		// drag to the left for 40 × 0.03 = 1.2 s moves the cursor back to the start, where Y is
		// inserted.
		assertTrue((Float) field(nameField(), "scrollX") < 0);
		assertTrue((Integer) field(nameField(), "line_x") <= 778);
		press(600, 396);
		drag(300, 396);
		for (int i = 0; i < 40; i++) {
			frame(0.03f);
		}
		release(300, 396);
		type("Y");
		assertEquals("YXab cWWWWWWWWW", nameField().getText());
		type("\b");
		frame(0.01f);
		assertEquals(0f, (Float) field(nameField(), "scrollX"), 0f);

		input().keyDown(Keys.ENTER);
		// Enter hides the on-screen keyboard and ends editing, so Z is ignored.
		verify(Gdx.input).setOnscreenKeyboardVisible(false);
		type("Z");
		assertEquals("Xab cWWWWWWWWW", nameField().getText());
	}

	@Test
	public void textFieldRules() throws Exception {
		TextField field = new TextField(font(), Assets.getManager().getTextureRegion("imgs/textfield.png"), "", 0, 0, 300, 60);
		TextField.TextFieldListener listener = mock(TextField.TextFieldListener.class);
		field.setListener(listener);
		field.setMaxLenght(4);
		field.setValidText("ab ");
		field.setFocus(true);
		// Typing is filtered by the allowed set "ab " and the limit of 4. The touch near the left
		// and one backspace then leave " a b".
		for (char c : "\b a  cb ba".toCharArray()) {
			field.keyTyped(c);
		}
		field.onTouchDown(18, 30, 0, 0);
		field.keyTyped('\b');
		assertEquals(" a b", field.getText());

		// With enterClose off, Enter only reports onEnterPressed; with it on, Enter drops focus
		// through onFocusCancel.
		field.setEnterClose(false);
		field.keyDown(Keys.ENTER);
		verify(listener).onEnterPressed(field);
		verify(listener, never()).onFocusCancel(field);
		field.setEnterClose(true);
		field.keyDown(Keys.ENTER);
		verify(listener).onFocusCancel(field);

		field.setFocus(true);
		// A tap inside keeps focus, while one at x 400, beyond the 300 width, cancels it a second
		// time.
		field.onTouchDown(100, 30, 0, 0);
		field.onTouchUp(100, 30, 0, 0);
		verify(listener).onFocusCancel(field);
		field.onTouchDown(400, 30, 0, 0);
		field.onTouchUp(400, 30, 0, 0);
		verify(listener, times(2)).onFocusCancel(field);
	}

	@Test
	public void textRules() {
		// A single-line Text is held to its 100 width and goes back to its natural width when
		// shorter; wrapping grows the height instead.
		Text wide = new Text(font(), "WWWWWWWWWWWW", 0, 0, 30, 100, Align.left, false);
		assertEquals(100, wide.getWidth(), 1);
		wide.setText("W");
		assertEquals(new Text(font(), "W", 0, 0, 30, 100, Align.left, false).getWidth(), wide.getWidth(), 0.5f);
		Text wrapped = new Text(font(), "WWWW WWWW WWWW", 0, 0, 30, 100, Align.left, true);
		assertTrue(wrapped.getHeight() > 60);

		Text text = new Text(font(), "abc", 0, 0, 30, 0, Align.left, false);
		float first = text.getWidth(0, 1);
		// Lookup picks the nearer glyph edge: a quarter into the first glyph gives 0, three
		// quarters gives 1, and past the end gives 3.
		assertEquals(0, text.getIndexOfPosition(0, (int) (first / 4)));
		assertEquals(1, text.getIndexOfPosition(0, (int) (first * 3 / 4)));
		assertEquals(3, text.getIndexOfPosition(0, (int) text.getWidth() + 5));
		float width = text.getWidth();
		text.setSize(60);
		text.setSize(30);
		assertEquals(width, text.getWidth(), 0.5f);
	}
}
