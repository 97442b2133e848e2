/*
 * Values that PreferenceProvider stores by constant name; its getters return NOT_ASKED when
 * nothing is stored.
 */
package com.raltaren.android.xitosworld.util;

public enum LookAnswer {

    YES,
    LATER,
    NO,
    NOT_ASKED

}
