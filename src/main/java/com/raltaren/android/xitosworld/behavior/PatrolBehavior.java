package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.util.Vector2Util;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Diesem Monster wird ein Pfad 'patrouillieren' zugeteilt. Er bewegt sich von
 * einem Punkt zum anderen.
 * 
 * 
 */
public class PatrolBehavior extends AbstractBehavior {

	/**
	 * Waypoints are in pixels. At least one is needed before onUpdate, because the target point is
	 * dereferenced there.
	 */
	private ArrayList<Vector2> path = new ArrayList<Vector2>();

	private float speed = 1.5f;
	private double lastDistanceCalc = Double.MAX_VALUE;
	private int targetPoint = 0;
	private boolean isMoving = false;
	private Vector2 mPos = new Vector2();
	private Vector2 moveVec = new Vector2();
	
	final float halfMonsterWidth = 0f;

	
	
	public PatrolBehavior(AbstractCharacter monsterSprite, 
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
	
	private Vector2 getTargetPoint() {
		return (path.size() > 0) ? path.get(targetPoint) : null;
	}
	
	/**
	 * Cycles through the waypoints. With three points the index goes 1, 2, 0, 1, ...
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

	@Override
	public void onUpdate() {

		// Transform position from meter to pixels.
		mPos = monsterBody.getPosition();
		// Uses 32 pixels per meter, so a body at (2, 3) m is compared as (64, 96) against the
		// path.
		mPos = Vector2Util.multiplyVectorWithFactor(mPos, PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);

		double distance = getTargetPoint().dst(mPos);

		// Switches target on the first update, on reaching it, or once the distance grows again
		// (the point was passed). The first update advances from index 0, so the walk starts
		// toward index 1.
		if (!isMoving || distance <= halfMonsterWidth || lastDistanceCalc < distance) {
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
			
			// A zero x component (a vertical segment) leaves the sprite's facing unchanged.
			if (moveVec.x > 0.0f) {
				monsterSprite.moveRight();
			}
			if (moveVec.x < 0.0f) {
				monsterSprite.moveLeft();
			}
		} else {
			// Remembered so the next update can detect an overshoot.
			lastDistanceCalc = distance;
		}
		
	}

}
