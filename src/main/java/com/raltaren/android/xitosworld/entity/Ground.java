/*
 * A game entity of type Ground; the constructor assigns no shape.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class Ground extends GameEntity
{	
	public Ground()
	{
		this.type = EntityType.Ground;
	}
}
