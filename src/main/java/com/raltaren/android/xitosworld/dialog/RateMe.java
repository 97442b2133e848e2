/*
 * Asks the user to rate this app, with now, later and no buttons. onCreate records the app-start
 * count of this request, applies the fonts and routes the buttons to onClick; each click logs an
 * analytics event and finishes. Now opens the app's own store listing and sets the rate-now flag,
 * and no sets the rate-no flag. Later stores nothing.
 */
package com.raltaren.android.xitosworld.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

public class RateMe extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_rate_now) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUtils.getXitosWorldMarketUrl()));
            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // No store app on the device: the answer is still stored and the screen closes.
                AppUtils.logException(e, "RateMe -> no store app");
            }
            // The flag is set even if the store launch failed, so the user is treated as having
            // rated.
            PreferenceProvider.getInstance(this).setRateNow(true);
            Analytics.logEvent(AnalyticsEvent.RATE_NOW);
            
			finish();
		}
		else if (view.getId() == R.id.btn_rate_later) {
			// Later writes no preference; the only trace it leaves in storage is the last-request
			// count written by onCreate.
			Analytics.logEvent(AnalyticsEvent.RATE_LATER);
			
			finish();
		}
		else if (view.getId() == R.id.btn_rate_no) {
			PreferenceProvider.getInstance(this).setRateNo(true);
			Analytics.logEvent(AnalyticsEvent.RATE_NO);
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_me);
		
		PreferenceProvider preferenceProvider = PreferenceProvider.getInstance(this);
		
		// This is written on each creation, before any button is pressed.
		preferenceProvider.setRateLastRequest(preferenceProvider.getAppStarts());
		
		Typeface tfNormal = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");

		TextView title = (TextView) findViewById(R.id.title_rate_me);
		title.setTypeface(tfBold);
		
		TextView text = (TextView) findViewById(R.id.text_rate_me);
		text.setTypeface(tfNormal);

		Button nowButton = (Button) findViewById(R.id.btn_rate_now);
		nowButton.setOnClickListener(this);
		nowButton.setTypeface(tfBold);
		Button laterButton = (Button) findViewById(R.id.btn_rate_later);
		laterButton.setOnClickListener(this);
		laterButton.setTypeface(tfNormal);
		Button noButton = (Button) findViewById(R.id.btn_rate_no);
		noButton.setOnClickListener(this);
		noButton.setTypeface(tfNormal);
	}
}
