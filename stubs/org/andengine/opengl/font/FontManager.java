// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.font;

/** Holds nothing: fonts are never rasterised. */
public class FontManager {
}
