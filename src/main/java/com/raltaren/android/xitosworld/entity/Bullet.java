package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class Bullet extends GameEntity{

	
	/**
	 * Type is Bullet here; EnemyBullet overwrites it after this constructor runs.
	 */
	public Bullet(final org.andengine.c.d.d shape){
		this.shape = shape;
		this.type = EntityType.Bullet;
	}
}
