package com.obravex.io.menu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obravex.io.GdxTest;

public class MenuTest extends GdxTest {

	@Test
	public void startsOnTheMainMenu() throws Exception {
		frame(0.1f);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}
}
