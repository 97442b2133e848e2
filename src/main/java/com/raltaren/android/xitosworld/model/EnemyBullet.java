/*
 * Bullet variant that runs the Bullet setup and then replaces the Bullet type with EnemyBullet.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

import org.andengine.entity.shape.Shape;

public class EnemyBullet extends Bullet {
	public EnemyBullet(Shape shape) {
		super(shape);
		this.type = ObjectType.EnemyBullet;
	}
}
