// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.util.modifier.ease;

/** Bounce-out played backwards: 1 - bounceOut(1 - p). */
public class EaseBounceIn implements IEaseFunction {
	private static final EaseBounceIn INSTANCE = new EaseBounceIn();

	private EaseBounceIn() {
	}

	public static EaseBounceIn getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return 1 - EaseBounceOut.bounceOut(1 - EaseLinear.getInstance().getPercentage(pSecondsElapsed, pDuration));
	}
}
