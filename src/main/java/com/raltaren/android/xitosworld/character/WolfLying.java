/*
 * Animates a wolf that stays in place: the move and jump hooks are empty, so it only sleeps, idles
 * or dies. Both facings use the same tiles, and every non-empty hook sets the horizontal flip
 * before animating to pick the direction. The death hooks play a short non-looping clip and then
 * add the wolf to the caller's list, so it reaches that list only when the clip ends.
 */
package com.raltaren.android.xitosworld.character;

import java.util.List;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class WolfLying extends AbstractCharacter {

	TiledTextureRegion monsterTexture;

	public WolfLying(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion monsterTexture,
			VertexBufferObjectManager vbom) {
		super(pX, pY, pWidth, pHeight, monsterTexture, vbom);
	}
	
	public WolfLying(float pX, float pY,
			TiledTextureRegion monsterTexture,
			VertexBufferObjectManager vbom) {
		super(pX, pY, monsterTexture, vbom);
	}
	
	
	
	@Override
	public void sleepRight() {
		// Right is the unflipped orientation; each left hook sets the flip to true and then plays
		// the same frames.
		if (super.isFlippedHorizontal()) super.setFlippedHorizontal(false);
		// Frame 2 listed twice at 1000 ms, with looping, holds a single tile indefinitely.
		this.animate(new long[] { 1000, 1000 }, new int[] { 2, 2 }, true );
	}

	@Override
	public void sleepLeft() {
		if (!super.isFlippedHorizontal()) super.setFlippedHorizontal(true);
		this.animate(new long[] { 1000, 1000 }, new int[] { 2, 2 }, true );
	}


	@Override
	public void standRight() {
		if (super.isFlippedHorizontal()) super.setFlippedHorizontal(false);
		// Loops tiles 1, 3 and 0 for 500, 1500 and 500 ms, a 2500 ms idle cycle in which tile 3 is
		// held longest.
		this.animate(new long[] { 500, 1500, 500 }, new int[] { 1, 3, 0 },  true );
	}
	@Override
	public void standLeft() {
		if (!super.isFlippedHorizontal()) super.setFlippedHorizontal(true);
		this.animate(new long[] { 500, 1500, 500 }, new int[] { 1, 3, 0 }, true );
	}
	@Override
	public void moveRight() {
	}
	@Override
	public void moveLeft() {
	}



	@Override
	public void jumpRight() {}
	@Override
	public void jumpLeft() {}



	@Override
	public void dieRight(final List<Shape> oldShapes) {
		if (super.isFlippedHorizontal()) super.setFlippedHorizontal(false);
		// Holds tile 2 for two 200 ms frames without looping; after 400 ms the listener adds the
		// wolf to oldShapes.
		this.animate(new long[] { 200, 200 }, new int[] { 2, 2}, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				oldShapes.add(WolfLying.this);
			}
		});
	}

	@Override
	public void dieLeft(final List<Shape> oldShapes) {
		if (!super.isFlippedHorizontal()) super.setFlippedHorizontal(true);
		this.animate(new long[] { 200, 200 }, new int[] { 2, 2}, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				oldShapes.add(WolfLying.this);
			}
		});
	}






}
