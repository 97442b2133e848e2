/*
 * Shows a prompt offering another game, with now, later and no buttons, and records which one the
 * user picks. onCreate loads the layout and stores the current app-start count as the time of this
 * request. It then applies the two bundled fonts and sends all three buttons to this activity's
 * onClick. onClick stores a LookAnswer for the chosen button, logs a matching analytics event and
 * closes the screen; the now button first tries to open the game's store page.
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
import com.raltaren.android.xitosworld.util.LookAnswer;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

public class NewGameGeoBlaster extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// The branches compare view ids, so a click from any other view matches none of them and
		// leaves the screen open.
		if (view.getId() == R.id.btn_game_now) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUtils.getGeometryBlasterMarketUrl()));
            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // No store app on the device: the answer is still stored and the screen closes.
                AppUtils.logException(e, "NewGameGeoBlaster -> no store app");
            }
            // This runs after the launch attempt, so YES is stored whether or not a store app took
            // the intent.
            PreferenceProvider.getInstance(this).setLookGeoAnswer(LookAnswer.YES);
            Analytics.logEvent(AnalyticsEvent.GAME_NOW);
            
			finish();
		}
		else if (view.getId() == R.id.btn_game_later) {
			PreferenceProvider.getInstance(this).setLookGeoAnswer(LookAnswer.LATER);
			Analytics.logEvent(AnalyticsEvent.GAME_LATER);
			
			finish();
		}
		else if (view.getId() == R.id.btn_game_no) {
			PreferenceProvider.getInstance(this).setLookGeoAnswer(LookAnswer.NO);
			Analytics.logEvent(AnalyticsEvent.GAME_NO);
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_geo);
		
		PreferenceProvider preferenceProvider = PreferenceProvider.getInstance(this);
		
		// This runs on every creation of the screen, so the stored value is the app-start count of
		// the latest time the prompt was shown, whatever the user then picks.
		preferenceProvider.setLookGeoLastRequest(preferenceProvider.getAppStarts());
		
		Typeface tfNormal = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");

		TextView title = (TextView) findViewById(R.id.title_new_game);
		title.setTypeface(tfBold);
		
		TextView text = (TextView) findViewById(R.id.text_new_game);
		text.setTypeface(tfNormal);

		Button nowButton = (Button) findViewById(R.id.btn_game_now);
		nowButton.setOnClickListener(this);
		nowButton.setTypeface(tfBold);
		Button laterButton = (Button) findViewById(R.id.btn_game_later);
		laterButton.setOnClickListener(this);
		laterButton.setTypeface(tfNormal);
		Button noButton = (Button) findViewById(R.id.btn_game_no);
		noButton.setOnClickListener(this);
		noButton.setTypeface(tfNormal);
	}
}
