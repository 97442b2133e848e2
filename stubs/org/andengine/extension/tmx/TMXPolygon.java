// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXPolygon {
	private final ArrayList<TMXPoint> mTMXPolygonPoints;

	public TMXPolygon(final ArrayList<TMXPoint> pTMXPolygonPoints) {
		this.mTMXPolygonPoints = pTMXPolygonPoints;
	}

	public ArrayList<TMXPoint> getTMXPolygonPoints() {
		return this.mTMXPolygonPoints;
	}
}
