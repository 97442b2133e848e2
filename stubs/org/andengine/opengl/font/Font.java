// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/** A font whose asset was found; it keeps its size, no glyph is made. */
public class Font {
	private final float mSize;

	public Font(final FontManager pFontManager, final ITexture pTexture, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	public void load() {
	}
}
