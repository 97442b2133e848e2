/*
 * Adds no behaviour to AnimatedSprite and only gives the pooled laser its own type; the
 * constructor passes position, size, tiled region and buffer manager straight through.
 */
package com.raltaren.android.xitosworld.game;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The pooled laser sprite that BulletPool hands out.
 */
public class BulletSprite extends AnimatedSprite {
	public BulletSprite(float aPositionX, float aPositionY, float aWidth, float aHeight, ITiledTextureRegion aTextureRegion, VertexBufferObjectManager aBufferObjectManager) {
		super(aPositionX, aPositionY, aWidth, aHeight, aTextureRegion,
				aBufferObjectManager);
	}
}
