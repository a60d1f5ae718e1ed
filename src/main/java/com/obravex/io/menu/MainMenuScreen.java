/*
 * Builds and runs the game's main menu: on each show it loads textures, fonts and the click sound,
 * reads saved settings from the "config" preferences, and lays out every widget as a percentage of
 * the screen size. Touch and key events are passed to the widgets, with the rate dialog, when
 * present, getting each touch first and able to consume it. Widget callbacks write the sound
 * toggle, chosen color index and player name back to preferences, and the play button hands the
 * color and name to the main game object. Drawing uses a fixed camera so layout coordinates match
 * screen pixels.
 */
package com.obravex.io.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obravex.io.Assets;
import com.obravex.io.BaseScreen;
import com.obravex.io.Image;
import com.obravex.io.SmallButton;
import com.obravex.io.ZmopIO;
import com.obravex.io.dialog.Dialog;
import com.obravex.io.text.TextField;

public class MainMenuScreen extends BaseScreen {

	// TEXTURES
	public TextureRegion textureBackgroundTile;
	public TextureRegion textureLogo;
	public TextureRegion texturePlayButton;
	public TextureRegion textureButtonSoundEnable;
	public TextureRegion textureButtonSoundDisable;
	public TextureRegion textureButtonRate;
	public TextureRegion textureTextField;
	public TextureRegion textureDialogBody;
	public TextureRegion textureDialogButton;
	// FONTS
	public BitmapFont font_text;
	public BitmapFont font_dialog;
	public BitmapFont font_dialog_title;

	public Sound soundClick;

	// objects
	private MenuBackground background;
	private Image logo;
	private PlayButton playButton;
	private SmallButton buttonSound;
	private SmallButton buttonRate;
	/**
	 * Only created on the eighth show of the menu, so every use must check it for null.
	 */
	private Dialog dialogRate;
	private TextField textFieldName;
	private SelectColor selectColor;

	/**
	 * Gates the click sound and is persisted under "sound" whenever the sound button toggles it.
	 */
	private boolean sound = true;

	private OrthographicCamera cameraMenu; // camera fixa

	public MainMenuScreen(ZmopIO main) {
		super(main);
	}

