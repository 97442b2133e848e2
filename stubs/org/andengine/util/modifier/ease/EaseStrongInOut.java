// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.util.modifier.ease;

/** Quintic in-out: 16 p^5 in the first half, mirrored in the second. */
public class EaseStrongInOut implements IEaseFunction {
	private static final EaseStrongInOut INSTANCE = new EaseStrongInOut();

	private EaseStrongInOut() {
	}

	public static EaseStrongInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = EaseLinear.getInstance().getPercentage(pSecondsElapsed, pDuration);
		if (p < 0.5f) {
			return 16 * p * p * p * p * p;
		}
		final float q = 1 - p;
		return 1 - 16 * q * q * q * q * q;
	}
}
