/*
 * Wraps a given shape as a game entity of type SpawnPoint and carries an integer spawn id.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class SpawnPoint extends GameEntity
{
	public SpawnPoint(final org.andengine.entity.shape.Shape shape)
	{
		this.shape = shape;
		this.type = EntityType.SpawnPoint;
	}
	
	/**
	 * Stays 0 until setSpawnId is called.
	 */
	private int spawnId;
	
	public int getSpawnId()
	{
		return spawnId;
	}
	
	public void setSpawnId(final int spawnId)
	{
		this.spawnId = spawnId;
	}
}
