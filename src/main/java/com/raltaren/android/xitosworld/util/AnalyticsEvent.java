/*
 * Event names passed to Analytics, which logs each one under its constant name.
 */
package com.raltaren.android.xitosworld.util;

public enum AnalyticsEvent {

	SHARE,
	CREDITS, SETTINGS, ABOUT,
	TERMS_YES, TERMS_NO,
	RATE_NOW, RATE_NO, RATE_LATER,
	LEVEL_SELECTION,
	LEVEL_LOAD, LEVEL_COMPLETED,
	LEVEL_CANCELED,
	LEVEL_GAMEOVER,
    LOW_HARDWARE,
    GAME_NOW, GAME_LATER, GAME_NO


}
