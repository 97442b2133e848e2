/*
 * A Monster subclass whose behaviour is only AndEngine frame animation and horizontal flipping:
 * moveLeft and moveRight do nothing. Sleeping holds frame 2, standing loops frames 1, 3 and 0, and
 * dying shows frame 2 once for 400 ms. Each left-facing method sets the flip and each right-facing
 * method clears it before animating, so one set of frames serves both sides. The die methods
 * receive a list owned by the caller and add this monster to it from onAnimationFinished.
 */
package com.raltaren.android.xitosworld.monster;

import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

public class BounceModifier extends Monster {

	public BounceModifier(final float pX, final float pY, final float pWidth, final float pHeight,
			org.andengine.opengl.texture.region.TiledTextureRegion pTiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager) {
		// Width and height go straight to the Monster constructor. No field is kept here.
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void moveLeft() {
		//do nothing
	}

	@Override
	public void moveRight() {
		//do nothing		
	}

	@Override
	public void sleepLeft() {
		// setFlippedHorizontal(true) is called only while isFlippedHorizontal() is false, so
		// repeating this call leaves that state as it is.
		if (!super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(true);
		}
		// Both entries are frame 2 at 1000 ms, so the sleep pose is a single held frame whose loop
		// restarts every 2000 ms. It keeps looping until another animate or stopAnimation call
		// replaces it.
		animate(new long[] { 1000, 1000 }, new int[] { 2, 2 }, true);		
	}

	@Override
	public void sleepRight() {
		if (super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(false);
		}
		animate(new long[] { 1000, 1000 }, new int[] { 2, 2 }, true);		
	}

	@Override
	public void standLeft() {
		if (!super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(true);
		}
		// Worked timing: frame 1 for 500 ms, frame 3 for 1500 ms, then frame 0 for 500 ms, giving
		// a 2500 ms cycle that repeats because loop is true.
		long[] frameDuration = new long[] { 500, 1500, 500 };
		int[] frames = new int[] { 1, 3, 0 };
		animate(frameDuration, frames, true);
	}

	@Override
	public void standRight() {
		if (super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(false);
		}
		//simple repeating 3 frames
		long[] frameDuration = new long[] { 500, 1500, 500 };
		int[] frames = new int[] { 1, 3, 0 };
		animate(frameDuration, frames, true);		
	}

	@Override
	public void dieLeft(final List monsters) {
		// dieLeft takes the same setFlippedHorizontal(true) branch as the left-facing methods,
		// whichever side was active before.
		if (!super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(true);
		}
		// With loop false, the two 200 ms steps play once, so onAnimationFinished fires about 400
		// ms after this call.
		animate(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					// The interface requires all four callbacks. Only onAnimationFinished does any
					// work.
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
						
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// This runs when the animation ends, after dieLeft has returned. The List
						// is raw, so the caller must expect this entry to arrive later and
						// unchecked.
						monsters.add(BounceModifier.this);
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
		// dieRight takes the setFlippedHorizontal(false) branch of the right-facing methods. As in
		// dieLeft, the list gains this monster from the one-argument callback.
		if (super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(false);
		}
		// Same 400 ms single pass as dieLeft; only the flip state differs.
		animate(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// Each death animation that finishes adds this monster once.
						monsters.add(BounceModifier.this);						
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
