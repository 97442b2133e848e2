/*
 * Builds the overlay shown when a level ends. It is a dimmed panel with a scoreboard of enemies,
 * coins and time left, a yellow or grey star for each of those goals, and quit, restart and next
 * buttons. Every figure is read from the shared ValueHolder. Button clicks become GameMessage
 * values posted on the game Handler. buildScene must run before getScene returns a non-null scene.
 * The first getScene call also writes one database row with the level and its star count; later
 * calls do not write again.
 */
package com.raltaren.android.xitosworld.game;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameMessage;
import com.raltaren.android.xitosworld.database.DatabaseHelper;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;

public class CompletedScene implements org.andengine.entity.sprite.ButtonSprite.OnClickListener {

	private final org.andengine.ui.activity.BaseGameActivity activity;
	private final org.andengine.engine.camera.Camera camera;
	private final Handler handler;
	/**
	 * Source of every count on the panel. It is read both when the scene is built and when the
	 * star count is stored.
	 */
	private final ValueHolder progress;
	private org.andengine.entity.scene.Scene scene;

	/**
	 * Guards storeProgress so each instance writes its row once, on the first getScene call.
	 */
	private boolean built = false;;

	public CompletedScene(org.andengine.ui.activity.BaseGameActivity activity, Camera camera, Handler gamehandler, ValueHolder progress) {
		super();
		this.activity = activity;
		this.camera = camera;
		this.handler = gamehandler;
		this.progress = progress;
	}

	/**
	 * Plain equality, so a level with 0 of 0 enemies counts as all killed and earns the star.
	 */
	private boolean allEnemiesKilled() {
		return progress.getEnemiesKilled() == progress.getEnemiesTotal();
	}

	private boolean allCoinsCollected() {
		return progress.getCoinsCollected() == progress.getCoinsTotal();
	}

	/**
	 * Strictly greater than zero, so finishing with exactly 0 seconds left gives a grey star.
	 */
	private boolean hasTimeLeft() {
		return progress.getTimeLeft() > 0;
	}

	/**
	 * Completing the level is worth one star, plus one per goal met, so the result is 1 to 4. For
	 * example, all enemies killed, a coin missed and 12 s left gives 1 + 1 + 0 + 1 = 3.
	 */
	private int countStars() {
		int stars = 1;
		if (allEnemiesKilled()) stars++;
		if (allCoinsCollected()) stars++;
		if (hasTimeLeft()) stars++;
		return stars;
	}

	/**
	 * Inserts one row into the progress table with the level number, the star count and the
	 * current epoch milliseconds. Any failure is logged and swallowed, so the panel still shows.
	 * The helper is closed in finally even when opening the database throws.
	 */
	private void storeProgress() {
		AppUtils.logMessage("CompletedScene -> storeProgress");
		DatabaseHelper dbHelper = new DatabaseHelper(activity.getApplicationContext());
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("level_number", progress.getLevelNumber());
			values.put("state", countStars());
			values.put("played", System.currentTimeMillis()); // time played

			// insertOrThrow raises an exception on a failed insert instead of returning -1, so the
			// catch logs it. db.close is then skipped, but the helper is still closed.
			db.insertOrThrow("progress", null, values);
			db.close();
		} catch (Exception e) {
			AppUtils.logException(e, "CompletedScene -> storeProgress");
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Lays everything out on a fixed 480 by 320 canvas. Each item is centred with (480 - width) /
	 * 2, and top grows downward as rows are added.
	 */
	public void buildScene() {
		scene = new org.andengine.entity.scene.CameraScene(camera);
		// Without its own background the game scene behind stays visible, and the 75% black
		// rectangle dims it.
		scene.setBackgroundEnabled(false);

		org.andengine.entity.shape.Shape background = new org.andengine.entity.primitive.Rectangle(0f, 0f, 480f, 320f, activity.getVertexBufferObjectManager());
		background.setColor(0f, 0f, 0f, 0.75f);
		scene.attachChild(background);

		final int offset = 32;

		final String levelCompletedText = "Level Completed!";
		final Text completedTextMenuItem = new Text(0, 0, ResourceManager.getInstance().menuFont, levelCompletedText, levelCompletedText.length(),
				activity.getVertexBufferObjectManager());
		completedTextMenuItem.setPosition((480f - completedTextMenuItem.getWidth()) * .5f, offset);
		scene.attachChild(completedTextMenuItem);

		// The spacer sits 15 px below the title, which itself starts 32 px from the top.
		float top = completedTextMenuItem.getHeight() + 20 - 5 + offset;
		final org.andengine.entity.sprite.Sprite spacer = new org.andengine.entity.sprite.Sprite(0, 0, ResourceManager.getInstance().menuSpacerRegion, activity.getVertexBufferObjectManager());
		spacer.setScaleX(0.75f);
		// Scaling around the top-left corner keeps the position as the drawn corner, so
		// getWidthScaled centres it correctly.
		spacer.setScaleCenter(0, 0);
		spacer.setPosition((480f - spacer.getWidthScaled()) * .5f, top);
		scene.attachChild(spacer);

		// scoreboard

		top = top + (spacer.getHeight() + 10);

		String text = "Enemies";
		final Text enemiesenemiesStatuEntry = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());

		// the scoreboard is 2.5 label widths wide, values are right-aligned at 80% of it
		float columnWidth = enemiesenemiesStatuEntry.getWidth() * 2.5f;
		// For example, a label 100 px wide gives a 250 px column starting at 115, value right
		// edges at 315 and stars ending at 365.
		float position = (480f - columnWidth) * .5f;
		float end = position + 0.8f * columnWidth;

		enemiesenemiesStatuEntry.setPosition(position, top);
		scene.attachChild(enemiesenemiesStatuEntry);

		// Shown as killed over total, for example 3/5.
		text = progress.getEnemiesKilled() + "/" + progress.getEnemiesTotal();
		final Text statusEntry = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());
		// Right-aligns the value by placing its left edge one value width before end.
		statusEntry.setPosition(end - statusEntry.getWidth(), top);
		scene.attachChild(statusEntry);

