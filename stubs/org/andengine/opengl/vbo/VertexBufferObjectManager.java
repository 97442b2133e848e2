// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.vbo;

/** Holds nothing: no vertex buffer reaches a GPU. */
public class VertexBufferObjectManager {
}
