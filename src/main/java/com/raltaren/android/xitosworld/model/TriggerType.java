/*
 * Names the two trigger kinds, Area and Switch, as plain constants.
 */
package com.raltaren.android.xitosworld.model;

public enum TriggerType {
	Area, Switch
}
