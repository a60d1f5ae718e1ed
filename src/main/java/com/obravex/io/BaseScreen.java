/*
 * Subclasses supply onUpdate and onDraw, and may override the onTouch hooks. Each frame, render
 * clears to opaque black, runs onUpdate, then wraps onDraw in begin and end on the shared batch
 * from ZmopIO, so onDraw must not begin that batch again. The input processor is claimed on show
 * and set to null on hide, so only the shown screen receives events. Keys, scrolling, mouse motion
 * and cancelled touches return false unless a subclass overrides them.
 */
package com.obravex.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Base of every screen: it is the input processor while shown, hands touches on with (0, 0) at the
 * bottom left, and each frame updates, then draws with the game's batch begun.
 */
public abstract class BaseScreen implements Screen, InputProcessor {

	protected ZmopIO main;

	public BaseScreen(ZmopIO main) {
		this.main = main;
	}

	public int getWidth() {
		return Gdx.graphics.getWidth();
	}

	public int getHeight() {
		return Gdx.graphics.getHeight();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Updating before begin() keeps the batch open only while drawing, and changes made here
		// show in this same frame.
		onUpdate(delta);
		main.batch.begin();
		// The shape renderer is handed over without begin(), unlike the batch.
		onDraw(main.batch, main.shape);
		main.batch.end();
	}

	public abstract void onUpdate(float delta);

	public abstract void onDraw(Batch batch, ShapeRenderer shape);

	public boolean onTouchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean onTouchMove(int x, int y, int pointer) {
		return false;
	}

	public boolean onTouchUp(int x, int y, int pointer, int button) {
		return false;
	}

	// Screen y grows downwards; the widgets are laid out from the bottom left.
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// With a 720-high screen, a touch at screenY 700 reaches onTouchDown as y 20.
		return onTouchDown(screenX, getHeight() - screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return onTouchMove(screenX, getHeight() - screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return onTouchUp(screenX, getHeight() - screenY, pointer, button);
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
