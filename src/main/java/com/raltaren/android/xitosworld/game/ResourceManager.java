/*
 * Keeps one shared set of AndEngine textures, fonts, sounds and music, reached through the static
 * getInstance once create has run. loadSplashResources fills only the loading-screen font and
 * background; loadAllResources fills the sprite, water, parallax, control and menu atlases, the
 * game fonts and the bullet pool; loadMusic and loadSounds fill the audio fields. Each atlas has
 * images placed at fixed pixel positions and is uploaded with load only after all its regions
 * exist. Fields are public and stay null until the matching load method runs.
 */
package com.raltaren.android.xitosworld.game;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

import com.raltaren.android.xitosworld.loader.BulletPool;
import com.raltaren.android.xitosworld.util.AppUtils;

public class ResourceManager {
	
	/*
	 * private instance
	 */
	private static ResourceManager instance = null;
	
	/**
	 * Public resource fields start null on each new instance and are filled by the load methods;
	 * calling a load method again replaces them.
	 */
	public BitmapTextureAtlas parallaxTexture;
	/**
	 * The three jungle layers are cut from parallaxTexture at y 0, 325 and 650.
	 */
	public org.andengine.opengl.texture.region.ITextureRegion parallaxJungle0Region;
	public org.andengine.opengl.texture.region.ITextureRegion parallaxJungle1Region;
	public org.andengine.opengl.texture.region.ITextureRegion parallaxJungle2Region;
	
	/**
	 * Split into 8 by 6, that is 48 frames, the most of any region here.
	 */
	public org.andengine.opengl.texture.region.TiledTextureRegion gripeCharRegion;
	
	public BitmapTextureAtlas waterFloorTexture;
	public org.andengine.opengl.texture.region.TiledTextureRegion waterFloorRegion;
	
	public org.andengine.opengl.texture.region.TiledTextureRegion exitAppearRegion;
	
	/**
	 * All menu regions come from one 512 by 1024 atlas built in loadAllResources; that atlas is
	 * local, so it is reachable only through these regions.
	 */
	public org.andengine.opengl.texture.region.TiledTextureRegion menuSpacerRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion playButtonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion quitButtonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion restartButtonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion nextButtonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion playPressedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion quitPressedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion restartPressedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion nextPressedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion starGreyRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion starYellowRegion;
	
	public BitmapTextureAtlas controlTexture;
	/**
	 * Control regions come from controlTexture on a grid of 64 pixel cells set up in
	 * loadAllResources.
	 */
	public org.andengine.opengl.texture.region.ITextureRegion controlBaseRegion;
	public org.andengine.opengl.texture.region.ITextureRegion controlKnobRegion;
	public org.andengine.opengl.texture.region.ITextureRegion controlBtnARegion;
	public org.andengine.opengl.texture.region.ITextureRegion controlBtnAPressedRegion;
	public org.andengine.opengl.texture.region.ITextureRegion controlBtnBRegion;
	public org.andengine.opengl.texture.region.ITextureRegion controlBtnBPressedRegion;
	
	/**
	 * Single 1024 by 1024 atlas holding every sprite and animation region that loadAllResources
	 * creates.
	 */
	public BitmapTextureAtlas spriteTexture;
	
	/**
	 * Null on a fresh instance if loadMusic never ran or could not open the asset; looping is
	 * switched on when it loads.
	 */
	public org.andengine.audio.music.Music spaceMusic;
	
	/**
	 * Each sound stays null on a fresh instance if loadSounds is skipped, or if an earlier sound
	 * in its try block threw.
	 */
	public org.andengine.audio.sound.Sound coinSound;
	public org.andengine.audio.sound.Sound lockedDoorSound;
	public org.andengine.audio.sound.Sound jumpSound;
	public org.andengine.audio.sound.Sound successSound;
	public org.andengine.audio.sound.Sound respawnSound;
	public org.andengine.audio.sound.Sound enemyKilledSound;
	public org.andengine.audio.sound.Sound laserShootSound;
	public org.andengine.audio.sound.Sound barrelExploSound;
	public org.andengine.audio.sound.Sound levelCompletedSound;
	public org.andengine.audio.sound.Sound gameOverSound;
	public org.andengine.audio.sound.Sound dyingSound;
	
