/*
 * Owns the game scene and its overlays and switches between them. loadGameSceneResources() fills
 * ResourceManager first. createGameScenes() then builds the game, pause and game-over scenes and
 * initialises GameAudioManager, and setCurrentSceneType() needs all of these. Pause, game over and
 * completed are shown as modal child scenes of the game scene. The game's previous child scene is
 * saved in gameChildSceneBak and restored on return to GAME. The tracked type starts as LOADING.
 */
package com.raltaren.android.xitosworld.ui;

import android.os.Handler;

import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.FlurryHelper;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public class SceneManager 
{
	public enum SceneType
	{
		LOADING,
		GAME,
		PAUSE,
		GAMEOVER,
		COMPLETED
	}
	
	/**
	 * Only setCurrentSceneType changes this, and only for GAME, PAUSE, GAMEOVER and COMPLETED.
	 */
	private SceneType currentSceneType;
	
	private final Handler handlerUI;
	private final Engine engine;
	private final BaseGameActivity activity;
	private final Camera camera;

	private Game game;
	private PauseScene pauseScene;
	private GameOverScene gameOverScene;
	/**
	 * The game scene's own child scene from before an overlay was attached, put back on return to
	 * GAME; null when none was saved or after clear().
	 */
	private Scene gameChildSceneBak;
	
	private int level;
	
	public SceneManager(BaseGameActivity activity, Engine engine, Camera camera, Handler handlerUI, int level)
	{
		this.activity = activity;
		this.engine = engine;
		this.camera = camera;
		this.handlerUI = handlerUI;
		this.level = level;
		this.currentSceneType = SceneType.LOADING;
	}
	
	public void loadSplashSceneResources() throws Exception
	{
		ResourceManager.init(activity, engine);
		ResourceManager.getInstance().loadSplashResources();
	}
	
	/**
	 * Music and sound resources load only when the player's preferences enable them.
	 */
	public void loadGameSceneResources() throws Exception
	{
		ResourceManager.init(activity, engine);
		ResourceManager.getInstance().loadAllRecources();
		
		if (PreferenceProvider.getInstance(activity).isMusic())
			ResourceManager.getInstance().loadMusicResources();
		
		if (PreferenceProvider.getInstance(activity).isEffects())
			ResourceManager.getInstance().loadSoundResources();
	}

	public Scene createSplashScene()
	{
		LoadingScene loadingScene = new LoadingScene(activity, camera, level);
		loadingScene.createScene();
		
		return loadingScene.getScene();
	}
	
	/**
	 * Must run after loadGameSceneResources, since PauseScene's createScene() reads
	 * ResourceManager textures and fonts.
	 */
	public void createGameScenes()
	{
		game = new Game(activity, engine, camera, level, handlerUI);
		game.createScene();
		
		pauseScene = new PauseScene(activity, camera, handlerUI);
		pauseScene.createScene();
		
		gameOverScene = new GameOverScene(activity, camera, handlerUI);
		gameOverScene.createScene();
		
		GameAudioManager.init(engine, activity);
	}
	
	public SceneType getCurrentSceneType()
	{
		return currentSceneType;
	}
	
	private LevelSummaryDAO getSummaryData()
	{
		return game.getSummary();
	}
	
	/**
	 * Music is paused whenever the current type is GAME, even for a GAME to GAME switch; a LOADING
	 * argument matches no branch, so nothing else changes.
	 */
	public void setCurrentSceneType(SceneType sceneType)
	{	
		// pause music if game scene
		if (currentSceneType.equals(SceneType.GAME))
			GameAudioManager.getInstance().pauseMusic();

		if (sceneType.equals(SceneType.GAME) )
		{
			engine.setScene(game.getScene());
			camera.getHUD().setVisible(true);
			
			if (gameChildSceneBak != null)
			{
				game.getScene().clearChildScene();
				game.getScene().setChildScene(gameChildSceneBak);
			}
			
			// The timer fires once after 0.1 s: it starts the music, resets and unregisters
			// itself, so it does not repeat despite its auto-reset flag.
			game.getScene().registerUpdateHandler(new TimerHandler(0.1f, true, new ITimerCallback() 
			{
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) 
				{
					GameAudioManager.getInstance().playMusic();
					pTimerHandler.reset();
					game.getScene().unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			currentSceneType = sceneType;
		}
		
		if (sceneType.equals(SceneType.PAUSE))
		{
			camera.getHUD().setVisible(false);
			gameChildSceneBak = game.getScene().getChildScene();
			// No modal draw but modal update and touch: the game keeps drawing beneath the overlay
			// but stops updating and taking touches while it is shown.
			game.getScene().setChildScene(pauseScene.getScene(), false, true, true);
			
			currentSceneType = sceneType;
		}
		
		if (sceneType.equals(SceneType.GAMEOVER))
		{
			FlurryHelper.logEvent(FlurryHelper.TrackingEvent.LEVEL_GAMEOVER, level);	
			camera.getHUD().setVisible(false);
			gameChildSceneBak = game.getScene().getChildScene();
			game.getScene().setChildScene(gameOverScene.getScene(), false, true, true);
			
			GameAudioManager.getInstance().playEffect(GameAudioManager.SoundEffect.GameOver);
			
			currentSceneType = sceneType;
		}
		
		if (sceneType.equals(SceneType.COMPLETED))
		{
			FlurryHelper.logEvent(FlurryHelper.TrackingEvent.LEVEL_COMPLETED, level);
			// A fresh CompletedScene is built on each completion from the level summary that the
			// game returns.
			CompletedScene completedScene = new CompletedScene(activity, camera, handlerUI, getSummaryData());
			completedScene.createScene();
			
			camera.getHUD().setVisible(false);
			gameChildSceneBak = game.getScene().getChildScene();
			game.getScene().setChildScene(completedScene.getScene(), false, true, true);
			
			GameAudioManager.getInstance().playEffect(GameAudioManager.SoundEffect.LevelCompleted);
			
			currentSceneType = sceneType;
		}
	}
	
	/**
	 * Tears down the saved child scene and drops it, so a later switch to GAME has nothing to
	 * restore.
	 */
	public void clear()
	{
		if (gameChildSceneBak != null)
		{
			AppUtils.logMessage(getClass().getSimpleName() + "-> clear");
			gameChildSceneBak.clearChildScene();
			gameChildSceneBak.clearEntityModifiers();
			gameChildSceneBak.clearTouchAreas();
			gameChildSceneBak.clearUpdateHandlers();
			gameChildSceneBak = null;
		}
	}
}
