/*
 * Static helpers that give the installed version name, the app's log tag, fixed switches for debug
 * mode and tracking, and store and web links to apps.
 */
package com.raltaren.android.xitosworld.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtils {

	public static String getVersionName(Context ctx) {
		String versionName = "1.0";
		try {
			PackageInfo packageData = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionName = packageData.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			// Reached when the package manager cannot find this app's own package name; the method
			// then returns "1.0".
			Log.e(AppUtils.getTag(), e.getMessage());
		}
		return versionName; 
	}
	
	// Logging is disabled in this build.
	public static void logException(Exception ex, String tag){
	}
	
	// Logging is disabled in this build.
	public static void logMessage(String message) {
	}

	public static boolean isDebugMode() {
		return false;
	}
	
	public static String getTag(){
		return "XitosWorld";
	}

	/**
	 * Each Analytics method checks this first, so returning false stops every session and event
	 * call to FlurryAgent.
	 */
	public static boolean isTrackingEnabled() {
		return true;
	}

    /**
     * The market: form is opened by the store app on the device, while the web form below opens
     * the same listing over HTTP.
     */
    public static String getXitosWorldMarketUrl() {
        return "market://details?id=com.example.android.xitosworld";
    }

    public static String getXitosWorldWebUrl() {
        return "http://play.google.com/store/apps/details?id=com.example.android.xitosworld";
    }

    public static String getGeometryBlasterMarketUrl() {
        return "market://details?id=com.example.android.geometryblaster";
    }

    public static String getRayBlenderMarketUrl() {
        return "market://details?id=com.example.android.rayblender";
    }
}
