/*
 * Rating states ordered LOCKED, then zero to three stars; ordinal() follows this order.
 */
package com.raltaren.android.xitosworld.model;

public enum StarRating {
	LOCKED, STARS_0, STARS_1, STARS_2, STARS_3
}
