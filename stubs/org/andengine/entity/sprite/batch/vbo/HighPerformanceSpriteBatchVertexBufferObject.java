// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.sprite.batch.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/** A float buffer of pCapacity floats that subclasses write into at mBufferDataOffset; nothing is uploaded. */
public class HighPerformanceSpriteBatchVertexBufferObject implements ISpriteBatchVertexBufferObject {
	protected final float[] mBufferData;
	protected int mBufferDataOffset;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final DrawType mDrawType;
	private final boolean mAutoDispose;
	private final VertexBufferObjectAttributes mVertexBufferObjectAttributes;

	public HighPerformanceSpriteBatchVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mBufferData = new float[Math.max(0, pCapacity)];
		this.mDrawType = pDrawType;
		this.mAutoDispose = pAutoDispose;
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	@Override public int getCapacity() { return this.mBufferData.length; }
	public float[] getBufferData() { return this.mBufferData; }
	public int getBufferDataOffset() { return this.mBufferDataOffset; }
	public void setBufferDataOffset(final int pBufferDataOffset) { this.mBufferDataOffset = pBufferDataOffset; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public DrawType getDrawType() { return this.mDrawType; }
	public boolean isAutoDispose() { return this.mAutoDispose; }
	public VertexBufferObjectAttributes getVertexBufferObjectAttributes() { return this.mVertexBufferObjectAttributes; }
}
