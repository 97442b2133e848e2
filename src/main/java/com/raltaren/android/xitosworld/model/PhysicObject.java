package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

/**
 * Subclasses set the package-private shape and type fields in their constructors; type has no
 * setter. New entities start active and not destroyed.
 */
public abstract class GameEntity {
	org.andengine.c.d.d shape;
	EntityType type;
	boolean destroyed = false;
	boolean active = true;

	public void setShape(final org.andengine.c.d.d shape) {
		this.shape = shape;
	}
	
	public void setDestroyed(boolean destroyed){
		this.destroyed = destroyed;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public org.andengine.c.d.d getShape() {
		return this.shape;
	}

	public EntityType getType() {
		return this.type;
	}

	public boolean isDestroyed() {
		return this.destroyed;
	}

	public boolean isActive() {
		return this.active;
	}
}
