package com.raltaren.android.xitosworld.game;

import org.andengine.opengl.c.a_2;

class SpriteBatch extends org.andengine.c.e.a.c {

	public static final org.andengine.opengl.d.a.c VERTEX_ATTRIBUTES = new org.andengine.opengl.d.a.d(2)
			.a(0, "a_position", 2, 5126, false)
			.a(3, "a_textureCoordinates", 2, 5126, false).a();

	/**
	 * This cast holds only while the constructor hands super a SpriteVertexBuffer.
	 */
	private final SpriteVertexBuffer vertexBuffer = (SpriteVertexBuffer) G;

	SpriteBatch(org.andengine.opengl.d.f vertexBufferManager, a_2 texture, int size, org.andengine.opengl.d.a_2 DrawType) {
		super(texture, size, new SpriteVertexBuffer(vertexBufferManager, size,
				DrawType, true, VERTEX_ATTRIBUTES), org.andengine.opengl.b.d.a());
	}

	/**
	 * Each sprite adds one rectangle (24 floats), so size caps how many sprites fit.
	 */
	@Override
	public void a(final org.andengine.c.e.h sprite) {
		final SpriteVertexBuffer sv = this.vertexBuffer;
		sv.putRectangle(sprite.P(), sprite.u(), sprite.v(), sprite.p_(),
				sprite.q_());
		this.H++;
	}

}
