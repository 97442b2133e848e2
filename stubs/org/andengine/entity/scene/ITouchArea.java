// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Something a scene hit-tests touches against. Coordinates are those of the scene's root (camera coordinates in a CameraScene). */
public interface ITouchArea {
	boolean contains(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	/** @return true when the touch was used, which ends its dispatch. */
	boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
