/*
 * Marks a given shape as a game entity of type Barrel.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class Barrel extends GameEntity {

	boolean flag = false;

	public Barrel(final org.andengine.entity.shape.Shape shape) {
		this.shape = shape;
		this.type = EntityType.Barrel;
	}

}
