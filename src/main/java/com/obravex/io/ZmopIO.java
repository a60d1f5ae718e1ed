package com.obravex.io;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obravex.io.game.GameScreen;
import com.obravex.io.menu.MainMenuScreen;

/**
 * The game: starts on the main menu and switches between it and the arena. Its one batch and
 * shape renderer serve every screen.
 */
public class ZmopIO extends Game {

	public Plataform plataform;
	public SpriteBatch batch;
	public ShapeRenderer shape;

	public ZmopIO(Plataform plataform) {
		this.plataform = plataform;
	}

	@Override
	public void create() {
		// Made in create, not the constructor, because GL is only ready then.
		batch = new SpriteBatch();
		shape = new ShapeRenderer();
		goToMenu();
	}

	public void goToGame(Color color, String name) {
		// Every switch builds a fresh screen; Game.setScreen hides the old one, and nothing here
		// disposes it.
		setScreen(new GameScreen(this, color, name));
	}

	public void goToMenu() {
		setScreen(new MainMenuScreen(this));
	}
}
