/*
 * Holds a player's state as plain flags and a ground-contact counter, read and written through
 * getters and setters. A new player faces right, stands still and is alive. Flying is derived from
 * the rocket power-up together with the counter. reset restores the action flags so the same
 * object can be reused.
 */
package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.HorizontalSide;

public class Player extends GameEntity {

	HorizontalSide facing = HorizontalSide.Right;
	/**
	 * Counts touching surfaces instead of holding a yes or no, so leaving one of two surfaces
	 * keeps contact: inc, inc, dec leaves 1, and hasGroundContact stays true.
	 */
	int groundContacts = 0;
	boolean moving = false;
	boolean jumping = false;
	boolean shooting = false;
	boolean rocketBoost = false;
	boolean invincible = false;
	boolean powerUpRocketBots = false;
	boolean onPlatform = false;
	/**
	 * dead and invincible are only stored here; no method in this class acts on them.
	 */
	boolean dead = false;

	public Player(final org.andengine.entity.shape.Shape shape) {
		this.shape = shape;
		this.type = EntityType.Player;
	}

	/**
	 * Restores the action flags but leaves powerUpRocketBots as it is. groundContacts becomes 1,
	 * where a new Player starts at 0, so isFlying is false until decGroundContacts runs once.
	 */
	public void reset() {
		this.facing = HorizontalSide.Right;
		this.groundContacts = 1;
		this.moving = false;
		this.jumping = false;
		this.invincible = false;
		this.onPlatform = false;
		this.dead = false;
		this.shooting = false;
		this.rocketBoost = false;
	}

	public void setFacing(HorizontalSide facing) {
		this.facing = facing;
	}

	public void setJumping(boolean flag) {
		this.jumping = flag;
	}

	public boolean isJumping() {
		return this.jumping;
	}

	public HorizontalSide getFacing() {
		return this.facing;
	}

	public void setMoving(boolean flag) {
		this.moving = flag;
	}

	public boolean isMoving() {
		return this.moving;
	}

	public void incGroundContacts() {
		this.groundContacts += 1;
	}

	public void setInvincible(boolean flag) {
		this.invincible = flag;
	}

	/**
	 * Never goes below 0, while incGroundContacts has no upper bound.
	 */
	public void decGroundContacts() {
		if (this.groundContacts > 0)
			this.groundContacts -= 1;
	}

	public void setShooting(boolean flag) {
		this.shooting = flag;
	}

	public void setRocketBoost(boolean flag) {
		this.rocketBoost = flag;
	}

	public boolean hasGroundContact() {
		return this.groundContacts > 0;
	}

	public void setOnPlatform(boolean flag) {
		this.onPlatform = flag;
	}

	public boolean isInvincible() {
		return this.invincible;
	}

	public void setDead(boolean flag) {
		this.dead = flag;
	}

	public boolean isPowerUpRocketBots() {
		return this.powerUpRocketBots;
	}

	/**
	 * Flying needs both the rocket power-up and no ground contact.
	 */
	public boolean isFlying() {
		return this.powerUpRocketBots && !this.hasGroundContact();
	}

	public boolean isShooting() {
		return this.shooting;
	}

	public boolean isRocketBoost() {
		return this.rocketBoost;
	}

	public boolean isOnPlatform() {
		return this.onPlatform;
	}

	public boolean isDead() {
		return this.dead;
	}
}
