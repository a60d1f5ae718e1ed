/*
 * Each test class boots one headless libGDX application per JVM and swaps GL, graphics and input
 * for Mockito mocks. Before every test, the config preferences are wiped and a fresh ZmopIO is
 * built with a mocked platform. The helpers then drive the game: frame renders the current screen,
 * press, drag and release feed the captured processor, and field reads private fields by
 * reflection.
 */
package com.obravex.io;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the real game headless: GL is a mock that compiles every shader, the screen is 1280x720,
 * preferences live in a temporary home, and the shown screen's input processor is kept to be fed.
 * Coordinates given to the helpers have (0, 0) at the bottom left, as the widgets are laid out.
 */
public abstract class GdxTest {

	protected static final int WIDTH = 1280;
	protected static final int HEIGHT = 720;

	private static InputProcessor processor;

	protected ZmopIO game;
	protected Plataform plataform;

	@BeforeClass
	public static void startGdx() throws Exception {
		// Gdx.app outlives a test class, so this setup runs once per JVM, and later classes reuse
		// the same mocks and captured processor.
		if (Gdx.app != null) {
			return;
		}
		// The headless backend keeps preferences under user.home, so tests write them into a fresh
		// temporary directory.
		System.setProperty("user.home", Files.createTempDirectory("zmopio").toString());
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from calling render on its own; frames are
		// driven by hand through frame.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		// Writing 1 into the status buffer makes every shader compile and link report success, so
		// SpriteBatch and ShapeRenderer can be built without a GPU.
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(WIDTH);
		when(graphics.getHeight()).thenReturn(HEIGHT);
		Gdx.graphics = graphics;
		Gdx.input = mock(Input.class);
		// Each setInputProcessor call is recorded, so processor follows the screen shown last, or
		// is null after a hide.
		doAnswer(a -> processor = a.getArgument(0)).when(Gdx.input).setInputProcessor(any());
	}

	@Before
	public void startGame() {
		prefs().clear();
		prefs().flush();
		plataform = mock(Plataform.class);
		game = new ZmopIO(plataform);
		game.create();
	}

	protected static Preferences prefs() {
		return Gdx.app.getPreferences("config");
	}

	protected static InputProcessor input() {
		return processor;
	}

	protected void frame(float delta) {
		game.getScreen().render(delta);
	}

	protected static void press(int x, int y) {
		// HEIGHT - y turns the bottom-left y back into the top-down screenY that BaseScreen flips
		// again; for example, y 71 is sent as 649.
		processor.touchDown(x, HEIGHT - y, 0, 0);
	}

	protected static void drag(int x, int y) {
		processor.touchDragged(x, HEIGHT - y, 0);
	}

	protected static void release(int x, int y) {
		processor.touchUp(x, HEIGHT - y, 0, 0);
	}

	protected static void click(int x, int y) {
		press(x, y);
		release(x, y);
	}

	protected static void type(String text) {
		for (char c : text.toCharArray()) {
			processor.keyTyped(c);
		}
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
