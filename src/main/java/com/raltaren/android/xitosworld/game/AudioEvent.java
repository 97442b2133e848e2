/*
 * Names the game events that GameAudioManager.playEffect turns into sound effects.
 */
package com.raltaren.android.xitosworld.game;

public enum AudioEvent {
	LevelCompleted, GameOver, Coin, BulletHitGround, Jump, Savepoint, EnemyKilled, Respawn, LaserShoot, BarrelExplo, Dying
}
