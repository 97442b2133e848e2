/*
 * Loads and holds the game's textures, fonts, sounds, music and bullet pool as one process-wide
 * object tied to an AndEngine activity and engine. init creates or replaces the single instance,
 * getInstance hands it out, and clear drops it. The loaders fill public fields that other classes
 * read directly, so each field stays null until its loader has run on the current instance.
 * loadSplashResources covers the loading screen, loadAllRecources loads game graphics, fonts and
 * the bullet pool, and the package-private music and sound loaders fill the audio fields. Each
 * texture atlas gets all its regions placed before load() is called, so the upload contains them.
 */
package com.raltaren.android.xitosworld.ui;

import com.raltaren.android.xitosworld.game.BulletPool;
import com.raltaren.android.xitosworld.util.AppUtils;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.debug.Debug;

public class ResourceManager {
	
	/**
	 * The single shared instance; null before the first init and after clear.
	 */
	private static ResourceManager instance = null;
	
	/**
	 * Supplies the texture, font and vertex buffer managers and the asset access used by the
	 * loaders.
	 */
	private final BaseGameActivity activity;
	/**
	 * Used only for its music and sound managers in the two audio loaders.
	 */
	private final Engine engine;
	
	/**
	 * Private so that instances come only through init.
	 */
	private ResourceManager(final BaseGameActivity activity, final Engine engine){
	    this.activity= activity;
	    this.engine= engine;
	}
	
	/**
	 * Replaces the instance when given an activity not equal to the stored one, and creates one
	 * when none exists. Otherwise it keeps the existing instance and ignores the engine argument.
	 * A new instance starts with every resource field null, so the load methods must run again
	 * before code reading getInstance() uses them.
	 */
	public static void init(final BaseGameActivity activity, final Engine engine){
		// Replacing on a different activity keeps the loaders from using managers and assets of an
		// earlier activity.
		if(instance != null && !instance.activity.equals(activity)){
			instance = new ResourceManager(activity, engine);
			AppUtils.logMessage("ResourceManager -> create refresh " + instance);
		} 
		// After the branch above instance is set, so this runs only on the first call or after
		// clear.
		if(instance == null){
			instance = new ResourceManager(activity, engine);
			AppUtils.logMessage("ResourceManager -> create new " + instance);
		} 
	}
	
	/**
	 * Returns null if init has not run or clear has run since; callers need init first.
	 */
	public static ResourceManager getInstance(){
	    return instance;
	}
	
    /**
     * Drops only the static reference; nothing loaded by the old instance is unloaded here.
     */
    public static void clear(){
        if(instance != null){
        	AppUtils.logMessage("ResourceManager -> clear " + instance);
            instance= null;
        }
    }
	
	// Images sources
	public ITextureRegion mControlBtnATextureRegion;
	/**
	 * These control regions live on the on-screen control atlas built in loadAllRecources and are
	 * null until that method runs on this instance.
	 */
	public ITextureRegion mControlBtnAPressedTextureRegion;
	public ITextureRegion mControlBtnBTextureRegion;
	public ITextureRegion mControlBtnBPressedTextureRegion;
	
	/**
	 * Kept as a field, with premultiplied-alpha bilinear filtering, as the backing texture of the
	 * three parallax layer regions below.
	 */
	public  BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	public  ITextureRegion mParallaxLayerBack;
	public  ITextureRegion mParallaxLayerMid;
	public  ITextureRegion mParallaxLayerFront;

	/**
	 * Two columns by one row, cut from the 64 by 32 water atlas.
	 */
	public  TiledTextureRegion mWaterTextureRegion;
	
	public  ITextureRegion mOnScreenControlBaseTextureRegion;
	public  ITextureRegion mOnScreenControlKnobTextureRegion;
	public  BitmapTextureAtlas mOnScreenControlTexture;
	
	/**
	 * Folks-Bold at size 24, built in loadAllRecources.
	 */
	public  Font mediumFolksBoldFont;
	
	/**
	 * Folks-Heavy at size 24, built by loadSplashResources, earlier than the other two fonts.
	 */
	public  Font mediumFolksHeavyFont;
	
	/**
	 * The same Folks-Heavy file at size 32, built in loadAllRecources on its own texture.
	 */
	public  Font bigFolksHeavyFont;
		