	/**
	 * Built last in loadAllResources, because it takes bulletLaserRegion.
	 */
	public BulletPool bulletPool;
	
	/**
	 * With heavyFont, the only resource loadSplashResources fills; everything else comes from
	 * loadAllResources.
	 */
	public org.andengine.opengl.texture.region.TiledTextureRegion bgLoadRegion;
	
	/*
	 * public Font
	 */
	public org.andengine.opengl.font.Font boldFont;
	/**
	 * Loaded at 24 pixels by loadSplashResources; menuFont reads the same font file at 32 pixels
	 * as a separate Font, since each Font renders its glyphs at one size.
	 */
	public org.andengine.opengl.font.Font heavyFont;
	public org.andengine.opengl.font.Font menuFont;
	
	/*
	 * public TiledTextureRegion
	 */
	public org.andengine.opengl.texture.region.TiledTextureRegion goblinRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion grogRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion dragonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion wolfRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion demonRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion ghostRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion exitAnimRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion explosionBigRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion explosionMedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion explosionSmallRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion bombExplosionRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion fireBallRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion smokeRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion spikeBallRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion teleporterRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion barrelRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion goldCoinRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion coinHudRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion gripeHudRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion bulletLaserRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion invincibleRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion invinciblePickedRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion coinPickupRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion platformRegion;
	public org.andengine.opengl.texture.region.TiledTextureRegion groundRegion;
	
	/*
	 * private variables
	 */
	private final org.andengine.ui.activity.BaseGameActivity activity;
	/**
	 * Used only for its music and sound managers in loadMusic and loadSounds.
	 */
	private final org.andengine.engine.Engine engine;
	
	/**
	 * Private, so instances come only from create.
	 */
	private ResourceManager(final org.andengine.ui.activity.BaseGameActivity activity, final org.andengine.engine.Engine engine) {
		this.activity = activity;
		this.engine = engine;
	}
	
	/**
	 * Returns null before create and after destroy; it never creates an instance itself.
	 */
	public static ResourceManager getInstance() {
		return instance;
	}
	
	/**
	 * Replaces the instance only when none exists or its activity differs by equals. With the same
	 * activity, the old instance, its engine and everything it loaded are kept and the engine
	 * argument is ignored. Example: initResources then loadLevelResources with one activity create
	 * a single instance, so the splash font carries over into the level.
	 */
	public static void create(final org.andengine.ui.activity.BaseGameActivity activity, final org.andengine.engine.Engine engine) {
		if ((instance != null) && (!instance.activity.equals(activity))) {
			instance = new ResourceManager(activity, engine);
			AppUtils.logMessage("ResourceManager -> create refresh " + instance);
		}
		
		if (instance == null) {
			instance = new ResourceManager(activity, engine);
			AppUtils.logMessage("ResourceManager -> create new " + instance);
		}
	}
	
	/**
	 * Drops only the static reference; nothing loaded by the old instance is unloaded here.
	 */
	public static void destroy() {
		if (instance != null) {
			AppUtils.logMessage("ResourceManager -> clear " + instance);
			instance = null;
		}
	}
	
