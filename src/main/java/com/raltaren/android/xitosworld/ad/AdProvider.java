/*
 * Keeps one ad view alive across screens and shows it in whichever LinearLayout was bound last.
 * bindAdView stores the container, creates the ad only on its first call, updates the display
 * location and restarts the timer. The scheduler thread posts message 1 every 30 seconds, and the
 * handler then reloads the ad and swaps it into the container on the handler's own thread.
 * unbindAdView clears the container, stops the timer and drops any queued refresh, so it must be
 * called before the container goes away.
 */
package com.raltaren.android.xitosworld.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.raltaren.android.xitosworld.util.AppUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Diese Klasse verwaltet die Anzeignen in beliebige Layouts. 
 */
public class AdProvider {
	/**
	 * Lazily created singleton, guarded by the class lock in getInstance.
	 */
	private static AdProvider instance = null;
	private LinearLayout adContainer = null;
	/**
	 * Created once, on the first bind, and reused by every later bind, so it keeps the Context
	 * from that first call.
	 */
	private View adView = null;

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * the AdProvider, so view changes run there and not on the scheduler thread.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (AppUtils.isDebugMode()) Log.d(AppUtils.getTag(), "ad refresh called");
			refreshAd();
		}
	};
	
	/** Scheduler */
	private final ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);
	/** handle for the refresh Task also needed canceling it */
	ScheduledFuture<?> refreshHandler = null;
	
	/**
	 * Runs on the scheduler thread and only posts message 1, which is what lets removeMessages(1)
	 * drop a refresh that is already queued.
	 */
	final Runnable refreshTimer = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};
	
	private AdProvider(){ }
	
	public static synchronized AdProvider getInstance() {
		if (AdProvider.instance == null) {
			AdProvider.instance = new AdProvider();
		}
		return AdProvider.instance;
	}
	
	private void refreshAdView() {
		if (adView != null) {
			((AdMob)adView).reloadAd(); 
		}
	}
	
	public void bindAdView(Context context, LinearLayout adContainer, String displayLocation) {
		this.adContainer = adContainer;
		if (adView == null) {
			adView = new AdMob(context, displayLocation);
		}
		((BaseAd)adView).setDisplayLocation(displayLocation);
		initRefreshTimer();
	}
	
	/**
	 * Any exception is logged and swallowed, so one failed refresh does not stop the next tick.
	 */
	private void refreshAd() {
		try {
			refreshAdView();
			adContainer.removeAllViews();
			adContainer.addView(((BaseAd)adView).getAdView());
		} catch (Exception e) {
			Log.e(AppUtils.getTag(), this.getClass().getSimpleName(), e);
		}
	}
	
	/**
	 * Initialize the refresh timer
	 */
	private void initRefreshTimer() {
		// The first refresh fires at once, then every 30 seconds. A running timer is stopped first.
		if (refreshHandler != null) refreshHandler.cancel(true);
		refreshHandler = scheduler.scheduleAtFixedRate(refreshTimer, 0, 30, TimeUnit.SECONDS);
	}
	
	/**
	 * Remove ad views, cancel refresh timer
	 */
	public void unbindAdView() {
		if (adContainer != null) {
			adContainer.removeAllViews(); 
		}
		if (refreshHandler != null) {
			refreshHandler.cancel(true);
		}
		// Drops a refresh that was posted before the cancel took effect.
		mHandler.removeMessages(1);
	}
}
