/*
 * A Monster subclass that loops frames 0 and 3 while moving and sets or clears the horizontal flip
 * to match the direction of travel. Standing stops the animation, and sleeping does nothing. Dying
 * sets the flip for the given side, shows frame 2 for two 200 ms steps once, and then adds this
 * monster to the caller's list from onAnimationFinished. The constructor passes width and height
 * through to Monster.
 */
package com.raltaren.android.xitosworld.monster;

import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

public class SlideModifier extends Monster {

	public SlideModifier(final float pX, final float pY, final float pWidth, final float pHeight,
			org.andengine.opengl.texture.region.TiledTextureRegion pTiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager) {
		// Width and height go straight to the Monster constructor. No field is kept here.
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void moveLeft() {
		// Only the moving calls touch the flip here; sleepLeft and sleepRight do nothing, unlike
		// BounceModifier.
		if (!super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(true);
		}
		// Worked timing: frame 0 for 350 ms, then frame 3 for 350 ms, a 700 ms two-pose loop.
		// Frame 2 is not part of the loop; it is the frame the die methods show.
		long[] frameDuration = new long[] { 350, 350 };
		int[] frames = new int[] { 0, 3 };
		animate(frameDuration, frames, true);					
	}

	@Override
	public void moveRight() {
		// This mirrors moveLeft's check, so moveRight leaves the sprite unflipped whatever state
		// it was in before.
		if (super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(false);
		}
		long[] frameDuration = new long[] { 350, 350 };
		int[] frames = new int[] { 0, 3 };
		animate(frameDuration, frames, true);					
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
		// Both pause directions share the same stopAnimation() call and skip the flip.
		stopAnimation();
	}

	@Override
	public void standRight() {
		// Because no frame is set, the monster can pause on either frame 0 or frame 3, depending
		// on where the cycle was.
		stopAnimation();
	}

	@Override
	public void dieLeft(final List monsters) {
		// dieLeft always ends in the setFlippedHorizontal(true) state and dieRight in the
		// setFlippedHorizontal(false) state.
		if (!super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(true);
		}
		// With loop false, the two 200 ms steps play once, so the listener fires about 400 ms
		// after this call.
		animate(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// The add happens from this callback after dieLeft has returned, once per
						// completed death animation.
						monsters.add(SlideModifier.this);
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
		if (super.isFlippedHorizontal()) {
			super.setFlippedHorizontal(false);
		}
		// Same 400 ms single pass as dieLeft; only the flip differs.
		animate(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// As in dieLeft, the caller's raw List receives this monster only once the
						// animation ends.
						monsters.add(SlideModifier.this);						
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
