package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

//just a class in order to differentiate between objects of the level
public class Ground extends PhysicObject {
	/**
	 * Takes no shape; only the type marks it as ground.
	 */
	public Ground() {
		super();
		this.type = ObjectType.Ground;
	}
}
