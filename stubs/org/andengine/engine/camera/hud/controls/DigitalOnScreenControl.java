// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A stick with 4 directions (8 with diagonals): each value is -1, 0 or 1. */
public class DigitalOnScreenControl extends BaseOnScreenControl {
	private static final float EXTENT = 0.5f;
	/** Relative offsets below this (a fifth of the base from its centre) count as centred. */
	private static final float DEAD_ZONE = 0.1f;

	private boolean mAllowDiagonal;

	public DigitalOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final boolean pAllowDiagonal, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pVertexBufferObjectManager, pOnScreenControlListener);
		this.mAllowDiagonal = pAllowDiagonal;
	}

	public boolean isAllowDiagonal() { return this.mAllowDiagonal; }

	/** Snaps to the nearest allowed direction at the edge of the base (or to the centre). */
	@Override
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		final float absX = Math.abs(pRelativeX), absY = Math.abs(pRelativeY);
		if (absX < DEAD_ZONE && absY < DEAD_ZONE) {
			super.onUpdateControlKnob(0, 0);
		} else if (this.mAllowDiagonal) {
			super.onUpdateControlKnob(absX < DEAD_ZONE ? 0 : Math.signum(pRelativeX) * EXTENT, absY < DEAD_ZONE ? 0 : Math.signum(pRelativeY) * EXTENT);
		} else if (absX >= absY) {
			super.onUpdateControlKnob(Math.signum(pRelativeX) * EXTENT, 0);
		} else {
			super.onUpdateControlKnob(0, Math.signum(pRelativeY) * EXTENT);
		}
	}
}
