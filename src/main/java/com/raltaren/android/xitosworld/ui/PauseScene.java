/*
 * Builds the pause overlay and turns its button clicks into scene-switch requests. createScene()
 * stacks its parts top to bottom on a CameraScene: a translucent black backdrop, the paused title,
 * a menu spacer, and a centred row of quit, restart and play buttons. Each button carries an id as
 * user data and reports to this object's onClick. onClick posts the matching
 * GameActivity.SceneSwitch value to the UI handler. createScene() must run before getScene(),
 * which otherwise returns null.
 */
package com.raltaren.android.xitosworld.ui;

import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameActivity;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;

public class PauseScene implements ButtonSprite.OnClickListener
{
	private final BaseGameActivity activity;
	private final Camera camera;
	private final Handler handlerUI;
	/**
	 * Null until createScene() runs; SceneManager takes it through getScene() and attaches it as a
	 * child of the game scene.
	 */
	private Scene pauseScene;
	
	public PauseScene(BaseGameActivity baseGameActivity, Camera camera, Handler handlerUI) 
	{
		this.activity = baseGameActivity;
		this.camera = camera;
		this.handlerUI = handlerUI;
	}
	
	public void createScene()
	{
		// Vertical cursor in pixels from the top: the title sits at 80, then the spacer, then the
		// button row, each placed below the previous item's height plus spacing.
		float offsetY = 80f;
		
		pauseScene = new CameraScene(camera);
		// The background is off so the game scene drawn beneath shows through the 75% opaque black
		// rectangle.
		pauseScene.setBackgroundEnabled(false);
		
		Shape bg = new Rectangle(0, 0, GameConstants.CAMERA_WIDTH, GameConstants.CAMERA_HEIGHT, activity.getVertexBufferObjectManager());
		bg.setColor(0f, 0f, 0f, 0.75f);
		pauseScene.attachChild(bg);
		
		String sTitle = GameConstants.SCENE_TITLE_PAUSED;
		Text textTitle = new Text(0, 0, ResourceManager.getInstance().bigFolksHeavyFont, sTitle, sTitle.length(), activity.getVertexBufferObjectManager());
		textTitle.setPosition((GameConstants.CAMERA_WIDTH-textTitle.getWidth())*0.5f, offsetY);
		pauseScene.attachChild(textTitle);
		
		// Moves the cursor below the title, 5 px tighter than the usual MENU_ITEM_SPACING_Y.
		offsetY += textTitle.getHeight() + GameConstants.MENU_ITEM_SPACING_Y - 5f;
		
		Sprite menuSpacer = new Sprite(0, 0, ResourceManager.getInstance().mMenuSpacerTextureRegion, activity.getVertexBufferObjectManager());
		menuSpacer.setScaleX(0.75f);
		// Scaling about the top-left corner keeps the set position as the visible corner, so
		// getWidthScaled() gives the correct centring offset.
		menuSpacer.setScaleCenter(0, 0);
		menuSpacer.setPosition((GameConstants.CAMERA_WIDTH-menuSpacer.getWidthScaled())*0.5f, offsetY);
		pauseScene.attachChild(menuSpacer);
		
		offsetY += menuSpacer.getHeight() + GameConstants.MENU_ITEM_SPACING_Y;
		
		Sprite btnQuit = new ButtonSprite(0, 0, ResourceManager.getInstance().mMenuBtnQuitTextureRegion, ResourceManager.getInstance().mMenuBtnQuitPressedTextureRegion, activity.getVertexBufferObjectManager(), this);
		// onClick switches on these user data ids, and a button without one is ignored there.
		btnQuit.setUserData(GameConstants.MENU_BTN_ID_QUIT);
		Sprite btnRestart = new ButtonSprite(0, 0, ResourceManager.getInstance().mMenuBtnRestartTextureRegion, ResourceManager.getInstance().mMenuBtnRestartPressedTextureRegion, activity.getVertexBufferObjectManager(), this);
		btnRestart.setUserData(GameConstants.MENU_BTN_ID_RESTART);
		Sprite btnPlay = new ButtonSprite(0, 0, ResourceManager.getInstance().mMenuBtnPlayTextureRegion, ResourceManager.getInstance().mMenuBtnPlayPressedTextureRegion, activity.getVertexBufferObjectManager(), this);
		btnPlay.setUserData(GameConstants.MENU_BTN_ID_PLAY);
		
		btnQuit.setScale(0.33f);
		btnRestart.setScale(0.33f);
		btnPlay.setScale(0.33f);
		btnQuit.setScaleCenter(0, 0);
		btnRestart.setScaleCenter(0, 0);
		btnPlay.setScaleCenter(0, 0);
		
		// The 40 px stands for the gaps between the three buttons; the row sits exactly centred
		// when two MENU_ITEM_SPACING_X add up to it.
		float widthBtnRow = btnQuit.getWidthScaled() + btnRestart.getWidthScaled() + btnPlay.getWidthScaled() + 40f;
		
		float offsetX = (GameConstants.CAMERA_WIDTH - widthBtnRow)*0.5f;
		
		btnQuit.setPosition(offsetX, offsetY);
		offsetX += btnQuit.getWidthScaled() + GameConstants.MENU_ITEM_SPACING_X;
		
		btnRestart.setPosition(offsetX, offsetY);
		offsetX += btnRestart.getWidthScaled() + GameConstants.MENU_ITEM_SPACING_X;
		
		btnPlay.setPosition(offsetX, offsetY);	
		
		pauseScene.attachChild(btnQuit);
		// Registering the touch area lets the ButtonSprite receive touches and call onClick.
		pauseScene.registerTouchArea(btnQuit);
		pauseScene.attachChild(btnRestart);
		pauseScene.registerTouchArea(btnRestart);
		pauseScene.attachChild(btnPlay);
		pauseScene.registerTouchArea(btnPlay);
	}
	
	public Scene getScene()
	{
		return pauseScene;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
		// Each matching id takes a message from the handler's pool and sets its obj to a
		// SceneSwitch value; the switch itself happens wherever handlerUI processes messages.
		if (pButtonSprite.getUserData() != null)
		{
			// Unboxes the Integer stored by setUserData; ids are compared one after another, so
			// each button needs a distinct id.
			int userData = (Integer)pButtonSprite.getUserData();
			
			if (userData == GameConstants.MENU_BTN_ID_PLAY)
			{
				Message msg = handlerUI.obtainMessage();
			    msg.obj = GameActivity.SceneSwitch.PauseToGame;
			    handlerUI.sendMessage(msg);
			}
			
			if (userData == GameConstants.MENU_BTN_ID_RESTART)
			{
				Message msg = handlerUI.obtainMessage();
			    msg.obj = GameActivity.SceneSwitch.GameRestart;
			    handlerUI.sendMessage(msg);
			}
			
			if (userData == GameConstants.MENU_BTN_ID_QUIT)
			{
				Message msg = handlerUI.obtainMessage();
			    msg.obj = GameActivity.SceneSwitch.GameQuit;
			    handlerUI.sendMessage(msg);
			}
		}
	}
}
