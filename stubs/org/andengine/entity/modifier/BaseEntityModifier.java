// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Finished flag and the finish hook, called once per run. */
public abstract class BaseEntityModifier implements IEntityModifier {
	private boolean mFinished;

	@Override public boolean isFinished() { return this.mFinished; }

	@Override
	public void reset() {
		this.mFinished = false;
	}

	/** Marks the modifier finished and calls onModifierFinished, once. */
	protected final void finish(final IEntity pItem) {
		if (this.mFinished) return;
		this.mFinished = true;
		this.onModifierFinished(pItem);
	}

	/** Called once when the modifier has run its course. */
	protected void onModifierFinished(final IEntity pItem) {
	}
}
