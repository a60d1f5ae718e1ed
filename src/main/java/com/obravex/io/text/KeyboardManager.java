/*
 * Shows or hides the device's on-screen keyboard through libGDX input.
 */
package com.obravex.io.text;

import com.badlogic.gdx.Gdx;

public class KeyboardManager {

	//Mostrar el Teclado
	public static void showKeyboard(){
		Gdx.input.setOnscreenKeyboardVisible(true);
	}
	
	//Retirar Teclado
	public static void hideKeyboard(){
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

}
