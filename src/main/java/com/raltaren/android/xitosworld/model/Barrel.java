/*
 * Barrel physics object that stores the given shape and is tagged as type Barrel; a flag starts
 * false and can only be changed through its setter.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class Barrel extends PhysicObject {
	boolean firstGroundContact = false;
	
	public Barrel(Shape shape) {
		super();
		this.shape = shape;
		this.type = ObjectType.Barrel;
	}

	public boolean isFirstGroundContact() {
		return firstGroundContact;
	}

	public void setFirstGroundContact(boolean firstGroundContact) {
		this.firstGroundContact = firstGroundContact;
	}
}
