// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite stepping through frames (their tile indices are not kept), each shown for its duration in ms, driven by
 * the update time. Loop: true or -1 = forever; false or 0 = play once; n > 0 = play n times. A finite
 * animation stops on its last frame. Each animate(...) call starts over from its first frame.
 */
public class AnimatedSprite extends TiledSprite {
	public static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private long mAnimationDuration;
	private int mLoopCount;
	private int mRemainingLoopCount;
	private float mElapsedInLoop;
	private int mFrameIndex;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedNotified;
	/** Bumped by animate and stopAnimation, so a listener that restarts or stops the animation ends the current step. */
	private int mAnimationGeneration;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	// All tiles, one duration each.

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[Math.max(1, this.getTileCount())];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, 0, durations.length - 1, pLoop, pAnimationListener);
	}

	// Tiles firstTile..lastTile, one duration per tile.

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final int[] frames = new int[Math.max(0, pLastTileIndex - pFirstTileIndex + 1)];
		for (int i = 0; i < frames.length; i++) frames[i] = pFirstTileIndex + i;
		this.animate(pFrameDurations, frames, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	// Explicit tile indices, one duration per frame.

	public void animate(final long[] pFrameDurations, final int[] pFrames) {
		this.animate(pFrameDurations, pFrames, LOOP_CONTINUOUS, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop) {
		this.animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, pFrames, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if (pFrameDurations.length != pFrames.length) throw new IllegalArgumentException("frame durations (" + pFrameDurations.length + ") and frames (" + pFrames.length + ") differ in number");
		this.mFrameDurations = pFrameDurations.clone();
		long total = 0;
		for (int i = 0; i < this.mFrameDurations.length; i++) total += this.mFrameDurations[i] = Math.max(0, this.mFrameDurations[i]);
		this.mAnimationDuration = total;
		this.mLoopCount = pLoopCount < 0 ? LOOP_CONTINUOUS : Math.max(1, pLoopCount);
		this.mRemainingLoopCount = this.mLoopCount;
		this.mElapsedInLoop = 0;
		this.mFrameIndex = 0;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationStartedNotified = false;
		this.mAnimationGeneration++;
		this.mAnimationRunning = this.mFrameDurations.length > 0;
	}

	/** Stops on the current frame; no listener call. */
	public void stopAnimation() {
		this.mAnimationRunning = false;
		this.mAnimationGeneration++;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) this.onUpdateAnimation(pSecondsElapsed * 1000f);
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void onUpdateAnimation(final float pMillisElapsed) {
		final IAnimationListener listener = this.mAnimationListener;
		final int generation = this.mAnimationGeneration;
		if (!this.mAnimationStartedNotified) {
			this.mAnimationStartedNotified = true;
			if (listener != null) listener.onAnimationStarted(this, this.mLoopCount);
			if (generation != this.mAnimationGeneration) return;
		}
		this.mElapsedInLoop += pMillisElapsed;
		while (this.mElapsedInLoop >= this.mAnimationDuration) {
			this.mElapsedInLoop -= this.mAnimationDuration;
			if (this.mLoopCount != LOOP_CONTINUOUS) this.mRemainingLoopCount--;
			if (this.mLoopCount != LOOP_CONTINUOUS && this.mRemainingLoopCount <= 0) {
				this.mAnimationRunning = false;
				this.showFrame(this.mFrameDurations.length - 1, listener);
				if (listener != null && generation == this.mAnimationGeneration) listener.onAnimationLoopFinished(this, 0, this.mLoopCount);
				if (listener != null && generation == this.mAnimationGeneration) listener.onAnimationFinished(this);
				return;
			}
			if (listener != null) listener.onAnimationLoopFinished(this, this.mRemainingLoopCount, this.mLoopCount);
			if (generation != this.mAnimationGeneration) return;
			if (this.mAnimationDuration <= 0) break;
		}
		int frame = 0;
		long frameEnd = this.mFrameDurations[0];
		while (frame < this.mFrameDurations.length - 1 && this.mElapsedInLoop >= frameEnd) frameEnd += this.mFrameDurations[++frame];
		this.showFrame(frame, listener);
	}

	/**
	 * Only the frame index changes here, and the listener hears of it; the sprite's shown tile
	 * never changes, unlike AndEngine, where each frame change also sets the current tile index of
	 * the tiled sprite.
	 */
	private void showFrame(final int pFrameIndex, final IAnimationListener pListener) {
		if (pFrameIndex == this.mFrameIndex) return;
		final int old = this.mFrameIndex;
		this.mFrameIndex = pFrameIndex;
		if (pListener != null) pListener.onAnimationFrameChanged(this, old, pFrameIndex);
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
