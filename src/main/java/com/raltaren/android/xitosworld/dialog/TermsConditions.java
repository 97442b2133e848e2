/*
 * Shows the terms and conditions with accept and quit buttons and reports the outcome to the
 * activity that started it. Accept stores the accepted flag and quit stores nothing; both log an
 * event and call finish. The overridden finish puts the stored flag into the result, so the caller
 * learns the outcome from the "terms_accepted" extra rather than from the result code. The back
 * key is intercepted so that a single Back press does not close the screen.
 */
package com.raltaren.android.xitosworld.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

public class TermsConditions extends Activity implements View.OnClickListener {

	@Override
	public void finish() {
		Intent i = new Intent();
		i.putExtra("terms_accepted", PreferenceProvider.getInstance(this).isTermsAccepted());
		setResult(RESULT_OK, i);
		
		super.finish();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_terms_accept) {
			// The flag must be stored before finish, because finish reads it back into the result.
			PreferenceProvider.getInstance(this).setTermsAccepted(true);
			Analytics.logEvent(AnalyticsEvent.TERMS_YES);
			
			finish();
		}
		else if (view.getId() == R.id.btn_terms_quit) {
			Analytics.logEvent(AnalyticsEvent.TERMS_NO);
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_conditions);
		
		Typeface tfNormal = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");

		TextView title = (TextView) findViewById(R.id.title_terms_conditions);
		title.setTypeface(tfBold);
		
		Button acceptButton = (Button) findViewById(R.id.btn_terms_accept);
		acceptButton.setOnClickListener(this);
		acceptButton.setTypeface(tfBold);
		Button quitButton = (Button) findViewById(R.id.btn_terms_quit);
		quitButton.setOnClickListener(this);
		quitButton.setTypeface(tfNormal);

		TextView text1 = (TextView) findViewById(R.id.terms_title_1);
		text1.setTypeface(tfBold);
		TextView text2 = (TextView) findViewById(R.id.terms_title_2);
		text2.setTypeface(tfBold);
		TextView text3 = (TextView) findViewById(R.id.terms_title_3);
		text3.setTypeface(tfBold);
		TextView text4 = (TextView) findViewById(R.id.terms_title_4);
		text4.setTypeface(tfBold);
		TextView text5 = (TextView) findViewById(R.id.terms_title_5);
		text5.setTypeface(tfBold);
		
		TextView text6 = (TextView) findViewById(R.id.terms_text_1);
		text6.setTypeface(tfNormal);
		TextView text7 = (TextView) findViewById(R.id.terms_text_2);
		text7.setTypeface(tfNormal);
		TextView text8 = (TextView) findViewById(R.id.terms_text_3);
		text8.setTypeface(tfNormal);
		TextView text9 = (TextView) findViewById(R.id.terms_text_4);
		text9.setTypeface(tfNormal);
		TextView text10 = (TextView) findViewById(R.id.terms_text_5);
		text10.setTypeface(tfNormal);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the first Back key-down so that one press does not close the screen.
		// Auto-repeat events of a held key have a repeat count above zero and reach the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
