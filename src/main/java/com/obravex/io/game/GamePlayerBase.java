package com.obravex.io.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.obravex.io.text.Text;

import java.util.List;

/**
 * Base for human and AI players: moves along angle at a fixed speed, clamps to the map, owns one
 * GameBall, and is removed DEAD_TIME seconds after being hit.
 */
public class GamePlayerBase {

    /**
     * Seconds the dead sprite stays visible before game.playerDead is called.
     */
    private static final float DEAD_TIME = 1.5f;

    protected static final float ROTATION_SPEED = 0.6f;
    protected static final float SPEED = 0.5f;

    //Posicion del player
    protected float x, y;
    //Tamaño del player
    protected float width, height;
    //Color del jugador
    protected Color color;
    //Nombre del personaje
    private String name;
    //angulo del personaje
    protected float angle, angleObjetive;
    //Sprite del player
    protected Sprite spritePlayer;
    //Imagenes del personaje (vivo y muerto)
    private TextureRegion imgPlayer;
    private TextureRegion imgPlayerDead;
    //Indica si el jugador esta tocando un borde
    protected boolean touching_limit = false;
    //Indica si esta en pantalla
    private boolean inScreen = true;

    //Arma
    protected GameBall playerBall;
    //Indica si fue eliminado
    protected boolean isDead = false;
    //Indica el tiempo que al terminar se elimina al personaje
    private float counterDead = 0;

    //Velocidad de movimiento
    protected float speed;
    //Indica la velocidad de rotacion
    protected float rotSpeed;

    //Texto del player
    private Text text_name;

    //Referencia al juego
    protected GameScreen game;


    public GamePlayerBase(GameScreen game, TextureRegion imgPlayer, TextureRegion imgPlayerDead, TextureRegion imgBall, String name, Color color, int x, int y, int width, int height) {
        this.game = game;
        //Modificamos la velocidad de acuerdo a la escala del juego
        speed = game.getHeight() * SPEED;
        //Velocidad de rotacion en grados por segundo
        rotSpeed = 600;
        //Imagenes del jugador
        this.imgPlayer = imgPlayer;
        this.imgPlayerDead = imgPlayerDead;
        //Nombre del jugador
        this.name = name;
        //Posicion player
        this.x = x;
        this.y = y;
        //Tamanio
        this.width = width;
        this.height = height;
        //Color
        this.color = color;
        //Sprite
        spritePlayer = new Sprite(imgPlayer);
        spritePlayer.setSize(this.width, this.height);
        spritePlayer.setPosition(this.x, this.y);
        spritePlayer.setColor(color);
        // Origin at the centre makes setRotation spin the sprite in place instead of around its
        // corner.
        spritePlayer.setOriginCenter();
        //Seteamos la posicion de la bola, y el tamanio
        // Ball size is 1.35 times the player height, e.g. height 40 gives 54; restart uses the
        // same factor.
        int size = (int) (height * 1.35f);
        playerBall = new GameBall(game, this, imgBall, x, y, size);
        //Texto
        text_name = new Text(game.font_text_bold, name, width / 2, height * 1.5f, game.getTileSize() / 2.5f, 0, Align.center, false);
    }

    /*
       POSICION Y TAMANIO
    */
    public int getX() {
        return (int) this.x;
    }

    public int getY() {
        return (int) this.y;
    }

    public int getWidth() {
        return (int) this.width;
    }

    public int getHeight() {
        return (int) this.height;
    }

    public int getCenterX() {
        return getX() + getWidth() / 2;
    }

    public int getCenterY() {
        return getY() + getHeight() / 2;
    }

    /*
       COLOR
    */
    public Color getColor() {
        return this.color;
    }

    /*
       BOLA DE COMBATE
    */
    public GameBall getPlayerBall() {
        return playerBall;
    }

    /*
       HERENCIAS
    */
    public String getName() {
        return this.name;
    }

    public int getScore() {
        return getPlayerBall().getScore();
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        spritePlayer.setPosition(this.x, this.y);
    }

    /**
     * Only switches the image and starts the countdown; removal happens in onUpdate once
     * counterDead reaches zero.
     */
    public void dead() {
        isDead = true;
        counterDead = DEAD_TIME;
        spritePlayer.setRegion(imgPlayerDead);
    }

    public boolean isDead() {
        return isDead;
    }

    /**
     * Does not reset isDead or angle; subclasses that reuse players must clear that state
     * themselves.
     */
    public void restart(int x, int y) {
        int size = (int) (height * 1.35f);
        setPosition(x, y);
        playerBall.restart(x, y, size);
        spritePlayer.setRegion(imgPlayer);
    }

    /**
     * Checks this player's centre point against every other live player's ball; the first hit
     * grows that ball and kills this player, so one death per frame at most.
     */
    private void checkBalls() {
        List<GamePlayerBase> players = game.getPlayers();

        for (GamePlayerBase p : players) {
            if (p.isDead()) {
                continue;
            }
            if (p != this) {
                if (p.getPlayerBall().isCollider(getCenterX(), getCenterY())) {
                    p.getPlayerBall().addSize();
                    //Eliminamos el player
                    dead();
                    break;
                }
            }
        }
    }

