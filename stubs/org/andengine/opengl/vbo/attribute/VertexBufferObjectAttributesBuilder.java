// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.vbo.attribute;

/** Counts the attributes added; GL is never touched (this runs in static initialisers). */
public class VertexBufferObjectAttributesBuilder {
	private final int mCount;
	private int mAdded;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
		this.mCount = pCount;
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		if (this.mAdded == this.mCount) {
			throw new IllegalStateException("More attributes than the " + this.mCount + " announced");
		}
		this.mAdded++;
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes();
	}
}
