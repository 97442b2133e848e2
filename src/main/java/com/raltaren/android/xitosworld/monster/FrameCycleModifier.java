/*
 * A Monster subclass driven by frame ranges of its sprite sheet, not by flipping. Frames 0 to 7
 * loop while moving left and frames 8 to 15 while moving right. Frames 16 to 17 or 18 to 19 play
 * once when dying left or right. Standing stops the animation on whatever frame is showing, and
 * sleeping does nothing. The constructor passes no width or height, so it uses the four-argument
 * Monster constructor.
 */
package com.raltaren.android.xitosworld.monster;

import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

/**
 * The monster reaches the list only from the one-argument callback in dieLeft and dieRight, not
 * when either method returns.
 */
public class FrameCycleModifier extends Monster {

	public FrameCycleModifier(float pX, float pY,
			org.andengine.opengl.texture.region.TiledTextureRegion pTiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void moveLeft() {
		// Eight 100 ms durations match the eight frames 0 to 7, an 800 ms walk cycle. The number
		// of durations must equal last minus first plus one.
		animate(new long[] { 100, 100, 100, 100, 100, 100, 100, 100 },0, 7,
				true);
	}

	@Override
	public void moveRight() {
		// The same 800 ms cycle over frames 8 to 15.
		animate(new long[] { 100, 100, 100, 100, 100, 100, 100, 100 },8, 15,
				true);
	}

	@Override
	public void sleepLeft() {
		//do nothing
	}

	@Override
	public void sleepRight() {
		//do nothing
	}

	@Override
	public void standLeft() {
		// stopAnimation() leaves the sprite on its current frame, so the monster keeps the last
		// walking pose it showed.
		stopAnimation();
	}

	@Override
	public void standRight() {
		stopAnimation();
	}

	@Override
	public void dieLeft(final List monsters) {
		// Frame 16 shows for 100 ms, then frame 17 for 125 ms, played once, so about 225 ms pass
		// before the listener adds this monster.
		animate(new long[] { 100, 125 },16, 17, false,
				new IAnimationListener() {

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// Runs only after the one-shot animation completes. A looping animation
						// would never reach this callback.
						monsters.add(FrameCycleModifier.this);
					}

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
				});
	}

	@Override
	public void dieRight(final List monsters) {
		// Frames 18 and 19 use the same 225 ms timing as dieLeft.
		animate(new long[] { 100, 125 },18, 19, false,
				new IAnimationListener() {

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						monsters.add(FrameCycleModifier.this);					
					}

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}
				});
	}

}
