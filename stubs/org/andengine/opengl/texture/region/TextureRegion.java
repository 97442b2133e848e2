// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected final float mTextureX;
	protected final float mTextureY;
	protected final float mTextureWidth;
	protected final float mTextureHeight;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}

	@Override
	public float getU() {
		return ratio(this.mTextureX, this.mTexture.getWidth());
	}

	@Override
	public float getV() {
		return ratio(this.mTextureY, this.mTexture.getHeight());
	}

	@Override
	public float getU2() {
		return ratio(this.mTextureX + getWidth(), this.mTexture.getWidth());
	}

	@Override
	public float getV2() {
		return ratio(this.mTextureY + getHeight(), this.mTexture.getHeight());
	}

	/**
	 * A texture of width or height 0 gives 0 here; AndEngine divides by the texture size with no
	 * such check.
	 */
	static float ratio(final float pValue, final int pTotal) {
		return pTotal > 0 ? pValue / pTotal : 0;
	}
}
