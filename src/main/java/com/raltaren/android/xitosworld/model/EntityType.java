/*
 * Names the kinds of game objects as plain constants without fields.
 */
package com.raltaren.android.xitosworld.model;

public enum EntityType {
	Player, Monster, Bullet, Platform, Sensor, Ground, BulkGround,
	PlayerGroundSensor, Exit, SpawnPoint, Coin, Barrel, SpikeBall, EnemyBullet, Invincible
}
