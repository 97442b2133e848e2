// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.vbo.ISpriteBatchVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;

/** An entity whose sprite children a renderer would draw in one batch; here the children are only held and updated. */
public class SpriteGroup extends Entity {
	protected final ISpriteBatchVertexBufferObject mSpriteBatchVertexBufferObject;
	/** Sprites written into the batch buffer in the current draw; never advanced here, since nothing draws. */
	protected int mIndex;

	public SpriteGroup(final ITexture pTexture, final int pCapacity, final ISpriteBatchVertexBufferObject pSpriteBatchVertexBufferObject, final ShaderProgram pShaderProgram) {
		this.mSpriteBatchVertexBufferObject = pSpriteBatchVertexBufferObject;
	}

	/** Would write one sprite into the batch buffer; only a renderer calls it, and there is none. */
	public void drawWithoutChecks(final Sprite pSprite) {
	}
}
