/*
 * Exit object in the level that stores the given shape and marks its type as Exit.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class Exit extends PhysicObject {
	public Exit(Shape shape) {
		super();
		this.type = ObjectType.Exit;
		this.shape = shape;
	}
}
