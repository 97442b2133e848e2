/*
 * Moves a monster around a cyclic list of waypoints. On each update it measures the distance from
 * the body to the current waypoint, in body position units times 32. Once that distance stops
 * shrinking, it sets a constant velocity toward the next waypoint and turns the sprite to face
 * that way. setWaypoints must supply at least one point before the first update.
 */
package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.monster.Monster;
import com.raltaren.android.xitosworld.util.VectorMath;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;

public class PatrolBehavior extends EnemyBehavior {

	/**
	 * Points in the same units as the body position scaled by 32.
	 */
	private ArrayList waypoints;
	private float speed;
	/**
	 * Zero, so the arrival test matches only an exact hit, and the overshoot test ends most legs.
	 */
	final float arrivalRadius;
	private double bestDistance;
	private int waypointIndex;
	private boolean started;
	private Vector2 position;
	private Vector2 velocity;
	
	public PatrolBehavior(Monster monsterSprite, Body body, Body target,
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
		arrivalRadius = 0f;
		position = new Vector2();
		velocity = new Vector2();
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

	@Override
	public void update() {
		position = body.getPosition();
		position = VectorMath.scale(position, 32d);
		double distance = currentWaypoint().dst(position);
		// head for the next waypoint once the distance stops shrinking
		if (!started || (distance <= arrivalRadius) || (bestDistance < distance)) {
			// On the first call the index moves from 0 to 1 when there are two or more waypoints,
			// so the monster first heads for the second point.
			started = true;
			advanceWaypoint();
			velocity = VectorMath.subtract(currentWaypoint(), position);
			velocity = VectorMath.normalize(velocity);
			velocity = VectorMath.scale(velocity, speed);
			body.setLinearVelocity(velocity);
			// Reset so the next update records a fresh distance instead of comparing against the
			// previous leg.
			bestDistance = Double.MAX_VALUE;
			if (velocity.x > 0f)
				monsterSprite.moveRight();
			if (velocity.x < 0f)
				monsterSprite.moveLeft();
		} else {
			// Holds the last distance, so a larger distance on a later update means the waypoint
			// has been passed.
			bestDistance = distance;
		}
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setWaypoints(ArrayList waypoints) {
		this.waypoints = waypoints;
	}	
}
