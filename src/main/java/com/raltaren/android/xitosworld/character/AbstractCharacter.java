package com.raltaren.android.xitosworld.character;

import java.util.List;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A monster sprite. Behaviours and the game drive its animation only through these moves.
 */
public abstract class AbstractCharacter extends AnimatedSprite {

	public AbstractCharacter(float pX, float pY,
			TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	public AbstractCharacter(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
	}

	public abstract void sleepRight();

	public abstract void sleepLeft();

	public abstract void standRight();

	public abstract void standLeft();

	public abstract void moveRight();

	public abstract void moveLeft();

	public abstract void jumpRight();

	public abstract void jumpLeft();

	/**
	 * Plays the death animation; the character adds itself to oldShapes when it has finished.
	 */
	public abstract void dieRight(List<Shape> oldShapes);

	public abstract void dieLeft(List<Shape> oldShapes);
}
