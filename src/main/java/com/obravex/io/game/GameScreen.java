/*
 * Runs one match of an arena game: show() loads textures and fonts from the shared asset manager,
 * then builds the map, two on-screen analog sticks, a pause button, a scoreboard, an exit dialog,
 * one human player and forty computer players. Each frame, onUpdate respawns computer players
 * reported dead through playerDead, updates every player, and makes the game camera follow the
 * human player within the map limits. onDraw draws the world with the game camera and then the
 * controls with a fixed GUI camera. Touch events go to the exit dialog first and reach the sticks
 * and pause button only when the dialog does not take them. The human player's death sends the app
 * back to the menu.
 */
package com.obravex.io.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obravex.io.Assets;
import com.obravex.io.BaseScreen;
import com.obravex.io.SmallButton;
import com.obravex.io.ZmopIO;
import com.obravex.io.dialog.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Other game objects reach the cameras, map, sticks, random source and player list through the
 * getters below and read the public texture and font fields.
 */
public class GameScreen extends BaseScreen {

    private OrthographicCamera cameraGame;
    private OrthographicCamera cameraGUI;

    private SmallButton buttonPause;
    private GameAnalog objAnalogMove;
    private GameAnalog objAnalogWeapon;
    private GameMap gameMap;
    private GamePlayerHuman gamePlayerHuman;
    private GameScoreboardControl gameScores;

    private Dialog dialog_back;

    private Random random;

    private Color playerColor;
    private String playerName;
    /**
     * Pool of colors handed to computer players; the human's color is removed from it in
     * createObjects so no computer player shares it.
     */
    private List<Color> list_colors;
    private List<String> list_names;
    private List<GamePlayerBase> list_players;
    /**
     * Players reported dead during a frame, held until the next onUpdate so that respawning
     * happens outside the player update loop.
     */
    private List<GamePlayerBase> list_players_dead;

    /**
     * Overwritten in createObjects with the stored "sound" preference, which defaults to true when
     * unset.
     */
    public boolean sound = true;

    public GameScreen(ZmopIO main, Color playerColor, String playerName) {
        super(main);
        this.playerColor = playerColor;
        // An empty name is replaced by a default so a name can always be drawn over the human
        // player.
        this.playerName = playerName.equals("") ? "slap.io" : playerName;

        list_colors = new ArrayList<Color>();
        list_names = new ArrayList<String>();
        list_players = new ArrayList<GamePlayerBase>();
        list_players_dead = new ArrayList<GamePlayerBase>();

        list_colors.add(Color.BROWN);
        list_colors.add(Color.GOLD);
        list_colors.add(new Color(0.7f, 0.17f, 0.17f, 1));
        list_colors.add(Color.ROYAL);
        list_colors.add(new Color(0.25f, 0.69f, 0.2f, 1));
        list_colors.add(Color.CORAL);
        list_colors.add(Color.CHARTREUSE);
        list_colors.add(Color.YELLOW);
        list_colors.add(Color.PURPLE);
        list_colors.add(Color.SKY);
        list_colors.add(Color.TEAL);
        list_colors.add(Color.SALMON);
        list_colors.add(Color.BLUE);
        list_colors.add(Color.FIREBRICK);
        list_colors.add(Color.FOREST);
        list_colors.add(Color.LIME);
        list_colors.add(Color.WHITE);
        list_colors.add(Color.VIOLET);
        list_colors.add(Color.SLATE);
        list_colors.add(Color.TAN);
        list_colors.add(new Color(0.84f, 0.47f, 0.78f, 1));
        list_colors.add(Color.GOLDENROD);
        list_colors.add(Color.MAROON);
        list_colors.add(Color.SCARLET);
        list_colors.add(new Color(0.13f, 0.89f, 0.45f, 1));

        list_names.add("llar");
        list_names.add("Alice");
        list_names.add("Bonny");
        list_names.add("Letty");
        list_names.add("Monna");
        list_names.add("Rossy");
        list_names.add("Tenny");
        list_names.add("Mariam");
        list_names.add("Hilda");
        list_names.add("Sussy");
        list_names.add("Natty");
        list_names.add("Dinna");
        list_names.add("Danger");
        list_names.add("Yoly");
        list_names.add("Neissa");
        list_names.add("Sarah");
        list_names.add("Loly");
        list_names.add("Puppy");
        list_names.add("Cary");
        list_names.add("Ina");
        list_names.add("Ossy");
        list_names.add("Nildha");
        list_names.add("Hanna");
        list_names.add("Gigi");
        list_names.add("Fanny");
        list_names.add("Andy");
        list_names.add("Galy");
        list_names.add("Manny");
        list_names.add("Pasiel");
        list_names.add("Russo");
        list_names.add("Yanni");
        list_names.add("Yunier");
        list_names.add("Tatty");
        list_names.add("Rassiel");
        list_names.add("Nino");
        list_names.add("Johnny");
        list_names.add("Chato");
        list_names.add("Delphy");
        list_names.add("Kristal");
        list_names.add("Osiel");
        list_names.add("Tommy");
        list_names.add("Ricky");
        list_names.add("Osmel");
        list_names.add("Roman");
        list_names.add("Misha");
        list_names.add("Mongo");
        list_names.add("Indio");
        list_names.add("Michel");
        list_names.add("Romeo");
        list_names.add("Wilfre");
    }

