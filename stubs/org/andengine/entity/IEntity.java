// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity;

/** A node of the scene tree: position, scale, rotation, alpha and children. */
public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	float getScaleCenterX();
	float getScaleCenterY();
	void setAlpha(float pAlpha);

	IEntity getParent();
	void setParent(IEntity pParent);
	boolean detachChild(IEntity pEntity);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);

	/** Modifiers, then update handlers, then children (also while invisible). */
	void onUpdate(float pSecondsElapsed);

	/** Local (unscaled) coordinates to the coordinates of the tree's root; scale about the scale centre is applied, rotation is not. */
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	/** The centre of the entity (of its area for shapes) in root coordinates. */
	float[] getSceneCenterCoordinates();
}
