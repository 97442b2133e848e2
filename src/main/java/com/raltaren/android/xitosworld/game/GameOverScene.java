package com.raltaren.android.xitosworld.game;

import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameMessage;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;

/**
 * Game-over overlay with quit and restart buttons. A button press becomes a GameMessage sent
 * through the handler, so the activity decides what happens next.
 */
public class GameOverScene implements org.andengine.entity.sprite.ButtonSprite.OnClickListener  {
    private org.andengine.entity.scene.Scene scene;
    private final org.andengine.ui.activity.BaseGameActivity activity;
    private final Camera camera;
    private final Handler handler;

    public GameOverScene(org.andengine.ui.activity.BaseGameActivity activity, Camera camera,
                         Handler handler){
        this.activity = activity;
        this.camera = camera;
        this.handler = handler;
    }

    /**
     * Must run before getScene, which returns null until then. Calling it again replaces the scene
     * with a new one.
     */
    public void buildScene(){
        //default configuration
        scene =  new org.andengine.entity.scene.CameraScene(camera);
        scene.setBackgroundEnabled(false);

        //background
        org.andengine.entity.shape.Shape background =
                new org.andengine.entity.primitive.Rectangle(0, 0,
                        480,
                        320, activity.getVertexBufferObjectManager());
        background.setColor(0,0,0,.75f);
        scene.attachChild(background);

        // Centering uses a fixed width of 480, matching the 480 by 320 background, not the
        // camera values LoadingScene uses.
        float yTopoffset = 80;
        float yOffset = 20;
        float startingPos  = 0;

        //title
        Text titleText =
                new Text(0 , 0,
                        ResourceManager.getInstance().menuFont,
                        "Game Over!",
                        "Game Over!".length(),
                        activity.getVertexBufferObjectManager());

        //center the title
       startingPos  =  (480 - titleText.getWidth())/2.f;
       titleText.setPosition(startingPos, yTopoffset );
       scene.attachChild(titleText);

        // With the 80 top offset and 20 - 5 spacing, this is the title's getHeight() plus 95. A
        // value of 40 puts the separator at 135.
        startingPos  = titleText.getHeight() + yOffset - 5 + yTopoffset;

        //img and text seperator
        org.andengine.entity.sprite.Sprite imageViewSeperator =
                new org.andengine.entity.sprite.Sprite( 0, 0,
                        ResourceManager.getInstance().menuSpacerRegion, activity.getVertexBufferObjectManager());
        imageViewSeperator.setScaleX(.75f);
        imageViewSeperator.setScaleCenter(0,0);

        //center the separator horizontally
        imageViewSeperator.setPosition( (480 - imageViewSeperator.getWidthScaled())/2.f, startingPos );

        scene.attachChild(imageViewSeperator);

        yOffset = 20;
        startingPos  += (imageViewSeperator.getHeight() + yOffset);

        //add choice buttons
        org.andengine.entity.sprite.Sprite quitButton =
                new org.andengine.entity.sprite.ButtonSprite(0, 0,
                        ResourceManager.getInstance().quitButtonRegion,
                        ResourceManager.getInstance().quitPressedRegion,
                        activity.getVertexBufferObjectManager(),this);
        //set tag for action
        quitButton.setUserData(2);

        //restart
        org.andengine.entity.sprite.Sprite restartButton =
                new org.andengine.entity.sprite.ButtonSprite(0, 0,
                        ResourceManager.getInstance().restartButtonRegion,
                        ResourceManager.getInstance().restartPressedRegion,
                        activity.getVertexBufferObjectManager(),this);
        //set tag for action
        restartButton.setUserData(4);

        //scale down to avoid crowding the buttons
        quitButton.setScale(.33f);
        restartButton.setScale(.33f);

        //set anchor center to position properly
        quitButton.setScaleCenter(0, 0);
        restartButton.setScaleCenter(0,0);

        //compute the horizontal start of the button row

        float buttonWidths = quitButton.getWidthScaled() + restartButton.getWidthScaled()+ 20;

        // The 20 in buttonWidths is the gap placed between the two buttons below. With both
        // getWidthScaled() at 100, buttonWidths is 220 and the row starts at 130.
        float startingPosX =(480  -buttonWidths)*.5f;
        float startingPosY =startingPos ;

        quitButton.setPosition(startingPosX, startingPosY);

        // This 20 must stay equal to the one in buttonWidths, or the pair sits off center.
        restartButton.setPosition( startingPosX+(quitButton.getWidthScaled() + 20), startingPosY);

        //add to scene
        scene.attachChild(quitButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) quitButton);

        //add to scene
        scene.attachChild(restartButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) restartButton);

    }

    /**
     * A null tag is ignored, and a tag that is not an Integer throws ClassCastException. Tag 4
     * means restart and tag 2 means quit, as set in buildScene.
     */
    @Override
    public void onClick(org.andengine.entity.sprite.ButtonSprite pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        //handle click events
        if( pButton.getUserData() != null ){
            //get the tag value
            int tagValue = (Integer)pButton.getUserData();
            if( tagValue == 4 ){
                //restart game
                Message message = handler.obtainMessage();
                message.obj = GameMessage.GameRestart;
                //let the activity restart
                handler.sendMessage(message);
            }

            if( tagValue == 2 ){
                //quit game
                Message message = handler.obtainMessage();
                message.obj = GameMessage.GameQuit;
                //let the activity quit
                handler.sendMessage(message);
            }
       }
    }

    public org.andengine.entity.scene.Scene getScene() {
        return scene;
    }
}
