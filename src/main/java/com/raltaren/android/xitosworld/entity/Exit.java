/*
 * Wraps a given shape as a game entity of type Exit.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class Exit extends GameEntity
{	
	public Exit(final org.andengine.entity.shape.Shape shape)
	{
		this.type = EntityType.Exit;
		this.shape = shape;		
	}
}
