// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * An image of columns x rows tiles placed at (x, y) in a texture. getWidth/getHeight give ONE
 * tile (image size / columns, rows); the texture coordinates are those of the first tile.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final int mX;
	private final int mY;
	private final int mImageWidth;
	private final int mImageHeight;
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pImageWidth, final int pImageHeight, final int pTileColumns, final int pTileRows) {
		if (pTileColumns < 1 || pTileRows < 1) {
			throw new IllegalArgumentException("Tile columns and rows must be at least 1");
		}
		this.mTexture = pTexture;
		this.mX = pX;
		this.mY = pY;
		this.mImageWidth = pImageWidth;
		this.mImageHeight = pImageHeight;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	@Override
	public float getWidth() {
		return this.mImageWidth / this.mTileColumns;
	}

	@Override
	public float getHeight() {
		return this.mImageHeight / this.mTileRows;
	}

	@Override
	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(this.mTexture, this.mX, this.mY, this.mImageWidth, this.mImageHeight, this.mTileColumns, this.mTileRows);
	}

	@Override
	public float getU() {
		return TextureRegion.ratio(this.mX, this.mTexture.getWidth());
	}

	@Override
	public float getV() {
		return TextureRegion.ratio(this.mY, this.mTexture.getHeight());
	}

	@Override
	public float getU2() {
		return TextureRegion.ratio(this.mX + getWidth(), this.mTexture.getWidth());
	}

	@Override
	public float getV2() {
		return TextureRegion.ratio(this.mY + getHeight(), this.mTexture.getHeight());
	}
}
