/*
 * Selects which behavior class BehaviorFactory builds for a monster.
 */
package com.raltaren.android.xitosworld.behavior;

public enum BehaviorType {
	patrol,
	patrolJump,
	standShoot,
	patrolShoot,
	standRun,
}
