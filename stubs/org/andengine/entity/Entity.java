// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/** Plain scene-tree node. Lists are walked over a copy, so handlers and modifiers may add or remove entries while they run. */
public class Entity implements IEntity {
	protected float mX, mY;
	private final float mInitialX, mInitialY;
	protected float mRotation;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mAlpha = 1;
	protected boolean mVisible = true;
	private Object mUserData;
	private IEntity mParent;
	private ArrayList<IEntity> mChildren;
	private ArrayList<IUpdateHandler> mUpdateHandlers;
	private ArrayList<IEntityModifier> mEntityModifiers;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = this.mInitialX = pX;
		this.mY = this.mInitialY = pY;
	}

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }
	@Override public void setPosition(final float pX, final float pY) { this.mX = pX; this.mY = pY; }
	@Override public float getRotation() { return this.mRotation; }
	@Override public void setRotation(final float pRotation) { this.mRotation = pRotation; }
	@Override public float getScaleX() { return this.mScaleX; }
	@Override public float getScaleY() { return this.mScaleY; }
	public void setScale(final float pScale) { this.mScaleX = this.mScaleY = pScale; }
	public void setScaleX(final float pScaleX) { this.mScaleX = pScaleX; }
	@Override public float getScaleCenterX() { return this.mScaleCenterX; }
	@Override public float getScaleCenterY() { return this.mScaleCenterY; }
	public void setScaleCenter(final float pX, final float pY) { this.mScaleCenterX = pX; this.mScaleCenterY = pY; }
	public float getAlpha() { return this.mAlpha; }
	@Override public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }
	/**
	 * Only the alpha is kept in this stub, while AndEngine's Entity also stores the red, green and
	 * blue components.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { this.mAlpha = pAlpha; }
	public boolean isVisible() { return this.mVisible; }
	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	public Object getUserData() { return this.mUserData; }
	public void setUserData(final Object pUserData) { this.mUserData = pUserData; }

	// Tree

	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pParent) { this.mParent = pParent; }

	/** Attaching an entity that has another parent moves it here; attaching it twice to the same parent does nothing and returns false. */
	public boolean attachChild(final IEntity pEntity) {
		if (pEntity == null || pEntity == this) return false;
		if (pEntity.getParent() == this && this.mChildren != null && this.mChildren.contains(pEntity)) return false;
		// This stub moves a child that already has another parent, while AndEngine's attachChild
		// throws an IllegalStateException in that case.
		if (pEntity.getParent() != null) pEntity.getParent().detachChild(pEntity);
		if (this.mChildren == null) this.mChildren = new ArrayList<IEntity>();
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		return true;
	}

	/** Detaching an entity that is not a child of this one returns false and changes nothing. */
	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (pEntity == null || this.mChildren == null || !this.mChildren.remove(pEntity)) return false;
		if (pEntity.getParent() == this) pEntity.setParent(null);
		return true;
	}

	@Override public int getChildCount() { return this.mChildren == null ? 0 : this.mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { if (this.mChildren == null) throw new IndexOutOfBoundsException("no children"); return this.mChildren.get(pIndex); }

	// Update handlers and modifiers

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (this.mUpdateHandlers == null) this.mUpdateHandlers = new ArrayList<IUpdateHandler>();
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers != null && this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		if (this.mUpdateHandlers != null) this.mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (this.mEntityModifiers == null) this.mEntityModifiers = new ArrayList<IEntityModifier>();
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		if (this.mEntityModifiers != null) this.mEntityModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	/** Modifiers, then update handlers, then children. Entries removed by an earlier entry of the same pass are skipped. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mEntityModifiers != null && !this.mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
				if (!this.mEntityModifiers.contains(modifier)) continue;
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) this.mEntityModifiers.remove(modifier);
			}
		}
		if (this.mUpdateHandlers != null && !this.mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
				if (this.mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
			}
		}
		if (this.mChildren != null && !this.mChildren.isEmpty()) {
			for (final IEntity child : this.mChildren.toArray(new IEntity[0])) {
				if (child.getParent() == this) child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Back to the construction position, visible, no rotation, scale 1, opaque; modifiers and handlers are reset (not removed). */
	public void reset() {
		this.mX = this.mInitialX;
		this.mY = this.mInitialY;
		this.mVisible = true;
		this.mRotation = 0;
		this.mScaleX = this.mScaleY = 1;
		this.mAlpha = 1;
		if (this.mEntityModifiers != null) for (final IEntityModifier modifier : this.mEntityModifiers) modifier.reset();
		if (this.mUpdateHandlers != null) for (final IUpdateHandler handler : this.mUpdateHandlers) handler.reset();
	}

	// Coordinates

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// Rotation is left out here, while AndEngine converts through the entity's full
		// transformation, rotation included.
		final float x = this.mX + this.mScaleCenterX + (pX - this.mScaleCenterX) * this.mScaleX;
		final float y = this.mY + this.mScaleCenterY + (pY - this.mScaleCenterY) * this.mScaleY;
		return this.mParent == null ? new float[] { x, y } : this.mParent.convertLocalToSceneCoordinates(x, y);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		final float sx = this.mScaleX == 0 ? 1 : this.mScaleX;
		final float sy = this.mScaleY == 0 ? 1 : this.mScaleY;
		return new float[] { this.mScaleCenterX + (p[0] - this.mX - this.mScaleCenterX) / sx, this.mScaleCenterY + (p[1] - this.mY - this.mScaleCenterY) / sy };
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}
}
