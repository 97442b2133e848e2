// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** The camera's overlay scene; it gets touches before the engine's scene. */
public class HUD extends CameraScene {
	public HUD() {
	}
}
