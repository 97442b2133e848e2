// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.handler;

/** Called once per engine tick (or per update of the entity it is registered on). */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
