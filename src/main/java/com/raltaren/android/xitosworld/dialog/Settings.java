/*
 * Edits three stored settings: a control size chosen from a spinner, and the music and
 * sound-effect checkboxes. onCreate applies the fonts, keeps the three widgets in fields and
 * attaches this activity as their listener. It then loads the stored values into them. Every
 * change is written to PreferenceProvider as soon as it happens, so there is no save step, and
 * leaving the screen keeps whatever was last written.
 */
package com.raltaren.android.xitosworld.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaren.android.xitosworld.R;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

public class Settings extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * These fields are assigned in onCreate and read by onClick and restoreSettings, so neither
	 * may run before the assignments.
	 */
	private Spinner controlSizeSpinner;
	private CheckBox musicCheckBox;
	private CheckBox effectsCheckBox;

	@Override
	public void onClick(View v) {
		// A CheckBox toggles its state before its click listener runs, so isChecked gives the new
		// value: an unchecked box that is clicked stores true.
		if (v.getId() == R.id.checkbox_music) {
			PreferenceProvider.getInstance(this).setMusic(musicCheckBox.isChecked());
		}
		if (v.getId() == R.id.checkbox_effects) {
			PreferenceProvider.getInstance(this).setEffects(effectsCheckBox.isChecked());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Analytics.logEvent(AnalyticsEvent.SETTINGS);
		
		setContentView(R.layout.settings);
		
		Typeface tfNormal = Typeface.createFromAsset(getAssets(), "font/Folks-Normal.ttf");
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "font/Folks-Bold.ttf");

		TextView text1 = (TextView) findViewById(R.id.settings_title);
		text1.setTypeface(tfBold);
		final TextView text2 = (TextView) findViewById(R.id.control_size);
		text2.setTypeface(tfBold);
		final TextView text3 = (TextView) findViewById(R.id.control_size_desc);
		text3.setTypeface(tfNormal);
		final TextView text4 = (TextView) findViewById(R.id.music);
		text4.setTypeface(tfBold);
		final TextView text5 = (TextView) findViewById(R.id.music_desc);
		text5.setTypeface(tfNormal);
		final TextView text6 = (TextView) findViewById(R.id.effects);
		text6.setTypeface(tfBold);
		final TextView text7 = (TextView) findViewById(R.id.effects_desc);
		text7.setTypeface(tfNormal);
		
        controlSizeSpinner = (Spinner) findViewById(R.id.spinner_control_size);
        controlSizeSpinner.setOnItemSelectedListener(this);
        musicCheckBox = (CheckBox) findViewById(R.id.checkbox_music);
        musicCheckBox.setOnClickListener(this);
        effectsCheckBox = (CheckBox) findViewById(R.id.checkbox_effects);
        effectsCheckBox.setOnClickListener(this);
        
        // Restore selected values from persistent storage
        restoreSettings();
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// The adapter position is stored, not the item text, so the stored number only makes sense
		// against the spinner's item order. The spinner also reports its initial selection after
		// layout, which writes the restored position back unchanged.
		PreferenceProvider.getInstance(this).setControlSize(pos);
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {}
	
	private void restoreSettings() {
		// setChecked does not trigger the click listener, so restoring the checkboxes writes
		// nothing back to storage.
		controlSizeSpinner.setSelection(PreferenceProvider.getInstance(this).getControlSize());
		musicCheckBox.setChecked(PreferenceProvider.getInstance(this).isMusic());
		effectsCheckBox.setChecked(PreferenceProvider.getInstance(this).isEffects());
	}
}
