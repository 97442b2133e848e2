// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture.region;

/** A rectangle of a texture: its size in pixels and its texture coordinates (0..1). */
public interface ITextureRegion {
	float getWidth();
	float getHeight();
	float getU();
	float getV();
	float getU2();
	float getV2();
}
