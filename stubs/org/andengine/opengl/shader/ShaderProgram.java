// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.shader;

/** A shader program: inert, nothing is compiled. */
public class ShaderProgram {
	protected ShaderProgram() {
	}
}