	/**
	 * Loads just the heavy font and the loading background. FontFactory and the region factory
	 * keep their asset base paths in static state, so each path is set right before the assets
	 * under it are read.
	 */
	public void loadSplashResources() {
		AppUtils.logMessage("ResourceManager -> loadSplashResources");
		
		// Load splash font
		org.andengine.opengl.font.FontFactory.setAssetBasePath("font/");
		// Glyphs render into this 256 by 256 atlas; the font is 24 pixels, anti-aliased, in opaque
		// white from the packed colour 1, 1, 1, 1.
		BitmapTextureAtlas fontAtlas0 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR);
		heavyFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), fontAtlas0,
				activity.getAssets(), "Folks-Heavy.ttf", 24, true, org.andengine.util.color.ColorUtils.convertRGBAToARGBPackedInt(1f, 1f, 1f, 1f));
		heavyFont.load();
		
		// Load splash background
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// The whole 1024 by 512 atlas gets a blank source, so pixels the image does not cover load
		// empty; the image sits at (2, 2) as one 1 by 1 tile.
		BitmapTextureAtlas bgTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 512, org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR);
		bgTexture.addEmptyTextureAtlasSource(0, 0, 1024, 512);
		bgLoadRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTexture, activity, "bg_load_scene.png", 2, 2, 1, 1);
		// Uploaded only after the background region is placed in the atlas.
		bgTexture.load();
	}
	
	/**
	 * Each atlas gets all its regions before its load call, and the bullet pool comes last because
	 * it needs bulletLaserRegion. A second call builds new atlases and replaces every field.
	 */
	public void loadAllResources() {
		AppUtils.logMessage("ResourceManager -> loadAllRecources");
		
		/*
		 * INIT GRAPHICS
		 */
		org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		/*
		 * SPRITES
		 */
		spriteTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR);
		// BitmapTextureAtlas does not pack images itself: each region below gets its top-left
		// pixel here, in rows starting at y 4, 32, 74, 116, 158, 232, 306, 380, 462 and 600 with a
		// 4 pixel left margin. A new image needs a free rectangle, since overlapping regions would
		// mix their pixels.
		spriteTexture.addEmptyTextureAtlasSource(0, 0, 1024, 1024);
		
		// The last two numbers are columns and rows of equal frames; 1 by 1 is a single still
		// frame.
		bulletLaserRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"item_bullet_laser.png", 4, 4, 1, 1);
		
		// Along row y 4 the x offsets run 4, 89, 147 and so on, and each must clear the width of
		// the image before it.
		platformRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"item_platform.png", 89, 4, 1, 1);
		
		explosionSmallRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_explo_sphere_small.png", 147, 4, 7, 1);
		
		smokeRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_smoke.png", 227, 4, 8, 1);
		
		coinHudRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"hud_coin.png", 365, 4, 1, 1);
		
		gripeHudRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"hud_gripe.png", 433, 4, 1, 1);
		
		coinPickupRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_coin_pickup.png", 459, 4, 12, 1);
		
		groundRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"bulk_ground.png", 661, 4, 1, 1);
		
		goldCoinRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"item_gold_coin.png", 703, 4, 8, 1);
		
		explosionMedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_explo_sphere_med.png", 4, 32, 9, 1);
		
		spikeBallRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_spike_ball.png", 212, 32, 3, 1);
		
		barrelRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"item_barrel.png", 300, 32, 1, 1);
		
		invincibleRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"item_invincible.png", 342, 32, 8, 1);
		
		teleporterRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_teleporter.png", 607, 32, 7, 1);
		
		// 20 columns by 1 row gives 20 frames, each one twentieth of the image width.
		goblinRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"monster_green_goblin.png", 4, 74, 20, 1);
		
		grogRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"monster_grog_purple.png", 4, 116, 20, 1);
		
		invinciblePickedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_invincible_picked.png", 654, 116, 6, 1);
		
		explosionBigRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_explo_sphere_big.png", 4, 158, 12, 1);
		
		// 1 column by 5 rows gives five frames stacked vertically.
		fireBallRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_fire_ball.png", 506, 158, 1, 5);
		
		wolfRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity, 
				"monster_wolf_lying.png", 548, 158, 4, 1);
		
		exitAnimRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"exit_animation.png", 4, 232, 8, 1);
		
		bombExplosionRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"ani_bomb_explosion.png", 4, 306, 8, 1);

		ghostRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"monster_ghost.png", 4, 380, 10, 1);
				
		dragonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity, 
				"monster_dragon.png", 4, 462, 4, 1);
		
		// 9 columns by 2 rows gives 18 frames.
		demonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity, 
				"monster_demon.png", 394, 462, 9, 2);
		
		exitAppearRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"exit_appear_32.png", 4, 600, 8, 4);
		
		gripeCharRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(spriteTexture, activity,
				"char_gripe.png", 526, 600, 8, 6);
		
		// Uploaded once every sprite region has been placed.
		spriteTexture.load();
		
		/*
		 * WATER FLOOR SPRITES
		 */
		int waterSize = 32;
		// Two tiles wide and one high: for waterSize 32 that is 64 by 32, matching the 2 by 1
		// frame split of the water region.
		waterFloorTexture = new BitmapTextureAtlas(activity.getTextureManager(), 2*waterSize, waterSize,
				org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		waterFloorTexture.addEmptyTextureAtlasSource(0, 0, 2*waterSize, waterSize);
		
		waterFloorRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterFloorTexture, activity,
				"ani_water_floor.png", 0, 0, 2, 1);
		waterFloorRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterFloorTexture, activity,
				"ani_water_floor.png", 0, 0, 2, 1);
		waterFloorRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterFloorTexture, activity,
				"ani_water_floor.png", 0, 0, 2, 1);
		waterFloorRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterFloorTexture, activity,
				"ani_water_floor.png", 0, 0, 2, 1);
		waterFloorRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(waterFloorTexture, activity,
				"ani_water_floor.png", 0, 0, 2, 1);
		
		waterFloorTexture.load();
		
		/*
		 * PARALLAX TEXTURES
		 */
		parallaxTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024,
				org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		parallaxTexture.addEmptyTextureAtlasSource(0, 0, 1024, 1024);
		
		// Layers stack at y 0, 325 and 650, so the first two may be at most 325 pixels tall and
		// the last at most 374 to stay inside 1024.
		parallaxJungle0Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_0_v2.png", 0, 0);

		parallaxJungle1Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_1_v2.png", 0, 325);
		
		parallaxJungle1Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_1_v2.png", 4, 325);
		
		parallaxJungle1Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_1_v2.png", 2, 325);
		
		parallaxJungle2Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_2_v2.png", 0, 650);
		
		parallaxJungle2Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_2_v2.png", 4, 650);
		
		parallaxJungle2Region = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(parallaxTexture, activity,
				"parallax_jungle_2_v2.png", 2, 650);
		
		// Uploaded once the layer regions are placed.
		parallaxTexture.load();
		
		/*
		 * GAME CONTROLS
		 */
		controlTexture = new BitmapTextureAtlas(activity.getTextureManager(), 128, 256,
				org.andengine.opengl.texture.TextureOptions.BILINEAR);
		// The whole control atlas is blanked first, so cell (64, 0), which no image uses, loads
		// empty.
		controlTexture.addEmptyTextureAtlasSource(0, 0, 128, 256);
		
		// The 128 by 256 atlas forms a 2 by 4 grid of 64 pixel cells: base at (0, 0), knob at (0,
		// 64), A at (64, 64), A pressed at (0, 128), B at (64, 128), B pressed at (0, 192).
		int controlBaseSize = 64;
		controlBaseRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(controlTexture, activity, 
				"control_base.png", 0, 0);
		// Every offset is a multiple of controlBaseSize; at 64 the largest, 192, plus one 64 pixel
		// cell reaches exactly the atlas height of 256.
		controlKnobRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createFromAsset(controlTexture, activity,
				"hud_onscreen_control_knob.png", 0, controlBaseSize);
		controlBtnARegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlTexture, activity,
				"control_btn_a.png", controlBaseSize, controlBaseSize, 1, 1);
		controlBtnAPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlTexture, activity,
				"control_btn_a_pressed.png", 0, 2*controlBaseSize, 1, 1);
		controlBtnBRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlTexture, activity,
				"control_btn_b.png", controlBaseSize, 2*controlBaseSize, 1, 1);
		controlBtnBPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(controlTexture, activity,
				"control_btn_b_pressed.png", 0, 3*controlBaseSize, 1, 1);
		controlTexture.load();
		
		/*
		 * INIT FONTS FOR GAME SCENES
		 */
		org.andengine.opengl.font.FontFactory.setAssetBasePath("font/");
		
		/*
		 * BOLD FONT
		 */
		BitmapTextureAtlas fontAtlas1 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR);
		// The bold font's atlas is blanked before glyphs are drawn into it; the font is 24 pixels,
		// anti-aliased and white.
		fontAtlas1.addEmptyTextureAtlasSource(0, 0, 256, 256);
		boldFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), fontAtlas1,
				activity.getAssets(), "Folks-Bold.ttf", 24, true, org.andengine.util.color.ColorUtils.convertRGBAToARGBPackedInt(1f, 1f, 1f, 1f));
		boldFont.load();
		
		/*
		 * MENU FONT
		 */
		BitmapTextureAtlas menuFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256,
				org.andengine.opengl.c.b.a.RGBA_4444, org.andengine.opengl.texture.TextureOptions.BILINEAR);
		// Same Folks-Heavy file as heavyFont, but at 32 pixels instead of 24 and with its own 256
		// by 256 atlas.
		menuFont = org.andengine.opengl.font.FontFactory.createFromAsset(activity.getFontManager(), menuFontTexture, activity.getAssets(),
				"Folks-Heavy.ttf", 32, true, org.andengine.util.color.ColorUtils.convertRGBAToARGBPackedInt(1f, 1f, 1f, 1f));
		menuFont.load();
		
		/*
		 * INIT MENU TEXTURE ATLAS
		 */
		BitmapTextureAtlas menuTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 1024, org.andengine.opengl.c.b.a.RGBA_8888, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Menu images stack at x 0: the spacer at y 0, then eight buttons every 105 pixels from y
		// 10 (10 + 7 × 105 = 745 for the last). Each button must fit in 105 pixels of height and,
		// because the stars sit at x 450, in 450 of width.
		menuTexture.addEmptyTextureAtlasSource(0, 0, 512, 1024);
		menuSpacerRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "menu_spacer.png", 0, 0, 1, 1);
		playButtonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_play.png", 0, 10, 1, 1);
		quitButtonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_quit.png", 0, 115, 1, 1);
		restartButtonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_restart.png", 0, 220, 1, 1);
		nextButtonRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_next.png", 0, 325, 1, 1);
		playPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_play_pressed.png", 0, 430, 1, 1);
		quitPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_quit_pressed.png", 0, 535, 1, 1);
		restartPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_restart_pressed.png", 0, 640, 1, 1);
		nextPressedRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "btn_next_pressed.png", 0, 745, 1, 1);
		// The two stars are 55 pixels apart, so the grey star may be at most 55 pixels tall.
		starGreyRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "menu_star_grey.png", 450, 0, 1, 1);
		starYellowRegion = org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTexture, activity, "menu_star_yellow.png", 450, 55, 1, 1);
		// Uploaded before the bullet pool is built from the sprite atlas's laser region.
		menuTexture.load();
	
		/*
		 * Create POOLS
		 */
		bulletPool = new BulletPool(activity.getVertexBufferObjectManager(), bulletLaserRegion);
		
	}
	
	/**
	 * GameStateManager calls this only when the music preference is on. An IOException is logged
	 * and swallowed, leaving spaceMusic as it was.
	 */
	void loadMusic() {
		// MusicFactory keeps its base path statically, so it is set right before the asset is
		// opened.
		org.andengine.audio.music.MusicFactory.setAssetBasePath("mfx/");
		try {
			spaceMusic = org.andengine.audio.music.MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "8-bit_space.mp3");
			// Looping is set once at load, so the track starts over each time it ends.
			spaceMusic.setLooping(true);
		} catch (IOException e) {
			AppUtils.logException(e, "Music Resources IOException");
		}
	}
	
	/**
	 * All sounds load in one try block: if one asset fails, the sounds before it stay loaded, the
	 * ones after it keep their previous values and the error is only logged.
	 */
	void loadSounds() {
		org.andengine.audio.sound.SoundFactory.setAssetBasePath("mfx/");
		try {
			// Every sound is read from the mfx folder through the sound manager of the stored
			// engine.
			coinSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_coin.wav");
			lockedDoorSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_locked-door_edit.wav");
			jumpSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_jump.wav");
			successSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_success.wav");
			respawnSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_respawn.wav");
			enemyKilledSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_enemy_killed.wav");
			laserShootSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_laser_shoot.wav");
			barrelExploSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_barrel_explo.wav");
			levelCompletedSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_barrel_explo.wav");
			levelCompletedSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_level-completed.wav");
			gameOverSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_game_over.wav");
			dyingSound = org.andengine.audio.sound.SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "sound_dying.wav");
		} catch (IOException e) {
			// The method returns normally after logging, so callers cannot tell which sounds
			// loaded.
			AppUtils.logException(e, "Sound Resources IOException");
		}
	}
	
}