	@Override
	public void show() {
		super.show();
		loadImages();
		loadFonts();
		loadSounds();
		// Order matters: createObjects builds widgets that read the texture and font fields, and
		// MenuBackground and PlayButton pull their textures straight from this screen, so the
		// loaders must run first.
		createObjects();
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public boolean keyUp(int keycode) {
		// Back exits the whole application from the menu instead of passing the key on.
		if (keycode == Keys.BACK) {
			Gdx.app.exit();
			return false;
		}
		return super.keyUp(keycode);
	}

	private void loadImages() {
		Assets manager = Assets.getManager();
		// TEXTURES
		textureBackgroundTile = manager.getTextureRegion("imgs/background_tile.png");
		textureLogo = manager.getTextureRegion("imgs/logo.png");
		texturePlayButton = manager.getTextureRegion("imgs/buttonPlay.png");
		textureButtonSoundEnable = manager.getTextureRegion("imgs/buttonSoundEnable.png");
		textureButtonSoundDisable = manager.getTextureRegion("imgs/buttonSoundDisable.png");
		textureButtonRate = manager.getTextureRegion("imgs/buttonRate.png");
		textureTextField = manager.getTextureRegion("imgs/textfield.png");

		textureDialogBody = manager.getTextureRegion("imgs/dialogBody.png");
		textureDialogButton = manager.getTextureRegion("imgs/buttonDialog.png");
	}

	private void loadFonts() {
		Assets manager = Assets.getManager();
		// FONTS
		font_text = manager.getBitmapFont("fonts/font.fnt");
		font_dialog = manager.getBitmapFont("fonts/font_big.fnt");
		font_dialog_title = manager.getBitmapFont("fonts/font_big_bold.fnt");
	}

	private void loadSounds() {
		// A failed sound load is swallowed, leaving soundClick null; playClick checks for that so
		// the menu still works silently.
		try {
			soundClick = Assets.getManager().getSound("sounds/click.wav");
		} catch (Exception e) {
			// no sound
		}

	}

	private void createObjects() {
		Preferences pref = Gdx.app.getPreferences("config");
		// The sound toggle is read here and written back by the sound button.
		sound = pref.getBoolean("sound", true);
		// Defaults to 4 when nothing is saved; SelectColor indexes its 12-color array directly, so
		// the stored value must stay within 0 to 11.
		int indexColor = pref.getInteger("color_index", 4);
		String playerName = pref.getString("player_name", "");
		// config
		int numberOpen = pref.getInteger("opened", 0);
		pref.putInteger("opened", numberOpen + 1);
		pref.flush();

		int width, height, x, y;

		background = new MenuBackground(this);
		// logo
		height = getHeight() * 30 / 100;
		// Keeps the logo's aspect ratio at a height of 30% of the screen, e.g. on a 720-pixel-high
		// screen height is 216, and a 400x200 region gives width 432.
		width = (int) (textureLogo.getRegionWidth() * ((float) height / textureLogo.getRegionHeight()));
		x = (getWidth() - width) / 2;
		// Places the logo's top edge at 95% of the screen height, with y being its bottom edge.
		y = getHeight() * 95 / 100 - height;
		logo = new Image(textureLogo, x, y, width, height);
		// textfield nome
		height = getHeight() * 10 / 100;
		// The text field and the square color selector share one row whose total width is 35% of
		// the screen; subtracting the height leaves room for the square.
		width = getWidth() * 35 / 100 - height;
		// Shifting left by half the square centers text field and selector together, e.g. on
		// 1280x720: height 72, width 376, x 416, selector at 792 to 864, centered on 640.
		x = (getWidth() - width) / 2 - height / 2;
		y = getHeight() * 50 / 100;
		textFieldName = new TextField(font_text, textureTextField, "slap.io", x, y, width, height);
		textFieldName.setEnterClose(true);
		textFieldName.setMaxLenght(16);
		textFieldName.setText(playerName);

		// The selector sits directly right of the text field and is square, its side equal to the
		// field height.
		x += width;
		width = height;
		selectColor = new SelectColor(x, y, width, height);
		selectColor.setColorIndex(indexColor);
		selectColor.setListener(new SelectColor.SelectColorListener() {
			@Override
			public void onColorChanged(int newIndex) {
				Preferences pref = Gdx.app.getPreferences("config");
				pref.putInteger("color_index", newIndex);
				pref.flush();
			}
		});

		// play button
		height = getHeight() * 25 / 100;
		width = height;
		x = (getWidth() - width) / 2;
		y = getHeight() * 20 / 100;
		playButton = new PlayButton(this, x, y, width, height);
		playButton.setController(new PlayButton.PlayButtonListener() {
			@Override
			public void onButtonPressed(PlayButton button) {
				playClick();
				Preferences pref = Gdx.app.getPreferences("config");
				// The name is saved before leaving so the next show can restore it into the text
				// field.
				pref.putString("player_name", textFieldName.getText());
				pref.flush();

				main.goToGame(selectColor.getColorSelect(), textFieldName.getText());
			}
		});
		// buttonSound
		height = getHeight() * 12 / 100;
		width = height;
		y = getHeight() * 4 / 100;
		// Uses the same 4%-of-height margin from the left edge as from the bottom.
		x = y;
		buttonSound = new SmallButton(sound ? textureButtonSoundEnable : textureButtonSoundDisable, x, y, width, height);
		buttonSound.setController(new SmallButton.SmallButtonListener() {
			@Override
			public void onButtonPressed(SmallButton button) {
				sound = !sound;
				Preferences pref = Gdx.app.getPreferences("config");
				pref.putBoolean("sound", sound);
				pref.flush();
				if (sound) {
					button.setTexture(textureButtonSoundEnable);
				} else {
					button.setTexture(textureButtonSoundDisable);
				}
				// Runs after the toggle, so turning sound on plays a click and turning it off
				// stays silent.
				playClick();
			}
		});
		// buttonRate
		x = getWidth() - width - x;// invert
		buttonRate = new SmallButton(textureButtonRate, x, y, width, height);
		buttonRate.setController(new SmallButton.SmallButtonListener() {
			@Override
			public void onButtonPressed(SmallButton button) {
				playClick();
				if (main.plataform != null) {
					main.plataform.openStore();
				}
			}
		});
		// camera fixa
		cameraMenu = new OrthographicCamera(getWidth(), getHeight());
		// Centering the camera on half the screen size puts world (0,0) at the bottom-left corner,
		// so the pixel layout above maps one-to-one.
		cameraMenu.position.x = getWidth() / 2;
		cameraMenu.position.y = getHeight() / 2;
		cameraMenu.update();

		// Only true on the eighth show, since the counter read starts at 0 on the first.
		if (numberOpen == 7) {
			dialogRate = new Dialog(this, textureDialogBody, textureDialogButton, font_dialog_title, font_dialog, "RATE APP",
					"Would you like to rate this game in the store?", "YES", "NO");
			dialogRate.setListener(new Dialog.DialogListener() {
				@Override
				public void onButtonOk(Dialog dialog) {
					if (main.plataform != null) {
						main.plataform.openStore();
					}
				}

				@Override
				public void onButtonCancel(Dialog dialog) {

				}
			});
			dialogRate.show();
		}

	}

	private void playClick() {
		if (sound && soundClick != null) {
			soundClick.play(1f);
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		textFieldName.keyDown(keycode);
		return super.keyDown(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		textFieldName.keyTyped(character);
		return super.keyTyped(character);
	}

	@Override
	public boolean onTouchDown(int x, int y, int pointer, int button) {
		// When the dialog reports it handled the touch, the widgets underneath get nothing, so
		// taps on the dialog do not also press buttons.
		if (dialogRate != null && dialogRate.onTouchDown(x, y)) {
			return false;
		}
		playButton.onTouchDown(x, y);
		buttonSound.onTouchDown(x, y);
		buttonRate.onTouchDown(x, y);
		// All widgets receive every touch and test their own bounds; more than one reacting is
		// avoided only because their rectangles do not overlap.
		textFieldName.onTouchDown(x, y, pointer, button);
		selectColor.onTouchDown(x, y);
		return super.onTouchDown(x, y, pointer, button);
	}

	@Override
	public boolean onTouchMove(int x, int y, int pointer) {
		if (dialogRate != null && dialogRate.onTouchMove(x, y)) {
			return false;
		}
		playButton.onTouchMove(x, y);
		buttonSound.onTouchMove(x, y);
		buttonRate.onTouchMove(x, y);
		textFieldName.onTouchMove(x, y, pointer);
		return super.onTouchMove(x, y, pointer);
	}

	@Override
	public boolean onTouchUp(int x, int y, int pointer, int button) {
		if (dialogRate != null && dialogRate.onTouchUp(x, y)) {
			return false;
		}
		playButton.onTouchUp(x, y);
		buttonSound.onTouchUp(x, y);
		buttonRate.onTouchUp(x, y);
		textFieldName.onTouchUp(x, y, pointer, button);
		return super.onTouchUp(x, y, pointer, button);
	}

	@Override
	public void onUpdate(float delta) {
		background.onUpdate(delta);
		logo.onUpdate(delta);
		playButton.onUpdate(delta);
		textFieldName.onUpdate(delta);
		if (dialogRate != null) {
			dialogRate.onUpdate(delta);
		}
	}

	@Override
	public void onDraw(Batch batch, ShapeRenderer shape) {
		// The batch is restarted so the fixed menu camera's projection takes effect for everything
		// drawn below.
		batch.end();
		batch.setProjectionMatrix(cameraMenu.combined);
		batch.begin();
		// Draw order is back to front; the dialog comes last so it covers the rest.
		background.onDraw(batch);
		logo.onDraw(batch);
		playButton.onDraw(batch);
		buttonSound.onDraw(batch);
		buttonRate.onDraw(batch);
		textFieldName.onDraw(batch, shape, 0);
		selectColor.onDraw(batch, shape); // ends and restarts the batch
		if (dialogRate != null) {
			dialogRate.onDraw(batch, shape);
		}
	}
}