	public BitmapTextureAtlas mBitmapTextureAtlas;
	public BitmapTextureAtlas mWaterTextureAtlas;
	public  BitmapTextureAtlas mExitTextureAtlas;
	
	/**
	 * The only region loadSplashResources creates; every other region here is set by
	 * loadAllRecources.
	 */
	public  TiledTextureRegion mLoadSceneBgTextureRegion;
	
	public  TiledTextureRegion mMenuBtnPlayTextureRegion;
	public  TiledTextureRegion mMenuBtnPlayPressedTextureRegion; 
	public  TiledTextureRegion mMenuBtnQuitTextureRegion;
	public  TiledTextureRegion mMenuBtnQuitPressedTextureRegion; 
	public  TiledTextureRegion mMenuBtnRestartTextureRegion;
	public  TiledTextureRegion mMenuBtnRestartPressedTextureRegion; 
	public  TiledTextureRegion mMenuBtnNextTextureRegion;
	public  TiledTextureRegion mMenuBtnNextPressedTextureRegion; 	
	public  TiledTextureRegion mMenuBtnStartTextureRegion;
	public  TiledTextureRegion mMenuBtnStartPressedTextureRegion; 
	
	public  TiledTextureRegion mMenuStarGreyTextureRegion;
	public  TiledTextureRegion mMenuStarYellowTextureRegion;
	
	public  TiledTextureRegion mMenuSpacerTextureRegion;

	/**
	 * The last two numbers passed to createTiledFromAsset are columns and rows, so a region holds
	 * their product in frames, e.g. 20 by 1 gives 20 goblin frames.
	 */
	public  TiledTextureRegion mGrogTextureRegion;
	public  TiledTextureRegion mGoblinPurpleTextureRegion;
	/**
	 * Cut from its own 512 by 512 atlas as 8 columns by 6 rows, 48 frames.
	 */
	public  TiledTextureRegion mPlayerTextureRegion;
	
	public  TiledTextureRegion mDragonYellowTextureRegion;
	public  TiledTextureRegion mWolfLyingTextureRegion;
	public  TiledTextureRegion mDemonWhiteTextureRegion;
	public  TiledTextureRegion mGhostTextureRegion;
	public  TiledTextureRegion mExitTextureRegion;
	public  TiledTextureRegion mExitAppearTextureRegion;
	public  TiledTextureRegion mBulkGroundTextureRegion;
	public  TiledTextureRegion mPlatformTextureRegion;
	
	/**
	 * Passed to the BulletPool at the end of loadAllRecources, so the pool draws with this region.
	 */
	public  TiledTextureRegion mBulletLaserTextureRegion;
	public  TiledTextureRegion mItemInvincibleTextureRegion;
	public  TiledTextureRegion mAniInvinciblePickedTextureRegion;

	public  TiledTextureRegion mAniExploSphereBigTextureRegion;
	public  TiledTextureRegion mAniExploSphereMedTextureRegion;
	public  TiledTextureRegion mAniExploSphereSmallTextureRegion;
	public  TiledTextureRegion mExplosionTextureRegion;
	public  TiledTextureRegion mAniFireballTextureRegion;
	public  TiledTextureRegion mAniSmokeTextureRegion;
	public  TiledTextureRegion mAniTeleporterTextureRegion;
	public  TiledTextureRegion mAniSpikeBallTextureRegion;
	
	public  TiledTextureRegion mBarrelTextureRegion;
	public  TiledTextureRegion mCoinGoldTextureRegion;
	public  TiledTextureRegion mHudCoinTextureRegion;
	public  TiledTextureRegion mHudLifeTextureRegion;
	public  TiledTextureRegion mItemPickupTextureRegion;
	
	// Sounds sources
	public  Sound mCoinSound;
	/**
	 * Sound fields are set by loadSoundResources; on a fresh instance any sound after a file that
	 * fails to load stays null.
	 */
	public  Sound mExplosionSound;
	public  Sound mJumpSound;
	public  Sound mSuccessSound;
	public  Sound mRespawnSound;
	public  Sound mEnemyKilledSound;
	public  Sound mLaserShoot;
	public  Sound mBarrelExplo;
	public  Sound mLevelCompleted;
	public  Sound mGameOver;
	public  Sound mDying;


	// Music sources
	public  Music mSpaceMusic;	
	
	// Pools
	public  BulletPool bulletPool;

