/*
 * Builds the overlay shown when a level is finished and records the result. createScene lays out a
 * translucent black panel with a title, then three rows of label, value and star for enemies,
 * coins and time left, then the Quit, Restart and Next buttons. Every figure comes from the
 * LevelSummaryDAO passed in. getScene hands that scene out, and on its first call only it writes
 * one progress row to the database, so createScene must run before getScene or getScene returns
 * null. Button taps come back through onClick, which turns each button id into a message posted to
 * the UI handler.
 */
package com.raltaren.android.xitosworld.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameActivity;
import com.raltaren.android.xitosworld.db.DatabaseProvider;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Handles Level Completed menu of game.
 */
public class CompletedScene implements ButtonSprite.OnClickListener {

	private final BaseGameActivity activity;
	private final Camera camera;
	private final Handler handlerUI;
	private final LevelSummaryDAO summaryDAO;
	private Scene gameCompletedScene;
	/**
	 * Guards storeProgress so the progress row is inserted once per instance, however often
	 * getScene is called.
	 */
	private boolean progressStored = false;

	public CompletedScene(BaseGameActivity activity, Camera camera,
			Handler handler, LevelSummaryDAO summaryDAO) {
		this.activity = activity;
		this.camera = camera;
		this.handlerUI = handler;
		this.summaryDAO = summaryDAO;
	}

