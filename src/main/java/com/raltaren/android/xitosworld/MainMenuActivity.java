/*
 * Shows the main menu. It gives its five buttons one bold typeface and this class as their click
 * listener, and it starts MainMenuStartupTask only on a fresh creation. Each visible period is
 * bracketed by an analytics session, and the app closes when a prompt comes back declined.
 */
package com.raltaren.android.xitosworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltaren.android.xitosworld.dialog.About;
import com.raltaren.android.xitosworld.dialog.Credits;
import com.raltaren.android.xitosworld.dialog.Settings;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.AppUtils;

/**
 * The launcher. Counts the start and opens at most one prompt through MainMenuStartupTask.
 */
public class MainMenuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		// Loaded once and shared by all five buttons.
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");
		for (int id : new int[] { R.id.btn_play, R.id.btn_settings, R.id.btn_about, R.id.btn_credits, R.id.btn_share }) {
			Button b = (Button) findViewById(id);
			b.setOnClickListener(this);
			b.setTypeface(tfBold);
		}

		// The bundle is non-null when the activity is recreated, so the startup task and its
		// prompt do not run again.
		if (savedInstanceState == null) {
			new MainMenuStartupTask(this).execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with endSession in onStop, so each visible period is one session.
		Analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.endSession(this);
	}

	/**
	 * Request code 5 is the terms prompt, 6 the hardware prompt. Both report "terms_accepted";
	 * false closes the app.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data does not close the app, but a result whose data lacks the extra
		// does, because the default is false.
		if ((requestCode == 5 || requestCode == 6) && data != null
				&& !data.getBooleanExtra("terms_accepted", false)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_play) {
			startActivity(new Intent(this, LevelSelectionActivity.class));
		} else if (v.getId() == R.id.btn_settings) {
			startActivity(new Intent(this, Settings.class));
		} else if (v.getId() == R.id.btn_about) {
			startActivity(new Intent(this, About.class));
		} else if (v.getId() == R.id.btn_credits) {
			startActivity(new Intent(this, Credits.class));
		} else if (v.getId() == R.id.btn_share) {
			Analytics.logEvent(AnalyticsEvent.SHARE);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, AppUtils.getXitosWorldWebUrl()));
			// The chooser lets the user pick which app receives the share text.
			startActivity(Intent.createChooser(share, getString(R.string.share)));
		}
	}
}
