// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXPolyline {
	private final ArrayList<TMXPoint> mTMXPolylinePoints;

	public TMXPolyline(final ArrayList<TMXPoint> pTMXPolylinePoints) {
		this.mTMXPolylinePoints = pTMXPolylinePoints;
	}

	public ArrayList<TMXPoint> getTMXPolylinePoints() {
		return this.mTMXPolylinePoints;
	}
}
