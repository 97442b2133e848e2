package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;

public class BulkGround extends GameEntity {
	private boolean enabled;

	/**
	 * Starts enabled, with no shape until setShape is called.
	 */
	public BulkGround() {
		this.type = EntityType.BulkGround;
		this.setEnabled(true);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
