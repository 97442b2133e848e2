/*
 * Routes Box2D contact events to callbacks on the shared GameScene. Each event reads the
 * GameEntity stored as user data on both fixtures' bodies. It tests their EntityType pair in both
 * orders, because Box2D gives fixture A and fixture B in no fixed order. It then calls the
 * matching scene handler, with the entities cast to their concrete classes and, for some handlers,
 * the fixtures and a left-of flag. beginContact reports landings, pickups and hits, endContact
 * reports the ground sensor leaving surfaces, and preSolve disables contacts with bulk ground that
 * is not enabled.
 */
package com.raltaren.android.xitosworld.game;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.raltaren.android.xitosworld.entity.Barrel;
import com.raltaren.android.xitosworld.entity.BulkGround;
import com.raltaren.android.xitosworld.entity.Bullet;
import com.raltaren.android.xitosworld.entity.EnemyBullet;
import com.raltaren.android.xitosworld.entity.Exit;
import com.raltaren.android.xitosworld.entity.GameEntity;
import com.raltaren.android.xitosworld.entity.Monster;
import com.raltaren.android.xitosworld.entity.NumberedEntity;
import com.raltaren.android.xitosworld.entity.Player;
import com.raltaren.android.xitosworld.entity.Sensor;
import com.raltaren.android.xitosworld.entity.SpawnPoint;
import com.raltaren.android.xitosworld.entity.TypedEntity;
import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.util.AppUtils;

public class ContactHandler implements ContactListener {
    /**
     * Receives every callback from this listener; set once in the constructor and never replaced.
     */
    private final GameScene gameScene;

    public ContactHandler(GameScene gameScene) {
        this.gameScene = gameScene;
    }

    /**
     * Compares only the x of the two body origins, ignoring fixture shapes and sizes. For example,
     * b1 at x=2.0 and b2 at x=3.5 gives true. Equal x gives false, so a dead-centre hit counts as
     * "not left".
     */
    private boolean isLeftOf(Body b1, Body b2) {
        return b1.getPosition().x < b2.getPosition().x;
    }

