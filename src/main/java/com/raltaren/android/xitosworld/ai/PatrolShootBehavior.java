/*
 * Patrols waypoints and fires a fireball toward the side it faces when the target is close and on
 * that side. Each update first runs the patrol step, which can change facing, and then checks
 * range and side. shoot() builds a sprite, a dynamic box body and an EnemyBullet, and adds them to
 * the scene, the physics world and the shared bodies list. It then schedules the bullet to be
 * flagged as destroyed. At most one shot is fired per shootInterval milliseconds.
 */
package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.raltaren.android.xitosworld.entity.EnemyBullet;
import com.raltaren.android.xitosworld.game.ResourceManager;
import com.raltaren.android.xitosworld.model.HorizontalSide;
import com.raltaren.android.xitosworld.monster.Monster;
import com.raltaren.android.xitosworld.util.VectorMath;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;

public class PatrolShootBehavior extends EnemyBehavior {

	private ArrayList waypoints;
	private float speed;
	private double bestDistance;
	private int waypointIndex;
	private boolean started;
	private Vector2 position;
	private Vector2 velocity;
	/**
	 * Horizontal bullet speed; bullets are given no vertical velocity.
	 */
	private float bulletSpeed;
	/**
	 * Minimum gap between shots, in milliseconds.
	 */
	private long shootInterval;
	private long lastShotTime;
	/**
	 * Starts as Left. patrol() updates it whenever a new leg has nonzero x velocity, and it
	 * decides both aim and spawn offset.
	 */
	private HorizontalSide facing;
	
	public PatrolShootBehavior(Monster monsterSprite, Body body, Body target,
			org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine engine, 
			org.andengine.entity.scene.Scene scene, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, 
			List bodies) {
		super(monsterSprite, body, target, physicsWorld, engine, scene, vertexBufferObjectManager, 
				bodies);
		waypoints = new ArrayList();
		speed = 1.5f; 
		waypointIndex = 0;
		started = false;
		bestDistance = Double.MAX_VALUE;
		position = new Vector2();
		velocity = new Vector2();
		bulletSpeed = 2.5f;
		shootInterval = 2500;
		lastShotTime = 0;
		facing = HorizontalSide.Left;
	}
	
	/**
	 * When facing left, shifts the given vector in place by half of monsterSprite.getWidth(). When facing
	 * right, it is returned unchanged.
	 */
	private Vector2 faceOffset(Vector2 bulletPosition) {
		if (facing.equals(HorizontalSide.Left)) {
			bulletPosition.x = bulletPosition.x - (monsterSprite.getWidth()/2.0f);
		}
		return bulletPosition;
	}
	
	private Vector2 currentWaypoint() {
		if (waypoints.size() > 0)
			return (Vector2) waypoints.get(waypointIndex);
		else return null;
	}
	
	private void advanceWaypoint() {
		if (waypoints.size() > 0) {
			if (waypointIndex != waypoints.size()-1)
				waypointIndex++;
			else waypointIndex = 0;
		}
	}
	
	private void patrol() {
		position = body.getPosition();
		position = VectorMath.scale(position, 32d);
		double distance = currentWaypoint().dst(position);
		// Unlike PatrolBehavior there is no arrival radius, so a new leg starts only on the first
		// call or once the distance grows.
		if (!started || (bestDistance < distance)) {
			started = true;
			advanceWaypoint();
			velocity = VectorMath.subtract(currentWaypoint(), position);
			velocity = VectorMath.normalize(velocity);
			velocity = VectorMath.scale(velocity, speed);
			body.setLinearVelocity(velocity);
			bestDistance = Double.MAX_VALUE;
			if (velocity.x > 0f) {
				monsterSprite.moveRight();
				facing = HorizontalSide.Right;
			}
			// A purely vertical leg matches neither test and leaves facing unchanged.
			if (velocity.x < 0f) {
				monsterSprite.moveLeft();
				facing = HorizontalSide.Left;
			}
		} else {
			bestDistance = distance;
		}
	}
	
	private void shoot() {
		long now = System.currentTimeMillis();
		
		// With lastShotTime 0 the first qualifying update fires immediately, and later shots are
		// more than 2500 ms apart.
		if (now > lastShotTime + shootInterval) {
			position = body.getPosition();
			position = VectorMath.scale(position, 32d);
			// The spawn point is 7 units above the scaled body position, and faceOffset then
			// shifts it left by half the sprite width when the monster faces left.
			position.y = position.y - 7f;
			position = faceOffset(position);
			final org.andengine.entity.sprite.AnimatedSprite bulletSprite = 
				new org.andengine.entity.sprite.AnimatedSprite(position.x, position.y, 
						ResourceManager.getInstance().fireBallRegion, 
						vertexBufferObjectManager);
			bulletSprite.setScale(0.75f);
			bulletSprite.animate(100);
			// The bullet body uses the shared zero-density fixture definition from the base class.
			Body bodyBullet = org.andengine.extension.physics.box2d.PhysicsFactory.createBoxBody(physicsWorld, bulletSprite, BodyType.DynamicBody, fixtureDef);
			final EnemyBullet bullet = new EnemyBullet(bulletSprite);
			// User data links the physics body back to its EnemyBullet.
			bodyBullet.setUserData(bullet);
			scene.attachChild(bulletSprite);
			// The connector copies the body's position to the sprite but not its rotation.
			physicsWorld.registerPhysicsConnector(new org.andengine.extension.physics.box2d.PhysicsConnector(bulletSprite, bodyBullet, true, false));
			// Added to the shared list passed in at construction.
			bodies.add(bodyBullet);
			// Bullet velocity is plus or minus bulletSpeed with no vertical part. The sprite's
			// isFlippedHorizontal() state is made false for left and true for right, and is changed
			// only when it differs.
			if (facing.equals(HorizontalSide.Left)) {
				bodyBullet.setLinearVelocity(-bulletSpeed, 0f);
				if (bulletSprite.isFlippedHorizontal()) {
					bulletSprite.setFlippedHorizontal(false);
				}
			} else {
				bodyBullet.setLinearVelocity(bulletSpeed, 0f);
				if (!bulletSprite.isFlippedHorizontal()) {
					bulletSprite.setFlippedHorizontal(true);
				}
			}
			// the bullet is destroyed after 3 seconds
			engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(3.0f, new org.andengine.engine.handler.timer.ITimerCallback() {
	
				@Override
				public void onTimePassed(org.andengine.engine.handler.timer.TimerHandler arg0) {
					// Only sets the flag; the sprite and body are not removed here.
					bullet.setDestroyed(true);
				}
				
			}));
			// Updated only when a shot is fired, so the interval counts from the last actual shot.
			lastShotTime = now;
		}
	}

	@Override
	public void update() {
		// Range is measured between unscaled body positions, and 6.25 corresponds to 200 in the
		// ×32 units used for waypoints.
		float distance = target.getPosition().dst(body.getPosition());
		// The target counts as being on the left when the two x values are equal.
		HorizontalSide targetSide = HorizontalSide.Left;
		
		if (target.getPosition().x > body.getPosition().x) { 
			targetSide = HorizontalSide.Right;
		}

		// patrol() runs first so that facing reflects the current leg before the side comparison.
		patrol();
		
		if (distance < 6.25f && targetSide.equals(facing)) {
			shoot();
		}
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setWaypoints(ArrayList waypoints) {
		this.waypoints = waypoints;
	}
	
}
