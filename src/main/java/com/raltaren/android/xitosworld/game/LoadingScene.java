package com.raltaren.android.xitosworld.game;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;

import org.andengine.b.a.a_2;
import org.andengine.c.f.b_2;

public class LoadingScene {
    private org.andengine.c.c.e scene;
    private final org.andengine.e.a.b engine;
    private final a_2 bufferManager;
    private int level;

    public LoadingScene(org.andengine.e.a.b engine,a_2 bufferManager, int level) {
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
        scene =  new org.andengine.c.c.e();

        // Unlike the pause and game-over overlays, sizing and centering here use bufferManager.f()
        // and g() instead of a fixed 480 and 320.
        org.andengine.c.e.h background =
                new org.andengine.c.e.h(0, 0,
                        bufferManager.f(), bufferManager.g(),
                        ResourceManager.getInstance().an, engine.j());

        org.andengine.c.c.a.f modif = new org.andengine.c.c.a.f(background);

        scene.a(modif);


        //displays the level being loaded
        b_2 levelText =
                new b_2(0 , 0,
                        ResourceManager.getInstance().ap, "",
                        "Loading: Level 99".length(),
                        engine.j());

        // The constructor got the length of "Loading: Level 99", 17 characters. This string is
        // that long or shorter only for levels up to 99.
        levelText.a("Loading: Level " + level);

        //set top center
        levelText.b((bufferManager.f() -
                    levelText.r_())/2.f , 30 );
        scene.b(levelText);

        //show a random tip
        b_2 tipText =
                new b_2(0, 0,
                        ResourceManager.getInstance().ap,
                        "",75,
                        engine.j());

        // The "Tip: " prefix adds 5 characters to the tip's own length, measured against the 75
        // passed above.
        tipText.a("Tip: " + pickTip(level));


        tipText.d(.5f);
        //center anchor
        tipText.c(0 ,0);
        tipText.b((bufferManager.f() -
                tipText.r_())/2.f, bufferManager.g()- 50);
        scene.b(tipText);





    }


    public org.andengine.c.c.e getScene() {
        return scene;
    }
}
