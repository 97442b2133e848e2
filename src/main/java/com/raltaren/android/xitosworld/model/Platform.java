/*
 * Platform that moves along its inherited path by steering a Box2D body. Each onUpdate call
 * compares the body's distance to the current target point with the distance from the previous
 * frame. Once that distance grows, it picks the next point and sets a new velocity of length speed
 * toward it. The body and path must be set before onUpdate runs.
 */
package com.raltaren.android.xitosworld.model;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.enums.ObjectType;
import com.raltaren.android.xitosworld.enums.PlatformType;
import com.raltaren.android.xitosworld.util.Vector2Util;

import org.andengine.entity.shape.Shape;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class Platform extends MovingObject {
	private PlatformType platformType;
	private Body body;
	
	public Platform(Shape shape) {
		super();
		this.type = ObjectType.Platform;
		this.shape = shape;
	}

	public Platform() {
		super();
		this.type = ObjectType.Platform;
	}

	public PlatformType getPlatformType() {
		return platformType;
	}

	public void setPlatformType(PlatformType platformType) {
		this.platformType = platformType;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
	
	/**
	 * Called once per frame. The first call only starts movement toward point 0; after that, a
	 * rise in distance means the target was passed, e.g. 30, 12, 4, then 5 switches target.
	 */
	public void onUpdate() {
		// body position converted from physics to world coordinates
		Vector2 platformVec = Vector2Util.multiplyVectorWithFactor(Vector2Pool.obtain(this.body.getPosition()), PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		double actualDistance = Vector2Util.calculateDistance(this.getTargetPoint(), platformVec);
		if (!isMoving() || getLastDistanceCalc() < actualDistance) {
			if (isMoving()) {
				this.setNextTargetPoint();
			} else {
				startMoving();
			}
			Vector2 newDirection = Vector2Util.calculateVector(this.getTargetPoint(), platformVec);
			newDirection = Vector2Pool.obtain(newDirection);
			newDirection = Vector2Util.calculateUnitVector(newDirection);
			newDirection = Vector2Util.multiplyVectorWithFactor(newDirection, this.getSpeed());
			this.body.setLinearVelocity(newDirection);
			// MAX_VALUE makes the next frame's distance smaller for sure, so that frame only
			// records it instead of switching again.
			this.setLastDistanceCalc(Double.MAX_VALUE);
			Vector2Pool.recycle(newDirection);
		} else {
			this.setLastDistanceCalc(actualDistance);
		}
		Vector2Pool.recycle(platformVec);
	}
}
