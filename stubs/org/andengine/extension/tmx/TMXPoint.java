// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

/** A polygon or polyline point, in pixels relative to its object. */
public class TMXPoint {
	private final int mX;
	private final int mY;

	public TMXPoint(final int pX, final int pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}
}
