// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}

	public TMXLoadException(final Throwable pCause) {
		super(pCause);
	}
}
