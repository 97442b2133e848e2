/*
 * Names the two rotation directions as plain, data-free constants.
 */
package com.raltaren.android.xitosworld.model;

public enum RotationDirection {
	Clockwise, Anticlock
}
