/*
 * Declares fifteen constants that tag each kind of game object, with no fields.
 */
package com.raltaren.android.xitosworld.enums;

public enum ObjectType {
    Player,
    Monster,
    Bullet,
    Platform,
    Sensor,
    Ground,
    BulkGround,
    PlayerGroundSensor,
    Exit,
    SpawnPoint,
    Coin,
    Barrel,
    SpikeBall,
    EnemyBullet,
    Invincible,
}
