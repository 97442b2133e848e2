/*
 * Shared gravity vectors for Box2D worlds: Earth gravity along y, and a weaker pull of 3 for bots.
 */
package com.raltaren.android.xitosworld.game;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;

public class PhysicsConstants {

	public static final Vector2 GRAVITY = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(0, SensorManager.GRAVITY_EARTH);
	public static final Vector2 GRAVITY_BOTS = org.andengine.extension.physics.box2d.util.Vector2Pool.obtain(0, 3f);

}
