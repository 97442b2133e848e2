// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.physics.box2d.util;

import com.badlogic.gdx.math.Vector2;

/** Hands out fresh vectors; recycling is a no-op. */
public class Vector2Pool {
	private Vector2Pool() {
	}

	public static Vector2 obtain() {
		return new Vector2();
	}

	public static Vector2 obtain(final Vector2 pCopyFrom) {
		return new Vector2(pCopyFrom);
	}

	public static Vector2 obtain(final float pX, final float pY) {
		return new Vector2(pX, pY);
	}

	public static void recycle(final Vector2 pVector2) {
	}
}
