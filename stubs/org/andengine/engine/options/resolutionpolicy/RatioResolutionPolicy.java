// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.options.resolutionpolicy;

/** Keeps a width:height ratio (stored only). */
public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	public RatioResolutionPolicy(final float pRatio) {
		this.mRatio = pRatio;
	}

	public float getRatio() { return this.mRatio; }
}