   /**
    * Builds the 24 point Folks-Heavy font on a 256 by 256 texture and the loading scene background
    * on a 1024 by 512 atlas, loading each. Exceptions from the factories or loads propagate to the
    * caller.
    */
   public void loadSplashResources() throws Exception{
		AppUtils.logMessage("ResourceManager -> loadSplashResources");
    	
    	// The factory base paths are static settings shared by all callers, so each loader sets
    	// the one it relies on before creating assets.
    	FontFactory.setAssetBasePath("font/");    	
		
		ITexture heavyBigFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);	
		 // Arguments are the font manager, backing texture, asset manager, file under font/, size
		 // 24, antialiasing on, and opaque white packed as ARGB.
		 mediumFolksHeavyFont = FontFactory.createFromAsset(activity.getFontManager(), heavyBigFontTexture, activity.getAssets(), "Folks-Heavy.ttf", 24, true, ColorUtils.convertRGBAToARGBPackedInt(1.0f, 1.0f, 1.0f, 1.0f));
		 mediumFolksHeavyFont.load();
		
		// LoadScene
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		final BitmapTextureAtlas mLoadSceneTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		// Fills the whole atlas with an empty source first, so space no image covers is blank when
		// uploaded.
		mLoadSceneTextureAtlas.addEmptyTextureAtlasSource(0, 0, 1024, 512);
		// Placed at x 2, y 2 as one tile, 1 column by 1 row.
		mLoadSceneBgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mLoadSceneTextureAtlas, activity, "bg_load_scene.png", 2, 2, 1, 1);
		
		// Called after the region is placed so the upload includes the background image.
		mLoadSceneTextureAtlas.load();
    }

	
    /**
     * Creates, fills and loads a series of atlases in turn: shared sprites, player, parallax,
     * water, exit, on-screen controls, two font textures and the menu. It then builds the bullet
     * pool. Each call makes new atlases and overwrites the field references. Any exception from a
     * factory or load stops the method and leaves later fields unset.
     */
    public void loadAllRecources() throws Exception {
		AppUtils.logMessage("ResourceManager -> loadAllRecources");
		
		// Set here as well because loadSplashResources may not have run, or the shared static path
		// may have been changed since.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Monsters, effects, items and HUD icons share this 1024 by 512 atlas. Every region's x
		// and y must keep it clear of the others; for example, the 20-frame green sheet sits at
		// 2,2 and the purple one at 2,36.
		mBitmapTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, TextureOptions.BILINEAR);
		mBitmapTextureAtlas.addEmptyTextureAtlasSource(0, 0, 1024, 512);
		mGrogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_green_goblin.png", 2, 2, 20, 1);
		mGoblinPurpleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_grog_purple.png", 2, 36, 20, 1);
		mDragonYellowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_dragon.png", 580, 70, 4, 1);
		mWolfLyingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_wolf_lying.png", 516, 308, 4, 1);
		// 9 columns by 2 rows, so this sheet holds 18 frames.
		mDemonWhiteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_demon.png", 2, 70, 9, 2);
		mGhostTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "monster_ghost.png", 2, 200, 10, 1);
		mExitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "exit_animation.png", 2, 274, 8, 1);

		mAniExploSphereBigTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_explo_sphere_big.png", 2, 340, 12, 1);
		mAniExploSphereMedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_explo_sphere_med.png", 580, 150, 9, 1);
		mAniExploSphereSmallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_explo_sphere_small.png", 757, 200, 7, 1);
		mExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_bomb_explosion.png", 2, 383, 8, 1);
		
		// 1 column by 5 rows, so the fireball frames are stacked vertically in the image.
		mAniFireballTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_fire_ball.png", 644, 2, 1, 5);		
		mAniSmokeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_smoke.png", 580, 174, 8, 1);
		mAniSpikeBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_spike_ball.png", 780, 150, 3, 1);
		mAniTeleporterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_teleporter.png", 516, 274, 7, 1);
		
		// Single images also go through createTiledFromAsset with 1 by 1, so they fit the
		// TiledTextureRegion fields.
		mBarrelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "item_barrel.png", 724, 200, 1, 1);
		mCoinGoldTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "item_gold_coin.png", 714, 178, 8, 1);
		mHudCoinTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "hud_coin.png", 860, 150, 1, 1);
		mHudLifeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "hud_gripe.png", 724, 234, 1, 1);
		mBulletLaserTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "item_bullet_laser.png", 878, 150, 1, 1);
		mItemInvincibleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "item_invincible.png", 678, 2, 8, 1);
		mAniInvinciblePickedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_invincible_picked.png", 742, 274, 6, 1);
		mItemPickupTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "ani_coin_pickup.png", 678, 36, 12, 1);
		mPlatformTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "item_platform.png", 678, 54, 1, 1);
		mBulkGroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, activity, "bulk_ground.png", 872, 36, 1, 1);
		
		// Loaded only after all of its regions are placed.
		mBitmapTextureAtlas.load();
		
		// Kept local; the player texture is reached afterwards through mPlayerTextureRegion.
		BitmapTextureAtlas mPlayerTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		mPlayerTextureAtlas.addEmptyTextureAtlasSource(0, 0, 512, 512);
		mPlayerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPlayerTextureAtlas, activity, "char_gripe.png", 2, 2, 8, 6);
		mPlayerTextureAtlas.load();
		
		// The layers go in at y 0, 325 and 650 of a 1024 by 1024 atlas, 325 pixels apart, so each
		// layer image must fit in that height.
		mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mAutoParallaxBackgroundTexture.addEmptyTextureAtlasSource(0, 0, 1024, 1024);
		mParallaxLayerBack = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_0_v2.png", 0, 0);
		mParallaxLayerMid  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_1_v2.png", 0, 325);
		mParallaxLayerMid  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_1_v2.png", 4, 325);
		mParallaxLayerMid  = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_1_v2.png", 2, 325);
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_2_v2.png", 0, 650);
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_2_v2.png", 4, 650);
		mParallaxLayerFront = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mAutoParallaxBackgroundTexture, activity, "parallax_jungle_2_v2.png", 2, 650);
		mAutoParallaxBackgroundTexture.load();
		
		// Small 64 by 32 atlas with premultiplied alpha, holding only the water animation.
		mWaterTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mWaterTextureAtlas.addEmptyTextureAtlasSource(0, 0, 64, 32);
		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mWaterTextureAtlas, activity, "ani_water_floor.png", 0, 0, 2, 1);
		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mWaterTextureAtlas, activity, "ani_water_floor.png", 0, 0, 2, 1);

		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mWaterTextureAtlas, activity, "ani_water_floor.png", 0, 0, 2, 1);
		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mWaterTextureAtlas, activity, "ani_water_floor.png", 0, 0, 2, 1);
		mWaterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mWaterTextureAtlas, activity, "ani_water_floor.png", 0, 0, 2, 1);
		mWaterTextureAtlas.load();
		
		mExitTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
		mExitTextureAtlas.addEmptyTextureAtlasSource(0, 0, 512, 256);
		// 8 columns by 4 rows, 32 frames of the exit appearing.
		mExitAppearTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mExitTextureAtlas, activity, "exit_appear_32.png", 0, 0, 8, 4);
		mExitTextureAtlas.load();

		// A 128 by 256 atlas read as a grid of 64 pixel cells, 2 across by 4 down: the base at
		// 0,0, the knob at 0,64, then the four button images at 64,64, 0,128, 64,128 and 0,192.
		mOnScreenControlTexture = new BitmapTextureAtlas(activity.getTextureManager(), 128, 256, TextureOptions.BILINEAR);
		mOnScreenControlTexture.addEmptyTextureAtlasSource(0, 0, 128, 256);
		mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mOnScreenControlTexture, activity, "control_base.png", 0, 0);
		mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mOnScreenControlTexture, activity, "hud_onscreen_control_knob.png", 0, 64);
		
		// Created as 1 by 1 tiled regions but stored in ITextureRegion fields.
		mControlBtnATextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mOnScreenControlTexture, activity, "control_btn_a.png", 64, 64, 1, 1);
		mControlBtnAPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mOnScreenControlTexture, activity, "control_btn_a_pressed.png", 0, 128, 1, 1);
		mControlBtnBTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mOnScreenControlTexture, activity, "control_btn_b.png", 64, 128, 1, 1);
		mControlBtnBPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mOnScreenControlTexture, activity, "control_btn_b_pressed.png", 0, 192, 1, 1);
		
		mOnScreenControlTexture.load();
		
		// Set again since loadSplashResources may not have run before this method.
		FontFactory.setAssetBasePath("font/");
		BitmapTextureAtlas fontTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		fontTextureAtlas.addEmptyTextureAtlasSource(0, 0, 256, 256);
		mediumFolksBoldFont = FontFactory.createFromAsset(activity.getFontManager(), fontTextureAtlas, activity.getAssets(), "Folks-Bold.ttf", 24, true, ColorUtils.convertRGBAToARGBPackedInt(1.0f, 1.0f, 1.0f, 1.0f));
		mediumFolksBoldFont.load();
		
		// A texture separate from the bold font's, both 256 by 256, backing the 32 size glyphs.
		ITexture heavyBigFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);	
		bigFolksHeavyFont = FontFactory.createFromAsset(activity.getFontManager(), heavyBigFontTexture, activity.getAssets(), "Folks-Heavy.ttf", 32, true, ColorUtils.convertRGBAToARGBPackedInt(1.0f, 1.0f, 1.0f, 1.0f));
		bigFolksHeavyFont.load();

		// Menu
		final BitmapTextureAtlas menuItemTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuItemTextureAtlas.addEmptyTextureAtlasSource(0, 0, 512, 1024);
		
		// The spacer sits at y 0, just above the play button at y 10.
		mMenuSpacerTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "menu_spacer.png", 0, 0, 1, 1);
		mMenuBtnPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_play.png", 0, 10, 1, 1);
		mMenuBtnQuitTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_quit.png", 0, 115, 1, 1);
		mMenuBtnRestartTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_restart.png", 0, 220, 1, 1);
		mMenuBtnNextTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_next.png", 0, 325, 1, 1);
		mMenuBtnPlayPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_play_pressed.png", 0, 430, 1, 1);
		mMenuBtnQuitPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_quit_pressed.png", 0, 535, 1, 1);
		mMenuBtnRestartPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_restart_pressed.png", 0, 640, 1, 1);
		mMenuBtnNextPressedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "btn_next_pressed.png", 0, 745, 1, 1);
		
		// Stars form a second column at x 450, 55 pixels apart.
		mMenuStarGreyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "menu_star_grey.png", 450, 0, 1, 1);
		mMenuStarYellowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuItemTextureAtlas, activity, "menu_star_yellow.png", 450, 55, 1, 1);
		
		// Loaded before the pool is built; the pool takes mBulletLaserTextureRegion, set earlier
		// in this method, so it must come after that region exists.
		menuItemTextureAtlas.load();
			
			
		// Create all pools for level
		bulletPool = new BulletPool(activity.getVertexBufferObjectManager(), mBulletLaserTextureRegion);
	}

	
	/**
	 * Sets the music path and loads one looping track. An IOException is logged through Debug.e
	 * and leaves mSpaceMusic as it was, null on a fresh instance; other exceptions propagate.
	 */
	void loadMusicResources() throws Exception {
		MusicFactory.setAssetBasePath("mfx/");

	    try {
	    	mSpaceMusic =  MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "8-bit_space.mp3");
	    	// Looping is set once here, so the track restarts at its end without callers having to
	    	// handle completion.
	    	mSpaceMusic.setLooping(true);
	    } catch (final IOException e) {
	    	Debug.e(e);
	    }
	}
	
	
	/**
	 * Sets the sound path and loads each effect in order inside one try block. The first
	 * IOException ends the block, so earlier sounds keep their values and later ones are not
	 * assigned.
	 */
	void loadSoundResources() throws Exception {
		SoundFactory.setAssetBasePath("mfx/");
		
	    try {
	    	mCoinSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_coin.wav");
	    	mExplosionSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_locked-door_edit.wav");
	    	mJumpSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_jump.wav");
	    	mSuccessSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_success.wav");
	    	mRespawnSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_respawn.wav");
	    	mEnemyKilledSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_enemy_killed.wav");
	    	mLaserShoot = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_laser_shoot.wav");
	    	mBarrelExplo = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_barrel_explo.wav");
	    	mLevelCompleted = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_barrel_explo.wav");
	    	mLevelCompleted = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_level-completed.wav");
	    	mGameOver = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_game_over.wav");
	    	mDying = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_dying.wav");
	    	
	  
	    } catch (final IOException e) {
	    	// Only logged: the method returns normally, so a caller learns of a failed sound only
	    	// by finding its field null.
	    	Debug.e(e);
	    }
	}
}
