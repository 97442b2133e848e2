package com.raltaren.android.xitosworld.game;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;

public class LoadingScene {
    private org.andengine.entity.scene.Scene scene;
    private final org.andengine.ui.activity.BaseGameActivity engine;
    private final Camera bufferManager;
    private int level;

    public LoadingScene(org.andengine.ui.activity.BaseGameActivity engine,Camera bufferManager, int level) {
        this.engine = engine;
        this.bufferManager = bufferManager;
        this.level = level; //pass the current level
    }


    private String pickTip(int level){

        //pick a random tip
        int val = 0;
        String  tip = "";
        //get the tips
        String[] arrayTips = engine.getResources().getStringArray(R.array.tips);

        // Each tip is equally likely. An empty array throws on the lookup.
        val =  (int)( Math.random() * arrayTips.length);
        //the first level always shows the first tip
        if(level == 1)
            val = 0;

        tip = arrayTips[val];
        AppUtils.logMessage("selected tip: " + val + " - " + arrayTips[val]);

        return tip;
    }

    public void buildScene(){
        //default configuration
        scene =  new org.andengine.entity.scene.Scene();

        // Unlike the pause and game-over overlays, sizing and centering here use
        // bufferManager.getWidth() and getHeight() instead of a fixed 480 and 320.
        org.andengine.entity.sprite.Sprite background =
                new org.andengine.entity.sprite.Sprite(0, 0,
                        bufferManager.getWidth(), bufferManager.getHeight(),
                        ResourceManager.getInstance().an, engine.getVertexBufferObjectManager());

        org.andengine.entity.scene.background.SpriteBackground modif = new org.andengine.entity.scene.background.SpriteBackground(background);

        scene.setBackground(modif);


        //displays the level being loaded
        Text levelText =
                new Text(0 , 0,
                        ResourceManager.getInstance().ap, "",
                        "Loading: Level 99".length(),
                        engine.getVertexBufferObjectManager());

        // The constructor got the length of "Loading: Level 99", 17 characters. This string is
        // that long or shorter only for levels up to 99.
        levelText.setText("Loading: Level " + level);

        //set top center
        levelText.setPosition((bufferManager.getWidth() -
                    levelText.getWidthScaled())/2.f , 30 );
        scene.attachChild(levelText);

        //show a random tip
        Text tipText =
                new Text(0, 0,
                        ResourceManager.getInstance().ap,
                        "",75,
                        engine.getVertexBufferObjectManager());

        // The "Tip: " prefix adds 5 characters to the tip's own length, measured against the 75
        // passed above.
        tipText.setText("Tip: " + pickTip(level));


        tipText.setScale(.5f);
        //center anchor
        tipText.setScaleCenter(0 ,0);
        tipText.setPosition((bufferManager.getWidth() -
                tipText.getWidthScaled())/2.f, bufferManager.getHeight()- 50);
        scene.attachChild(tipText);





    }


    public org.andengine.entity.scene.Scene getScene() {
        return scene;
    }
}
