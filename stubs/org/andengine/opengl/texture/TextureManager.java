// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.texture;

/** Holds nothing: textures are never uploaded. */
public class TextureManager {
}
