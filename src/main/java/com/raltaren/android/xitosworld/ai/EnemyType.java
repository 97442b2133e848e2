/*
 * Lists the enemy behaviour kinds that EnemyFactory turns into behaviour objects.
 */
package com.raltaren.android.xitosworld.ai;

public enum EnemyType {patrol, patrolJump, standShoot, patrolShoot, standRun};
