// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.physics.box2d;

public class PhysicsConstants {
	/** Pixels per Box2D metre. */
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	private PhysicsConstants() {
	}
}
