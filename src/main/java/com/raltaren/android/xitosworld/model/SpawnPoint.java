/*
 * Spawn point object that stores its shape, is tagged as SpawnPoint and carries an integer index,
 * which stays 0 until setIndex is called.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class SpawnPoint extends PhysicObject {
	// just the spawn point identifier inside a level
	private int index;

	public SpawnPoint(Shape shape) {
		super();
		this.shape = shape;
		this.type = ObjectType.SpawnPoint;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
