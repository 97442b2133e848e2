// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture.region;

/** A region cut into equal tiles; the size is that of one tile. */
public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
