/*
 * Shows a hardware notice that can be left only through its button. A back key-down with no repeat
 * is consumed. The OK button logs an analytics event and calls finish. The overridden finish sets
 * RESULT_OK with a terms_accepted extra of false before closing, so a caller using
 * startActivityForResult receives that intent in onActivityResult.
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

public class HardwareRequirements extends Activity implements View.OnClickListener {

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// ignore the back key, the dialog has to be confirmed with the button
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Because finish itself is overridden, every call to finish(), including the one from the
		// button, returns the same result intent.
		Intent intent = new Intent();
		// The extra is false on every path through this method.
		intent.putExtra("terms_accepted", false);
		setResult(RESULT_OK, intent);
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardware_requirements);
		Typeface normalFont = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");		
		Typeface boldFont = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");
		
		TextView titleText = (TextView) findViewById(R.id.title_hw_requirements);
		titleText.setTypeface(boldFont);
		
		TextView contentText = (TextView) findViewById(R.id.text_hw_requirements);
		contentText.setTypeface(normalFont);		
		Button ok = (Button) findViewById(R.id.btn_hw_requirements);	
		ok.setOnClickListener(this);
		ok.setTypeface(boldFont);
	}

	@Override
	public void onClick(View v) {
		// The id check makes the listener ignore clicks from any other view it might be attached
		// to.
		if (v.getId() == R.id.btn_hw_requirements) {
			Analytics.logEvent(AnalyticsEvent.LOW_HARDWARE);
			finish();
		}				
	}
}
