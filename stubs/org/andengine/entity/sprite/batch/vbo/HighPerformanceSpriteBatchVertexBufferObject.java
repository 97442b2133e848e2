// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.sprite.batch.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/** A float buffer of pCapacity floats that subclasses write into at mBufferDataOffset; nothing is uploaded. */
public class HighPerformanceSpriteBatchVertexBufferObject implements ISpriteBatchVertexBufferObject {
	protected final float[] mBufferData;
	protected int mBufferDataOffset;

	public HighPerformanceSpriteBatchVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mBufferData = new float[Math.max(0, pCapacity)];
	}
}
