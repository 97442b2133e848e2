// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene.background;

import org.andengine.entity.shape.IAreaShape;

/** Colour, layers and the parallax value are not kept: nothing is drawn. */
public class ParallaxBackground implements IBackground {
	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) { }
	public void setParallaxValue(final float pParallaxValue) { }

	public static class ParallaxEntity {
		public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
		}
	}
}
