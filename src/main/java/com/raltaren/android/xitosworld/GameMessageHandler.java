/*
 * Runs on the handler's thread and turns each SceneSwitch message into calls on a GameActivity:
 * showing or hiding the ad, switching the sceneManager's scene type, or releasing resources and
 * finishing the activity. Restart and next-level requests first launch a new GameActivity carrying
 * a "level" extra, then finish the current instance. The activity is reached only through a weak
 * reference, and each branch acts only if it still returns the activity.
 */
package com.raltaren.android.xitosworld;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.ui.SceneManager.SceneType;
import com.raltaren.android.xitosworld.util.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Applies ad visibility and scene changes to a GameActivity on the thread this handler runs on.
 * msg.obj must hold a GameActivity.SceneSwitch, or the cast below throws ClassCastException.
 */
class GameMessageHandler extends Handler {
	/**
	 * Held weakly, so a message still waiting in the queue does not keep the activity from being
	 * collected.
	 */
	private final WeakReference<GameActivity> activityRef;
	
	public GameMessageHandler(GameActivity activity) {
		activityRef = new WeakReference<GameActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		GameActivity.SceneSwitch message = (GameActivity.SceneSwitch) msg.obj;
		
		// The SceneSwitch values are distinct, so at most one of the following branches matches
		// any single message.
		if (message.equals(GameActivity.SceneSwitch.ShowAd) && activityRef.get() != null) {
			AppUtils.logMessage("AdShow");
			activityRef.get().showAd();
		}
		
		if (message.equals(GameActivity.SceneSwitch.HideAd) && activityRef.get() != null) {
			AppUtils.logMessage("AdHide");
			activityRef.get().hideAd();
		}
		
		// Resuming from pause hides the ad before switching to the game scene, while the gameover
		// and completed transitions below show it.
		if (message.equals(GameActivity.SceneSwitch.PauseToGame) && activityRef.get() != null) {
			AppUtils.logMessage("SwitchScenePauseToGame");
			activityRef.get().hideAd();
			activityRef.get().sceneManager.setCurrentSceneType(SceneType.GAME);
		}
		
		if (message.equals(GameActivity.SceneSwitch.GameToGameover) && activityRef.get() != null) {
			AppUtils.logMessage("SwitchSceneGameToGameover");
			activityRef.get().showAd();
			activityRef.get().sceneManager.setCurrentSceneType(SceneType.GAMEOVER);
		}
		
		// Restart releases this activity's resources first, then starts a fresh GameActivity with
		// the same level extra and finishes this one.
		if (message.equals(GameActivity.SceneSwitch.GameRestart) && activityRef.get() != null) {
			AppUtils.logMessage("SwitchSceneToGameRetry");
			activityRef.get().releaseResources();
			Intent i = new Intent(activityRef.get(),
					GameActivity.class);
			i.putExtra("level", activityRef.get().level);
			activityRef.get().startActivity(i);
			activityRef.get().finish();
		}
		
		if (message.equals(GameActivity.SceneSwitch.GameToCompleted) && activityRef.get() != null) {
			AppUtils.logMessage("SwitchSceneGameToCompleted");
			activityRef.get().showAd();
			activityRef.get().sceneManager.setCurrentSceneType(SceneType.COMPLETED);
		}
		
		if (message.equals(GameActivity.SceneSwitch.GameNextLevel) && activityRef.get() != null) {
			AppUtils.logMessage("SwitchSceneToGameNext");
			activityRef.get().releaseResources();
			Intent i = new Intent(activityRef.get(),
					GameActivity.class);
			// The level is incremented on the current activity before it is copied into the
			// intent, so a level of 3 sends 4 to the new instance.
			activityRef.get().level++;
			i.putExtra("level", activityRef.get().level);
			activityRef.get().startActivity(i);
			activityRef.get().finish();
		}
		
		// Quitting finishes the activity without starting another one.
		if (message.equals(GameActivity.SceneSwitch.GameQuit) && activityRef.get() != null) {
			AppUtils.logMessage("QuitGame");
			activityRef.get().releaseResources();
			activityRef.get().finish();
		}

	}
	
}
