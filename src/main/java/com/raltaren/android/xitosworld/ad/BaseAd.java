package com.raltaren.android.xitosworld.ad;

import android.content.Context;
import android.view.View;

/**
 * A View that holds the view actually shown. Subclasses must assign adView, otherwise getAdView
 * returns null.
 */
public abstract class BaseAd extends View {
	
	/** Der Ort wo die Werbung gezeigt werden soll */
	protected String displayLocation;
	public String getDisplayLocation() {
		return displayLocation;
	}
	public void setDisplayLocation(String displayLocation) {
		this.displayLocation = displayLocation;
	}
	/** Die View in welcher die Anzeige geladen werden soll */
	protected View adView;
	
	public BaseAd(Context context, String displayLocation) {
		super(context);
		this.displayLocation = displayLocation;
	}
	
	/**
	 * Die Ansicht welche die Anzeige enthält
	 */
	public View getAdView(){
		return adView;
	}
}
