/*
 * Puts LOCKED first, then STARS_0 to STARS_3 in rising ordinal order.
 */
package com.raltaren.android.xitosworld.enums;

public enum ProgressState {
    LOCKED,
    STARS_0,
    STARS_1,
    STARS_2,
    STARS_3,
}
