/*
 * Names the two horizontal sides as plain, data-free constants.
 */
package com.raltaren.android.xitosworld.model;

public enum HorizontalSide {
	Left, Right
}
