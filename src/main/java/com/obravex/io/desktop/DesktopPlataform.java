package com.obravex.io.desktop;

import com.badlogic.gdx.Gdx;
import com.obravex.io.Plataform;

/**
 * The desktop's platform: the store page opens in the system's browser.
 */
public class DesktopPlataform implements Plataform {

	public static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.obravex.io";

	@Override
	public void openStore() {
		// The page opens in the system browser, outside the game window.
		Gdx.net.openURI(STORE_URL);
	}
}
