package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.MonsterType;

import org.andengine.entity.primitive.Rectangle;

public class Monster extends WaypointEntity
{
	private MonsterType variant;
	
	private Rectangle collisionBox;
	
	private int id;
	
	/**
	 * The id is fixed here and has no setter. Variant and collisionBox stay null until they are set.
	 */
	public Monster(final int id)
	{
		this.type = EntityType.Monster;
		this.id = id;
	}
	
	public Rectangle getCollisionBox()
	{
		return collisionBox;
	}
	
	public void setVariant(final MonsterType v)
	{
		variant = v;
	}
	
	public void setCollisionBox(final Rectangle collisionBox)
	{
		this.collisionBox = collisionBox;
	}
	
	public int getId()
	{
		return id;
	}
	
	public MonsterType getVariant()
	{
		return variant;
	}
}
