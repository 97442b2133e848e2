/*
 * Names game events as plain constants with no data or behaviour.
 */
package com.raltaren.android.xitosworld.model;

public enum GameEvent {
	Death, ExitAppear, MonsterWake, TextShow, SpikeBallFall
}
