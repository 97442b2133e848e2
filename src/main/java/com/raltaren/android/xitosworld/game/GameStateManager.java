/*
 * Runs one level's state flow: it loads splash and level resources through the shared
 * ResourceManager, builds the game, pause and game-over scenes, then switches states by attaching
 * overlay scenes as children of the game scene. Pause, game over and completed each save the game
 * scene's existing child in currentScene before putting their own scene on top, and a switch to
 * GAME puts that saved child back. initScenes must run before changeState, which dereferences
 * gameScene for the GAME, PAUSE, GAMEOVER and COMPLETED targets.
 */
package com.raltaren.android.xitosworld.game;

import android.os.Handler;

import org.andengine.engine.Engine;

import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

// This class is for manage the game states
public class GameStateManager {
	
	/*
	 * private variables
	 */
	private final org.andengine.ui.activity.BaseGameActivity activity;
	private final org.andengine.engine.Engine engine;
	private final org.andengine.engine.camera.Camera camera;
	private final Handler uiHandler;
	
	private int levelNumber;
	
	/*
	 * Game states
	 */
	GameScene gameScene;
	private PauseScene pauseScene;
	private GameOverScene gameOverScene;
	
	/**
	 * Child the game scene held before the last overlay was attached; reattached on a switch to
	 * GAME and released by clearCurrentScene.
	 */
	private org.andengine.entity.scene.Scene currentScene;
	
	/**
	 * Starts as LOADING and changes only in changeState's four handled branches; a LOADING request
	 * leaves it as it is.
	 */
	private GameState state;
	
	public GameStateManager(org.andengine.ui.activity.BaseGameActivity activity, Engine engine,
			org.andengine.engine.camera.Camera camera, Handler uiHandler, int levelNumber) {
		
		this.activity = activity;
		this.engine = engine;
		this.camera = camera;
		this.uiHandler = uiHandler;
		this.levelNumber = levelNumber;
		
		this.state = GameState.LOADING;
	}
	
	private ValueHolder getSnapshot() {
		return gameScene.createSnapshot();
	}
	
	/**
	 * ResourceManager.create keeps the existing instance for the same activity, so this and
	 * loadLevelResources work on one manager.
	 */
	public void initResources() {
		ResourceManager.create(activity, engine);
		ResourceManager.getInstance().loadSplashResources();
	}
	
	/**
	 * Each target has its own if block; LOADING matches none and only triggers the fade. The fade
	 * checks the old state, so even GAME to GAME fades out and then resumes.
	 */
	public void changeState(final GameState state) {
		
		// Fade out music when leaving the game
		if (this.state.equals(GameState.GAME)) {
			GameAudioManager.getInstance().fadeOutMusic();
		}
		
		if (state.equals(GameState.GAME)) {	
			engine.setScene(gameScene.getScene());
			
			camera.getHUD().setVisible(true);
			
			// Clearing first drops the overlay, so the saved child is shown again; skipped when
			// nothing was saved.
			if (currentScene != null) {
				gameScene.getScene().clearChildScene();
				gameScene.getScene().setChildScene(currentScene);
			}
			
			// Resume music shortly after returning to the game
			gameScene.getScene().registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.1f, true, new org.andengine.engine.handler.timer.ITimerCallback() {
				@Override
				public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler timer) {
					GameAudioManager.getInstance().resumeMusic();
					// Reset and unregister inside the callback, so the repeating timer fires just
					// once, 0.1 seconds after the switch, and music resumes once.
					timer.reset();
					gameScene.getScene().unregisterUpdateHandler(timer);
				}
			}));
			
			this.state = state;
		}
		
		if (state.equals(GameState.PAUSE)) {
			camera.getHUD().setVisible(false);
			
			currentScene = gameScene.getScene().getChildScene();
			// Not modal for drawing, so the game scene stays visible behind the overlay, but modal
			// update and touch stop it updating and receiving touches.
			gameScene.getScene().setChildScene(pauseScene.getScene(), false, true, true);
			
			this.state = state;
		}
		
		if (state.equals(GameState.GAMEOVER)) {
			// Analytics Events
			Analytics.logLevelEvent(AnalyticsEvent.LEVEL_GAMEOVER, levelNumber);
			
			camera.getHUD().setVisible(false);
			
			currentScene = gameScene.getScene().getChildScene();
			gameScene.getScene().setChildScene(gameOverScene.getScene(), false, true, true);
			
			// Audio
			GameAudioManager.getInstance().playEffect(AudioEvent.GameOver);
			
			this.state = state;
		}
		
		if (state.equals(GameState.COMPLETED)) {
			Analytics.logLevelEvent(AnalyticsEvent.LEVEL_COMPLETED, levelNumber);
			
			// Built fresh from a game scene snapshot on each completion, unlike pause and game
			// over, which initScenes builds once.
			CompletedScene completedScene = new CompletedScene(activity, camera, uiHandler, getSnapshot());
			completedScene.buildScene();
			
			camera.getHUD().setVisible(false);
			
			currentScene = gameScene.getScene().getChildScene();
			gameScene.getScene().setChildScene(completedScene.getScene(), false, true, true);
			
			// Audio
			GameAudioManager.getInstance().playEffect(AudioEvent.LevelCompleted);
			
			this.state = state;
		}
		
	}
	
	public void loadLevelResources() {
		ResourceManager.create(activity, engine);
		ResourceManager.getInstance().loadAllResources();

		// load Music and Sound
		if (PreferenceProvider.getInstance(activity).isMusic()) {
			// With music off this is skipped, so spaceMusic keeps whatever the shared instance
			// held, null on a new one.
			ResourceManager.getInstance().loadMusic();
		}
		
		if (PreferenceProvider.getInstance(activity).isEffects()) {
			ResourceManager.getInstance().loadSounds();
		}
	}
	
	/**
	 * 
	 * @return the loadingScene
	 */
	public org.andengine.entity.scene.Scene createLoadingScene() {
		LoadingScene loadingScene = new LoadingScene(activity, camera, levelNumber);
		loadingScene.buildScene();
		return loadingScene.getScene();
	}
	
	public void initScenes() {
		// Create the game scenes
		gameScene = new GameScene(activity, engine, camera, levelNumber, uiHandler);
		gameScene.createScene();
		
		pauseScene = new PauseScene(activity, camera, uiHandler);
		pauseScene.buildScene();
		gameOverScene = new GameOverScene(activity, camera, uiHandler);
		gameOverScene.buildScene();
		
		// Initialize Audio Manager
		GameAudioManager.init(engine, activity);
	}
	
	public GameState getState() {
		return state;
	}
	
	/**
	 * Strips the saved child's handlers, modifiers and touch areas, then forgets it so a later
	 * switch to GAME does not reattach it.
	 */
	public void clearCurrentScene() {
		if (currentScene != null) {
			AppUtils.logMessage(getClass().getSimpleName() + "-> clear");
			currentScene.clearChildScene();
			currentScene.clearEntityModifiers();
			currentScene.clearTouchAreas();
			currentScene.clearUpdateHandlers();
			currentScene = null;
		}
	}

}
