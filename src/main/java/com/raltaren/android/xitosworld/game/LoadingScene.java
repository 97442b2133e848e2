package com.raltaren.android.xitosworld.game;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.text.Text;

public class LoadingScene {
    private org.andengine.entity.scene.Scene scene;
    private final org.andengine.ui.activity.BaseGameActivity activity;
    private final Camera camera;
    private int level;

    public LoadingScene(org.andengine.ui.activity.BaseGameActivity activity,Camera camera, int level) {
        this.activity = activity;
        this.camera = camera;
        this.level = level; //pass the current level
    }


    private String pickTip(int level){

        //pick a random tip
        int val = 0;
        String  tip = "";
        //get the tips
        String[] arrayTips = activity.getResources().getStringArray(R.array.tips);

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
        // camera.getWidth() and getHeight() instead of a fixed 480 and 320.
        org.andengine.entity.sprite.Sprite background =
                new org.andengine.entity.sprite.Sprite(0, 0,
                        camera.getWidth(), camera.getHeight(),
                        ResourceManager.getInstance().bgLoadRegion, activity.getVertexBufferObjectManager());

        org.andengine.entity.scene.background.SpriteBackground spriteBackground = new org.andengine.entity.scene.background.SpriteBackground(background);

        scene.setBackground(spriteBackground);


        //displays the level being loaded
        Text levelText =
                new Text(0 , 0,
                        ResourceManager.getInstance().heavyFont, "",
                        "Loading: Level 99".length(),
                        activity.getVertexBufferObjectManager());

        // The constructor got the length of "Loading: Level 99", 17 characters. This string is
        // that long or shorter only for levels up to 99.
        levelText.setText("Loading: Level " + level);

        //set top center
        levelText.setPosition((camera.getWidth() -
                    levelText.getWidthScaled())/2.f , 30 );
        scene.attachChild(levelText);

        //show a random tip
        Text tipText =
                new Text(0, 0,
                        ResourceManager.getInstance().heavyFont,
                        "",75,
                        activity.getVertexBufferObjectManager());

        // The "Tip: " prefix adds 5 characters to the tip's own length, measured against the 75
        // passed above.
        tipText.setText("Tip: " + pickTip(level));


        tipText.setScale(.5f);
        //center anchor
        tipText.setScaleCenter(0 ,0);
        tipText.setPosition((camera.getWidth() -
                tipText.getWidthScaled())/2.f, camera.getHeight()- 50);
        scene.attachChild(tipText);





    }


    public org.andengine.entity.scene.Scene getScene() {
        return scene;
    }
}
