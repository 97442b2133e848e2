/*
 * Builds an overlay scene for when the game ends: a translucent black panel, a centred title, a
 * spacer graphic and a row of Quit and Restart buttons, stacked top to bottom from a running y
 * position. createScene must run before getScene, which otherwise returns null. Button clicks come
 * back to onClick, which turns the id kept in each button's user data into a SceneSwitch message
 * for the UI handler.
 */
package com.raltaren.android.xitosworld.ui;

import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;

public class GameOverScene implements ButtonSprite.OnClickListener {

	/**
	 * Stays null until createScene builds it.
	 */
	private Scene gameOverScene;
	private final BaseGameActivity activity;
	private final Camera camera;
	private final Handler handlerUI;

	public GameOverScene(BaseGameActivity aActivity, Camera aCamera,
			Handler aHandlerUI) {
		activity = aActivity;
		camera = aCamera;
		handlerUI = aHandlerUI;
	}

	public void createScene() {

		float entityY = 80;

		// A CameraScene places children in camera coordinates. With its own background off, only
		// the 75% black rectangle covers whatever scene is drawn beneath it.
		gameOverScene = new CameraScene(camera);
		gameOverScene.setBackgroundEnabled(false);

		Rectangle bg = new Rectangle(0, 0, GameConstants.CAMERA_WIDTH,
				GameConstants.CAMERA_HEIGHT, activity.getVertexBufferObjectManager());
		bg.setColor(0.0f, 0.0f, 0.0f, 0.75f);
		gameOverScene.attachChild(bg);

		Text textTitle = new Text(0, 0, ResourceManager.getInstance().bigFolksHeavyFont,
				GameConstants.SCENE_TITLE_GAME_OVER, GameConstants.SCENE_TITLE_GAME_OVER.length(), activity.getVertexBufferObjectManager());
		
		textTitle.setPosition((GameConstants.CAMERA_WIDTH - textTitle.getWidth()) * 0.5f, entityY);
		gameOverScene.attachChild(textTitle);

		// The next row starts below the title, with a gap of MENU_ITEM_SPACING_Y minus 5.
		entityY += textTitle.getHeight() + GameConstants.MENU_ITEM_SPACING_Y - 5;

		Sprite menuSpacer = new Sprite(0, 0, ResourceManager.getInstance().mMenuSpacerTextureRegion, activity.getVertexBufferObjectManager());
		// Only X is scaled, with the scale centre at the top-left corner, so the position set
		// below stays the visible top-left and getWidthScaled gives the width to centre. The
		// unscaled height used afterwards equals the drawn height.
		menuSpacer.setScaleX(0.75f);
		menuSpacer.setScaleCenter(0, 0);
		menuSpacer.setPosition(
				(GameConstants.CAMERA_WIDTH - menuSpacer.getWidthScaled()) * 0.5f,
				entityY);
		gameOverScene.attachChild(menuSpacer);

		entityY += menuSpacer.getHeight() + GameConstants.MENU_ITEM_SPACING_Y;

		ButtonSprite btnMenu = new ButtonSprite(0, 0, ResourceManager.getInstance().mMenuBtnQuitTextureRegion,
				ResourceManager.getInstance().mMenuBtnQuitPressedTextureRegion, activity.getVertexBufferObjectManager(), this);
		// onClick reads this stored id back to tell the two buttons apart.
		btnMenu.setUserData(GameConstants.MENU_BTN_ID_QUIT);
		ButtonSprite btnRetry = new ButtonSprite(0, 0, ResourceManager.getInstance().mMenuBtnRestartTextureRegion,
				ResourceManager.getInstance().mMenuBtnRestartPressedTextureRegion, activity.getVertexBufferObjectManager(), this);
		btnRetry.setUserData(GameConstants.MENU_BTN_ID_RESTART);

		float scale = 0.33f;

		btnMenu.setScale(scale);
		btnRetry.setScale(scale);

		// Scaling from the top-left corner keeps setPosition as the visible top-left, which the
		// row arithmetic below relies on.
		btnMenu.setScaleCenter(0, 0);
		btnRetry.setScaleCenter(0, 0);

		float btnRowWidth = 0;

		// The row width is both scaled widths plus one gap, and half the leftover camera width
		// centres the row. Example: a camera width of 800, buttons 100 wide after scaling and a
		// gap of 20 give a row of 220, with Quit at x 290 and Restart at x 410.
		btnRowWidth += (btnMenu.getWidthScaled() + btnRetry.getWidthScaled()) + GameConstants.MENU_ITEM_SPACING_X;
		float btnRowOffset = (GameConstants.CAMERA_WIDTH - btnRowWidth) * 0.5f;

		btnMenu.setPosition(btnRowOffset, entityY);
		btnRowOffset += btnMenu.getWidthScaled() + GameConstants.MENU_ITEM_SPACING_X;
		btnRetry.setPosition(btnRowOffset, entityY);

		gameOverScene.attachChild(btnMenu);
		// Without a registered touch area the button would still be drawn but would never receive
		// touches or call onClick.
		gameOverScene.registerTouchArea(btnMenu);

		gameOverScene.attachChild(btnRetry);
		gameOverScene.registerTouchArea(btnRetry);
	}

	public Scene getScene() {
		return gameOverScene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pButtonSprite.getUserData() != null) {
			// setUserData stored the ids as boxed Integers, so this cast unboxes them.
			int btnClicked = (Integer) pButtonSprite.getUserData();
			if (btnClicked == GameConstants.MENU_BTN_ID_RESTART) {
				// The switch is posted to the handler rather than done here, so it runs from the
				// handler's message queue after this touch callback returns.
				Message message = handlerUI.obtainMessage();
				message.obj = GameActivity.SceneSwitch.GameRestart;
				handlerUI.sendMessage(message);
			}
			if (btnClicked == GameConstants.MENU_BTN_ID_QUIT) {
				Message message = handlerUI.obtainMessage();
				message.obj = GameActivity.SceneSwitch.GameQuit;
				handlerUI.sendMessage(message);
			}
		}
	}

}
