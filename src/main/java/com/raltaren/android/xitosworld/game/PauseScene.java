package com.raltaren.android.xitosworld.game;

import android.os.Handler;
import android.os.Message;

import com.raltaren.android.xitosworld.GameMessage;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;

/**
 * Pause overlay laid out like GameOverScene, plus a third resume button. Presses become
 * GameMessages sent through the handler.
 */
public class PauseScene implements org.andengine.entity.sprite.ButtonSprite.OnClickListener {
    private org.andengine.entity.scene.Scene scene;
    private final org.andengine.ui.activity.BaseGameActivity activity;
    private final Camera camera;
    private final Handler handler;

    public  PauseScene(org.andengine.ui.activity.BaseGameActivity activity, Camera camera,
                       Handler  handler){
        this.activity = activity;
        this.camera = camera;
        this.handler = handler;
    }

    /**
     * Must run before getScene, which returns null until then. Centering assumes a fixed width of
     * 480, matching the 480 by 320 background.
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

        float yTopoffset = 80;
        float yOffset = 20;
        float startingPos  = 0;

        //title
        Text titleText =
                new Text(0 , 0,
                        ResourceManager.getInstance().menuFont,
                        "Paused!",
                        "Paused!".length(),
                        activity.getVertexBufferObjectManager());

        //center the title
        startingPos  =  (480 - titleText.getWidth())/2.f;
        titleText.setPosition(startingPos, yTopoffset );
        scene.attachChild(titleText);

        // Same as the game-over layout: the title's getHeight() plus 95, from the 80 top offset
        // and 20 - 5 spacing.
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

        org.andengine.entity.sprite.Sprite resumeButton =
                new org.andengine.entity.sprite.ButtonSprite(0, 0,
                        ResourceManager.getInstance().playButtonRegion,
                        ResourceManager.getInstance().playPressedRegion,
                        activity.getVertexBufferObjectManager(),this);
        //set tag for action
        resumeButton.setUserData(1);


        //scale down to avoid crowding the buttons
        quitButton.setScale(.33f);
        restartButton.setScale(.33f);
        resumeButton.setScale(.33f);

        //set anchor center to position properly
        quitButton.setScaleCenter(0, 0);
        restartButton.setScaleCenter(0,0);
        resumeButton.setScaleCenter(0,0);

        //compute the horizontal start of the button row

        float buttonWidths = quitButton.getWidthScaled() + restartButton.getWidthScaled() +
                resumeButton.getWidthScaled() +  40;

        // buttonWidths counts two 20 gaps for three buttons. With each getWidthScaled() at 100 it
        // is 340 and the row starts at 70. The buttons then sit at 70, 190 and 310 and end at 410,
        // leaving 70 on each side.
        float startingPosX =(480  -buttonWidths)*.5f;
        float startingPosY =startingPos ;

        quitButton.setPosition(startingPosX, startingPosY);

        // startingPosX now holds the restart position, and the resume offset builds on it, so this
        // step must come before both.
        startingPosX += (quitButton.getWidthScaled() + 20);

        restartButton.setPosition( startingPosX , startingPosY);

        resumeButton.setPosition( startingPosX + (restartButton.getWidthScaled() + 20), startingPosY);
        //add to scene
        scene.attachChild(quitButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) quitButton);

        //add to scene
        scene.attachChild(restartButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) restartButton);

        //add to scene
        scene.attachChild(resumeButton);
        scene.registerTouchArea((org.andengine.entity.scene.ITouchArea) resumeButton);

    }

    /**
     * A null tag is ignored, and a tag that is not an Integer throws ClassCastException. Tag 1
     * (resume) exists only here; tags 4 and 2 match GameOverScene. The ifs are independent, but
     * each tag value matches at most one.
     */
    @Override
    public void onClick(org.andengine.entity.sprite.ButtonSprite pButton, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        //handle click events
        if( pButton.getUserData() != null ){
            //get the tag value
            int tagValue = (Integer)pButton.getUserData();
            if( tagValue == 1 ){
                //resume game
                Message message = handler.obtainMessage();
                // sendMessage only queues the message. The activity handles it later on the
                // handler's thread, after this callback returns.
                message.obj = GameMessage.PauseToGame;
                //let the activity resume
                handler.sendMessage(message);
            }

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
