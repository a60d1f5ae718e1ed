/*
 * Each test starts the arena for a coral player named Bob, seeds the screen's random source with
 * 7, and takes the human as player 0. Most tests shrink the crowd with keep, place players and
 * balls by hand, and advance time with frame. They then check kills, respawns, scoreboard text,
 * stick angles, angle easing and camera clamping.
 */
package com.obravex.io.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obravex.io.GdxTest;
import com.obravex.io.dialog.Dialog;
import com.obravex.io.menu.MainMenuScreen;
import com.obravex.io.text.Text;

/**
 * The arena at 1280x720: tiles of 36, players of 54 whose balls reach 162, the left stick centred
 * at (172, 172), the right one at (1108, 172), the pause button around (42, 677).
 */
public class GameScreenTest extends GdxTest {

	private GameScreen screen;
	private GamePlayerHuman human;

	@Before
	public void startArena() {
		game.goToGame(Color.CORAL, "Bob");
		screen = (GameScreen) game.getScreen();
		// Seeding here makes the random draws from this point on repeat from run to run.
		screen.getRandom().setSeed(7);
		human = (GamePlayerHuman) screen.getPlayers().get(0);
	}

	/** Leaves the human with the n computer players after the first fourteen (those start with no score). */
	private List<GamePlayerBase> keep(int n) {
		List<GamePlayerBase> players = screen.getPlayers();
		// The tail is cut first, so the cut of 1..14 does not shift it. On 41 players, keep(2)
		// leaves indices 0, 15 and 16: the human and two computer players.
		players.subList(15 + n, players.size()).clear();
		players.subList(1, 15).clear();
		return players;
	}

	/** Puts player a where its ball, dx away from its centre, covers b's centre. */
	private static void aim(GamePlayerBase a, GamePlayerBase b, int dx) {
		// With dx 162, a stands 162 left of b and its ball sits 162 to its right, on b's centre; a
		// negative dx mirrors this.
		a.setPosition(b.getX() - dx, b.getY());
		a.getPlayerBall().setPosition(dx, 0);
	}

	@Test
	public void arenaHasFortyWanderingComputerPlayers() throws Exception {
		List<GamePlayerBase> players = screen.getPlayers();
		assertEquals(41, players.size());
		// 120 tiles of 36 give a map 4320 wide.
		assertEquals(120 * 36, screen.getGameMap().getLimitCharRight());
		for (GamePlayerBase p : players.subList(1, 41)) {
			assertTrue(p instanceof GamePlayerIA);
			assertNotEquals(Color.CORAL, p.getColor());
			float ballX = field(p.getPlayerBall(), "extra_x");
			assertTrue(ballX == 0 || Math.abs(ballX) == 162);
		}
		frame(0.01f);
		assertEquals(human.getCenterX(), screen.getCameraGame().position.x, 0.5f);
		assertEquals(human.getCenterY(), screen.getCameraGame().position.y, 0.5f);

		GamePlayerIA ai = (GamePlayerIA) keep(1).get(1);
		ai.setPosition(0, 2000);
		// Heading 180 drives it into the left edge; two frames later it is expected to be held at
		// x 0, to have a new target heading, and to have a moved ball.
		ai.angle = ai.angleObjetive = 180;
		float ballX = ai.getPlayerBall().getCenterX() - ai.getCenterX();
		frame(0.01f);
		frame(0.1f);
		assertEquals(0, ai.getX());
		assertNotEquals(180, ai.angleObjetive, 0.01f);
		assertNotEquals(ballX, ai.getPlayerBall().getCenterX() - ai.getCenterX(), 0.5f);
	}

	@Test
	public void sticksSteerThePlayerAndSwingTheBall() {
		keep(0);
		int x = human.getX();
		frame(0.05f);
		assertTrue(human.getX() > x);

		press(172, 172);
		// Dragging 72 left of the left stick's centre aims at 180. Ten frames give the easing time
		// to reach that heading, after which x falls.
		drag(100, 172);
		for (int i = 0; i < 10; i++) {
			frame(0.05f);
		}
		assertEquals(180, human.angle, 0.01f);
		x = human.getX();
		frame(0.05f);
		assertTrue(human.getX() < x);
		release(100, 172);
		assertFalse(screen.getAnalogMove().isTouched());

		press(1108, 172);
		// Pushing the right stick straight up swings the ball above the player to full reach.
		// After release the ball keeps that offset.
		drag(1108, 300);
		for (int i = 0; i < 30; i++) {
			frame(0.05f);
		}
		GameBall ball = human.getPlayerBall();
		float dx = ball.getCenterX() - human.getCenterX();
		float dy = ball.getCenterY() - human.getCenterY();
		assertTrue(dy > 150);
		assertFalse(screen.getAnalogMove().isOutOfMinRadius());
		assertEquals(ball.getMaxRadius(), Math.sqrt(dx * dx + dy * dy), 1);
		release(1108, 300);
		frame(0.05f);
		assertEquals(dy, ball.getCenterY() - human.getCenterY(), 1);
	}

