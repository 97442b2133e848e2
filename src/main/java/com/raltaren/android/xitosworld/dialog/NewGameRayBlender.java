/*
 * Shows a prompt offering another game, with now, later and no buttons, and stores the user's
 * answer. onCreate stores the app-start count of this request, applies the bold and normal bundled
 * fonts, and registers this activity as listener for the three buttons. Each click stores a
 * LookAnswer, logs the shared GAME_NOW, GAME_LATER or GAME_NO event and finishes. Only the now
 * choice first fires a view intent at the game's store address.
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

public class NewGameRayBlender extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// Only these three button ids are handled; the title and text views get no listener.
		if (view.getId() == R.id.btn_game_now) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUtils.getRayBlenderMarketUrl()));
            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // No store app on the device: the answer is still stored and the screen closes.
                AppUtils.logException(e, "NewGameRayBlender -> no store app");
            }
            // YES is stored even when the catch above ran, so a device without a store app still
            // counts as having answered yes.
            PreferenceProvider.getInstance(this).setLookRayAnswer(LookAnswer.YES);
            Analytics.logEvent(AnalyticsEvent.GAME_NOW);
            
			finish();
		}
		else if (view.getId() == R.id.btn_game_later) {
			PreferenceProvider.getInstance(this).setLookRayAnswer(LookAnswer.LATER);
			Analytics.logEvent(AnalyticsEvent.GAME_LATER);
			
			finish();
		}
		else if (view.getId() == R.id.btn_game_no) {
			PreferenceProvider.getInstance(this).setLookRayAnswer(LookAnswer.NO);
			Analytics.logEvent(AnalyticsEvent.GAME_NO);
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_ray);
		
		PreferenceProvider preferenceProvider = PreferenceProvider.getInstance(this);
		
		// This is written before the user has chosen anything, so it is updated even if the screen
		// is left without pressing a button.
		preferenceProvider.setLookRayLastRequest(preferenceProvider.getAppStarts());
		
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
