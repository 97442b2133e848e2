/*
 * Holds the fixed numbers and strings shared across the game: screen size, player and level
 * limits, physics speeds and forces, timings, score values, menu layout spacing, button ids and
 * scene texts. Every member is a public static final field that other game classes read directly.
 */
package com.raltaren.android.xitosworld.ui;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;

import org.andengine.extension.physics.box2d.util.Vector2Pool;

/**
 * This public class contains constants used through the game.
 */
public class GameConstants {

	public static final float	CONTROL_ALPHA											= 1f;
	public static final float	CONTROL_SCALE											= 1f;

	public static final int		CONTROL_BTN_A											= 11;
	public static final int		CONTROL_BTN_B											= 12;

	/**
	 * The 480 by 320 camera is the reference for layout: CompletedScene centres every element with
	 * (CAMERA_WIDTH - width) * .5.
	 */
	public static final int		CAMERA_WIDTH											= 480;
	public static final int		CAMERA_HEIGHT											= 320;

	public static final int		DEFAULT_PLAYER_LIFE										= 3;
	/**
	 * When the level just completed equals this value, the completed scene leaves out the Next
	 * button.
	 */
	public static final int		MAX_LEVEL												= 40;

	public static final float	PARALLAX_SCROLLING_FACTOR					= 0.05f;

	public static final int		CAMERA_SCROLLING_SPEED						= 100;
	public static final int		CAMERA_SCROLLING_DURATION					= 5;

	public static final int		DEFAULT_GAME_TIME										= 300;

	public static final float	MOVE_SPEED											= 3f;
	/**
	 * Negative because gravity below points along positive y, so a negative vertical speed moves
	 * up.
	 */
	public static final float	JUMPING_SPEED										= -7f;
	public static final float	SHOOTING_SPEED										= 10f;

	/**
	 * These pooled Vector2 objects sit in static fields and are shared by every user, so changing
	 * their components changes gravity everywhere they are used.
	 */
	public static final Vector2	FORCE_GRAVITY											= Vector2Pool.obtain(0f, SensorManager.GRAVITY_EARTH);
	public static final Vector2	FORCE_GRAVITY_BOTS										= Vector2Pool.obtain(0f, 3f);

	public static final float	BULLET_PLAYER_LIFE_TIME						= 0.2f;
	public static final float	BULLET_FIREBALL_LIFE_TIME						= 3f;

	public static final float	LASER_SHOOT_WIDTH										= 25f;
	public static final float	LASER_SHOOT_HEIGHT										= 2f;

	public static final float	BARREL_BREAKING_VELO					= 3f;
	public static final float	BULK_GROUND_FALL_TIME									= 1f;
	public static final float	BULK_GROUND_ANI_TIME									= 1f;
	public static final float	BULK_GROUND_RESPAWN_TIME						= 5f;

	public static final float	ROCKET_BOT_SPEED										= -3f;

	public static final float	POINT_REACHED_THRESHOLD									= 10f;

	public static final int		SCORE_COIN												= 100;
	public static final int		SCORE_ENEMY_DEFAULT										= 500;
	public static final int		SCORE_ENEMY_DEMONWHITE									= 1500;
	public static final int		SCORE_ENEMY_DRAGON										= 2500;
	public static final int		SCORE_ENEMY_GREENGOBLIN									= 500;
	public static final int		SCORE_ENEMY_PURPLEGOBLIN								= 1500;
	public static final int		SCORE_ENEMY_WOLFLYING									= 2000;
	public static final int		SCORE_ENEMY_GHOST										= 1000;

	public static final boolean	SOUND_ENABLED											= true;
	public static final boolean	MUSIC_ENABLED											= true;

	// menu
	public static final float	MENU_OFFSET_Y											= 0.25f;
	public static final float	MENU_ITEM_SPACING_Y										= 20f;
	public static final float	MENU_ITEM_SPACING_Y_SMALL								= 10f;
	public static final float	MENU_ITEM_SPACING_X										= 20f;
	/**
	 * Stored as button user data and compared in onClick, so each id must stay distinct.
	 */
	public static final int		MENU_BTN_ID_PLAY											= 1;
	public static final int		MENU_BTN_ID_QUIT											= 2;
	public static final int		MENU_BTN_ID_NEXT											= 3;
	public static final int		MENU_BTN_ID_RESTART										= 4;

	// text
	public static final String	SCENE_TITLE_PAUSED										= "Paused!";
	public static final String	SCENE_TITLE_GAME_OVER										= "Game Over!";
	/**
	 * Changing a text here also changes its glyph capacity, since the scenes size each Text by the
	 * string's length.
	 */
	public static final String	SCENE_TITLE_COMPLETED									= "Level Completed!";
	public static final String	SCENE_TEXT_ENEMIES										= "Enemies";
	public static final String	SCENE_TEXT_COINS										= "Coins";
	public static final String	SCENE_TEXT_TIME_LEFT									= "Time left";
}
