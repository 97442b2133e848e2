package com.raltaren.android.xitosworld.entity;

import com.raltaren.android.xitosworld.model.EntityType;
import com.raltaren.android.xitosworld.model.HorizontalSide;

public class Player extends GameEntity {

	HorizontalSide facing = HorizontalSide.Right;
	int jumpTime = 0;
	boolean jumping = false;
	boolean attacking = false;
	boolean crouching = false;
	boolean shooting = false;
	boolean climbing = false;
	/**
	 * Package-private with no setter in this class; only same-package code can change it.
	 */
	boolean grounded = false;
	boolean hurt = false;
	boolean dying = false;

	public Player(final org.andengine.entity.shape.Shape shape) {
		this.shape = shape;
		this.type = EntityType.Player;
	}

	/**
	 * Restores the action flags but leaves grounded as it is. jumpTime becomes 1, where a new
	 * Player starts at 0, so isStanding is false until decreaseJumpTime runs once.
	 */
	public void reset() {
		this.facing = HorizontalSide.Right;
		this.jumpTime = 1;
		this.jumping = false;
		this.attacking = false;
		this.climbing = false;
		this.hurt = false;
		this.dying = false;
		this.crouching = false;
		this.shooting = false;
	}

	public void setFacing(HorizontalSide facing) {
		this.facing = facing;
	}

	public void setAttacking(boolean flag) {
		this.attacking = flag;
	}

	public boolean isAttacking() {
		return this.attacking;
	}

	public HorizontalSide getFacing() {
		return this.facing;
	}

	public void setJumping(boolean flag) {
		this.jumping = flag;
	}

	public boolean isJumping() {
		return this.jumping;
	}

	public void increaseJumpTime() {
		this.jumpTime += 1;
	}

	public void setClimbing(boolean flag) {
		this.climbing = flag;
	}

	/**
	 * Never goes below 0, while increaseJumpTime has no upper bound.
	 */
	public void decreaseJumpTime() {
		if (this.jumpTime > 0)
			this.jumpTime -= 1;
	}

	public void setCrouching(boolean flag) {
		this.crouching = flag;
	}

	public void setShooting(boolean flag) {
		this.shooting = flag;
	}

	public boolean hasJumpTime() {
		return this.jumpTime > 0;
	}

	public void setHurt(boolean flag) {
		this.hurt = flag;
	}

	public boolean isClimbing() {
		return this.climbing;
	}

	public void setDying(boolean flag) {
		this.dying = flag;
	}

	public boolean isGrounded() {
		return this.grounded;
	}

	/**
	 * Standing needs both ground contact and no jump time left.
	 */
	public boolean isStanding() {
		return this.grounded && !this.hasJumpTime();
	}

	public boolean isCrouching() {
		return this.crouching;
	}

	public boolean isShooting() {
		return this.shooting;
	}

	public boolean isHurt() {
		return this.hurt;
	}

	public boolean isDying() {
		return this.dying;
	}
}
