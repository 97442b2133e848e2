package com.raltaren.android.xitosworld.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.util.VectorMath;

public class Platform extends WaypointEntity
{
	private Body body;
	
	public Platform()
	{
		this.type = EntityType.Platform;
	}
	
	/**
	 * Needs setBody first. The platform heads for the current waypoint, keeps the smallest
	 * distance in lastDistanceCalc, and moves on once the distance grows again. With distances
	 * 10, 6, 2, 3, it turns at the 3.
	 */
	public void moveAlongPath()
	{
		
		Vector2 rawPosition = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(body.getPosition());
		// Positions are multiplied by 32 before they are compared with waypoints.
		Vector2 currentPosition = VectorMath.scale(rawPosition, 32.0);
		double distance = VectorMath.distance(getCurrentWaypoint(), currentPosition);
		if (isDone() && !(getLastDistanceCalc() < distance))
		{
			this.setLastDistanceCalc(distance);
		}
		else
		{
			if (isDone())
			{
				advanceWaypoint();
			}
			else
			{
				// The first call only steers toward the current waypoint and does not advance.
				markDone();
			}
			Vector2 direction = VectorMath.subtract(getCurrentWaypoint(), currentPosition);
			Vector2 directionM = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(direction);
			Vector2 directionN = VectorMath.normalize(directionM);
			// move in the given direction at a given speed
			Vector2 velocity = VectorMath.scale(directionN, getSpeed());
			body.setLinearVelocity(velocity);
			// Resetting to Double.MAX_VALUE makes the next call record a fresh distance.
			setLastDistanceCalc(Double.MAX_VALUE);
			org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(velocity);
		}
		org.andengine.extension.physics.box2d.util.Vector2Pool.recycle(currentPosition);
	}
	
	public void setBody(final Body body)
	{
		this.body = body;
	}
}
