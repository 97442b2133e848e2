/*
 * Player state holder with flags for moving, jumping, shooting, rocket boost, invincibility,
 * standing on a platform and death. A ground contact counter feeds hasGroundContact and isFlying.
 * The setters are plain writes, and reset returns the state to its start values but leaves the
 * rocket bot power-up unchanged.
 */
package com.raltaren.android.xitosworld.model;

import com.raltaren.android.xitosworld.enums.ObjectType;
import com.raltaren.android.xitosworld.enums.ViewDirection;

import org.andengine.entity.shape.Shape;

public class Player extends PhysicObject {
	// player states necessary for direct access and visual feedback
	ViewDirection viewingDirection = ViewDirection.Right;
	/**
	 * Counts overlapping ground contacts instead of using a flag, so touching two surfaces and
	 * leaving one still reports ground contact.
	 */
	int groundContacts = 0;
	boolean moving = false;
	boolean jumping = false;
	boolean shooting = false;
	boolean rocketBoost = false;
	boolean invincible = false;
	boolean powerUpRocketBots = false;
	boolean onPlatform = false;
	boolean dead = false;

	public Player(Shape shape) {
		super();
		this.shape = shape;
		this.type = ObjectType.Player;
	}

	public void reset() {
		this.viewingDirection = ViewDirection.Right;
		// Starts at one contact, not zero, so a reset player counts as grounded until a decrement.
		this.groundContacts = 1;
		this.moving = false;
		this.jumping = false;
		this.invincible = false;
		this.onPlatform = false;
		this.dead = false;
		this.shooting = false;
		this.rocketBoost = false;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	public ViewDirection getViewDirection() {
		return viewingDirection;
	}

	public void setViewingDirection(ViewDirection viewingDirection) {
		this.viewingDirection = viewingDirection;
	}

	public boolean isMoving() {
		return moving;
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public void incGroundContacts() {
		this.groundContacts++;
	}

	public void decGroundContacts() {
		// Clamps at zero so an extra decrement cannot push the count negative, e.g. 0 stays 0.
		if (this.groundContacts > 0) {
			this.groundContacts--;
		}
	}

	public boolean hasGroundContact() {
		return groundContacts > 0;
	}

	public boolean isInvincible() {
		return invincible;
	}

	public void setInvincible(boolean invincible) {
		this.invincible = invincible;
	}

	public boolean isPowerUpRocketBots() {
		return powerUpRocketBots;
	}

	public void setPowerUpRocketBots(boolean rocketBotsEnabled) {
		this.powerUpRocketBots = rocketBotsEnabled;
	}
	
	/**
	 * Flying only while the rocket bot power-up is on and no ground contact remains.
	 */
	public boolean isFlying() {
		return this.powerUpRocketBots && !this.hasGroundContact();
	}

	public boolean isShooting() {
		return shooting;
	}

	public void setShooting(boolean shooting) {
		this.shooting = shooting;
	}

	public boolean isRocketBoost() {
		return rocketBoost;
	}

	public void setRocketBoost(boolean rocketBoost) {
		this.rocketBoost = rocketBoost;
	}

	public boolean isOnPlatform() {
		return onPlatform;
	}

	public void setOnPlatform(boolean onPlatform) {
		this.onPlatform = onPlatform;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}
}