		// Yellow when the goal is met, grey otherwise; the same rule is used by countStars.
		org.andengine.opengl.texture.region.TiledTextureRegion starRegion;
		if (allEnemiesKilled()) {
			starRegion = ResourceManager.getInstance().starYellowRegion;
		} else {
			starRegion = ResourceManager.getInstance().starGreyRegion;
		}

		final org.andengine.entity.sprite.Sprite starMenuItem = new org.andengine.entity.sprite.Sprite(0, 0, starRegion, activity.getVertexBufferObjectManager());
		starMenuItem.setScale(0.65f);
		starMenuItem.setScaleCenter(0, 0);
		// all stars share the x position computed from the first one
		final float starX = position + columnWidth - starMenuItem.getWidthScaled();
		// Drawn 3 px above the text row so the star lines up with the label.
		starMenuItem.setPosition(starX, top - 3);
		scene.attachChild(starMenuItem);

		// coins

		top = top + (enemiesenemiesStatuEntry.getHeight() + 10);
		text = "Coins";
		final Text keysLabel = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());
		keysLabel.setPosition(position, top);
		scene.attachChild(keysLabel);
		text = progress.getCoinsCollected() + "/" + progress.getCoinsTotal();
		final Text scoreboardLabel = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());
		scoreboardLabel.setPosition(end - scoreboardLabel.getWidth(), top);
		scene.attachChild(scoreboardLabel);

		org.andengine.opengl.texture.region.TiledTextureRegion keystarRegion;
		if (allCoinsCollected()) {
			keystarRegion = ResourceManager.getInstance().starYellowRegion;
		} else {
			keystarRegion = ResourceManager.getInstance().starGreyRegion;
		}

		final org.andengine.entity.sprite.Sprite keystar = new org.andengine.entity.sprite.Sprite(0, 0, keystarRegion, activity.getVertexBufferObjectManager());
		keystar.setScale(0.65f);
		keystar.setScaleCenter(0, 0);
		keystar.setPosition(starX, top - 3);
		scene.attachChild(keystar);

		// time left

		top = top + (keysLabel.getHeight() + 10);
		text = "Time left";
		final Text keytimestatLabel = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());
		keytimestatLabel.setPosition(position, top);
		scene.attachChild(keytimestatLabel);
		text = progress.getTimeLeft() + "s";
		final Text timeremainLabel = new Text(0, 0, ResourceManager.getInstance().heavyFont, text, text.length(), activity.getVertexBufferObjectManager());
		timeremainLabel.setPosition(end - timeremainLabel.getWidth(), top);
		scene.attachChild(timeremainLabel);

		org.andengine.opengl.texture.region.TiledTextureRegion timestarRegion;
		if (hasTimeLeft()) {
			timestarRegion = ResourceManager.getInstance().starYellowRegion;
		} else {
			timestarRegion = ResourceManager.getInstance().starGreyRegion;
		}

		final org.andengine.entity.sprite.Sprite timestar = new org.andengine.entity.sprite.Sprite(0, 0, timestarRegion, activity.getVertexBufferObjectManager());
		timestar.setScale(0.65f);
		timestar.setScaleCenter(0, 0);
		timestar.setPosition(starX, top - 3);
		scene.attachChild(timestar);

		// menu buttons

		top = top + (keytimestatLabel.getHeight() + 20);

		// Horizontal gap in pixels between neighbouring buttons.
		final int spacerV = 20;

		final org.andengine.entity.sprite.ButtonSprite restartMenuItem = new org.andengine.entity.sprite.ButtonSprite(0, 0, ResourceManager.getInstance().restartButtonRegion,
				ResourceManager.getInstance().restartPressedRegion, activity.getVertexBufferObjectManager(), this);
		// Tags 4, 2 and 3 must match the ids checked in onClick(...). A mismatch leaves the button with
		// no effect.
		restartMenuItem.setUserData(Integer.valueOf(4));

		final org.andengine.entity.sprite.ButtonSprite quitMenuItem = new org.andengine.entity.sprite.ButtonSprite(0, 0, ResourceManager.getInstance().quitButtonRegion,
				ResourceManager.getInstance().quitPressedRegion, activity.getVertexBufferObjectManager(), this);
		quitMenuItem.setUserData(Integer.valueOf(2));

		final org.andengine.entity.sprite.ButtonSprite nextMenuItem = new org.andengine.entity.sprite.ButtonSprite(0, 0, ResourceManager.getInstance().nextButtonRegion,
				ResourceManager.getInstance().nextPressedRegion, activity.getVertexBufferObjectManager(), this);
		nextMenuItem.setUserData(Integer.valueOf(3));

		// The buttons are drawn at a third of their region size, scaled from the top-left, so the
		// scaled widths used below match what is shown.
		restartMenuItem.setScale(0.33f);
		quitMenuItem.setScale(0.33f);
		nextMenuItem.setScale(0.33f);

		restartMenuItem.setScaleCenter(0, 0);
		quitMenuItem.setScaleCenter(0, 0);
		nextMenuItem.setScaleCenter(0, 0);

		// Row width is the three scaled button widths plus two gaps, used to centre the row.
		float bwidth = restartMenuItem.getWidthScaled() + quitMenuItem.getWidthScaled() + nextMenuItem.getWidthScaled() + spacerV * 2;

		// level 40 shows no next button
		if (progress.getLevelNumber() == 40) {
			// Drops the next button's width and one gap, so only quit and restart are centred.
			bwidth = restartMenuItem.getWidthScaled() + quitMenuItem.getWidthScaled() + spacerV;
		}
		final float startx = (480f - bwidth) * .5f;

		// Buttons run quit, restart, next from left to right, each placed one width plus gap after
		// the previous one.
		quitMenuItem.setPosition(startx, top);
		restartMenuItem.setPosition(startx + (quitMenuItem.getWidthScaled() + spacerV), top);
		// On level 40 the next button is never positioned, attached or registered, so it cannot be
		// seen or pressed.
		if (progress.getLevelNumber() != 40) {
			nextMenuItem.setPosition(startx + (quitMenuItem.getWidthScaled() + spacerV) + (restartMenuItem.getWidthScaled() + spacerV), top);
		}
		scene.attachChild(restartMenuItem);
		// Registering the touch area is what lets presses reach onClick; an attached but
		// unregistered button only draws.
		scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) restartMenuItem);
		scene.attachChild(quitMenuItem);
		scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) quitMenuItem);

		if (progress.getLevelNumber() != 40) {
			scene.attachChild(nextMenuItem);
			scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) nextMenuItem);
		}

	}

	@Override
	public void onClick(final org.andengine.entity.sprite.ButtonSprite pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
		// Items without user data are ignored. Ids 4, 2 and 3 post GameRestart, GameQuit and
		// GameNextLevel; obtainMessage ties each message to this handler.
		if (pMenuItem.getUserData() != null) {
			int id = (Integer) pMenuItem.getUserData();
			if (id == 4) {
				Handler handler = this.handler;
				Message m = handler.obtainMessage();
				m.obj = GameMessage.GameRestart;
				handler.sendMessage(m);
			}

			if (id == 2) {
				Handler handler = this.handler;
				Message m = handler.obtainMessage();
				m.obj = GameMessage.GameQuit;
				handler.sendMessage(m);
			}

			if (id == 3) {
				Handler handler = this.handler;
				Message m = handler.obtainMessage();
				m.obj = GameMessage.GameNextLevel;
				handler.sendMessage(m);
			}
		}
	}

	/**
	 * built is set even when storeProgress failed, because that failure is swallowed, so a failed
	 * write is not retried.
	 */
	public org.andengine.entity.scene.Scene getScene() {
		if (!built) {
			storeProgress();
			built = true;
		}
		return scene;
	}

}
