/*
 * A GameEntity whose shape and type are both chosen by the caller at construction.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class TypedEntity extends GameEntity
{	
	public TypedEntity(final org.andengine.entity.shape.Shape shape, final EntityType type)
	{
		this.shape = shape;
		this.type = type;
		
	}
}
