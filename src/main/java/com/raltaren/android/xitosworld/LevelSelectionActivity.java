package com.raltaren.android.xitosworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.raltaren.android.xitosworld.model.StarRating;
import com.raltaren.android.xitosworld.util.Analytics;
import com.raltaren.android.xitosworld.util.AnalyticsEvent;

/**
 * 40 level buttons. Stars are read again by LevelStarsLoader each time the screen resumes.
 */
public class LevelSelectionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_selection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new LevelStarsLoader(this).execute();
	}

	/**
	 * Shows a button locked or with its stars; only open levels are enabled. The level number is
	 * the number in the button's id name, btn_level_12 being level 12.
	 */
	void loadStars(int viewId, StarRating stars) {
		Button button = (Button) findViewById(viewId);
		LevelSlot slot = new LevelSlot(this,
				Integer.parseInt(getResources().getResourceEntryName(viewId).substring("btn_level_".length())));
		slot.stars = stars;
		button.setTag(slot);
		button.setOnClickListener(this);
		if (stars == StarRating.LOCKED) {
			button.setText(R.string.level_locked);
			button.setBackgroundColor(Color.GRAY);
			button.setEnabled(false);
		} else {
			button.setText(slot.level + "\n" + getResources().getStringArray(R.array.stars)[stars.ordinal() - 1]);
			button.setBackgroundColor(Color.rgb(255, 200, 0));
			button.setEnabled(true);
		}
	}

	/** An open level's button starts the game with its level number. */
	@Override
	public void onClick(View v) {
		Analytics.logEvent(AnalyticsEvent.LEVEL_SELECTION);
		startActivity(new Intent(this, GameActivity.class).putExtra("level", ((LevelSlot) v.getTag()).level));
	}
}
