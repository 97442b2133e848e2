// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.options;

/** Whether the game wants sound and music (not kept: the managers always exist). */
public class AudioOptions {
	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		return this;
	}
}
