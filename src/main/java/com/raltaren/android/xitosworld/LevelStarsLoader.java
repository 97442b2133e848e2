/*
 * Reads each level's best saved state from the progress table on a background thread and maps it
 * to one StarRating per level, then passes the ratings to LevelSelectionActivity on the UI thread,
 * one call per level button. Levels without progress stay locked, except the first level and the
 * level after the last row read, which are shown as playable with no stars. The stars array is
 * filled in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
 */
package com.raltaren.android.xitosworld;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltaren.android.xitosworld.database.DatabaseHelper;
import com.raltaren.android.xitosworld.model.StarRating;
import com.raltaren.android.xitosworld.ui.GameConstants;
import com.raltaren.android.xitosworld.util.ViewScaler;

class LevelStarsLoader extends AsyncTask<Void,Void,Boolean> {
	final LevelSelectionActivity activity;
	private DatabaseHelper dbHelper;
	/**
	 * Index i holds the rating for level i+1.
	 */
	private StarRating[] stars = new StarRating[GameConstants.MAX_LEVEL];
	
	LevelStarsLoader(LevelSelectionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Groups progress rows by level_number and keeps the highest state of each, in ascending
	 * order, so the last row read is the highest level with progress. Column 0 is the level number
	 * and column 1 the maximum state.
	 */
	private Cursor queryProgress() {
		String[] projection = { "level_number",
		"MAX(state) as state" };
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query("progress", projection, null, 
				null, "level_number", null, 
				"level_number ASC");
    }
	
	protected Boolean loadStars(Void... params) {
		// The helper is created on the background thread and closed in the finally block, even
		// when the query throws.
		dbHelper = new DatabaseHelper(activity);
		try {
			Cursor c = queryProgress();
			
			for (int i=0; i < GameConstants.MAX_LEVEL; i++) {
				stars[i] = StarRating.LOCKED;
			}
			
			// Level 1 is always playable, even when there are no progress rows.
			stars[0] = StarRating.STARS_0;
			
			// Starts at -1 so that with no rows the increment below gives 0, which the > 0 test
			// skips because level 1 is already unlocked.
			int levelNum = -1;
			while (c.moveToNext()) {
				levelNum = c.getInt(0) - 1;
				StarRating cstars = ViewScaler.toStarRating(c.getInt(1));
				
				// Rows whose level number falls outside 1..MAX_LEVEL are skipped, and the array
				// keeps its default for them.
				if (levelNum >= 0 &&
						levelNum < GameConstants.MAX_LEVEL) {
					stars[levelNum] = cstars;
				}
			}
			
			// the level after the last one with progress becomes playable
			levelNum++;
			// Example: rows for levels 1 to 3 leave levelNum at 2, so index 3 (level 4) becomes
			// STARS_0. If the last level already has progress, levelNum equals MAX_LEVEL and
			// nothing changes.
			if (levelNum > 0 && levelNum < GameConstants.MAX_LEVEL) {
				stars[levelNum] = StarRating.STARS_0;
			}
			
			c.close();
			// The Boolean result is always null, and applyStars does not read it.
			return null;
		} finally {
			dbHelper.close();
		}
	}
	
	/**
	 * Button k receives stars[k-1], for buttons 1 through 40.
	 */
	protected void applyStars(Boolean result) {
		activity.loadStars(R.id.btn_level_1, stars[0]);
		activity.loadStars(R.id.btn_level_2, stars[1]);
		activity.loadStars(R.id.btn_level_3, stars[2]);
		activity.loadStars(R.id.btn_level_4, stars[3]);
		activity.loadStars(R.id.btn_level_5, stars[4]);
		activity.loadStars(R.id.btn_level_6, stars[5]);
		activity.loadStars(R.id.btn_level_7, stars[6]);
		activity.loadStars(R.id.btn_level_8, stars[7]);
		activity.loadStars(R.id.btn_level_9, stars[8]);
		activity.loadStars(R.id.btn_level_10, stars[9]);
		activity.loadStars(R.id.btn_level_11, stars[10]);
		activity.loadStars(R.id.btn_level_12, stars[11]);
		activity.loadStars(R.id.btn_level_13, stars[12]);
		activity.loadStars(R.id.btn_level_14, stars[13]);
		activity.loadStars(R.id.btn_level_15, stars[14]);
		activity.loadStars(R.id.btn_level_16, stars[15]);
		activity.loadStars(R.id.btn_level_17, stars[16]);
		activity.loadStars(R.id.btn_level_18, stars[17]);
		activity.loadStars(R.id.btn_level_19, stars[18]);
		activity.loadStars(R.id.btn_level_20, stars[19]);
		activity.loadStars(R.id.btn_level_21, stars[20]);
		activity.loadStars(R.id.btn_level_22, stars[21]);
		activity.loadStars(R.id.btn_level_23, stars[22]);
		activity.loadStars(R.id.btn_level_24, stars[23]);
		activity.loadStars(R.id.btn_level_25, stars[24]);
		activity.loadStars(R.id.btn_level_26, stars[25]);
		activity.loadStars(R.id.btn_level_27, stars[26]);
		activity.loadStars(R.id.btn_level_28, stars[27]);
		activity.loadStars(R.id.btn_level_29, stars[28]);
		activity.loadStars(R.id.btn_level_30, stars[29]);
		activity.loadStars(R.id.btn_level_31, stars[30]);
		activity.loadStars(R.id.btn_level_32, stars[31]);
		activity.loadStars(R.id.btn_level_33, stars[32]);
		activity.loadStars(R.id.btn_level_34, stars[33]);
		activity.loadStars(R.id.btn_level_35, stars[34]);
		activity.loadStars(R.id.btn_level_36, stars[35]);
		activity.loadStars(R.id.btn_level_37, stars[36]);
		activity.loadStars(R.id.btn_level_38, stars[37]);
		activity.loadStars(R.id.btn_level_39, stars[38]);
		activity.loadStars(R.id.btn_level_40, stars[39]);
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		return loadStars(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		applyStars(result);
	}
}
