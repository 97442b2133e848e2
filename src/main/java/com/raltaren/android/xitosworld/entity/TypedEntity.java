package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class TypedEntity extends GameEntity
{	
	/**
	 * The caller chooses the type, and it cannot be changed afterwards.
	 */
	public TypedEntity(final org.andengine.c.d.d shape, final EntityType type)
	{
		this.shape = shape;
		this.type = type;
		
	}
}
