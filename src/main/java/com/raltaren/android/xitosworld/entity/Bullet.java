/*
 * Wraps a given shape as a game entity of type Bullet.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class Bullet extends GameEntity{

	
	public Bullet(final org.andengine.entity.shape.Shape shape){
		this.shape = shape;
		this.type = EntityType.Bullet;
	}
}
