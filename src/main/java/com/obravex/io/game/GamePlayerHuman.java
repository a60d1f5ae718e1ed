/*
 * Steers a player from two on-screen analog sticks, one setting the body's target heading and the
 * other aiming and driving the ball, then hands over to the base class update for turning,
 * movement, collisions and the death countdown.
 */
package com.obravex.io.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GamePlayerHuman extends GamePlayerBase {
    public GamePlayerHuman(GameScreen game, TextureRegion imgPlayer, TextureRegion imgPlayerDead, TextureRegion imgBall, String name, Color color, int x, int y, int width, int height) {
        super(game, imgPlayer, imgPlayerDead, imgBall, name, color, x, y, width, height);
        // Places the ball at (max radius, 0), which is also one of the four starting spots the AI
        // version picks from at random.
        playerBall.setPosition(playerBall.getMaxRadius(), 0);
    }

    @Override
    public int getScore() {
        // The displayed score is three times the ball's score, so a ball score of 4 shows as 12.
        return super.getScore() * 3;
    }

    @Override
    public void onUpdate(float delta) {
        if (!isDead()) {
            GameAnalog objAnalogMove = game.getAnalogMove();
            // Only a touch beyond the stick's minimum radius changes the target angle; otherwise
            // the last target stays and the base class keeps turning toward it.
            if (objAnalogMove.isTouched() && objAnalogMove.isOutOfMinRadius()) {
                angleObjetive = objAnalogMove.getAngle();
            }

            GameAnalog objAnalogWeapon = game.getAnalogWeapon();
            if (objAnalogWeapon.isTouched() && objAnalogWeapon.isOutOfMinRadius()) {
                playerBall.setAngle(objAnalogWeapon.getAngle());
                playerBall.setMove(true);
            } else {
                // Releasing or barely touching the weapon stick stops the ball on that frame.
                playerBall.setMove(false);
            }
        }
        // Runs even after death, so the base class keeps counting down the death timer.
        super.onUpdate(delta);
    }


}
