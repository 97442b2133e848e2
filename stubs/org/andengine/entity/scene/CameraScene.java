// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** A scene laid out in camera (screen) coordinates, 0..camera width, 0..camera height: touches are tested there. */
public class CameraScene extends Scene {
	public CameraScene() {
	}

	public CameraScene(final Camera pCamera) {
	}
}
