// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.opengl.shader;

public class PositionTextureCoordinatesShaderProgram extends ShaderProgram {
	private static final PositionTextureCoordinatesShaderProgram INSTANCE = new PositionTextureCoordinatesShaderProgram();

	private PositionTextureCoordinatesShaderProgram() {
	}

	public static PositionTextureCoordinatesShaderProgram getInstance() {
		return INSTANCE;
	}
}
