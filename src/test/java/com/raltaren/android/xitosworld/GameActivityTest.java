/*
 * Drives level 1 through GamePlay. advance steps the game in seconds, press, tap and release work
 * the on-screen controls, and playTo moves the player to an x position. Each test starts its own
 * game, so nothing carries over between them. Assertions read the scene graph, the HUD texts and
 * the activities started by the game. The HUD list holds lives, coins, score and time, in that
 * order.
 */
package com.raltaren.android.xitosworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.view.KeyEvent;

import com.raltaren.android.xitosworld.ad.AdProvider;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.character.PurpleGoblin;
import com.raltaren.android.xitosworld.database.DatabaseHelper;
import com.raltaren.android.xitosworld.ui.GameConstants;
import com.raltaren.android.xitosworld.ui.ResourceManager;
import com.raltaren.android.xitosworld.ui.SceneManager.SceneType;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Runs AsyncTasks on the calling thread, so loaders finish before the next line.
	 */
	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	@After
	public void tearDown() {
		// Unbinds the banner and closes the preferences, both reached through static access, so
		// one test's state does not leak into the next.
		AdProvider.getInstance().unbindAdView();
		PreferenceProvider.close();
	}

	private static List<String> texts(GamePlay play) {
		List<String> texts = new ArrayList<>();
		// Collects every Text entity in the current scene, whatever the parent.
		for (Text t : GamePlay.find(play.scene(), Text.class)) texts.add(t.getText().toString());
		return texts;
	}

	private static int count(GamePlay play, Class<?> type) {
		return GamePlay.find(play.scene(), type).size();
	}

	private static Intent next(GamePlay play) {
		// Returns null when the game started no activity.
		return shadowOf(play.game).getNextStartedActivity();
	}

	@Test
	public void openingALevelShowsLoadingThenTheLevelWithItsHud() {
		GamePlay play = new GamePlay(1);
		assertTrue(logged("logEvent LEVEL_LOAD {Level=1}"));
		assertEquals(SceneType.LOADING, play.sceneType());
		assertTrue(texts(play).contains("Loading: Level 1"));
		assertTrue(texts(play).stream().anyMatch(t -> t.startsWith("Tip: ")));
		play.advance(1);
		assertEquals(SceneType.GAME, play.sceneType());
		assertEquals("x 3", play.hud().get(0));
		assertEquals("x 0", play.hud().get(1));
		assertEquals("Score 00000000", play.hud().get(2));
		play.advance(3);
		// After three more seconds the countdown must read 116 to 118; the range leaves slack for
		// when the countdown starts.
		assertTrue(play.hud().get(3), play.hud().get(3).matches("Time 11[6-8]"));
	}

	@Test
	public void movingJumpingShootingCollectAndKill() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		float startX = play.player().getX();
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		play.advance(1.2);
		play.release();
		assertTrue(play.player().getX() > startX + 60);
		assertEquals("x 1", play.hud().get(1));
		// Walking right for 1.2 s picks up one coin worth 100.
		assertEquals("Score 00000100", play.hud().get(2));

		float groundY = play.player().getY();
		play.tap(GamePlay.JUMP[0], GamePlay.JUMP[1]);
		play.advance(0.3);
		// Within 0.3 s the jump rises by over 30 px; by 1.5 s later the player lands back within 1
		// px of the ground.
		assertTrue(play.player().getY() < groundY - 30);
		play.advance(1.5);
		assertEquals(groundY, play.player().getY(), 1);

		int monsters = count(play, AbstractCharacter.class);
		play.playTo(250);
		// Shoots at most 12 times and stops as soon as the score changes.
		for (int i = 0; i < 12 && play.hud().get(2).equals("Score 00000100"); i++) {
			play.tap(GamePlay.SHOOT[0], GamePlay.SHOOT[1]);
			play.advance(0.25);
		}
		// 100 from the coin plus 500 for the goblin gives 600.
		assertEquals("GreenGoblin scores 500", "Score 00000600", play.hud().get(2));
		play.advance(2);
		// Two seconds let the death animation finish and remove the sprite.
		assertEquals(monsters - 1, count(play, AbstractCharacter.class));
	}

	@Test
	public void monstersMoveAsTheirBehavioursSay() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		List<AbstractCharacter> monsters = GamePlay.find(play.scene(), AbstractCharacter.class);
		// Relies on the monsters being found in the order they were added to the scene.
		AbstractCharacter patrol = monsters.get(0), jumper = monsters.get(1), ghost = monsters.get(2), dragon = monsters.get(3), wolf = monsters.get(4);
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minJumperY = Float.MAX_VALUE, maxJumperY = -Float.MAX_VALUE, ghostMinX = Float.MAX_VALUE, ghostMaxX = -Float.MAX_VALUE;
		for (int i = 0; i < 40; i++) {
			play.advance(0.1);
			minX = Math.min(minX, patrol.getX());
			maxX = Math.max(maxX, patrol.getX());
			minJumperY = Math.min(minJumperY, jumper.getY());
			maxJumperY = Math.max(maxJumperY, jumper.getY());
			ghostMinX = Math.min(ghostMinX, ghost.getX());
			ghostMaxX = Math.max(ghostMaxX, ghost.getX());
		}
		// The path must span over 40 px, and the final x being below the maximum shows the patrol
		// turned back.
		assertTrue("patrol walks its 96 px path both ways", maxX - minX > 40 && patrol.getX() < maxX);
		assertTrue("patrolJump jumps", maxJumperY - minJumperY > 20);
		assertTrue("patrolShoot patrols", ghostMaxX - ghostMinX > 30);
		float dragonX = dragon.getX(), wolfX = wolf.getX();

		play.playTo(1620);
		int fireballs = 0;
		// Samples the fireball count over three seconds and keeps the peak.
		for (int i = 0; i < 30; i++, play.advance(0.1)) fireballs = Math.max(fireballs, fireballs(play));
		assertTrue("standShoot shoots at a player in range", fireballs > 0);
		assertEquals("standShoot stands", dragonX, dragon.getX(), 0.5f);
		assertEquals("standRun sleeps while the player is away", wolfX, wolf.getX(), 0.5f);
		play.playTo(1880);
		play.advance(0.6);
		assertTrue("standRun runs to the player", wolf.getX() < wolfX - 10);
	}

	private static int fireballs(GamePlay play) {
		return sprites(play, ResourceManager.getInstance().mAniFireballTextureRegion).size();
	}

	private static List<Sprite> sprites(GamePlay play, ITextureRegion region) {
		List<Sprite> found = new ArrayList<>();
		for (Sprite s : GamePlay.find(play.scene(), Sprite.class)) {
			// Compares regions by reference, so only sprites using that exact region instance
			// count.
			if (s.getTextureRegion() == region) found.add(s);
		}
		return found;
	}

	@Test
	public void barrelInvincibleItemPlatformSpikeBallAndCrumblingGroundActAsTheCodeSays() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		ResourceManager res = ResourceManager.getInstance();
		Sprite platform = sprites(play, res.mPlatformTextureRegion).get(0);
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
		for (int i = 0; i < 50; i++, play.advance(0.1)) {
			minX = Math.min(minX, platform.getX());
			maxX = Math.max(maxX, platform.getX());
		}
		assertTrue("the platform rides its path both ways", maxX - minX > 70 && platform.getX() < maxX);
		assertEquals(1, sprites(play, res.mBarrelTextureRegion).size());

		play.playTo(730);
		assertEquals("a shot barrel explodes", 0, sprites(play, res.mBarrelTextureRegion).size());
		// Waits until the platform is within 3 px of its left end, so the jump meets it going
		// right.
		for (int i = 0; i < 200 && platform.getX() > minX + 3; i++) play.advance(0.02);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		play.tap(GamePlay.JUMP[0], GamePlay.JUMP[1]);
		for (int i = 0; i < 100 && play.player().getX() < platform.getX() - 15; i++) play.advance(0.02);
		play.release();
		play.advance(0.2);
		for (int i = 0; i < 50 && platform.getX() < maxX - 3; i++) play.advance(0.02);
		float playerX = play.player().getX(), platformX = platform.getX();
		play.advance(0.8);
		float moved = platformX - platform.getX();
		// If the platform moves 60 px, the player must move between 40 and 80 px with it.
		assertTrue("it carries the player who jumps onto it", moved > 30 && Math.abs(playerX - play.player().getX() - moved) < moved / 3);
		play.playTo(1300);
		// Lives still at 3 after passing the ghost shows the invincibility item works.
		assertEquals("the invincible player passes the ghost", "x 3", play.hud().get(0));
		Sprite ball = sprites(play, res.mAniSpikeBallTextureRegion).get(0);
		float ballY = ball.getY();
		play.playTo(1510);
		play.advance(0.6);
		assertTrue("the sensor drops the spike ball", ball.getY() > ballY + 20);
		play.advance(2);
		assertEquals("it breaks on the ground", 0, sprites(play, res.mAniSpikeBallTextureRegion).size());

		play.playTo(1730);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 40 && play.player().getX() < 1764; i++) play.advance(0.05);
		play.release();
		Sprite ground = sprites(play, res.mBulkGroundTextureRegion).get(0);
		play.advance(1.2);
		// Standing 1.2 s on the crumbling ground makes it more than half transparent.
		assertTrue("the ground fades", ground.getAlpha() < 0.5f);
		for (int i = 0; i < 20 && play.hud().get(0).equals("x 3"); i++) play.advance(0.1);
		assertEquals("the player falls through", "x 2", play.hud().get(0));
		play.advance(5);
		// Five seconds later the ground is fully opaque again.
		assertEquals("and it comes back", 1f, ground.getAlpha(), 0.01f);
	}

	@Test
	public void losingLivesRespawnsWithAdsAndTheThirdEndsTheGame() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		float spawnX = play.player().getX();
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 60 && play.hud().get(0).equals("x 3"); i++) play.advance(0.1);
		play.release();
		assertEquals("a monster takes a life", "x 2", play.hud().get(0));
		assertTrue(play.adShown());
		play.advance(4);
		// Respawn lands within 50 px of the start, and the banner is gone by then.
		assertEquals(spawnX, play.player().getX(), 50);
		assertEquals(0, play.ads().getChildCount());

		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 60 && play.hud().get(0).equals("x 2"); i++) play.advance(0.1);
		play.release();
		play.advance(4);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		// The third lost life leaves the GAME scene, and the next assertion requires GAMEOVER.
		for (int i = 0; i < 60 && play.sceneType() == SceneType.GAME; i++) play.advance(0.1);
		play.release();
		assertEquals(SceneType.GAMEOVER, play.sceneType());

		play.tapButton(GameConstants.MENU_BTN_ID_RESTART);
		Intent restart = next(play);
		assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
		// Restart starts a fresh activity for the same level and finishes this one.
		assertEquals(1, restart.getIntExtra("level", 0));
		assertTrue(play.game.isFinishing());
	}

	@Test
	public void aBannerHiddenOnResumeStaysHiddenThroughTheNextRefresh() throws InterruptedException {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 60 && play.hud().get(0).equals("x 3"); i++) play.advance(0.1);
		play.release();
		assertTrue(play.adShown());
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.adShown());
		play.tapButton(GameConstants.MENU_BTN_ID_PLAY);
		// The ad provider refreshes every 30 s of real time.
		for (int i = 0; i < 320; i++, Thread.sleep(100), play.advance(0.1)) {
			assertEquals("no refresh brings the banner back", 0, play.ads().getChildCount());
		}
	}

	@Test
	public void deathSensorAndFireballTakeALifeAndRespawnIsAtTheLastCheckpoint() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.playTo(1300);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 30 && play.hud().get(0).equals("x 3"); i++) play.advance(0.1);
		play.release();
		assertEquals("the water's Death sensor takes a life", "x 2", play.hud().get(0));
		play.advance(4);
		assertEquals("respawn at the checkpoint", 1300, play.player().getX(), 50);

		for (int i = 0; i < 250 && play.hud().get(0).equals("x 2"); i++) play.advance(0.1);
		assertEquals("the ghost's fireball takes a life", "x 1", play.hud().get(0));
	}

	@Test
	public void aMessageQueuedForAGameThatIsGoneIsDropped() {
		GameActivity gone = new GameActivity();
		GameMessageHandler handler = new GameMessageHandler(gone);
		WeakReference<GameActivity> probe = new WeakReference<>(gone);
		gone = null;
		// Calls the collector up to 20 times until the activity behind the weak reference is gone.
		for (int i = 0; i < 20 && probe.get() != null; i++) System.gc();
		assertNull(probe.get());
		Message msg = handler.obtainMessage();
		msg.obj = GameActivity.SceneSwitch.GameToGameover;
		// The test passes when handling the message does not throw.
		handler.handleMessage(msg);
	}

	@Test
	public void gameOverQuitReturnsToLevelSelection() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.press(GamePlay.RIGHT[0], GamePlay.RIGHT[1]);
		for (int i = 0; i < 200 && play.sceneType() != SceneType.GAMEOVER; i++) play.advance(0.1);
		play.release();
		play.tapButton(GameConstants.MENU_BTN_ID_QUIT);
		assertTrue(play.game.isFinishing());
		// Quit finishes without starting anything, so the previous activity is shown again.
		assertNull(next(play));
	}

	@Test
	public void backPausesAndResumeGoesOnWhereItStopped() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SceneType.PAUSE, play.sceneType());
		assertTrue(play.adShown());
		String time = play.hud().get(3);
		float patrolX = GamePlay.find(play.scene(), PurpleGoblin.class).get(0).getX();
		play.advance(3);
		assertEquals(time, play.hud().get(3));
		// While paused, both the time text and the goblin's x stay exactly the same.
		assertEquals(patrolX, GamePlay.find(play.scene(), PurpleGoblin.class).get(0).getX(), 0);

		play.tapButton(GameConstants.MENU_BTN_ID_PLAY);
		assertEquals(SceneType.GAME, play.sceneType());
		assertEquals(0, play.ads().getChildCount());
		play.advance(2);
		assertNotEquals(time, play.hud().get(3));

		// The activity's onPause switches a running game to PAUSE.
		play.controller.pause();
		assertEquals("going to the background pauses", SceneType.PAUSE, play.sceneType());
		play.controller.resume();
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SceneType.GAME, play.sceneType());
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.tapButton(GameConstants.MENU_BTN_ID_RESTART);
		assertEquals(1, next(play).getIntExtra("level", 0));
	}

	@Test
	public void pauseQuitLeavesTheLevel() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.tapButton(GameConstants.MENU_BTN_ID_QUIT);
		assertTrue(play.game.isFinishing());
		// Quitting from PAUSE logs a cancel because releaseResources still sees PAUSE.
		assertTrue(logged("logEvent LEVEL_CANCELED {Level=1}"));
	}

	private static boolean logged(String analytics) {
		// Looks for the exact message the analytics library logs under its tag.
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals(analytics));
	}

	@Test
	public void reachingTheExitCompletesTheLevelAndOpensTheNext() {
		GamePlay play = new GamePlay(1);
		play.advance(1);
		play.playTo(2300);
		assertEquals(SceneType.COMPLETED, play.sceneType());
		List<String> texts = texts(play);
		assertTrue(texts.toString(), texts.contains("3/5"));
		assertTrue(texts.toString(), texts.contains("1/1"));
		int yellow = 0;
		for (Sprite s : GamePlay.find(play.scene(), Sprite.class)) {
			if (s.getTextureRegion() == ResourceManager.getInstance().mMenuStarYellowTextureRegion) yellow++;
		}
		// Two yellow stars, for coins and time; the enemies star is not earned.
		assertEquals("coins and time, not all enemies", 2, yellow);
		DatabaseHelper db = new DatabaseHelper(play.game);
		Cursor rows = db.getReadableDatabase().rawQuery("SELECT level_number, state FROM progress", null);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(1, rows.getInt(0));
		// Exactly one progress row is written, for level 1 with state 3.
		assertEquals(3, rows.getInt(1));
		rows.close();
		db.close();

		play.tapButton(GameConstants.MENU_BTN_ID_NEXT);
		assertEquals(2, next(play).getIntExtra("level", 0));
		assertTrue(play.game.isFinishing());
		LevelSelectionActivity selection = org.robolectric.Robolectric.buildActivity(LevelSelectionActivity.class).setup().get();
		// Lets LevelStarsLoader finish before the buttons are read.
		GamePlay.idle();
		android.widget.Button level1 = selection.findViewById(R.id.btn_level_1), level2 = selection.findViewById(R.id.btn_level_2);
		assertTrue(level1.getText().toString().endsWith("2 stars"));
		// Completing level 1 unlocks level 2.
		assertTrue(level2.isEnabled());
	}

	@Test
	public void settingsApply() {
		PreferenceProvider prefs = PreferenceProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		prefs.setControlSize(2);
		prefs.setMusic(false);
		prefs.setEffects(false);
		GamePlay play = new GamePlay(1);
		play.advance(1);
		Sprite jump = null;
		for (Sprite s : GamePlay.find(play.game.getEngine().getCamera().getHUD(), Sprite.class)) {
			if (s.getTextureRegion() == ResourceManager.getInstance().mControlBtnATextureRegion) jump = s;
		}
		// Control size 2 scales the jump button to 1.25.
		assertEquals(1.25f, jump.getScaleX(), 0);
		// With music and effects off, neither is loaded, so both fields stay null.
		assertNull(ResourceManager.getInstance().mSpaceMusic);
		assertNull(ResourceManager.getInstance().mCoinSound);
	}
}
