// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.sprite.batch.vbo;

/** The vertex buffer of a sprite batch; here only a float array nobody draws. */
public interface ISpriteBatchVertexBufferObject {
}
