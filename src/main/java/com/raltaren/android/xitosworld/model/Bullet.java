/*
 * Bullet physics object tagged as type Bullet that stores a start position as a vector and a
 * separate Y value; both are only set and read through accessors, never computed here.
 */
package com.raltaren.android.xitosworld.model;

import com.badlogic.gdx.math.Vector2;
import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class Bullet extends PhysicObject {
	// the shot start location
	private Vector2 shotPos;
	/**
	 * Held apart from shotPos, and nothing here keeps the two in step.
	 */
	private float shotPosY;

	public Bullet(Shape shape) {
		super();
		this.shape = shape;
		this.type = ObjectType.Bullet;
	}

	public float getShotPosY() {
		return shotPosY;
	}
	
	public void setShotPosY(float shotPosY) {
		this.shotPosY = shotPosY;
	}

	public Vector2 getShotPos() {
		return shotPos;
	}

	public void setShotPos(Vector2 shotPos) {
		this.shotPos = shotPos;
	}
}
