// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture;

/** A texture: only its size is kept, nothing reaches a GPU. */
public interface ITexture {
	int getWidth();
	int getHeight();
}
