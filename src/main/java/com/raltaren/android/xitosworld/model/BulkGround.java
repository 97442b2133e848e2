package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;

public class BulkGround extends PhysicObject {
	private boolean solid;

	/**
	 * Starts solid, with no shape until setShape is called.
	 */
	public BulkGround() {
		this.type = ObjectType.BulkGround;
		this.setSolid(true);
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
