package com.obravex.io;

/**
 * What the game asks of the platform it runs on; the start hands one to ZmopIO.
 */
public interface Plataform {

	/**
	 * Opens the game's store page; the desktop does it in the browser.
	 */
	void openStore();
}
