package com.obravex.io.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

/**
 * Computer player: wanders, picking random directions, and swings its ball at random angles.
 */
public class GamePlayerIA extends GamePlayerBase {

    //----- TIPOS  DE IA
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * Value 30 is never produced by random.nextInt(4) in startVars, so as written that branch is
     * reached only if type_ia is set elsewhere.
     */
    public static final int TYPE_FOUR = 30;


    private static final int ACTION_MOVE = 0;
    private static final int ACTION_FOLLOW = 1;
    private static final int ACTION_ESPAPE = 2;
    private static final int ACTION_DEAD = 3;


    private GamePlayerBase objetive;

    //IA que utilizara el movimiento
    private int type_ia = TYPE_ONE;
    //Accion Acual
    private int current_action = ACTION_MOVE;

    //VARIABLES DE COMPORTAMIENTO
    //Persecusion
    private float radiusFindEnemy;
    //tiempo de ataque
    private float maxTimeFollow;
    // tiempo de escape
    private float maxTimeEscape;
    //Tiempo de muerte
    private float maxTimeDead;
    //Tiempo de comprobacion y cambio de angulo al azar
    private float timeChangeAngle;
    //contador
    private float counterPlayer;
    //------------------------------

    // VARIABLES DE COMPORTAMIENTO DE ARMAS
    private float speedWeaponRote;
    private float maxWeaponDistance;
    private float timeChangeWeaponAngle;
    private float distanceWeaponRote;
    //contador
    private float counterWeapon;

    private Random random;

    public GamePlayerIA(GameScreen game, TextureRegion imgPlayer, TextureRegion imgPlayerDead, TextureRegion imgBall, String name, Color color, int x, int y, int width, int height) {
        super(game, imgPlayer, imgPlayerDead, imgBall, name, color, x, y, width, height);
        random = game.getRandom();
        startVars();
    }

    @Override
    public int getScore() {
        // AI scores are multiplied by 13 before ranking.
        return super.getScore() * 13;
    }


    /**
     * Rerolls all behaviour values; called again when the player is reused, so it also clears
     * isDead.
     */
    public void startVars() {
        isDead = false;
        //accion actual
        current_action = ACTION_MOVE;
        //Tipo de movimiento
        type_ia = random.nextInt(4);

        //Posicionamos la bola
        int startBall = random.nextInt(4);
        switch (startBall) {
            case 0: {
                playerBall.setPosition(playerBall.getMaxRadius(), 0);
                break;
            }
            case 1: {
                playerBall.setPosition(0, playerBall.getMaxRadius());
                break;
            }
            case 2: {
                playerBall.setPosition(-playerBall.getMaxRadius(), 0);
                break;
            }
            case 3: {
                playerBall.setPosition(0, -playerBall.getMaxRadius());
                break;
            }
        }

        /* VARIABLES */
        //angulo objetivo
        angleObjetive = random.nextInt(360);
        //Velocidad con la que se movera la bola de combate
        speedWeaponRote = random.nextInt(360) + 80;
        //Definimos la distancia de giro de la bola
        distanceWeaponRote = random.nextInt(playerBall.getMaxRadius());
        //maximo de variar el angulo su arma de combate en segundos
        timeChangeWeaponAngle = 0.5f + random.nextInt(3);
        //distancia maxima antes de cambiar
        maxWeaponDistance = random.nextInt(this.getHeight() * 2);
        //Deteccion de enemigo (radio minimo 25% del juego)
        radiusFindEnemy = (game.getHeight() * 25 / 100) + random.nextInt((game.getHeight() * 75) / 100);

        //max tiempo de persecusion
        maxTimeFollow = 2 + random.nextInt(10);
        //max tiempo de escape
        maxTimeEscape = 2 + random.nextInt(10);
        // tiempo de muerte
        maxTimeDead = 0.3f;
        //tiempo de cambio de angulo
        timeChangeAngle = 2 + random.nextInt(10);

        //definimos el temporizador
        counterPlayer = timeChangeAngle;
    }

    private void changeAngle() {
        angleObjetive = random.nextInt(360);
    }

    private void changeWeaponAngle() {
        playerBall.setAngle(random.nextInt(360));
    }

    private boolean isWeaponDistanceFar() {
        return false;
    }

    /**
     * Manhattan distance between centres, cheaper than Euclidean and enough for range checks.
     */
    private int getDistanceWithPlayer(GamePlayerBase player) {
        int distance = Math.abs(player.getCenterX() - this.getCenterX()) + Math.abs(player.getCenterY() - this.getCenterY());
        return distance;
    }

    @Override
    public void onUpdate(float delta) {

        if (!isDead()) {

            //------- COMPORTAMIENTO DEL PLAYER --------
            counterPlayer -= delta;

            switch (current_action) {
                case ACTION_MOVE: {
                    // Hitting a map edge forces a new direction at once instead of pushing into
                    // the wall until the timer expires.
                    if (counterPlayer <= 0 || touching_limit) {
                        changeAngle();
                        counterPlayer = timeChangeAngle;
                    }
                    break;
                }
            }

            //------- COMPORTAMIENTO DEL ARMA --------
            counterWeapon -= delta;

            switch (type_ia) {
                //Bola que solo se mueve si esta lejos
                case TYPE_FOUR: {
                    if(isWeaponDistanceFar()){
                        //Angulo de la bola hacia la bola del personaje
                        float temp = (float)Math.toDegrees(Math.atan2(playerBall.getCenterY()-this.getCenterY(), playerBall.getCenterX()-this.getCenterX()));
                        // atan2 returns -180 to 180; adding 360 keeps the ball angle in 0 to 360.
                        if(temp < 0){
                            temp += 360;
                        }
                        this.playerBall.setAngle(temp);
                        this.playerBall.setMove(true);
                    }else {
                        this.playerBall.setMove(false);
                    }
                    break;
                }
                //Bola que se mueve en todo momento cambiando su angulo cada cierto tiempo
                default: {
                    this.playerBall.setMove(true);
                    if (counterWeapon <= 0) {
                        changeWeaponAngle();
                        counterWeapon = timeChangeWeaponAngle;
                    }
                    break;
                }
            }

        }
        super.onUpdate(delta);
    }


}
