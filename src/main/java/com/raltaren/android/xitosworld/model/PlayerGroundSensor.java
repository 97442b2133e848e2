/*
 * Marker object whose constructor only tags it with type PlayerGroundSensor and sets no shape.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

public class PlayerGroundSensor extends PhysicObject {
	public PlayerGroundSensor() {
		super();
		this.type = ObjectType.PlayerGroundSensor;
	}
}
