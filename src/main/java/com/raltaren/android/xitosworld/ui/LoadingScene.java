/*
 * Builds the scene shown while a level loads. It has the load background stretched to the camera,
 * a centred "Loading: Level N" line near the top and a half-size tip near the bottom. createScene
 * must run before getScene. The tip comes from the tips string array and is picked at random,
 * except on level 1.
 */
package com.raltaren.android.xitosworld.ui;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;


public class LoadingScene {

	private final BaseGameActivity activity;

	private final Camera camera;

	private Scene loadingScene;

	private int level;

	public LoadingScene(BaseGameActivity aActivity, Camera aCamera, int level) {
		activity = aActivity;
		camera = aCamera;
		this.level = level;
	}

	public void createScene() {
		loadingScene = new Scene();

		Sprite bgSprite = new Sprite(0, 0, camera.getWidth(), camera.getHeight(),
				ResourceManager.getInstance().mLoadSceneBgTextureRegion, activity.getVertexBufferObjectManager());
		SpriteBackground background = new SpriteBackground(bgSprite);
		loadingScene.setBackground(background);

		// The Text buffer is sized to 17 characters, the length of the message with a two-digit
		// level. The real text is set afterwards, so the width used for centring is measured from
		// it.
		Text loadingText = new Text(0, 0, ResourceManager.getInstance().mediumFolksHeavyFont, "",
				"Loading: Level 99".length(), activity.getVertexBufferObjectManager());
		loadingText.setText("Loading: Level " + level);
		loadingText.setPosition((camera.getWidth() - loadingText.getWidthScaled()) / 2, 30);
		loadingScene.attachChild(loadingText);

		// The buffer holds 75 characters, so a tip fits in 70 after the "Tip: " prefix.
		Text tipText = new Text(0, 0, ResourceManager.getInstance().mediumFolksHeavyFont, "", 75, activity.getVertexBufferObjectManager());
		tipText.setText("Tip: " + getTipString(level));
		// Halving the scale from the top-left corner keeps the position as the top-left edge, and
		// getWidthScaled returns the halved width used for centring. The y position sits 50 pixels
		// above the bottom edge.
		tipText.setScale(0.5f);
		tipText.setScaleCenter(0, 0);
		tipText.setPosition((camera.getWidth() - tipText.getWidthScaled()) / 2, camera.getHeight() - 50);
		loadingScene.attachChild(tipText);



	}

	public Scene getScene() {
		return loadingScene;
	}

	private String getTipString(int level) {
		String[] tips = activity.getResources().getStringArray(R.array.tips);
		// Truncating random*n yields 0..n-1, each tip equally likely. At least one tip is required.
		int rndTip = (int)(Math.random() * tips.length);
		// Level 1 always shows the first tip, overriding the random pick.
		if (level == 1) {
			rndTip = 0;
		}
		AppUtils.logMessage("selected tip: " + rndTip + " - " + tips[rndTip]);
		return tips[rndTip];
	}

}
