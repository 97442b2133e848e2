/*
 * Declares the two turning directions, clockwise and anticlockwise, as constants.
 */
package com.raltaren.android.xitosworld.enums;

public enum Rotation {
    Clockwise,
    Anticlock
}