	@Test
	public void ballsKillAndComputerPlayersComeBack() {
		GamePlayerIA ai = (GamePlayerIA) keep(1).get(1);
		GameBall ball = human.getPlayerBall();
		float size = ball.getSize();
		int reach = ball.getMaxRadius();
		ai.getPlayerBall().addSize();
		// The computer stands one reach to the human's right, with its ball a reach above it. One
		// frame later it is dead, the killing ball scores 1, the human's score is 3, and the ball
		// has grown.
		ai.setPosition(human.getX() + reach, human.getY());
		ai.getPlayerBall().setPosition(0, reach);
		frame(0.01f);
		assertTrue(ai.isDead());
		assertSame(screen.texturePlayerDead.getTexture(), ai.spritePlayer.getTexture());
		assertEquals(1, ball.getScore());
		assertEquals(3, human.getScore());
		assertTrue(ball.getSize() > size && ball.getMaxRadius() > reach);

		frame(1.4f);
		assertTrue(ai.isDead());
		frame(0.2f);
		// A view that leaves only the last column of tiles out: the respawn must land there.
		Camera camera = screen.getCameraGame();
		camera.viewportWidth = camera.viewportHeight = 8000;
		// The view then reaches 283 + 8000 / 2 = 4283, so only the column from 4284 to 4320 lies
		// outside it.
		camera.position.set(283, 2160, 0);
		frame(0.01f);
		assertFalse(ai.isDead());
		assertEquals(0, ai.getScore());
		assertTrue(ai.getX() > 4200);

		ball.setPosition(0, reach);
		// The roles swap: the computer, one reach to the human's right, lays its ball onto the
		// human while the human's ball points up.
		aim(ai, human, -reach);
		frame(0.01f);
		frame(0.01f);
		assertTrue(human.isDead());
		frame(1.6f);
		frame(0.01f);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void scoreboardShowsTheSevenBestOnceASecond() throws Exception {
		List<GamePlayerBase> players = keep(7);
		human.setPosition(2160, 3900);
		for (int i = 1; i < players.size(); i++) {
			// The seven spread over 4 columns and 2 rows, 1200 and 1400 apart, so no ball reaches
			// another player.
			players.get(i).setPosition(300 + 1200 * ((i - 1) % 4), 300 + 1400 * ((i - 1) / 4));
		}
		for (int i = 0; i < 5; i++) {
			human.getPlayerBall().addSize();
		}
		players.get(1).getPlayerBall().addSize();
		players.get(1).getPlayerBall().addSize();
		players.get(2).getPlayerBall().addSize();
		GameScoreboardControl board = field(screen, "gameScores");
		List<Text> names = field(board, "list_names");
		List<Text> scores = field(board, "list_scores");
		// Rows are sorted by score: player 1 leads at 26, Bob follows at 15, the third row reads
		// 13, and the seventh reads 0.
		frame(0.01f);
		assertEquals(players.get(1).getName(), names.get(0).getText());
		assertEquals("26", scores.get(0).getText());
		assertEquals("Bob", names.get(1).getText());
		assertEquals("15", scores.get(1).getText());
		assertEquals("13", scores.get(2).getText());
		assertEquals("0", scores.get(6).getText());

		players.get(2).getPlayerBall().addSize();
		players.get(2).getPlayerBall().addSize();
		// The board refreshes once a second. Half a second in it still shows the old leader; at a
		// full second, player 2's 39 takes the top row.
		frame(0.5f);
		assertEquals("26", scores.get(0).getText());
		frame(0.5f);
		assertEquals("39", scores.get(0).getText());
		assertEquals(players.get(2).getName(), names.get(0).getText());
	}

	@Test
	public void scoreboardFillsMissingRowsWithDashes() throws Exception {
		keep(2);
		frame(0.01f);
		List<Text> names = field(field(screen, "gameScores"), "list_names");
		assertNotEquals("-", names.get(2).getText());
		assertEquals("-", names.get(3).getText());
		assertEquals("-", names.get(6).getText());
	}

	@Test
	public void exitDialogAsksBeforeReturningToTheMenu() throws Exception {
		Dialog dialog = field(screen, "dialog_back");
		// The pause button opens the exit dialog, which then swallows stick presses. NO closes it
		// and keeps the arena, while YES returns to the menu.
		click(42, 677);
		assertTrue(dialog.onUpdate(0));
		press(172, 172);
		assertFalse(screen.getAnalogMove().isTouched());
		release(172, 172);
		click(859, 195);
		assertFalse(dialog.onUpdate(0));
		assertSame(screen, game.getScreen());
		click(42, 677);
		click(421, 195);
		assertTrue(game.getScreen() instanceof MainMenuScreen);
	}

	@Test
	public void analogStickRules() throws Exception {
		GameAnalog stick = screen.getAnalogMove();
		press(172, 172);
		// A drag of 10 stays inside the minimum radius. Angles run counterclockwise from the
		// right, so down-left reads 225 and down-right reads 315.
		drag(182, 172);
		assertFalse(stick.isOutOfMinRadius());
		drag(142, 142);
		assertEquals(225, stick.getAngle(), 2);
		drag(202, 142);
		assertEquals(315, stick.getAngle(), 2);

		drag(600, 172);
		stick.onUpdate(0.01f);
		Sprite knob = field(stick, "spriteAnalog");
		assertEquals(172 + 60, knob.getX() + knob.getWidth() / 2, 2);
		assertEquals(0, stick.getAngle(), 2);

		// A second finger, pointer 1, leaves the stick held by pointer 0 with its angle still 0.
		input().touchDown(172, HEIGHT - 100, 1, 0);
		input().touchDragged(172, HEIGHT - 100, 1);
		input().touchUp(172, HEIGHT - 100, 1, 0);
		stick.onUpdate(0.01f);
		assertTrue(stick.isTouched());
		assertEquals(0, stick.getAngle(), 2);
	}

	@Test
	public void playerRules() {
		List<GamePlayerBase> players = keep(2);
		// Easing turns the short way across 0. Going from 350 towards 10 moves the angle to 356,
		// and from there towards 340 it moves back to 350: 6 degrees per 0.01 s frame.
		human.angle = 350;
		human.angleObjetive = 10;
		frame(0.01f);
		assertEquals(356, human.angle, 0.01f);
		human.angleObjetive = 340;
		frame(0.01f);
		assertEquals(350, human.angle, 0.01f);

		human.setPosition(-50, -50);
		human.angle = human.angleObjetive = 225;
		frame(0.01f);
		assertEquals(0, human.getX());
		assertEquals(0, human.getY());
		assertTrue(human.touching_limit);

		human.setPosition(2000, 2000);
		human.getPlayerBall().setPosition(0, 162);
		// Balls hit the human from both sides in the same frame, yet only one kill is scored
		// between them.
		aim(players.get(1), human, -162);
		aim(players.get(2), human, 162);
		frame(0.01f);
		frame(0.01f);
		assertTrue(human.isDead());
		assertEquals(1, players.get(1).getPlayerBall().getScore() + players.get(2).getPlayerBall().getScore());

		GameBall ball = human.getPlayerBall();
		players.get(1).setPosition((int) ball.getCenterX() - 27, (int) ball.getCenterY() - 27);
		players.get(1).getPlayerBall().setPosition(0, 162);
		frame(0.01f);
		assertFalse(players.get(1).isDead());
	}

	@Test
	public void ballIsHeldWithinReach() {
		keep(0);
		GameBall ball = human.getPlayerBall();
		// A ball placed at offset (1000, 300) is pulled back to 162 along the same direction, so
		// its slope stays 0.3.
		ball.setPosition(1000, 300);
		frame(0.01f);
		float dx = ball.getCenterX() - human.getCenterX();
		float dy = ball.getCenterY() - human.getCenterY();
		assertEquals(162, Math.sqrt(dx * dx + dy * dy), 1);
		assertEquals(0.3f, dy / dx, 0.01f);
	}

	@Test
	public void cameraStopsAtTheMapLimits() {
		keep(0);
		// The camera centre stops 256 across and 205 up from the map's near edges, and the same
		// distance short of 4320 at the far ones.
		human.setPosition(0, 0);
		frame(0.01f);
		assertEquals(256, screen.getCameraGame().position.x, 0.01f);
		assertEquals(205, screen.getCameraGame().position.y, 0.01f);
		human.setPosition(4300, 4300);
		frame(0.01f);
		assertEquals(4320 - 256, screen.getCameraGame().position.x, 0.01f);
		assertEquals(4320 - 205, screen.getCameraGame().position.y, 0.01f);
	}
}
