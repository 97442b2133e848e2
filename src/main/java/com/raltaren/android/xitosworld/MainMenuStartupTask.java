/*
 * Increments the stored app start count on a background thread and chooses at most one startup
 * dialog code, then opens the matching activity on the UI thread. The checks run in a fixed order,
 * and each later match overwrites the earlier code. Priority is therefore hardware requirements
 * (1), terms (3), rate me (2), and then the two new-game promotions, with 5 taking precedence over
 * 4. Code 0 opens nothing.
 */
package com.raltaren.android.xitosworld;

import android.content.Intent;
import android.os.AsyncTask;

import com.raltaren.android.xitosworld.dialog.HardwareRequirements;
import com.raltaren.android.xitosworld.dialog.NewGameGeoBlaster;
import com.raltaren.android.xitosworld.dialog.NewGameRayBlender;
import com.raltaren.android.xitosworld.dialog.RateMe;
import com.raltaren.android.xitosworld.dialog.TermsConditions;
import com.raltaren.android.xitosworld.util.LookAnswer;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

class MainMenuStartupTask extends AsyncTask<Void,Void,Integer> {
	final MainMenuActivity activity;
	
	MainMenuStartupTask(MainMenuActivity activity) {
		this.activity = activity;
	}
	
	protected Integer chooseStartupDialog(Void... params) {
		Integer returnDialog = 0;
		// The start count is incremented and saved each time the task runs, before any dialog test
		// reads it.
		int appStarts = PreferenceProvider.getInstance(activity)
				.getAppStarts() + 1;
		PreferenceProvider.getInstance(activity).setAppStarts(appStarts);
		
		LookAnswer geoAnswer = PreferenceProvider.getInstance(activity)
				.getLookGeoAnswer();
		
		// Qualifies when the user was never asked, or when the user answered later and at least 5
		// starts have passed since the last request. For example, a request at start 7 qualifies
		// again at start 12.
		if ((geoAnswer.equals(LookAnswer.LATER) || geoAnswer
				.equals(LookAnswer.NOT_ASKED))
				&& ((appStarts >= (PreferenceProvider.getInstance(activity)
						.getLookGeoLastRequest() + 5)) || geoAnswer
						.equals(LookAnswer.NOT_ASKED))) {
			returnDialog = 4;
		}
		
		LookAnswer rayAnswer = PreferenceProvider.getInstance(activity)
				.getLookRayAnswer();
		
		// Same rule for the second promotion; if both promotions qualify, this later assignment
		// wins.
		if ((rayAnswer.equals(LookAnswer.LATER) || rayAnswer
				.equals(LookAnswer.NOT_ASKED))
				&& ((appStarts >= (PreferenceProvider.getInstance(activity)
						.getLookRayLastRequest() + 5)) || rayAnswer
						.equals(LookAnswer.NOT_ASKED))) {
			returnDialog = 5;
		}
		
		/*
		 * Rate me - shown on the fifth app start and from then on every 5
		 * starts after the last request, until the user rates the app or
		 * answers no. Terms and conditions - shown until the user accepts
		 * them. Hardware requirements - shown when the heap limit is below
		 * 32 MB.
		 */
		
		if (!(PreferenceProvider.getInstance(activity).isRateNow()
				|| PreferenceProvider.getInstance(activity).isRateNo())) {
			// For example, a last request at start 10 makes starts 15 and later qualify.
			int startDialog = PreferenceProvider.getInstance(activity)
					.getRateLastRequest() + 5;
			if (appStarts == 5) {
				returnDialog = 2;
			} else {
				if (appStarts >= startDialog) {
					returnDialog = 2;
				}
			}
		}
		
		if (!PreferenceProvider.getInstance(activity).isTermsAccepted()) {
			returnDialog = 3;
		}
		
		// maxMemory is in bytes, and dividing twice by 1024 gives whole megabytes rounded down, so
		// a limit of 31.9 MB counts as 31.
		if ((Runtime.getRuntime().maxMemory() / 1024 / 1024) < 32) {
			returnDialog = 1;
		}
		return returnDialog;
	}
	
	/**
	 * The codes match those from chooseStartupDialog. Hardware and terms are opened with request
	 * codes 6 and 5 so their results return to MainMenuActivity, while the other dialogs return no
	 * result.
	 */
	protected void openStartupDialog(Integer dialog) {
		if (dialog == 1) {
			activity.startActivityForResult(new Intent(activity,
					HardwareRequirements.class), 6);
		}
		if (dialog == 2) {
			activity.startActivity(new Intent(activity, RateMe.class));
		}
		if (dialog == 3) {
			activity.startActivityForResult(new Intent(activity,
					TermsConditions.class), 5);
		}
		if (dialog == 4) {
			activity.startActivity(new Intent(activity, NewGameGeoBlaster.class));
		}
		if (dialog == 5) {
			activity.startActivity(new Intent(activity, NewGameRayBlender.class));
		}
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return chooseStartupDialog(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		openStartupDialog(result);
	}
}
