/*
 * A Bullet whose type the Bullet constructor sets to Bullet and this constructor then overwrites
 * with EnemyBullet.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class EnemyBullet extends Bullet{

	public EnemyBullet(final org.andengine.entity.shape.Shape shape) {
		super(shape);
		this.type = EntityType.EnemyBullet;
	}

}
