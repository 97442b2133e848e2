// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs a modifier pLoopCount times (a negative count = forever), resetting it between runs. */
public class LoopEntityModifier extends BaseEntityModifier {
	private final IEntityModifier mModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopEntityModifier(final IEntityModifier pModifier, final int pLoopCount) {
		this.mModifier = pModifier;
		this.mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.isFinished()) return 0;
		if (this.mLoopCount == 0) {
			this.finish(pItem);
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final float used = this.mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if (!this.mModifier.isFinished()) break;
			this.mLoop++;
			if (this.mLoopCount >= 0 && this.mLoop >= this.mLoopCount) {
				this.finish(pItem);
				break;
			}
			this.mModifier.reset();
			// A run that took no time would loop forever within one update: go on next update.
			if (remaining <= 0 || used <= 0) break;
		}
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mLoop = 0;
		this.mModifier.reset();
	}
}
