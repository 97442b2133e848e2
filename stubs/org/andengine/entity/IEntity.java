// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/** A node of the scene tree: position, scale, rotation, colour, children, handlers and modifiers. */
public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	float getScaleCenterX();
	float getScaleCenterY();
	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
	float getAlpha();
	void setAlpha(float pAlpha);
	boolean isVisible();
	void setVisible(boolean pVisible);
	Object getUserData();
	void setUserData(Object pUserData);

	IEntity getParent();
	void setParent(IEntity pParent);
	boolean attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void clearUpdateHandlers();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	/** Modifiers, then update handlers, then children (also while invisible). */
	void onUpdate(float pSecondsElapsed);
	void reset();

	/** Local (unscaled) coordinates to the coordinates of the tree's root; scale about the scale centre is applied, rotation is not. */
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	/** The centre of the entity (of its area for shapes) in root coordinates. */
	float[] getSceneCenterCoordinates();
}
