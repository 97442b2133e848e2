// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.shape.IAreaShape;

/** Colour, layers and the current parallax value, kept for whoever reads them. */
public class ParallaxBackground implements IBackground {
	private final float mRed, mGreen, mBlue;
	private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	private float mParallaxValue;

	public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) { this.mParallaxEntities.add(pParallaxEntity); }
	public ArrayList<ParallaxEntity> getParallaxEntities() { return this.mParallaxEntities; }
	public void setParallaxValue(final float pParallaxValue) { this.mParallaxValue = pParallaxValue; }
	public float getParallaxValue() { return this.mParallaxValue; }
	public float getRed() { return this.mRed; }
	public float getGreen() { return this.mGreen; }
	public float getBlue() { return this.mBlue; }

	public static class ParallaxEntity {
		private final float mParallaxFactor;
		private final IAreaShape mAreaShape;

		public ParallaxEntity(final float pParallaxFactor, final IAreaShape pAreaShape) {
			this.mParallaxFactor = pParallaxFactor;
			this.mAreaShape = pAreaShape;
		}

		public float getParallaxFactor() { return this.mParallaxFactor; }
		public IAreaShape getAreaShape() { return this.mAreaShape; }
	}
}