	public void createScene() {

		// x and y act as a layout cursor: y starts 32 px from the top and grows by each row's
		// height plus spacing.
		float x = 0f;
		float y = 32f;

		gameCompletedScene = new CameraScene(camera);
		// The background is disabled so the game scene beneath stays visible through the 75%
		// opaque black rectangle.
		gameCompletedScene.setBackgroundEnabled(false);

		final Rectangle rect = new Rectangle(0, 0, GameConstants.CAMERA_WIDTH,
				GameConstants.CAMERA_HEIGHT, activity.getVertexBufferObjectManager());
		rect.setColor(0f, 0f, 0f, .75f);
		gameCompletedScene.attachChild(rect);

		final Text textTitle = new Text(0,
				0,
				ResourceManager.getInstance().bigFolksHeavyFont,
				GameConstants.SCENE_TITLE_COMPLETED,
				GameConstants.SCENE_TITLE_COMPLETED.length(),
				activity.getVertexBufferObjectManager());
		// Centred horizontally: with the 480 px camera and a 200 px wide title, x = (480 - 200) *
		// .5 = 140.
		textTitle.setPosition((GameConstants.CAMERA_WIDTH - textTitle.getWidth()) * .5f, y);
		gameCompletedScene.attachChild(textTitle);

		y += textTitle.getHeight() + GameConstants.MENU_ITEM_SPACING_Y - (2.5f * 2);

		Sprite spriteSpacer = new Sprite(0, 0,
				ResourceManager.getInstance().mMenuSpacerTextureRegion,
				activity.getVertexBufferObjectManager());
		spriteSpacer.setScaleX(.75f);
		// Scaling from the top-left corner makes getWidthScaled match the drawn width, so the
		// centring uses the 75% width.
		spriteSpacer.setScaleCenter(0, 0);
		spriteSpacer.setPosition((GameConstants.CAMERA_WIDTH - spriteSpacer.getWidthScaled()) * .5f, y);
		gameCompletedScene.attachChild(spriteSpacer);

		y += spriteSpacer.getHeight() + GameConstants.MENU_ITEM_SPACING_Y_SMALL;

		final Text textEnemy = new Text(0,
				0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				GameConstants.SCENE_TEXT_ENEMIES,
				GameConstants.SCENE_TEXT_ENEMIES.length(),
				activity.getVertexBufferObjectManager());
		// The column geometry for all three rows comes from the width of the Enemies label. For
		// example, an 80 px label gives menuLeftWidth 200 and a label column at x1 = (480 - 200) *
		// .5 = 140. The right edge for the values is then x2 = 140 + 160 = 300.
		final float menuLeftWidth = textEnemy.getWidth() * 2.5f;
		float x1 = (GameConstants.CAMERA_WIDTH - menuLeftWidth) * 0.5f;
		float x2 = x1 + (menuLeftWidth * .8f);
		textEnemy.setPosition(x1, y);
		gameCompletedScene.attachChild(textEnemy);

		final String enemiesSummary = summaryDAO.getEnemiesKilled() + "/"
				+ summaryDAO.getEnemiesTotal();

		final Text textEnemySummary = new Text(0, 0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				enemiesSummary,
				enemiesSummary.length(),
				activity.getVertexBufferObjectManager());
		// Right-aligned at x2 so values of different lengths, such as 3/12 and 12/12, end at the
		// same column.
		textEnemySummary.setPosition(x2 - textEnemySummary.getWidth(), y);
		gameCompletedScene.attachChild(textEnemySummary);

		TiledTextureRegion starResource;
		// A level with no enemies counts as all killed, because 0 == 0 gives the yellow star.
		if (areAllEnemiesKilled()) {
			starResource = ResourceManager.getInstance().mMenuStarYellowTextureRegion;
		} else {
			starResource = ResourceManager.getInstance().mMenuStarGreyTextureRegion;
		}

		Sprite spriteStar = new Sprite(0, 0, starResource,
				activity.getVertexBufferObjectManager());
		spriteStar.setScale(.65f);
		spriteStar.setScaleCenter(0, 0);
		// x1 moves to the star column at the right edge of menuLeftWidth: 140 + 200 - 26 = 314 for
		// a 26 px scaled star. Later rows reuse this x1 for their stars and subtract back from it
		// to reach the label column.
		x1 += menuLeftWidth - spriteStar.getWidthScaled();
		spriteStar.setPosition(x1, y - 3);
		gameCompletedScene.attachChild(spriteStar);

		y += textEnemy.getHeight() + GameConstants.MENU_ITEM_SPACING_Y_SMALL;

		final Text textCoins = new Text(0,
				0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				GameConstants.SCENE_TEXT_COINS,
				GameConstants.SCENE_TEXT_COINS.length(),
				activity.getVertexBufferObjectManager());
		// Undoes the shift: 314 - 200 + 26 = 140, the same left column as the Enemies label.
		textCoins.setPosition(x1 - menuLeftWidth + spriteStar.getWidthScaled(), y);
		gameCompletedScene.attachChild(textCoins);

		final String coinsSummary = summaryDAO.getCoinsCollected() + "/"
				+ summaryDAO.getCoinsTotal();

		final Text textCoinSummary = new Text(0, 0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				coinsSummary,
				coinsSummary.length(),
				activity.getVertexBufferObjectManager());
		textCoinSummary.setPosition(x2 - textCoinSummary.getWidth(), y);
		gameCompletedScene.attachChild(textCoinSummary);

		if (areAllCoinsCollected()) {
			starResource = ResourceManager.getInstance().mMenuStarYellowTextureRegion;
		} else {
			starResource = ResourceManager.getInstance().mMenuStarGreyTextureRegion;
		}

		spriteStar = new Sprite(0, 0, starResource,
				activity.getVertexBufferObjectManager());
		spriteStar.setScale(.65f);
		spriteStar.setScaleCenter(0, 0);
		// Reuses the star column from the first row so all three stars line up.
		spriteStar.setPosition(x1, y - 3);
		gameCompletedScene.attachChild(spriteStar);

		y += textCoins.getHeight() + GameConstants.MENU_ITEM_SPACING_Y_SMALL;

		final Text textTimeLeft = new Text(0,
				0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				GameConstants.SCENE_TEXT_TIME_LEFT,
				GameConstants.SCENE_TEXT_TIME_LEFT.length(),
				activity.getVertexBufferObjectManager());
		textTimeLeft.setPosition(x1 - menuLeftWidth + spriteStar.getWidthScaled(), y);
		gameCompletedScene.attachChild(textTimeLeft);

		// Time left is shown as its raw value with an s suffix; a value of zero gives a grey star,
		// because isTimeLeft needs more than 0.
		final String timeLeftSummary = summaryDAO.getTimeLeft() + "s";

		final Text textTimeLeftSummary = new Text(0, 0,
				ResourceManager.getInstance().mediumFolksHeavyFont,
				timeLeftSummary,
				timeLeftSummary.length(),
				activity.getVertexBufferObjectManager());
		textTimeLeftSummary.setPosition(x2 - textTimeLeftSummary.getWidth(), y);
		gameCompletedScene.attachChild(textTimeLeftSummary);

		if (isTimeLeft()) {
			starResource = ResourceManager.getInstance().mMenuStarYellowTextureRegion;
		} else {
			starResource = ResourceManager.getInstance().mMenuStarGreyTextureRegion;
		}

		spriteStar = new Sprite(0, 0, starResource,
				activity.getVertexBufferObjectManager());
		spriteStar.setScale(.65f);
		spriteStar.setScaleCenter(0, 0);
		spriteStar.setPosition(x1, y - 3);
		gameCompletedScene.attachChild(spriteStar);

		y += textTimeLeft.getHeight() + GameConstants.MENU_ITEM_SPACING_Y;

		final ButtonSprite btnRestart = new ButtonSprite(
				0,
				0,
				ResourceManager.getInstance().mMenuBtnRestartTextureRegion,
				ResourceManager.getInstance().mMenuBtnRestartPressedTextureRegion,
				activity.getVertexBufferObjectManager(), this);
		// User data carries the button id that onClick compares against, since all three buttons
		// share this listener.
		btnRestart.setUserData(GameConstants.MENU_BTN_ID_RESTART);

		final ButtonSprite btnQuit = new ButtonSprite(
				0,
				0,
				ResourceManager.getInstance().mMenuBtnQuitTextureRegion,
				ResourceManager.getInstance().mMenuBtnQuitPressedTextureRegion,
				activity.getVertexBufferObjectManager(), this);
		btnQuit.setUserData(GameConstants.MENU_BTN_ID_QUIT);

		final ButtonSprite btnNext = new ButtonSprite(0, 0,
				ResourceManager.getInstance().mMenuBtnNextTextureRegion,
				ResourceManager.getInstance().mMenuBtnNextPressedTextureRegion,
				activity.getVertexBufferObjectManager(), this);
		btnNext.setUserData(GameConstants.MENU_BTN_ID_NEXT);

		btnRestart.setScale(.33f);
		btnQuit.setScale(.33f);
		btnNext.setScale(.33f);

		btnRestart.setScaleCenter(0, 0);
		btnQuit.setScaleCenter(0, 0);
		btnNext.setScaleCenter(0, 0);

		// Total row width for centring is three scaled buttons plus two gaps; on the last level
		// Next is left out, giving two buttons and one gap. With 40 px buttons the width is 160 or
		// 100, so the row starts at x = 160 or 190.
		float width = btnRestart.getWidthScaled() + btnQuit.getWidthScaled()
				+ btnNext.getWidthScaled() + 2 * GameConstants.MENU_ITEM_SPACING_X;

		if (summaryDAO.getLevelNumber() == GameConstants.MAX_LEVEL) {
			width = btnRestart.getWidthScaled() + btnQuit.getWidthScaled()
					+ GameConstants.MENU_ITEM_SPACING_X;
		}

		x = (GameConstants.CAMERA_WIDTH - width) * 0.5f;

		// Left to right the order is Quit, Restart, Next, each separated by MENU_ITEM_SPACING_X.
		btnQuit.setPosition(x, y);

		x += btnQuit.getWidthScaled() + GameConstants.MENU_ITEM_SPACING_X;

		btnRestart.setPosition(x, y);

		if (summaryDAO.getLevelNumber() != GameConstants.MAX_LEVEL) {
			x += btnRestart.getWidthScaled() + GameConstants.MENU_ITEM_SPACING_X;
			btnNext.setPosition(x, y);
		}

		gameCompletedScene.attachChild(btnRestart);
		// Registering the touch area is what lets the button receive taps; attaching it only draws
		// it.
		gameCompletedScene.registerTouchArea(btnRestart);

		gameCompletedScene.attachChild(btnQuit);
		gameCompletedScene.registerTouchArea(btnQuit);

		// When the level equals MAX_LEVEL, Next is neither drawn nor touchable, which matches the
		// narrower width computed above.
		if (summaryDAO.getLevelNumber() != GameConstants.MAX_LEVEL) {
			gameCompletedScene.attachChild(btnNext);
			gameCompletedScene.registerTouchArea(btnNext);
		}

	}

