/*
 * Each test drives the main menu by clicking its widgets through the shared helpers. It then
 * checks the effects in preferences, in the mocked platform's openStore calls, and in which screen
 * is current. The tests cover the start counter and rate dialog, the colour swatch, the sound
 * toggle, the name field and the back key.
 */
package com.obravex.io.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.obravex.io.GdxTest;
import com.obravex.io.dialog.Dialog;
import com.obravex.io.game.GameScreen;
import com.obravex.io.text.TextField;

/**
 * The main menu at 1280x720: name field 416..792 x 360..432, swatch right of it, play button
 * around (640, 234), sound and rate buttons around (71, 71) and (1209, 71), dialog YES and NO
 * around (421, 195) and (859, 195).
 */
public class MenuTest extends GdxTest {

	private MainMenuScreen menu() {
		return (MainMenuScreen) game.getScreen();
	}

	private MainMenuScreen restart() {
		game.goToMenu();
		return menu();
	}

	@Test
	public void startShowsTheMenuWithThePlaceholderName() throws Exception {
		frame(0.1f);
		// On the first start the menu owns input and opened is 1. The name field holds "slap.io"
		// until a further frame empties it, and the spied batch shows both icon textures drawn in
		// that frame.
		assertSame(menu(), input());
		assertEquals(1, prefs().getInteger("opened"));
		menu().onUpdate(0.1f);
		assertEquals("slap.io", ((TextField) field(menu(), "textFieldName")).getText());
		SpriteBatch batch = game.batch = spy(game.batch);
		frame(0.1f);
		verify(batch).draw(same(menu().textureButtonSoundEnable.getTexture()), any(float[].class), anyInt(), anyInt());
		verify(batch).draw(same(menu().textureButtonRate.getTexture()), any(float[].class), anyInt(), anyInt());
		assertEquals("", ((TextField) field(menu(), "textFieldName")).getText());
		assertTrue(((Sprite) field(field(menu(), "playButton"), "sprite")).getScaleX() > 1);
	}

	@Test
	public void swatchStepsThroughTwelveColoursAndIsRestored() throws Exception {
		// The swatch wraps from index 11 to 0, and a restarted menu restores that colour.
		prefs().putInteger("color_index", 11).flush();
		restart();
		click(828, 396);
		assertEquals(0, prefs().getInteger("color_index"));
		SelectColor swatch = field(restart(), "selectColor");
		assertSame(Color.BROWN, swatch.getColorSelect());
		click(828, 396);
		assertSame(Color.GOLD, swatch.getColorSelect());
	}

	@Test
	public void soundButtonKeepsItsChoice() throws Exception {
		Sound sound = menu().soundClick = mock(Sound.class);
		// Turning sound off is saved, plays no click, and carries into a new game. Turning it back
		// on plays the click at volume 1.
		click(71, 71);
		assertFalse(prefs().getBoolean("sound"));
		verify(sound, never()).play(anyFloat());
		Sprite icon = field(field(restart(), "buttonSound"), "sprite");
		assertSame(menu().textureButtonSoundDisable.getTexture(), icon.getTexture());
		game.goToGame(Color.GOLD, "");
		assertFalse(((GameScreen) game.getScreen()).sound);

		sound = restart().soundClick = mock(Sound.class);
		click(71, 71);
		verify(sound).play(1f);
		assertTrue(prefs().getBoolean("sound"));
	}

	@Test
	public void rateButtonOpensTheStore() {
		click(1209, 71);
		verify(plataform).openStore();
	}

	@Test
	public void rateDialogOnTheEighthStartOnly() {
		// With opened at 7, the restart counts the eighth start, so play first shows the rate
		// dialog. YES opens the store, and the next play enters the game.
		prefs().putInteger("opened", 7).flush();
		restart();
		click(640, 234);
		assertSame(menu(), game.getScreen());
		click(421, 195);
		verify(plataform).openStore();
		click(640, 234);
		assertTrue(game.getScreen() instanceof GameScreen);
	}

	@Test
	public void rateDialogNoClosesItAndLaterStartsShowNone() throws Exception {
		prefs().putInteger("opened", 7).flush();
		restart();
		// NO closes the dialog without opening the store, and later menus build no dialog at all.
		click(859, 195);
		assertFalse(((Dialog) field(menu(), "dialogRate")).onUpdate(0));
		verify(plataform, never()).openStore();
		assertNull((Dialog) field(restart(), "dialogRate"));
	}

	@Test
	public void dialogCallsItsListenerBeforeItHides() throws Exception {
		prefs().putInteger("opened", 7).flush();
		final Dialog dialog = field(restart(), "dialogRate");
		// The listener runs while the dialog still reports itself shown. The hide that follows
		// overrides its show() call, and the hidden dialog takes no touches.
		final boolean[] shown = new boolean[1];
		dialog.setListener(new Dialog.DialogListener() {
			public void onButtonOk(Dialog d) {
				shown[0] = dialog.onUpdate(0);
				dialog.show();
			}

			public void onButtonCancel(Dialog d) {
			}
		});
		click(421, 195);
		assertTrue(shown[0]);
		assertFalse(dialog.onUpdate(0));
		assertFalse(dialog.onTouchDown(421, 195));
	}

	@Test
	public void playSavesTheNameAndStartsTheGame() {
		click(640, 234);
		GameScreen screen = (GameScreen) game.getScreen();
		assertEquals("slap.io", screen.getPlayers().get(0).getName());
		assertEquals("", prefs().getString("player_name"));

		restart();
		// An empty name is saved as "" while the game uses the placeholder. A typed name is saved
		// and reaches player 0, along with the swatch's colour.
		click(600, 396);
		type("Bob");
		click(828, 396);
		click(640, 234);
		assertEquals("Bob", prefs().getString("player_name"));
		screen = (GameScreen) game.getScreen();
		assertEquals("Bob", screen.getPlayers().get(0).getName());
		assertSame(Color.CORAL, screen.getPlayers().get(0).getColor());
	}

	@Test
	public void buttonsFireOnlyOnAPressReleasedInside() {
		// For the rate and play buttons, none of the three gestures fires: dragging out before
		// releasing inside, releasing outside, and pressing outside.
		int[][] buttons = { { 1209, 71 }, { 640, 234 } };
		for (int[] b : buttons) {
			press(b[0], b[1]);
			drag(b[0] - 300, b[1]);
			release(b[0], b[1]);
			press(b[0], b[1]);
			release(b[0] - 300, b[1]);
			press(b[0] - 300, b[1]);
			release(b[0], b[1]);
		}
		verify(plataform, never()).openStore();
		assertSame(MainMenuScreen.class, game.getScreen().getClass());
	}

	@Test
	public void backKeyEndsEditingReturnsToTheMenuAndQuits() throws Exception {
		click(600, 396);
		// BACK ends editing, so typed text is ignored. In the arena BACK returns to the menu, and
		// on the menu it exits.
		input().keyDown(Keys.BACK);
		type("x");
		assertEquals("", ((TextField) field(menu(), "textFieldName")).getText());

		game.goToGame(Color.GOLD, "");
		input().keyUp(Keys.BACK);
		assertTrue(game.getScreen() instanceof MainMenuScreen);

		Application app = Gdx.app;
		// The mock only records exit(), and finally restores the real app for later tests.
		Gdx.app = mock(Application.class);
		try {
			input().keyUp(Keys.BACK);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}
}
