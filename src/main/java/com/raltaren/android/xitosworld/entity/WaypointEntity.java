/*
 * Base for entities that travel a list of waypoints. It holds the list, an index into it, a speed,
 * a travel direction, and the done and lastDistanceCalc values that a subclass's movement step
 * reads and writes, as Platform.moveAlongPath does. getCurrentWaypoint reads the current target,
 * and advanceWaypoint steps it, wrapping at either end.
 */
package com.raltaren.android.xitosworld.entity;

import com.badlogic.gdx.math.Vector2;
import com.raltaren.android.xitosworld.model.RotationDirection;

import java.util.ArrayList;

public abstract class WaypointEntity extends GameEntity
{
	private float speed;
	
	private ArrayList waypoints = new ArrayList();
	
	/**
	 * -1 means there is no current waypoint, and getCurrentWaypoint then returns null.
	 */
	private int waypointIndex = -1;
	
	private double lastDistanceCalc = Double.MAX_VALUE;
	
	private boolean done = false;
	
	// default to anticlockwise
	private RotationDirection direction = RotationDirection.Anticlock;
	
	public void setLastDistanceCalc(double lastDistanceCalc)
	{
		this.lastDistanceCalc = lastDistanceCalc;
	}
	
	public void setSpeed(final float speed)
	{
		this.speed = speed;	
	}
	
	public void setDirection(final RotationDirection direction)
	{
		this.direction = direction;
	}
	
	public void setWaypoints(final ArrayList waypoints)
	{
		this.waypoints = waypoints;
		// The list is stored as given, not copied, and its items must be Vector2 for the cast in
		// getCurrentWaypoint.
		if (this.waypoints.size() >= 1)
		{
			waypointIndex = 0;
		}
	}
	
	public Vector2 getCurrentWaypoint()
	{
		return waypointIndex == -1 ? null : (Vector2) waypoints.get(waypointIndex);
	}
	
	public void advanceWaypoint()
	{
		// Anticlock walks forward and wraps, so three waypoints run 0, 1, 2, 0; the other
		// direction walks back, 0, 2, 1, 0.
		if (direction.equals(RotationDirection.Anticlock))
		{
			if (waypointIndex != waypoints.size() - 1)
			{
				++waypointIndex;
			}
			else
			{
				waypointIndex = 0;
			}
		}
		else
		{
			if (waypointIndex > 0)
			{
				--waypointIndex;
			}
			else
			{
				waypointIndex = waypoints.size() - 1;
			}
		}
	}
	
	public float getSpeed()
	{
		return speed;
	}
	
	public double getLastDistanceCalc()
	{
		return lastDistanceCalc;
	}
	
	public boolean isDone()
	{
		return done;
	}
	
	public void markDone()
	{
		done = true;
	}
}
