/*
 * Checks level rules on level 1 as a player meets them: the stars and stored state of the
 * completed summary, jumping, a hanging spike ball, a patrolling enemy's path and missed shots.
 * Each test gets a fresh GamePlay that has already run one second, and game time then moves only
 * through advance, which lets the engine tick on the main looper.
 */
package com.raltaren.android.xitosworld;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.database.DatabaseHelper;
import com.raltaren.android.xitosworld.game.BulletSprite;
import com.raltaren.android.xitosworld.ui.CompletedScene;
import com.raltaren.android.xitosworld.ui.LevelSummaryDAO;
import com.raltaren.android.xitosworld.ui.ResourceManager;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GamePlay play;

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so loading the level finishes inside the
		// setup calls.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		play = new GamePlay(1);
		// One second of main-looper time is about 62 engine ticks of 16 ms.
		play.advance(1);
	}

	@After
	public void tearDown() {
		PreferenceProvider.close();
	}

	/** Shows the completed summary for the given results; returns yellow stars * 10 + stored state. */
	private int complete(int killed, int enemies, int coins, int coinsTotal, int timeLeft) {
		LevelSummaryDAO summary = new LevelSummaryDAO();
		summary.setLevelNumber(1);
		summary.setEnemiesKilled(killed);
		summary.setEnemiesTotal(enemies);
		summary.setCoinsCollected(coins);
		summary.setCoinsTotal(coinsTotal);
		summary.setTimeLeft(timeLeft);
		CompletedScene scene = new CompletedScene(play.game, play.game.getEngine().getCamera(), new Handler(Looper.getMainLooper()), summary);
		scene.createScene();
		int yellow = 0;
		// Yellow stars are told apart from the other star sprites by texture region identity.
		for (Sprite s : GamePlay.find(scene.getScene(), Sprite.class)) {
			if (s.getTextureRegion() == ResourceManager.getInstance().mMenuStarYellowTextureRegion) yellow++;
		}
		DatabaseHelper db = new DatabaseHelper(play.game);
		// The newest progress row, highest _id first, is read as this summary's stored state; an
		// empty table would make getInt fail.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT state FROM progress ORDER BY _id DESC", null);
		c.moveToFirst();
		int state = c.getInt(0);
		c.close();
		db.close();
		return yellow * 10 + state;
	}

	@Test
	public void starsAndStoredStateCountEnemiesCoinsAndTimeLeft() {
		// Decoded: 34 is three yellow stars with state 4, 1 is none with state 1, 23 is two with
		// state 3, and 12 is one with state 2.
		assertEquals(34, complete(5, 5, 3, 3, 10));
		assertEquals(1, complete(4, 5, 2, 3, 0));
		assertEquals("no enemies counts as all killed", 23, complete(0, 0, 1, 1, 0));
		assertEquals(12, complete(0, 5, 0, 3, 1));
	}

	@Test
	public void aJumpNeedsGroundContactAndLandingRestoresIt() {
		float ground = play.player().getY();
		play.tap(GamePlay.JUMP[0], GamePlay.JUMP[1]);
		float apex = ground;
		// The loop advances 0.05 s after each body, so the tap at i == 6 comes 0.3 s into the
		// jump, while the player is in the air; the smallest y seen is the apex.
		for (int i = 0; i < 40; i++, play.advance(0.05)) {
			apex = Math.min(apex, play.player().getY());
			if (i == 6) play.tap(GamePlay.JUMP[0], GamePlay.JUMP[1]);
		}
		assertEquals(ground, play.player().getY(), 1);
		play.tap(GamePlay.JUMP[0], GamePlay.JUMP[1]);
		float second = ground;
		for (int i = 0; i < 40; i++, play.advance(0.05)) second = Math.min(second, play.player().getY());
		// A new jump from the ground must reach the same apex within 2, so the mid-air tap added
		// no height.
		assertEquals("no jump in the air", apex, second, 2);
		assertTrue(apex < ground - 40);
	}

	@Test
	public void spikeBallHangsUntilItsSensorFires() {
		Sprite ball = null;
		for (Sprite s : GamePlay.find(play.scene(), Sprite.class)) {
			if (s.getTextureRegion() == ResourceManager.getInstance().mAniSpikeBallTextureRegion) ball = s;
		}
		float y = ball.getY();
		play.advance(3);
		// Zero tolerance: the ball must not move at all in three seconds while the player stays
		// near the start.
		assertEquals(y, ball.getY(), 0);
	}

	@Test
	public void patrolJumpStaysOnItsPath() {
		// Index 1 is the second character in find's depth-first order through the scene graph.
		AbstractCharacter jumper = GamePlay.find(play.scene(), AbstractCharacter.class).get(1);
		for (int i = 0; i < 100; i++, play.advance(0.1)) {
			float centre = jumper.getX() + jumper.getWidth() / 2;
			assertTrue("x " + centre, centre > 680 - 16 && centre < 760 + 16);
		}
	}

	@Test
	public void shotsThatHitNothingAreRemovedAndTheirSpritesReused() {
		for (int i = 0; i < 10; i++) {
			play.tap(GamePlay.SHOOT[0], GamePlay.SHOOT[1]);
			play.advance(0.05);
			// Each tap must leave exactly one bullet 0.05 s later and none 0.35 s after the tap,
			// ten times over.
			assertEquals(1, GamePlay.find(play.scene(), BulletSprite.class).size());
			play.advance(0.3);
			assertEquals(0, GamePlay.find(play.scene(), BulletSprite.class).size());
		}
		// HUD text 2 is the score, still zero because no shot hit anything.
		assertEquals("Score 00000000", play.hud().get(2));
	}
}
