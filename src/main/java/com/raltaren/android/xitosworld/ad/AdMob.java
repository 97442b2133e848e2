package com.raltaren.android.xitosworld.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner from the ad network. AdProvider reloads it on every refresh.
 */
public class AdMob extends BaseAd {

	public AdMob(Context context, String displayLocation) {
		super(context, displayLocation);
		AdView banner = new AdView(context);
		banner.setAdSize(AdSize.BANNER);
		banner.setAdUnitId("YOUR_AD_UNIT_ID");
		adView = banner;
	}

	public void reloadAd() {
		((AdView) adView).loadAd(new AdRequest.Builder().build());
	}
}
