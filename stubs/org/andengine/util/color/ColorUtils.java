// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.util.color;

public class ColorUtils {
	private ColorUtils() {
	}

	/** Channels 0..1 packed as 0xAARRGGBB. */
	public static int convertRGBAToARGBPackedInt(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		return channel(pAlpha) << 24 | channel(pRed) << 16 | channel(pGreen) << 8 | channel(pBlue);
	}

	private static int channel(final float pValue) {
		return Math.round(Math.max(0, Math.min(1, pValue)) * 255);
	}
}