	/**
	 * getScene sets the flag after storeProgress returns, whether or not the insert succeeded, so
	 * later calls never insert a second row.
	 */
	public Scene getScene() {
		if (progressStored == false) {
			storeProgress();
			progressStored = true;
		}
		return gameCompletedScene;
	}

	@Override
	public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {

		// Only sprites carrying an Integer id are handled, and that id picks which SceneSwitch
		// value is posted.
		if (pButtonSprite.getUserData() != null) {
			final int itemID = (Integer) pButtonSprite.getUserData();

			if (itemID == GameConstants.MENU_BTN_ID_RESTART) {
				// obtainMessage returns a Message already targeted at handlerUI, and sendMessage
				// queues it. The scene change is then handled later on the handler's thread rather
				// than inside this touch callback.
				final Message msg = handlerUI.obtainMessage();
				msg.obj = GameActivity.SceneSwitch.GameRestart;
				handlerUI.sendMessage(msg);
			}

			if (itemID == GameConstants.MENU_BTN_ID_QUIT) {
				final Message msg = handlerUI.obtainMessage();
				msg.obj = GameActivity.SceneSwitch.GameQuit;
				handlerUI.sendMessage(msg);
			}

			if (itemID == GameConstants.MENU_BTN_ID_NEXT) {
				final Message msg = handlerUI.obtainMessage();
				msg.obj = GameActivity.SceneSwitch.GameNextLevel;
				handlerUI.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns true if the player had killed all enemies of a level.
	 */
	private boolean areAllEnemiesKilled() {
		return summaryDAO.getEnemiesKilled() == summaryDAO.getEnemiesTotal();
	}

	/**
	 * Returns true if the player had collected all coins in a level.
	 */
	private boolean areAllCoinsCollected() {
		return summaryDAO.getCoinsCollected() == summaryDAO.getCoinsTotal();
	}

	/**
	 * Returns true if the remaining game time for a level is greater than 0.
	 */
	private boolean isTimeLeft() {
		return summaryDAO.getTimeLeft() > 0;
	}

	/**
	 * Returns an integer representing the level finished state:
	 * 1 for a finished level, plus 1 each for all enemies killed,
	 * all coins collected and time left.
	 */
	private int getLevelFinishedState() {
		// Example: all enemies killed, 7 of 10 coins and 12 left gives 1 + 1 + 0 + 1 = 3. The
		// result is therefore always between 1 and 4.
		int levelFinishedState = 0;
		levelFinishedState++;
		if (areAllEnemiesKilled()) {
			levelFinishedState++;
		}
		if (areAllCoinsCollected()) {
			levelFinishedState++;
		}
		if (isTimeLeft()) {
			levelFinishedState++;
		}
		return levelFinishedState;
	}

	private void storeProgress() {
		AppUtils.logMessage("CompletedScene -> storeProgress");

		// A new helper is opened per call and closed in finally, so it is released whether the
		// insert succeeds or throws.
		DatabaseProvider dbProvider = new DatabaseProvider(activity.getApplicationContext());

		try {
			SQLiteDatabase db = dbProvider.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("level_number", summaryDAO.getLevelNumber());
			values.put("state", getLevelFinishedState());
			// played stores the completion time in milliseconds since the epoch.
			values.put("played", System.currentTimeMillis());
			// insertOrThrow raises SQLException on failure; the catch only logs it, so the scene
			// is still shown but no progress row is stored.
			db.insertOrThrow("progress", null, values);

			db.close();
		} catch (Exception e) {
			AppUtils.logException(e, "CompletedScene -> storeProgress");
		} finally {
			dbProvider.close();
		}
	}
}
