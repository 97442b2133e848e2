/*
 * Runs one level inside the game engine, which calls onCreateEngineOptions, onCreateResources,
 * onCreateScene and onPopulateScene in that order. The level number and camera set in the first
 * call are used by the later ones, and the SceneManager built during resource loading holds every
 * scene after that. Only the splash resources are loaded at first. A one-shot timer then loads the
 * level, builds the game scenes and switches to GAME. The back key and onPause move between GAME
 * and PAUSE and show the ad banner while paused, and releaseResources clears the scene, audio and
 * resource managers when the level is left.
 */
package com.raltaren.android.xitosworld;

import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltaren.android.xitosworld.ad.AdProvider;
import com.raltaren.android.xitosworld.ui.GameAudioManager;
import com.raltaren.android.xitosworld.ui.GameConstants;
import com.raltaren.android.xitosworld.ui.ResourceManager;
import com.raltaren.android.xitosworld.ui.SceneManager;
import com.raltaren.android.xitosworld.ui.SceneManager.SceneType;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Plays one level. The loading scene shows first, then the level's resources are loaded and the
 * game starts. The ui scenes send SceneSwitch messages to GameMessageHandler.
 */
public class GameActivity extends BaseGameActivity {

	/**
	 * Kinds of scene change carried as the obj of a message to GameMessageHandler.
	 */
	public enum SceneSwitch {
		GameRestart, GameQuit, PauseToGame, GameNextLevel, GameToGameover, GameToCompleted, ShowAd, HideAd
	}

	/**
	 * Level number from the starting intent, set before any resources are loaded.
	 */
	int level;
	/**
	 * Null until onCreateResources runs, which is why onKeyDown and onPause check it before use.
	 */
	SceneManager sceneManager;
	private Camera camera;
	/**
	 * Created in onSetContentView; showAd binds the banner into it.
	 */
	private LinearLayout adContainer;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Defaults to level 1 when the intent carries no "level" extra.
		level = getIntent().getIntExtra("level", 1);
		camera = new Camera(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT);
		// The ratio policy keeps the CAMERA_WIDTH to CAMERA_HEIGHT aspect ratio on any screen,
		// letterboxing where needed.
		EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT), camera);
		// Both flags must be set here or the engine cannot create the sound effects and music.
		options.getAudioOptions().setNeedsSound(true).setNeedsMusic(true);
		return options;
	}

	/** The ad container lies over the game view, at the top. */
	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		adContainer = new LinearLayout(this);
		// addContentView stacks the container over the engine's view instead of replacing it.
		addContentView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback callback) throws Exception {
		Analytics.logLevelEvent(AnalyticsEvent.LEVEL_LOAD, level);
		// Built here rather than earlier because it needs mEngine, which exists by this stage.
		sceneManager = new SceneManager(this, mEngine, camera, new GameMessageHandler(this), level);
		// Only the splash assets are loaded here, so the loading scene can be shown before the
		// heavy level load.
		sceneManager.loadSplashSceneResources();
		callback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback callback) throws Exception {
		callback.onCreateSceneFinished(sceneManager.createSplashScene());
	}

	/** The level is loaded on the first tick after the loading scene has been shown. */
	@Override
	public void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws Exception {
		// Fires after 0.5 s of engine time, once the splash scene is on screen.
		mEngine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler timerHandler) {
				// Takes the handler off the engine so it does not stay registered after it has
				// fired.
				mEngine.unregisterUpdateHandler(timerHandler);
				try {
					sceneManager.loadGameSceneResources();
				} catch (Exception e) {
					// onTimePassed cannot throw checked exceptions, so a load failure surfaces as
					// an unchecked exception on the update thread.
					throw new RuntimeException(e);
				}
				// Scenes are created only after their resources are loaded, and switching to GAME
				// replaces the loading scene.
				sceneManager.createGameScenes();
				sceneManager.setCurrentSceneType(SceneType.GAME);
			}
		}));
		callback.onPopulateSceneFinished();
	}

	void showAd() {
		AdProvider.getInstance().bindAdView(this, adContainer, "game");
	}

	void hideAd() {
		AdProvider.getInstance().unbindAdView();
	}

	/** A level left while it is played or paused counts as canceled. */
	void releaseResources() {
		// GAMEOVER and COMPLETED do not count as canceled; only leaving a running or paused level
		// does.
		if (sceneManager.getCurrentSceneType() == SceneType.GAME || sceneManager.getCurrentSceneType() == SceneType.PAUSE) {
			Analytics.logLevelEvent(AnalyticsEvent.LEVEL_CANCELED, level);
		}
		sceneManager.clear();
		GameAudioManager.clear();
		ResourceManager.clear();
		hideAd();
	}

	private void pauseGame() {
		// Shows the banner before the PAUSE scene is set.
		showAd();
		sceneManager.setCurrentSceneType(SceneType.PAUSE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed for every scene type once the manager exists, so during LOADING it does
		// nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && sceneManager != null) {
			switch (sceneManager.getCurrentSceneType()) {
			case GAME:
				pauseGame();
				break;
			case PAUSE:
				hideAd();
				sceneManager.setCurrentSceneType(SceneType.GAME);
				break;
			case GAMEOVER:
			case COMPLETED:
				// From the end screens, back releases the shared managers before finishing.
				releaseResources();
				finish();
				break;
			default:
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Only a running game is paused here; PAUSE and the end screens are left as they are.
		if (sceneManager != null && sceneManager.getCurrentSceneType() == SceneType.GAME) {
			pauseGame();
		}
		super.onPause();
	}
}
