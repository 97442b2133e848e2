// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

/** An {@code <object>}: position and size in whole pixels, ordered properties, optional polygon/polyline. */
public class TMXObject {
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;
	private final TMXProperties<TMXObjectProperty> mTMXObjectProperties = new TMXProperties<>();
	private TMXPolygon mTMXPolygon;
	private TMXPolyline mTMXPolyline;

	public TMXObject(final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public TMXProperties<TMXObjectProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}

	/** Null when the object has no polygon. */
	public TMXPolygon getTMXPolygon() {
		return this.mTMXPolygon;
	}

	void setTMXPolygon(final TMXPolygon pTMXPolygon) {
		this.mTMXPolygon = pTMXPolygon;
	}

	/** Null when the object has no polyline. */
	public TMXPolyline getTMXPolyline() {
		return this.mTMXPolyline;
	}

	void setTMXPolyline(final TMXPolyline pTMXPolyline) {
		this.mTMXPolyline = pTMXPolyline;
	}
}
