// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.util.modifier.ease;

/** Maps elapsed time in a duration to a progress value (0 at the start, 1 at the end). */
public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