    @Override
    public void beginContact(Contact contact) {
        // The whole dispatch is wrapped so that a failed cast or an exception thrown inside a
        // scene handler is logged here instead of leaving the listener.
        try {
            Fixture a = contact.getFixtureA();
            Fixture b = contact.getFixtureB();

            // Bodies without user data take no part in game logic. Any user data that is not a
            // GameEntity makes the casts below throw, which the catch at the end logs.
            if (a.getBody().getUserData() == null || b.getBody().getUserData() == null) return;

            GameEntity entityA = (GameEntity) a.getBody().getUserData();
            GameEntity entityB = (GameEntity) b.getBody().getUserData();

            // None of the checks are chained with else, so one contact can fire several handlers.
            // A ground sensor touching BulkGround calls onBulkGroundContact here and
            // onPlayerLanded again in the check further down.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.BulkGround) {
                gameScene.onBulkGroundContact((BulkGround) entityB);
            }
            if (entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.BulkGround) {
                gameScene.onBulkGroundContact((BulkGround) entityA);
            }
            // Plain ground reports a landing only. Unlike a platform, it never updates the scene's
            // ground body.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Ground ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Ground) {
                gameScene.onPlayerLanded();
            }
            // Landing on a platform also hands its body to the scene via setGroundBody, always the
            // platform's body and never the sensor's.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Platform) {
                gameScene.onPlayerLanded();
                gameScene.setGroundBody(b.getBody());
            }
            if (entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Platform) {
                gameScene.onPlayerLanded();
                gameScene.setGroundBody(a.getBody());
            }
            // A barrel counts as a standing surface for the ground sensor, just like ground.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Barrel ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Barrel) {
                gameScene.onPlayerLanded();
            }
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.BulkGround ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.BulkGround) {
                gameScene.onPlayerLanded();
            }
            // From here on, pickups and hazards test the Player type itself, so they fire on the
            // player's body contact rather than on its ground sensor.
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.Sensor) {
                gameScene.onPlayerSensorContact((Player) entityA, (Sensor) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.Sensor) {
                gameScene.onPlayerSensorContact((Player) entityB, (Sensor) entityA);
            }
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.SpikeBall) {
                gameScene.onPlayerSpikeContact((Player) entityA, (TypedEntity) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.SpikeBall) {
                gameScene.onPlayerSpikeContact((Player) entityB, (TypedEntity) entityA);
            }
            // A spike ball hitting Ground or Platform passes the spike ball's own fixture. The
            // Player pair above passes no fixture.
            if (entityA.getType() == EntityType.Ground && entityB.getType() == EntityType.SpikeBall) {
                gameScene.onSpikeBallContact((NumberedEntity) entityB, b);
            }
            if (entityB.getType() == EntityType.Ground && entityA.getType() == EntityType.SpikeBall) {
                gameScene.onSpikeBallContact((NumberedEntity) entityA, a);
            }
            if (entityA.getType() == EntityType.Platform && entityB.getType() == EntityType.SpikeBall) {
                gameScene.onSpikeBallContact((NumberedEntity) entityB, b);
            }
            if (entityB.getType() == EntityType.Platform && entityA.getType() == EntityType.SpikeBall) {
                gameScene.onSpikeBallContact((NumberedEntity) entityA, a);
            }
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.Exit) {
                gameScene.onPlayerExit((Player) entityA, (Exit) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.Exit) {
                gameScene.onPlayerExit((Player) entityB, (Exit) entityA);
            }
            // The coin handler receives the coin's fixture.
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.Coin) {
                gameScene.onPlayerCoin((Player) entityA, (TypedEntity) entityB, b);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.Coin) {
                gameScene.onPlayerCoin((Player) entityB, (TypedEntity) entityA, a);
            }
            // The invincible handler receives the player's fixture (a here, b in the mirrored
            // case), not the pickup's.
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.Invincible) {
                gameScene.onPlayerInvincible((Player) entityA, (TypedEntity) entityB, a);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.Invincible) {
                gameScene.onPlayerInvincible((Player) entityB, (TypedEntity) entityA, b);
            }
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.SpawnPoint) {
                gameScene.onPlayerSpawnPoint((Player) entityA, (SpawnPoint) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.SpawnPoint) {
                gameScene.onPlayerSpawnPoint((Player) entityB, (SpawnPoint) entityA);
            }
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.Monster) {
                gameScene.onPlayerMonsterContact((Player) entityA, (Monster) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.Monster) {
                gameScene.onPlayerMonsterContact((Player) entityB, (Monster) entityA);
            }
            if (entityA.getType() == EntityType.Player && entityB.getType() == EntityType.EnemyBullet) {
                gameScene.onPlayerBulletHit((Player) entityA, (EnemyBullet) entityB);
            }
            if (entityB.getType() == EntityType.Player && entityA.getType() == EntityType.EnemyBullet) {
                gameScene.onPlayerBulletHit((Player) entityB, (EnemyBullet) entityA);
            }
            // Both sides have the same type, so a single check covers either order.
            if (entityA.getType() == EntityType.EnemyBullet && entityB.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletsCollide((EnemyBullet) entityA, a, (EnemyBullet) entityB, b);
            }
            // The bullet is always passed first, with its fixture, and the flag says whether the
            // bullet's body lies left of the monster's. For example, a bullet at x=4 and a monster
            // at x=6 gives true. The mirrored check swaps the arguments so this order holds.
            if (entityA.getType() == EntityType.Bullet && entityB.getType() == EntityType.Monster) {
                gameScene.onBulletHitMonster((Bullet) entityA, (Monster) entityB, a, b, isLeftOf(a.getBody(), b.getBody()));
            }
            if (entityB.getType() == EntityType.Bullet && entityA.getType() == EntityType.Monster) {
                gameScene.onBulletHitMonster((Bullet) entityB, (Monster) entityA, b, a, isLeftOf(b.getBody(), a.getBody()));
            }
            // Arguments are always barrel then monster, with fixtures in the same order, whichever
            // side Box2D put them on.
            if (entityA.getType() == EntityType.Barrel && entityB.getType() == EntityType.Monster) {
                gameScene.onBarrelHitMonster((Barrel) entityA, (Monster) entityB, a, b);
            }
            if (entityB.getType() == EntityType.Barrel && entityA.getType() == EntityType.Monster) {
                gameScene.onBarrelHitMonster((Barrel) entityB, (Monster) entityA, b, a);
            }
            if (entityA.getType() == EntityType.Bullet && entityB.getType() == EntityType.Barrel) {
                gameScene.onBulletHitBarrel((Bullet) entityA, (Barrel) entityB, a, b);
            }
            if (entityB.getType() == EntityType.Bullet && entityA.getType() == EntityType.Barrel) {
                gameScene.onBulletHitBarrel((Bullet) entityB, (Barrel) entityA, b, a);
            }
            // A barrel landing is reported only on Ground, not on Platform or BulkGround.
            if (entityA.getType() == EntityType.Barrel && entityB.getType() == EntityType.Ground) {
                gameScene.onBarrelLanded((Barrel) entityA, a);
            }
            if (entityB.getType() == EntityType.Barrel && entityA.getType() == EntityType.Ground) {
                gameScene.onBarrelLanded((Barrel) entityB, b);
            }
            // Player bullets stop on Ground and Platform through the same wall handler. The flag
            // says whether the bullet is left of the surface body's origin.
            if (entityA.getType() == EntityType.Bullet && entityB.getType() == EntityType.Ground) {
                gameScene.onBulletHitWall((Bullet) entityA, a, isLeftOf(a.getBody(), b.getBody()));
            }
            if (entityB.getType() == EntityType.Bullet && entityA.getType() == EntityType.Ground) {
                gameScene.onBulletHitWall((Bullet) entityB, b, isLeftOf(b.getBody(), a.getBody()));
            }
            if (entityA.getType() == EntityType.Bullet && entityB.getType() == EntityType.Platform) {
                gameScene.onBulletHitWall((Bullet) entityA, a, isLeftOf(a.getBody(), b.getBody()));
            }
            if (entityB.getType() == EntityType.Bullet && entityA.getType() == EntityType.Platform) {
                gameScene.onBulletHitWall((Bullet) entityB, b, isLeftOf(b.getBody(), a.getBody()));
            }
            // Enemy bullets are handled for Ground, Platform and BulkGround. Each case passes the
            // bullet's fixture and whether the bullet is left of the surface.
            if (entityA.getType() == EntityType.Ground && entityB.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityB, b, isLeftOf(b.getBody(), a.getBody()));
            }
            if (entityB.getType() == EntityType.Ground && entityA.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityA, a, isLeftOf(a.getBody(), b.getBody()));
            }
            if (entityA.getType() == EntityType.Platform && entityB.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityB, b, isLeftOf(b.getBody(), a.getBody()));
            }
            if (entityB.getType() == EntityType.Platform && entityA.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityA, a, isLeftOf(a.getBody(), b.getBody()));
            }
            if (entityA.getType() == EntityType.BulkGround && entityB.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityB, b, isLeftOf(b.getBody(), a.getBody()));
            }
            if (entityB.getType() == EntityType.BulkGround && entityA.getType() == EntityType.EnemyBullet) {
                gameScene.onEnemyBulletHitGround((EnemyBullet) entityA, a, isLeftOf(a.getBody(), b.getBody()));
            }
        } catch (Exception e) {
            // Logged at debug level with the class name as the message and the exception attached;
            // the event is then dropped.
            Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
        }
    }

    /**
     * Only the player's ground sensor has end handling; pickups, hits and bulk-ground callbacks
     * have no matching end. The surfaces match the landings in beginContact one to one. Ground,
     * Platform, BulkGround and Barrel each call onPlayerLanded once on begin and
     * onPlayerLeftGround once on end, so adding a landing surface needs a matching case here.
     */
    @Override
    public void endContact(Contact contact) {
        try {
            Fixture a = contact.getFixtureA();
            Fixture b = contact.getFixtureB();

            // Uses the same null check as beginContact, so a contact ignored at begin is also
            // ignored at end.
            if (a.getBody().getUserData() == null || b.getBody().getUserData() == null) {
                return;
            }
            GameEntity entityA = (GameEntity) a.getBody().getUserData();
            GameEntity entityB = (GameEntity) b.getBody().getUserData();
            // Leaving any one piece of ground drops one ground contact, even if the sensor still
            // touches other ground.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Ground ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Ground) {
                gameScene.onPlayerLeftGround();
            }
            // Only leaving a platform also clears onPlatform. Ground, bulk ground and barrels only
            // drop the ground contact.
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Platform ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Platform) {
                gameScene.onPlayerLeftGround();
                gameScene.onPlayerLeftPlatform();
            }
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.BulkGround ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.BulkGround) {
                gameScene.onPlayerLeftGround();
            }
            if (entityA.getType() == EntityType.PlayerGroundSensor && entityB.getType() == EntityType.Barrel ||
                entityB.getType() == EntityType.PlayerGroundSensor && entityA.getType() == EntityType.Barrel) {
                gameScene.onPlayerLeftGround();
            }
        } catch (Exception e) {
            Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
        }
    }

    /**
     * Box2D calls this on every step while two shapes touch, before the collision response is
     * solved. Contacts disabled here get no response for that step only, so the test runs again
     * each step. When a bulk ground becomes enabled, bodies start colliding with it on the next
     * step.
     */
    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        try {
            Fixture a = contact.getFixtureA();
            Fixture b = contact.getFixtureB();

            if (a.getBody().getUserData() == null || b.getBody().getUserData() == null) {
                return;
            }

            GameEntity entityA = (GameEntity) a.getBody().getUserData();
            GameEntity entityB = (GameEntity) b.getBody().getUserData();

            // Bulk ground that is not enabled lets bodies pass through
            if (entityB.getType() == EntityType.BulkGround) {
                if (!((BulkGround) entityB).isEnabled()) {
                    contact.setEnabled(false);
                }
            }
            // Both sides are tested because either fixture may be the bulk ground. If both are
            // disabled bulk ground, the contact is simply disabled twice.
            if (entityA.getType() == EntityType.BulkGround) {
                if (!((BulkGround) entityA).isEnabled()) {
                    contact.setEnabled(false);
                }
            }
        } catch (Exception e) {
            Log.d(AppUtils.getTag(), getClass().getSimpleName(), e);
        }
    }

    /**
     * Left empty; the ContactListener interface requires it, and impulses are not used.
     */
    @Override
    public void postSolve(Contact contact, ContactImpulse contactImpulse) { }
}
