package com.raltaren.android.xitosworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.raltaren.android.xitosworld.character.PlayerShape;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.character.YellowDragon;
import com.raltaren.android.xitosworld.ui.SceneManager.SceneType;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays a level as a player does: starts it from level selection, touches the screen, lets time pass. */
class GamePlay {
	final ActivityController<GameActivity> controller;
	final GameActivity game;

	GamePlay(int level) {
		LevelSelectionActivity selection = Robolectric.buildActivity(LevelSelectionActivity.class).setup().get();
		idle();
		selection.findViewById(selection.getResources().getIdentifier("btn_level_" + level, "id", selection.getPackageName())).performClick();
		Intent intent = shadowOf(selection).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void advance(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private float[] held;

	/** Sends the fingers at camera coordinates (480x320) to the game's view; the last one acts. */
	private void send(int action, float[]... fingers) {
		View view = content().getChildAt(0);
		float sx = view.getWidth() / 480f, sy = view.getHeight() / 320f;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0] * sx;
			coords[i].y = fingers[i][1] * sy;
		}
		if (fingers.length > 1) action |= (fingers.length - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Puts a finger down and keeps it there. */
	void press(float x, float y) {
		held = new float[] { x, y };
		send(MotionEvent.ACTION_DOWN, held);
	}

	void release() {
		send(MotionEvent.ACTION_UP, held);
		held = null;
	}

	/** A short tap, with a second finger while one is held. */
	void tap(float x, float y) {
		float[] finger = { x, y };
		if (held == null) {
			send(MotionEvent.ACTION_DOWN, finger);
			send(MotionEvent.ACTION_UP, finger);
		} else {
			send(MotionEvent.ACTION_POINTER_DOWN, held, finger);
			send(MotionEvent.ACTION_POINTER_UP, held, finger);
		}
	}

	static final float[] RIGHT = { 60, 290 }, JUMP = { 396, 288 }, SHOOT = { 448, 236 };

	PlayerShape player() {
		return find(scene(), PlayerShape.class).get(0);
	}

	/**
	 * Walks right through level 1 until the player passes x: stops to shoot the goblins and the wolf,
	 * shoots the barrel on the way and jumps over the water and the crumbling ground. The ghost and
	 * the dragon are passed with the invincible item.
	 */
	void playTo(float x) {
		for (int i = 0; i < 300 && player().getX() < x && sceneType() == SceneType.GAME; i++) {
			float px = player().getX();
			boolean monsterAhead = false;
			for (AbstractCharacter monster : find(scene(), AbstractCharacter.class)) {
				monsterAhead |= !(monster instanceof YellowDragon) && monster.getX() > px && monster.getX() - px < 100;
			}
			if (monsterAhead && held != null) release();
			if (!monsterAhead && held == null) press(RIGHT[0], RIGHT[1]);
			if (monsterAhead || (px > 480 && px < 540)) tap(SHOOT[0], SHOOT[1]);
			if ((px > 1322 && px < 1352) || (px > 1742 && px < 1762)) tap(JUMP[0], JUMP[1]);
			advance(0.2);
		}
		if (held != null) release();
	}

	/** Taps the overlay button (pause, game over, completed) that carries the given id. */
	void tapButton(int id) {
		for (ButtonSprite b : find(scene(), ButtonSprite.class)) {
			if (Integer.valueOf(id).equals(b.getUserData())) {
				float[] c = b.getSceneCenterCoordinates();
				tap(c[0], c[1]);
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + id);
	}

	SceneType sceneType() {
		return game.sceneManager.getCurrentSceneType();
	}

	/** The ad container laid over the game view. */
	ViewGroup ads() {
		return (ViewGroup) content().getChildAt(1);
	}

	/** The activity's content: the game view, then the ad container. */
	private ViewGroup content() {
		return game.findViewById(android.R.id.content);
	}

	/** Waits for the ad provider's refresh, which runs on its own thread. */
	boolean adShown() {
		for (int i = 0; i < 200 && ads().getChildCount() == 0; i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		return ads().getChildCount() > 0;
	}

	Scene scene() {
		return game.getEngine().getScene();
	}

	static <T> List<T> find(IEntity root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		for (int i = 0; i < root.getChildCount(); i++) found.addAll(find(root.getChildByIndex(i), type));
		if (root instanceof Scene && ((Scene) root).getChildScene() != null) found.addAll(find(((Scene) root).getChildScene(), type));
		return found;
	}

	/** The HUD's texts: lives, coins, score, time. */
	List<String> hud() {
		List<String> texts = new ArrayList<>();
		for (Text t : find(game.getEngine().getCamera().getHUD(), Text.class)) texts.add(t.getText().toString());
		return texts;
	}
}
