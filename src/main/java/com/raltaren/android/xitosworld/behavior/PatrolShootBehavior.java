/*
 * Moves a monster along a looping path of pixel waypoints and fires fireballs at the player. Each
 * onUpdate first runs handlePatrol, which also sets viewDir from the current segment. It then
 * calls handleShooting only when the player is within SHOOTING_RANGE and on the side viewDir
 * faces. handleShooting is rate-limited: each shot creates a sprite and body, registers them with
 * the scene, the physics world and managedBodies, and starts a timer that later flags the bullet
 * for removal. A non-empty path must be set before the first onUpdate.
 */
package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.enums.ViewDirection;
import com.raltaren.android.xitosworld.model.EnemyBullet;
import com.raltaren.android.xitosworld.ui.GameConstants;
import com.raltaren.android.xitosworld.ui.ResourceManager;
import com.raltaren.android.xitosworld.util.Vector2Util;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dieses Monster bewegt sich auf einem Pfad, schiesst wenn Spieler in Reichweite und in Blickrichtung kommt
 */
public class PatrolShootBehavior extends AbstractBehavior {
	/** In diesem Bereich reagiert das Monster */
	static final float SHOOTING_RANGE = 100 / 16f;
	/**
	 * Waypoints in pixels; they are compared with the body position after scaling it by the
	 * pixel-to-meter ratio.
	 */
	private ArrayList<Vector2> path = new ArrayList<Vector2>();

	private float speed = 1.5f;
	/**
	 * Distance to the target in the previous frame. A larger distance now means the body has
	 * passed the target.
	 */
	private double lastDistanceCalc = Double.MAX_VALUE;
	private int targetPoint = 0;
	/**
	 * False only until the first onUpdate, which forces an initial target. Because
	 * setNextTargetPoint runs first, a two-point path heads to index 1 before index 0.
	 */
	private boolean isMoving = false;
	private Vector2 moveVec = new Vector2();
	
	/**
	 * Horizontal fireball speed in meters per second, signed by viewDir.
	 */
	private float bulletVelo = 2.5f;
	private long shootingFrequency = 2500;
	/**
	 * Zero lets the first shot go as soon as the player is in range.
	 */
	private long lastShoot = 0;
	/**
	 * Also the firing direction. It only changes when the patrol picks a segment with a nonzero x
	 * component, or when StandShootBehavior turns toward the player.
	 */
	ViewDirection viewDir = ViewDirection.Left;
	private Vector2 mPos = new Vector2();

	public PatrolShootBehavior(AbstractCharacter monsterSprite, 
				Body monsterBody, Body playerBody, 
				PhysicsWorld mPhysicsWorld, 
				Engine engine, Scene gameScene, 
				VertexBufferObjectManager vertexBufferObjectManager, 
				List<Body> managedBodies) {
		super(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);
	}

