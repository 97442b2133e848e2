/*
 * A game entity of type PlayerGroundSensor; the constructor assigns no shape.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class PlayerGroundSensor extends GameEntity
{	
	public PlayerGroundSensor()
	{
		this.type = EntityType.PlayerGroundSensor;
	}
}
