// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

/** Checks that the font asset opens (IllegalArgumentException naming it if not); the TTF is not parsed. */
public class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath == null ? "" : pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			if (in.read() < 0) {
				throw new IOException("empty file");
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read font asset '" + path + "': " + e, e);
		}
		return new Font(pFontManager, pTexture, pSize, pAntiAlias, pColor);
	}
}
