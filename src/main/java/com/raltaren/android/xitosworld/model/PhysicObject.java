package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

/**
 * Subclasses set the package-private shape and type fields in their constructors; type has no
 * setter. New objects start active and not marked for removal.
 */
public abstract class PhysicObject {
	Shape shape;
	ObjectType type;
	boolean remove = false;
	boolean active = true;

	public void setShape(final Shape shape) {
		this.shape = shape;
	}
	
	public void setRemove(boolean remove){
		this.remove = remove;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Shape getShape() {
		return this.shape;
	}

	public ObjectType getType() {
		return this.type;
	}

	public boolean isRemove() {
		return this.remove;
	}

	public boolean isActive() {
		return this.active;
	}
}