    /**
     * Clamps the body fully inside the map limits and records whether any side was hit, which the
     * AI uses to pick a new direction.
     */
    protected void checkMapLimit() {
        touching_limit = false;
        if (x < game.getGameMap().getLimitCharLeft()) {
            x = game.getGameMap().getLimitCharLeft();
            touching_limit = true;
        }
        if (x + width > game.getGameMap().getLimitCharRight()) {
            x = game.getGameMap().getLimitCharRight() - width;
            touching_limit = true;
        }

        if (y < game.getGameMap().getLimitCharBot()) {
            y = game.getGameMap().getLimitCharBot();
            touching_limit = true;
        }
        if (y + height > game.getGameMap().getLimitCharTop()) {
            y = game.getGameMap().getLimitCharTop() - height;
            touching_limit = true;
        }
    }

    /**
     * Visibility is tested with a margin of the ball's max radius on every side so a ball reaching
     * into view is still drawn when the body is off screen.
     */
    public void onUpdate(float delta) {
        //Limites de la camara en el juego
        float cameraWidth = game.getCameraGame().viewportWidth;
        float cameraHeight = game.getCameraGame().viewportHeight;
        float cameraX = game.getCameraGame().position.x - cameraWidth/2;
        float cameraY = game.getCameraGame().position.y - cameraHeight/2;
        //Comprobamos si esta en pantalla
        if (!(x + this.width + playerBall.getMaxRadius() < cameraX ||                  //izquierda restringida
                x - playerBall.getMaxRadius() > cameraX + cameraWidth ||             //derecha restringida
                y + this.height + playerBall.getMaxRadius() < cameraY ||             //arriba
                y - playerBall.getMaxRadius() > cameraY + cameraHeight)) {            //abajo
            inScreen = true;
        } else {
            inScreen = false;
        }

        // A dead player neither moves nor rotates; it only counts down. game.playerDead is called
        // again on every frame while counterDead stays at or below zero.
        if (isDead()) {
            counterDead -= delta;
            if (counterDead <= 0) {
                game.playerDead(this);
            }
        } else {
            if (angleObjetive != angle) {
                // Both distances are taken mod 360 and the shorter way is chosen; e.g. angle 350,
                // target 10: difLeft 20, difRight 340, so it turns left by 20.
                float difLeft = Math.abs(360 - angle + angleObjetive) % 360;
                float difRight = Math.abs(360 - angleObjetive + angle) % 360;

                boolean left;
                if (difLeft < difRight) {
                    left = true;
                } else {
                    left = false;
                }
                float tempSpeed;

                if (left) {
                    tempSpeed = rotSpeed * delta;
                    // Snapping to the target when the step would overshoot stops the angle from
                    // oscillating around it.
                    if (tempSpeed >= difLeft) {
                        angle = angleObjetive;
                        tempSpeed = 0f;
                    }
                } else {
                    tempSpeed = -rotSpeed * delta;
                    if (Math.abs(tempSpeed) >= difRight) {
                        angle = angleObjetive;
                        tempSpeed = 0f;
                    }
                }
                // Java % keeps the sign, so turning right past 0 can leave a negative angle; cos
                // and sin still give the right direction.
                angle = (angle + tempSpeed) % 360;
            }

            //Rotamos el sprite segun el angulo del personaje
            spritePlayer.setRotation(angle);

            //Calculamos la posicion del personaje tomando en cuenta su angulo
            float temp = speed * delta;
            // Position is updated before clamping and collision so both see the new location.
            x = (float) (x + temp * Math.cos(Math.toRadians(angle)));
            y = (float) (y + temp * Math.sin(Math.toRadians(angle)));
            //Comprobamos si sorpasa los limites del mapa
            checkMapLimit();
            //Comprobamos si hay una colision de combate
            checkBalls();

            //Posicionar el sprite
            spritePlayer.setPosition((int) x, (int) y);

            //Actualizamos la bola
            playerBall.onUpdate(delta);
        }
    }


    /**
     * The ball's line is drawn before the sprite so it appears under the player; the ball itself
     * is drawn later in onDrawBall, above it.
     */
    public void onDraw(Batch batch, ShapeRenderer shape) {
        if (inScreen) {
            //Dibujamos la linea de la bola si no esta muerto
            // Poner debajo del player
            if (!isDead()) {
                playerBall.onDrawLine(batch, shape);
            }
            //Dibujamos el personaje
            spritePlayer.draw(batch);
        }
    }

    public void onDrawBall(Batch batch, ShapeRenderer shape) {
        if (inScreen) {
            if (!isDead()) {
                // Poner encima del player
                playerBall.onDraw(batch, shape);
            }
        }
    }

    public void onDrawName(Batch batch, ShapeRenderer shape) {
        if (inScreen) {
            text_name.onDraw(batch, shape, 0f, getX(), getY());
        }
    }

}
