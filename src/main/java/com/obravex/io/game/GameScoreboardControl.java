/*
 * Shows a seven-row ranking of player names and scores inside a translucent box. onUpdate adds up
 * frame time and, about once a second, copies the screen's players, sorts them by descending score
 * and writes the names and scores into the row texts. onDraw must be called while the batch is
 * active, because it pauses the batch to fill the box and then resumes it.
 */
package com.obravex.io.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.obravex.io.text.Text;

import java.util.ArrayList;
import java.util.List;

public class GameScoreboardControl {

    /**
     * Seconds between ranking refreshes.
     */
    private static final float TIME_UPDATE = 1.0f;
    private float currentTimeForUpdate = 0;

    private GameScreen gameScreen;

    private int x, y, width, height;

    private BitmapFont font;

    //Puestos
    private Text text_title;
    private List<Text> list_positions;
    private List<Text> list_names;
    private List<Text> list_scores;

    /**
     * Reused buffer, so sorting never reorders the screen's own player list.
     */
    private List<GamePlayerBase> list_temp;

    public GameScoreboardControl(GameScreen gameScreen, int x, int y, int width, int height) {
        this.gameScreen = gameScreen;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        font = gameScreen.font_text;
        list_positions = new ArrayList<Text>();
        list_names = new ArrayList<Text>();
        list_scores = new ArrayList<Text>();

        list_temp = new ArrayList<GamePlayerBase>();


        // For example, height 320 gives text size 20, row spacing 40 and minSpace 6 (integer
        // division), so row 0 sits at y + 274 and row 6 at y + 34.
        float textSize = height / 16f;
        float minSpace = (height * 2) / 100;
        // Integer percentages of the width: with width 200, positions start at x + 6, names at x +
        // 30, and scores at x + 140 in a centred zone 56 wide.
        float minSpaceX = (width * 3) / 100;
        float space = height / 8;
        float zone;
        Text temp;
        Color color = Color.WHITE;

        //TITULO
        text_title = new Text(gameScreen.font_text_bold, "SCOREBOARD", x, y + height - (2 * minSpace), textSize, width, Align.center, false);
        text_title.setColor(color);


        //POSICION
        for (int i = 0; i < 7; i++) {
            temp = new Text(font, (i + 1) + ".", x + minSpaceX, y + height - ((i + 1) * space) - minSpace, textSize, 0, Align.left, false);
            temp.setColor(color);
            list_positions.add(temp);
        }
        //NOMBRES
        minSpaceX = (width * 15) / 100;
        for (int i = 0; i < 7; i++) {
            temp = new Text(font, "-", x + minSpaceX, y + height - ((i + 1) * space) - minSpace, textSize, 0, Align.left, false);
            temp.setColor(color);
            list_names.add(temp);
        }
        //Scores
        minSpaceX = (width * 70) / 100;
        zone = (width * 28) / 100;
        for (int i = 0; i < 7; i++) {
            temp = new Text(font, "-", x + minSpaceX, y + height - ((i + 1) * space) - minSpace, textSize, zone, Align.center, false);
            temp.setColor(color);
            list_scores.add(temp);
        }

        // Starts at the full interval, so the first onUpdate call reloads the ranking straight
        // away.
        currentTimeForUpdate = TIME_UPDATE;
    }

    public int getMinScore() {
        // Parses the seventh row's displayed text, so the value reflects the last reload rather
        // than the live scores.
        return Integer.valueOf(list_scores.get(list_scores.size() - 1).getText());
    }

    private void reloadScoreboard() {
        //Cargamos el list de los players
        List<GamePlayerBase> players = gameScreen.getPlayers();
        list_temp.clear();
        //Cargamos los objetos al temporal
        for (GamePlayerBase player : players) {
            list_temp.add(player);
        }

        //Ordenamos
        int i, u;
        // Exchange sort: position i is swapped with every later player whose score is higher, so
        // the list ends in descending order. getScore includes each subclass's multiplier.
        for (i = 0; i <= list_temp.size() - 2; i++) {
            for (u = i + 1; u <= (list_temp.size() - 1); u++) {
                if (list_temp.get(i).getScore() < list_temp.get(u).getScore()) {
                    GamePlayerBase temp = list_temp.get(i);
                    list_temp.set(i, list_temp.get(u));
                    list_temp.set(u, temp);
                }
            }
        }

        //MOSTRAMOS LOS DATOS
        for (i = 0; i <= list_names.size() - 1; i++) {
            // With fewer than seven players, the remaining rows show dashes.
            if (list_temp.size() > i) {
                list_names.get(i).setText(list_temp.get(i).getName());
                list_scores.get(i).setText("" + list_temp.get(i).getScore());
            } else {
                list_names.get(i).setText("-");
                list_scores.get(i).setText("-");
            }
        }
    }

    public void onUpdate(float delta) {
        currentTimeForUpdate += delta;
        //Comprobamos si se debe actualizar
        if (currentTimeForUpdate >= TIME_UPDATE) {
            reloadScoreboard();
            currentTimeForUpdate = 0f;
        }
    }

    public void onDraw(Batch batch, ShapeRenderer shape) {
        // Caja del marcador
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shape.begin(ShapeRenderer.ShapeType.Filled);
        shape.setColor(0f, 0f, 0f, 0.15f);
        shape.rect(x, y, width, height);
        shape.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        batch.begin();

        text_title.onDraw(batch, shape, 0);

        for (Text text : list_positions) {
            text.onDraw(batch, shape, 0);
        }
        for (Text text : list_names) {
            text.onDraw(batch, shape, 0);
        }

        for (Text text : list_scores) {
            text.onDraw(batch, shape, 0);
        }
    }
}
