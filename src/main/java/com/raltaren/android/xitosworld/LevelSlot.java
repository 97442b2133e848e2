/*
 * Pairs a level number with its star rating and the level selection activity it belongs to.
 */
package com.raltaren.android.xitosworld;

import com.raltaren.android.xitosworld.model.StarRating;

class LevelSlot {
	final LevelSelectionActivity activity;
	int level;
	StarRating stars;
	
	public LevelSlot(LevelSelectionActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}
}
