package com.raltaren.android.xitosworld.monster;

import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

public class SlideModifier extends Monster {

	public SlideModifier(final float pX, final float pY, final float pWidth, final float pHeight,
			org.andengine.opengl.texture.region.TiledTextureRegion pTiledTextureRegion,
			org.andengine.opengl.vbo.VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void moveLeft() {
		// Only the moving calls touch e here; faceLeft and faceRight do nothing, unlike
		// BounceModifier.
		if (!super.Q()) {
			super.e(true);
		}
		// Indices 0 and 3 at 350 each, so one pass sums to 700.
		long[] frameDuration = new long[] { 350, 350 };
		int[] frames = new int[] { 0, 3 };
		a(frameDuration, frames, true);					
	}

	@Override
	public void moveRight() {
		if (super.Q()) {
			super.e(false);
		}
		long[] frameDuration = new long[] { 350, 350 };
		int[] frames = new int[] { 0, 3 };
		a(frameDuration, frames, true);					
	}

	@Override
	public void faceLeft() {
		//do nothing
	}

	@Override
	public void faceRight() {
		//do nothing
	}

	@Override
	public void pauseLeft() {
		// Both pause directions share the same O() call and skip e.
		O();
	}

	@Override
	public void pauseRight() {
		O();
	}

	@Override
	public void dieInto(final List monsters) {
		// Death always ends in the e(true) state and attack in the e(false) state.
		if (!super.Q()) {
			super.e(true);
		}
		a(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					@Override
					public void a(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void a(AnimatedSprite pAnimatedSprite) {
						monsters.add(SlideModifier.this);
					}

					@Override
					public void a(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					
					}

					@Override
					public void b(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
						
					}
					
				});		
	}

	@Override
	public void attackInto(final List monsters) {
		if (super.Q()) {
			super.e(false);
		}
		// The one-argument callback below adds this monster to the list.
		a(new long[] { 200, 200 }, new int[] { 2, 2 },
				false, new IAnimationListener() {

					@Override
					public void a(AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {
					}

					@Override
					public void a(AnimatedSprite pAnimatedSprite) {
						monsters.add(SlideModifier.this);						
					}

					@Override
					public void a(AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {
					}

					@Override
					public void b(AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount, int pInitialLoopCount) {
					}
				});		
	}
}
