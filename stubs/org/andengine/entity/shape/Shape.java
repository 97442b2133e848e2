// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Base of everything drawable; the drawing state is not kept. */
public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
	}

	public void setBlendFunction(final int pSource, final int pDestination) { }
	public void setCullingEnabled(final boolean pCullingEnabled) { }
}
