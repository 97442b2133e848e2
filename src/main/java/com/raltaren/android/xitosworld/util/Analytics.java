/*
 * Sends session starts and ends and named events to FlurryAgent, but each call does so only when
 * AppUtils.isTrackingEnabled() returns true; an event is logged under its AnalyticsEvent constant
 * name.
 */
package com.raltaren.android.xitosworld.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	
	public static void startSession(Context context){
		if (AppUtils.isTrackingEnabled()){
			FlurryAgent.onStartSession(context,"YOUR_FLURRY_API_KEY");
		}
	}

	public static void logEvent(AnalyticsEvent navigationEvent) {
		if (AppUtils.isTrackingEnabled()){
			FlurryAgent.logEvent(navigationEvent.toString());
		}
	}

	public static void logLevelEvent(AnalyticsEvent gameEvent, int level) {
		if (AppUtils.isTrackingEnabled()){
			Map<String, String> params = new HashMap<String, String>();
			// The level is sent as text under the key "Level", e.g. level 7 logs the event with
			// {Level=7}.
			params.put("Level", "" + level);
			FlurryAgent.logEvent(gameEvent.toString(), params);
		}
	}

	public static void endSession(Context context){
		if (AppUtils.isTrackingEnabled()){
			FlurryAgent.onEndSession(context);
		}
	}
}
