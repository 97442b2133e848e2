/*
 * Names the six monster kinds as plain constants without data.
 */
package com.raltaren.android.xitosworld.model;

public enum MonsterType {
	GreenGoblin, Ghost, Dragon, WolfLying, PurpleGoblin, DemonWhite
}
