/*
 * Sprite group that writes each sprite into a SpriteVertexBuffer as position and texture
 * coordinates only, drawn with the position and texture shader. Because only x, y, width and
 * height are used, per-sprite colour, rotation and scale are not applied.
 */
package com.raltaren.android.xitosworld.game;

import org.andengine.opengl.texture.ITexture;

class SpriteBatch extends org.andengine.entity.sprite.batch.SpriteGroup {

	/**
	 * Two attributes of 2 floats each give 4 floats per vertex, matching the x, y, u, v layout
	 * that putRectangle writes.
	 */
	public static final org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes VERTEX_ATTRIBUTES = new org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder(2)
			.add(0, "a_position", 2, 5126, false)
			.add(3, "a_textureCoordinates", 2, 5126, false).build();

	/**
	 * Keeps the buffer passed to super as its own type so that putRectangle can be called.
	 */
	private final SpriteVertexBuffer vertexBuffer = (SpriteVertexBuffer) mSpriteBatchVertexBufferObject;

	SpriteBatch(org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferManager, ITexture texture, int size, org.andengine.opengl.vbo.DrawType drawType) {
		super(texture, size, new SpriteVertexBuffer(vertexBufferManager, size,
				drawType, true, VERTEX_ATTRIBUTES), org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram.getInstance());
	}

	@Override
	public void drawWithoutChecks(final org.andengine.entity.sprite.Sprite sprite) {
		final SpriteVertexBuffer sv = this.vertexBuffer;
		sv.putRectangle(sprite.getTextureRegion(), sprite.getX(), sprite.getY(), sprite.getWidth(),
				sprite.getHeight());
		// Counts the sprites written so the group knows how many to draw.
		this.mIndex++;
	}

}
