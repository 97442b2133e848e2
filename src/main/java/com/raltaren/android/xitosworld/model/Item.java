package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class Item extends PhysicObject {
	// just for distinguishing items in the level
	public Item(Shape shape, ObjectType type) {
		super();
		this.shape = shape;
		// The caller picks the type, so one class covers several item kinds.
		this.type = type;
	}
}