    /**
     * The loading order matters: createObjects passes the textures and fonts loaded just before it
     * to the controls, dialog and players it builds.
     */
    @Override
    public void show() {
        super.show();
        loadImages();
        loadFonts();
        loadSounds();
        createObjects();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public boolean keyUp(int keyCode) {
        boolean result = false;
        if (keyCode == Input.Keys.BACK) {
            main.goToMenu();
            result = false;
        } else {
            result = super.keyUp(keyCode);
        }
        return result;
    }

    public TextureRegion textureBackgroundTile;
    public TextureRegion textureButtonPause;
    public TextureRegion texturePlayerHead;
    public TextureRegion textureBase;
    public TextureRegion textureRoad;
    public TextureRegion texturePlayerDead;
    public TextureRegion textureDialogBody;
    public TextureRegion textureDialogButton;
    public TextureRegion textureKeys;
    public TextureRegion textureButtonPower;
    public TextureRegion textureAnalogAnalog;
    public TextureRegion textureAnalogBase;
    public TextureRegion textureBall;

    private void loadImages() {
        Assets assets = Assets.getManager();
        textureBackgroundTile = assets.getTextureRegion("imgs/background_tile.png");
        textureButtonPause = assets.getTextureRegion("imgs/buttonPause.png");
        texturePlayerHead = assets.getTextureRegion("imgs/char2.png");
        textureBase = assets.getTextureRegion("imgs/tile_base.png");
        textureRoad = assets.getTextureRegion("imgs/tile_road.png");
        texturePlayerDead = assets.getTextureRegion("imgs/char_dead.png");
        textureDialogBody = assets.getTextureRegion("imgs/dialogBody.png");
        textureDialogButton = assets.getTextureRegion("imgs/buttonDialog.png");
        textureKeys = assets.getTextureRegion("imgs/keys.png");
        textureButtonPower = assets.getTextureRegion("imgs/buttonSpeedUp.png");
        textureAnalogBase = assets.getTextureRegion("imgs/analog_base.png");
        textureAnalogAnalog = assets.getTextureRegion("imgs/analog_circle.png");
        textureBall = assets.getTextureRegion("imgs/weapon.png");
    }

    public BitmapFont font_text;
    public BitmapFont font_text_bold;
    public BitmapFont font_dialog;
    public BitmapFont font_dialog_title;

    private void loadFonts() {
        Assets assets = Assets.getManager();
        font_text = assets.getBitmapFont("fonts/font.fnt");
        font_text_bold = assets.getBitmapFont("fonts/font_bold.fnt");
        font_dialog = assets.getBitmapFont("fonts/font_big.fnt");
        font_dialog_title = assets.getBitmapFont("fonts/font_big_bold.fnt");
    }

    private void loadSounds() {
    }

    /**
     * Sizes and positions are percentages of the screen, mostly of its height, so the layout
     * scales with resolution; the integer arithmetic rounds down, for example 720 * 8 / 100 gives
     * a 57 pixel button.
     */
    private void createObjects() {
        random = new Random();
        sound = Gdx.app.getPreferences("config").getBoolean("sound", true);

        int buttonSize = (getHeight() * 8 / 100);

        int buttonSizeX = buttonSize;
        int buttonSizeY = buttonSize;
        int buttonPosX = (getHeight() * 2 / 100);
        // The y axis points up here, so this keeps the button a 2% margin from the top edge: on a
        // 720 pixel screen, 720 - 57 - 14 = 649.
        int buttonPosY = getHeight() - buttonSize - (getHeight() * 2 / 100);

        buttonPause = new SmallButton(textureButtonPause, buttonPosX, buttonPosY, buttonSizeX, buttonSizeY);
        buttonPause.setController(new SmallButton.SmallButtonListener() {
            @Override
            public void onButtonPressed(SmallButton button) {
                dialog_back.show();
            }
        });

        int scoreBoardSizeX = (getWidth() * 19 / 100);
        int scoreBoardSizeY = (getHeight() * 34 / 100);
        // Placed flush with the top-right corner; on a 1280x720 screen the board is 243 by 244
        // pixels at (1037, 476).
        int scoreBoardPosX = getWidth() - scoreBoardSizeX;
        int scoreBoardPosY = getHeight() - scoreBoardSizeY;
        gameScores = new GameScoreboardControl(this, scoreBoardPosX, scoreBoardPosY, scoreBoardSizeX, scoreBoardSizeY);

        // The map must exist before any getTileSize call below, since getTileSize delegates to it.
        gameMap = new GameMap(this);

        // Removes the first color in the pool equal to the player's; if the chosen color is not in
        // the pool, nothing is removed.
        list_colors.remove(playerColor);

        cameraGUI = new OrthographicCamera(getWidth(), getHeight());
        // Centering the GUI camera on half the screen makes GUI coordinates equal screen pixels,
        // with the origin at the bottom-left corner.
        cameraGUI.position.x = getWidth() / 2;
        cameraGUI.position.y = getHeight() / 2;
        cameraGUI.update();

        // The game camera is only sized here; its position is set every frame in onUpdate to
        // follow the human player.
        cameraGame = new OrthographicCamera(getWidth(), getHeight());

        dialog_back = new Dialog(
                this, textureDialogBody, textureDialogButton,
                font_dialog_title, font_dialog,
                "EXIT?", "Are you sure you want to return to the main menu?", "YES", "NO"
        );
        dialog_back.setListener(new Dialog.DialogListener() {
            @Override
            public void onButtonOk(Dialog dialog) {
                main.goToMenu();
            }

            @Override
            public void onButtonCancel(Dialog dialog) {
            }
        });

        int analogSize = getHeight() * 24 / 100;

        // The move stick is inset by half its size from the bottom-left corner; with a 172 pixel
        // stick that is 86 pixels on each axis.
        int analogMoveX = (int) (analogSize * 0.5f);
        int analogMoveY = (int) (analogSize * 0.5f);
        objAnalogMove = new GameAnalog(textureAnalogBase, textureAnalogAnalog, analogMoveX, analogMoveY, analogSize);

        // Mirrors the move stick on the right side: on a 1280 pixel wide screen, 1280 - 172 - 86 =
        // 1022.
        int analogWeaponX = getWidth() - analogSize - analogMoveX;
        int analogWeaponY = analogMoveY;
        objAnalogWeapon = new GameAnalog(textureAnalogBase, textureAnalogAnalog, analogWeaponX, analogWeaponY, analogSize);

        // The human starts at tile (60, 60) of the map, and every player is one and a half tiles
        // across.
        int xTemp = getTileSize() * 60;
        int yTemp = getTileSize() * 60;
        int wTemp = (int) (getTileSize() * 1.5f);
        int hTemp = wTemp;

        gamePlayerHuman = new GamePlayerHuman(this, texturePlayerHead, texturePlayerDead, textureBall, playerName, playerColor, xTemp, yTemp, wTemp, hTemp);
        // The human is added first, so index 0 of the player list is always the human.
        list_players.add(gamePlayerHuman);

        Color colorTemp;
        String nameTemp;
        int levelTemp;

        for (int i = 0; i < 40; i++) {
            // Computer players spawn on random tiles anywhere on the map, with no check against
            // the camera or other players.
            xTemp = getTileSize() * random.nextInt(GameMap.LIMIT_H);
            yTemp = getTileSize() * random.nextInt(GameMap.LIMIT_V);
            colorTemp = list_colors.get(random.nextInt(list_colors.size()));
            nameTemp = list_names.get(random.nextInt(list_names.size()));
            levelTemp = random.nextInt(4);
            GamePlayerBase playerTemp = new GamePlayerIA(this, texturePlayerHead, texturePlayerDead, textureBall, nameTemp, colorTemp, xTemp, yTemp, wTemp, hTemp);
            list_players.add(playerTemp);
        }
        // Gives the first fifteen list entries a head start of 0 to 9 ball growth steps each; the
        // instanceof check skips index 0, the human, so only computer players 1 to 14 are
        // affected.
        for (int i = 0; i < 15; i++) {
            if (!(list_players.get(i) instanceof GamePlayerHuman)) {
                int random_n = random.nextInt(10);
                for (int j = 0; j < random_n; j++) {
                    list_players.get(i).getPlayerBall().addSize();
                }
            }
        }
    }

    public OrthographicCamera getCameraGame() {
        return cameraGame;
    }

    public OrthographicCamera getCameraGUI() {
        return cameraGUI;
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    public int getTileSize() {
        return gameMap.getTileSize();
    }

    public GameAnalog getAnalogMove() {
        return objAnalogMove;
    }

    public GameAnalog getAnalogWeapon() {
        return objAnalogWeapon;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * Returns the live list rather than a copy, so callers see and could change the same list that
     * onUpdate and onDraw iterate.
     */
    public List<GamePlayerBase> getPlayers() {
        return list_players;
    }

    /**
     * Only queues the player; the respawn or the return to the menu happens at the start of the
     * next onUpdate.
     */
    public void playerDead(GamePlayerBase player) {
        list_players_dead.add(player);
    }

    /**
     * Tests whether a tile-sized square with its bottom-left at (x, y) lies fully outside the game
     * camera's view; for example, with the view spanning x 0 to 1280 and 32 pixel tiles, x = -40
     * is outside because -40 + 32 is still below 0.
     */
    private boolean isOutOfCamera(int x, int y) {
        float camW = getCameraGame().viewportWidth;
        float camH = getCameraGame().viewportHeight;
        float camX = getCameraGame().position.x - camW / 2;
        float camY = getCameraGame().position.y - camH / 2;

        if (getTileSize() + x < camX || x > camX + camW || getTileSize() + y < camY || y > camY + camH) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws random tiles until one falls outside the current view, so a respawned player never
     * pops into sight on screen, then hands it to the player's restart.
     */
    private void restartPosition(GamePlayerBase player) {
        int x, y;
        while (true) {
            x = getTileSize() * random.nextInt(GameMap.LIMIT_H);
            y = getTileSize() * random.nextInt(GameMap.LIMIT_V);
            if (isOutOfCamera(x, y)) {
                break;
            }
        }
        player.restart(x, y);
    }

    @Override
    public boolean onTouchDown(int x, int y, int pointer, int button) {
        boolean result = false;
        if (dialog_back != null && dialog_back.onTouchDown(x, y)) {
            result = false;
        } else {
            objAnalogMove.onTouchDown(x, y, pointer, button);
            objAnalogWeapon.onTouchDown(x, y, pointer, button);
            buttonPause.onTouchDown(x, y);
            // Every stick and the button get each touch; each decides for itself whether the point
            // or pointer concerns it.
            result = super.onTouchDown(x, y, pointer, button);
        }
        return result;
    }

    @Override
    public boolean onTouchMove(int x, int y, int pointer) {
        boolean result = false;
        if (dialog_back != null && dialog_back.onTouchMove(x, y)) {
            result = false;
        } else {
            objAnalogMove.onTouchMove(x, y, pointer);
            objAnalogWeapon.onTouchMove(x, y, pointer);
            buttonPause.onTouchMove(x, y);
            result = super.onTouchMove(x, y, pointer);
        }
        return result;
    }

    @Override
    public boolean onTouchUp(int x, int y, int pointer, int button) {
        boolean result = false;
        // Releases are filtered the same way; a stick pressed before the dialog opened receives
        // its release only if the dialog does not take it.
        if (dialog_back != null && dialog_back.onTouchUp(x, y)) {
            result = false;
        } else {
            objAnalogMove.onTouchUp(x, y, pointer, button);
            objAnalogWeapon.onTouchUp(x, y, pointer, button);
            buttonPause.onTouchUp(x, y);
            result = super.onTouchUp(x, y, pointer, button);
        }
        return result;
    }

    @Override
    public void onUpdate(float dt) {
        buttonPause.onUpdate(dt);
        if (dialog_back != null) dialog_back.onUpdate(dt);

        // Dead players are handled before the player updates, so a computer player killed last
        // frame is moved off-screen and reset before it moves again.
        if (!list_players_dead.isEmpty()) {
            for (GamePlayerBase p : list_players_dead) {
                if (p == gamePlayerHuman) {
                    // Returns at once, leaving the rest of the frame and the queue uncleared,
                    // since the screen is being left.
                    main.goToMenu();
                    return;
                } else if (p instanceof GamePlayerIA) {
                    restartPosition(p);
                    ((GamePlayerIA) p).startVars();
                }
            }
            list_players_dead.clear();
        }

        for (GamePlayerBase player : list_players) {
            player.onUpdate(dt);
        }

        // The camera is centered on the human after the players move, so the view shows the
        // player's new position in the same frame.
        getCameraGame().position.x = gamePlayerHuman.getCenterX();
        getCameraGame().position.y = gamePlayerHuman.getCenterY();

        // Clamping keeps the view from showing past the map edges; near an edge the human is
        // off-center on screen instead.
        if (cameraGame.position.x < gameMap.getLimitLeft()) {
            cameraGame.position.x = gameMap.getLimitLeft();
        }
        if (cameraGame.position.x > gameMap.getLimitRight()) {
            cameraGame.position.x = gameMap.getLimitRight();
        }
        if (cameraGame.position.y < gameMap.getLimitBot()) {
            cameraGame.position.y = gameMap.getLimitBot();
        }
        if (cameraGame.position.y > gameMap.getLimitTop()) {
            cameraGame.position.y = gameMap.getLimitTop();
        }

        // Rebuilds the camera's combined matrix after the position changes; onDraw reads that
        // matrix, so skipping this would draw with last frame's view.
        cameraGame.update();
        objAnalogMove.onUpdate(dt);
        objAnalogWeapon.onUpdate(dt);
        gameScores.onUpdate(dt);
        gameMap.onUpdate(dt);
    }

    @Override
    public void onDraw(Batch batch, ShapeRenderer shape) {
        // The batch arrives already begun, so it is ended here before its projection matrix
        // changes and begun again with the game camera.
        batch.end();

        shape.setProjectionMatrix(cameraGame.combined);
        batch.setProjectionMatrix(cameraGame.combined);
        batch.begin();

        gameMap.onDraw(batch, shape);
        // Three separate passes draw every body first, then every ball, then every name, so no
        // player's body can cover another player's ball or name.
        for (GamePlayerBase player : list_players) {
            player.onDraw(batch, shape);
        }
        for (GamePlayerBase player : list_players) {
            player.onDrawBall(batch, shape);
        }
        for (GamePlayerBase player : list_players) {
            player.onDrawName(batch, shape);
        }

        batch.end();

        // Switches to the fixed GUI camera so the controls stay at the same spot on screen however
        // the game camera moves.
        shape.setProjectionMatrix(cameraGUI.combined);
        batch.setProjectionMatrix(cameraGUI.combined);
        batch.begin();

        objAnalogMove.onDraw(batch, shape);
        objAnalogWeapon.onDraw(batch, shape);
        buttonPause.onDraw(batch);
        gameScores.onDraw(batch, shape);

        // The dialog is drawn last so it covers the sticks, button and scoreboard; the batch is
        // left begun for the caller, as it was received.
        if (dialog_back != null) dialog_back.onDraw(batch, shape);
    }

}
