/*
 * Item with a final id fixed at construction, while the object type comes from the caller as with
 * Item.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class SpikeBall extends Item {
	// only for identification
	final int id;
		
	public SpikeBall(Shape shape, ObjectType type, int id) {
		super(shape, type);
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
