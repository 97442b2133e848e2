// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes regions from PNG assets. Only the image size is read (from the PNG header); a missing or
 * unreadable asset, or an image that does not fit the atlas at the given place, throws an
 * IllegalArgumentException naming the asset.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath == null ? "" : pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		final int[] size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
		return new TextureRegion(pAtlas, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pAtlas, pContext, pAssetPath, pX, pY);
		return new TiledTextureRegion(pAtlas, pX, pY, size[0], size[1], pTileColumns, pTileRows);
	}

	private static int[] readSize(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		final String path = sAssetBasePath + pAssetPath;
		final int[] size;
		try (InputStream in = pContext.getAssets().open(path)) {
			size = readPngSize(in);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read PNG asset '" + path + "': " + e, e);
		}
		if (size == null) {
			throw new IllegalArgumentException("Asset '" + path + "' is not a PNG");
		}
		if (pX < 0 || pY < 0 || pX + size[0] > pAtlas.getWidth() || pY + size[1] > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Asset '" + path + "' (" + size[0] + "x" + size[1] + " at " + pX + "," + pY + ") exceeds the " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas");
		}
		return size;
	}

	/** Width and height from the IHDR chunk (bytes 16..23, big-endian), or null if not a PNG. */
	static int[] readPngSize(final InputStream pIn) throws IOException {
		final byte[] h = new byte[24];
		int n = 0;
		while (n < h.length) {
			final int r = pIn.read(h, n, h.length - n);
			if (r < 0) {
				return null;
			}
			n += r;
		}
		final int[] signature = { 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A };
		for (int i = 0; i < signature.length; i++) {
			if ((h[i] & 0xFF) != signature[i]) {
				return null;
			}
		}
		if (h[12] != 'I' || h[13] != 'H' || h[14] != 'D' || h[15] != 'R') {
			return null;
		}
		return new int[] { readInt(h, 16), readInt(h, 20) };
	}

	private static int readInt(final byte[] pBytes, final int pOffset) {
		return (pBytes[pOffset] & 0xFF) << 24 | (pBytes[pOffset + 1] & 0xFF) << 16 | (pBytes[pOffset + 2] & 0xFF) << 8 | (pBytes[pOffset + 3] & 0xFF);
	}
}
