/*
 * Wraps FlurryAgent analytics calls. A session is opened and closed with an Android Context.
 * Events in between are logged under the TrackingEvent constant's name, optionally with the level
 * number.
 */
package com.raltaren.android.xitosworld.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method does nothing when AppUtils.isTrackingEnabled() is false.
 */
public class FlurryHelper 
{
	public static void startSession(Context c)
	{
		if (AppUtils.isTrackingEnabled())
			FlurryAgent.onStartSession(c, "YOUR_FLURRY_API_KEY");
	}
	
	public static void logEvent(TrackingEvent event)
	{
		if (AppUtils.isTrackingEnabled())
			FlurryAgent.logEvent(event.toString());
	}
	
	public static void logEvent(TrackingEvent event, int levelNumber)
	{
		if (AppUtils.isTrackingEnabled())
		{
			Map<String, String> params = new HashMap<String, String>();
			// The level goes in as a string under the key "Level", e.g. level 7 gives {Level=7}.
			params.put("Level", "" + levelNumber);
			FlurryAgent.logEvent(event.toString(), params);
		}
	}
	
	public static void endSession(Context c)
	{
		if (AppUtils.isTrackingEnabled())
			FlurryAgent.onEndSession(c);
	}
	
	public enum TrackingEvent
	{
		SHARE,
		CREDITS,
		SETTINGS,
		ABOUT,
		TERMS_YES,
		TERMS_NO,
		RATE_NOW,
		RATE_NO,
		RATE_LATER,
		LEVEL_SELECTION,
		LEVEL_LOAD,
		LEVEL_COMPLETED,
		LEVEL_CANCELED,
		LEVEL_GAMEOVER,
		LOW_HARDWARE;
	}
}
