package com.raltaren.android.xitosworld.model;

import com.badlogic.gdx.math.Vector2;
import com.raltaren.android.xitosworld.enums.Rotation;

import java.util.ArrayList;

public abstract class MovingObject extends PhysicObject {
	// the movement path, consisting out of world coordinates
	private ArrayList<Vector2> path = new ArrayList<Vector2>();
	// the current target point the object is moving to
	private int targetPoint = -1;
	// for a path of 4 points, anticlock moves 0 - 1, 1 - 2, 2 - 3, 3 - 0
	// and clock moves the other way round
	private Rotation rotate = Rotation.Anticlock;
	// the last calculated distance to the target point in order to detect
	// when the target point was passed
	private double lastDistanceCalc = Double.MAX_VALUE;
	// the movement speed of the object
	private float speed;
	// just for differentiating the start state and need a boolean for this
	private boolean isMoving = false;
	
	public MovingObject() {
		super();
	}

	public void setPath(ArrayList<Vector2> path) {
		this.path = path;
		// An empty path leaves targetPoint as it was, so a fresh object keeps -1.
		if (this.path.size() >= 1) {
			this.targetPoint = 0;
		}
	}

	public Vector2 getTargetPoint() {
		// -1 means no target yet, and null is returned instead of indexing the list.
		return targetPoint == -1 ? null : path.get(targetPoint);
	}

	/**
	 * Wraps at the path ends. For 4 points, anticlock goes from 3 to 0 and clock goes from 0 to 3.
	 * From -1, anticlock goes to 0 and clock to the last point.
	 */
	public void setNextTargetPoint() {
		if (this.rotate.equals(Rotation.Anticlock)) {
			if (this.targetPoint != this.path.size() - 1) {
				this.targetPoint++;
			} else {
				this.targetPoint = 0;
			}
		} else {
			if (this.targetPoint > 0) {
				this.targetPoint--;
			} else {
				this.targetPoint = this.path.size() - 1;
			}
		}
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public double getLastDistanceCalc() {
		return lastDistanceCalc;
	}

	public void setLastDistanceCalc(double lastDistanceCalc) {
		this.lastDistanceCalc = lastDistanceCalc;
	}

	public boolean isMoving() {
		return isMoving;
	}

	/**
	 * Nothing resets this; once started, the object counts as moving for good.
	 */
	public void startMoving() {
		this.isMoving = true;
	}

	public Rotation getRotate() {
		return rotate;
	}

	public void setRotate(Rotation rotate) {
		this.rotate = rotate;
	}
}
