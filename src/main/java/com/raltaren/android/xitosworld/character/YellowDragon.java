/*
 * Animates a yellow dragon that faces left or right by flipping the sprite horizontally, so both
 * directions share tiles. Moving loops two tiles, standing freezes whatever tile is showing, and
 * dying shows one tile briefly before adding the dragon to the caller's list. Sleep and jump hooks
 * are empty. The stand hooks leave the flip unchanged, so a standing dragon keeps its last facing.
 */
package com.raltaren.android.xitosworld.character;

import java.util.List;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class YellowDragon extends AbstractCharacter {

	TiledTextureRegion monsterTexture;

	public YellowDragon(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion monsterTexture,
			VertexBufferObjectManager vbom) {
		super(pX, pY, pWidth, pHeight, monsterTexture, vbom);
	}
	
	public YellowDragon(float pX, float pY,
			TiledTextureRegion monsterTexture,
			VertexBufferObjectManager vbom) {
		super(pX, pY, monsterTexture, vbom);
	}
	
	
	
	@Override
	public void sleepRight() {
	}

	@Override
	public void sleepLeft() {
	}


	@Override
	public void standRight() {
		// stopAnimation halts on the current tile, so standing after a move keeps whichever of
		// tiles 0 or 3 was showing.
		super.stopAnimation();
	}
	@Override
	public void standLeft() {
		super.stopAnimation();
	}
	@Override
	public void moveRight() {
		if (super.isFlippedHorizontal()) super.setFlippedHorizontal(false);
		// Alternates tiles 0 and 3 every 350 ms, a 700 ms loop; moveLeft flips first and plays the
		// same frames.
		this.animate(new long[]{350, 350}, new int[] {0, 3}, true );
		
	}
	@Override
	public void moveLeft() {
		if (!super.isFlippedHorizontal()) super.setFlippedHorizontal(true);
		this.animate(new long[]{350, 350}, new int[] {0, 3}, true );		
	}

	@Override
	public void jumpRight() {
		
	}

	@Override
	public void jumpLeft() {
		
	}



	@Override
	public void dieRight(final List<Shape> oldShapes) {
		if (super.isFlippedHorizontal()) super.setFlippedHorizontal(false);
		// Tile 2 is held for two 200 ms frames without looping; once those 400 ms end, the
		// listener adds the dragon to oldShapes, so it joins that list only after the death pose
		// has shown.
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
				oldShapes.add(YellowDragon.this);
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
				oldShapes.add(YellowDragon.this);
			}
		});
	}






}
