package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.MonsterType;

import org.andengine.entity.primitive.Rectangle;

public class Monster extends WaypointEntity
{
	private MonsterType variant;
	
	private Rectangle sprite;
	
	private int id;
	
	/**
	 * The id is fixed here and has no setter. Variant and sprite stay null until they are set.
	 */
	public Monster(final int id)
	{
		this.type = EntityType.Monster;
		this.id = id;
	}
	
	public Rectangle getSprite()
	{
		return sprite;
	}
	
	public void setVariant(final MonsterType v)
	{
		variant = v;
	}
	
	public void setSprite(final Rectangle sprite)
	{
		this.sprite = sprite;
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
