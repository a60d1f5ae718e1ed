package com.obravex.io.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.obravex.io.ZmopIO;

/**
 * Desktop start: a landscape window running the game.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("ZmopIO");
		// The screens lay out their widgets once, on show, from the window size.
		config.setWindowedMode(1280, 720);
		// Layout is computed on show only, so a resize would not move the widgets.
		config.setResizable(false);
		config.setForegroundFPS(60);
		// The desktop platform answers openStore for this window.
		new Lwjgl3Application(new ZmopIO(new DesktopPlataform()), config);
	}
}