	/**
	 * Fügt der Liste der Bewegenden einen Pfad hinzu
	 * @param path Der Pfad auf dem es sich bewegt. Es muss sich um x front y back handeln
	 */
	public void setPath(ArrayList<Vector2> path) {
			this.path = path;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	/**
	 * Returns null for an empty path.
	 */
	private Vector2 getTargetPoint() {
		return (path.size() > 0) ? path.get(targetPoint) : null;
	}
	
	/**
	 * Cycles the index: with three points it goes 0, 1, 2, 0.
	 */
	private void setNextTargetPoint() {
		if (path.size() > 0) {
			if (targetPoint != path.size()-1) {
				targetPoint++;	
			} else {
				// reset
				targetPoint = 0;
			}
		}
	}
	
	/**
	 * Changes the passed vector in place and returns it. When facing left, the spawn x moves back
	 * by half the sprite width (a 32-pixel sprite gives x minus 16).
	 */
	private Vector2 adjustShootPos(Vector2 sPos) { 
		if (viewDir.equals(ViewDirection.Left)) {
			sPos.x = sPos.x - (monsterSprite.getWidth() / 2);
		}
		return sPos;
	}
	
	/**
	 * Keeps the current velocity until the distance to the target starts growing, then advances to
	 * the next waypoint and sets a new velocity toward it at speed. For example, the distances 20,
	 * 12, 5, 3, 4 trigger a retarget on the 4. There is no arrival threshold, so a waypoint is
	 * only left after it has been overshot.
	 */
	private void handlePatrol() {
		// Transform position from meter to pixels.
		mPos = monsterBody.getPosition();
		mPos = Vector2Util.multiplyVectorWithFactor(mPos, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);

		double distance = getTargetPoint().dst(mPos);

		// After a retarget lastDistanceCalc is MAX_VALUE, so the next frame always takes the else
		// branch and records a real distance.
		if (!isMoving || (lastDistanceCalc < distance)) {
			isMoving = true;
			setNextTargetPoint();
			// recalculate the move vector
			moveVec = Vector2Util.calculateVector(getTargetPoint(), mPos);
			moveVec = Vector2Util.calculateUnitVector(moveVec);
			moveVec = Vector2Util.multiplyVectorWithFactor(moveVec, speed);
			// Velocity wieder setzen
			monsterBody.setLinearVelocity(moveVec);
			// reset distance
			lastDistanceCalc = Double.MAX_VALUE;
			
			// A purely vertical segment (x equals 0) leaves both the sprite animation and viewDir
			// unchanged.
			if (moveVec.x > 0.0f) {
				monsterSprite.moveRight();
				viewDir = ViewDirection.Right;
			}
			if (moveVec.x < 0.0f) {
				monsterSprite.moveLeft();
				viewDir = ViewDirection.Left;
			}
		} else {
			lastDistanceCalc = distance;
		}	
	}
	
	void handleShooting() {
		long now = System.currentTimeMillis();
		
		// A strict comparison, so shots are more than shootingFrequency (2500 ms) apart.
		if (now > lastShoot + shootingFrequency) {
			mPos = monsterBody.getPosition();
			mPos = Vector2Util.multiplyVectorWithFactor(mPos, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
			// Moves the spawn point 7 pixels toward smaller y, before the left-facing x shift.
			mPos.y = mPos.y - 7;
			mPos = adjustShootPos(mPos);

			final AnimatedSprite fireBallShape = new AnimatedSprite(mPos.x, mPos.y, ResourceManager.getInstance().mAniFireballTextureRegion, vertexBufferObjectManager);
			fireBallShape.setScale(0.75f);
			fireBallShape.animate(100);
			
			// A box body sized from the scaled sprite, using the shared zero-value fixture.
			Body fireBallBody = PhysicsFactory.createBoxBody(mPhysicsWorld, fireBallShape, BodyDef.BodyType.DynamicBody, objectFixtureDef);
			
			final EnemyBullet enemyBullet = new EnemyBullet(fireBallShape);
			fireBallBody.setUserData(enemyBullet);
			
			gameScene.attachChild(fireBallShape);
			// The sprite follows the body's position but not its rotation.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fireBallShape, fireBallBody, true, false));	

			// add to managed bodies so we can delete it later
			managedBodies.add(fireBallBody);
			
			// The texture is flipped only for right-facing shots, and the current flip is checked
			// first so the sprite is set only when it differs.
			if (viewDir.equals(ViewDirection.Left)) {
				fireBallBody.setLinearVelocity(-bulletVelo, 0);
				if (fireBallShape.isFlippedHorizontal()) fireBallShape.setFlippedHorizontal(false);
			} else {
				fireBallBody.setLinearVelocity(bulletVelo, 0);
				if (! fireBallShape.isFlippedHorizontal()) fireBallShape.setFlippedHorizontal(true);
			}
			
			// kill du
			engine.registerUpdateHandler(new TimerHandler(GameConstants.BULLET_FIREBALL_LIFE_TIME, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// Only marks the bullet; the body stays in managedBodies until other code
					// removes it. The handler unregisters itself, so it fires once.
					enemyBullet.setRemove(true);
					engine.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			// Update da variable
			lastShoot = now;
		}
	}

	@Override
	public void onUpdate() {
		
		// Distance in meters between the body positions, compared with SHOOTING_RANGE (100 / 16 =
		// 6.25).
		float distToPlayer = playerBody.getPosition().dst(monsterBody.getPosition());
		ViewDirection playerDir = ViewDirection.Left;
		if (playerBody.getPosition().x > monsterBody.getPosition().x)	 {
			playerDir = ViewDirection.Right;
		}
		
		// muve aroun
		handlePatrol();
		
		// Fire!
		if (distToPlayer < SHOOTING_RANGE && playerDir.equals(viewDir)) {
			// viewDir here is the value handlePatrol may have just updated in this frame.
			handleShooting();
		}
	}
}
