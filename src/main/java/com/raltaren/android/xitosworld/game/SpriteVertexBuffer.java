/*
 * Vertex buffer that stores each sprite as two triangles, six vertices of 4 floats (x, y, u, v),
 * which is 24 floats per sprite. putRectangle writes at mBufferDataOffset and advances it by one
 * sprite.
 */
package com.raltaren.android.xitosworld.game;

import org.andengine.opengl.vbo.DrawType;

public class SpriteVertexBuffer extends org.andengine.entity.sprite.batch.vbo.HighPerformanceSpriteBatchVertexBufferObject {

	public SpriteVertexBuffer(org.andengine.opengl.vbo.VertexBufferObjectManager tVertexBufferManager, int tInitialSize, DrawType tDrawType, boolean tManageBufferData,
			org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes tVertexBufferAttributes) {
		// The size is given in sprites and converted to floats, 24 per sprite. For example, 10
		// sprites need 240 floats.
		super(tVertexBufferManager, tInitialSize * 24, tDrawType, tManageBufferData, tVertexBufferAttributes);
	}

	public void putRectangle(final org.andengine.opengl.texture.region.ITextureRegion textureRegion, final float left, final float top, final float width, final float height) {
		final float[] textureVertices = this.mBufferData;
		int idx = this.mBufferDataOffset;
		final float right = left + width;
		final float bottom = top + height;
		final float uleft = textureRegion.getU();
		final float utop = textureRegion.getV();
		final float uright = textureRegion.getU2();
		final float ubottom = textureRegion.getV2();
		// First triangle: top-left, bottom-left, top-right. Each vertex uses the texture region's
		// U/V corners for that position.
		textureVertices[idx + 0 + 0] = left;
		textureVertices[idx + 0 + 1] = top;
		textureVertices[idx + 0 + 2] = uleft;
		textureVertices[idx + 0 + 3] = utop;
		textureVertices[idx + 4 + 0] = left;
		textureVertices[idx + 4 + 1] = bottom;
		textureVertices[idx + 4 + 2] = uleft;
		textureVertices[idx + 4 + 3] = ubottom;
		textureVertices[idx + 8 + 0] = right;
		textureVertices[idx + 8 + 1] = top;
		textureVertices[idx + 8 + 2] = uright;
		textureVertices[idx + 8 + 3] = utop;

		// Second triangle: top-right, bottom-left, bottom-right. It shares the diagonal with the
		// first, so together they fill the rectangle.
		textureVertices[idx + 12 + 0] = right;
		textureVertices[idx + 12 + 1] = top;
		textureVertices[idx + 12 + 2] = uright;
		textureVertices[idx + 12 + 3] = utop;
		textureVertices[idx + 16 + 0] = left;
		textureVertices[idx + 16 + 1] = bottom;
		textureVertices[idx + 16 + 2] = uleft;
		textureVertices[idx + 16 + 3] = ubottom;
		textureVertices[idx + 20 + 0] = right;
		textureVertices[idx + 20 + 1] = bottom;
		textureVertices[idx + 20 + 2] = uright;
		textureVertices[idx + 20 + 3] = ubottom;

		// Moves the offset to the next sprite's slot; two calls starting from 0 leave it at 48.
		this.mBufferDataOffset += 24;
	}

}
