// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.util.math;

public class MathUtils {
	private MathUtils() {
	}

	public static float atan2(final float pY, final float pX) {
		return (float) Math.atan2(pY, pX);
	}

	public static float radToDeg(final float pRad) {
		return (float) (pRad * 180 / Math.PI);
	}

	public static float degToRad(final float pDegree) {
		return (float) (pDegree * Math.PI / 180);
	}
}
