// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.audio.sound;

/** A sound whose asset was found; playing it does nothing. */
public class Sound {
	Sound() {
	}

	public void play() {
	}
}
