// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Base of everything drawable; the drawing state is only stored. */
public abstract class Shape extends Entity implements IShape {
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private int mSourceBlendFunction, mDestinationBlendFunction;
	private boolean mCullingEnabled;

	public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	@Override public void setBlendFunction(final int pSource, final int pDestination) { this.mSourceBlendFunction = pSource; this.mDestinationBlendFunction = pDestination; }
	public int getSourceBlendFunction() { return this.mSourceBlendFunction; }
	public int getDestinationBlendFunction() { return this.mDestinationBlendFunction; }
	@Override public void setCullingEnabled(final boolean pCullingEnabled) { this.mCullingEnabled = pCullingEnabled; }
	public boolean isCullingEnabled() { return this.mCullingEnabled; }
}
