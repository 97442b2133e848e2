// Stand-in for Google's mobile ads SDK: a plain view that asks for ads and is never served one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private int requests;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Counts the request and serves nothing: the view stays empty. */
	public void loadAd(AdRequest request) {
		requests++;
		Log.i("AdView", "loadAd #" + requests + " for " + adUnitId + " (" + adSize + "): no ad served");
	}
}
