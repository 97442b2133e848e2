// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A stick: a base sprite and a knob sprite, children of this scene (so setPosition moves both).
 * A touch on the base gives the knob a relative position rx, ry in -0.5..0.5 from the base's centre
 * (releasing it gives 0, 0); the value is 2 * relative, and a timer reports it to the listener every
 * pTimeBetweenUpdates seconds while the control is updated.
 */
public abstract class BaseOnScreenControl extends HUD {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private final IOnScreenControlListener mOnScreenControlListener;
	private float mControlValueX, mControlValueY;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera, final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion, final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager, final IOnScreenControlListener pOnScreenControlListener) {
		this.mOnScreenControlListener = pOnScreenControlListener;
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return BaseOnScreenControl.this.onControlBaseTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.registerTouchArea(this.mControlBase);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.placeControlKnob(0, 0);
		this.registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				BaseOnScreenControl.this.mOnScreenControlListener.onControlChange(BaseOnScreenControl.this, BaseOnScreenControl.this.mControlValueX, BaseOnScreenControl.this.mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() { return this.mControlBase; }
	public Sprite getControlKnob() { return this.mControlKnob; }

	/** Puts the knob back where the current value says (after the base or knob was scaled or moved). */
	public void refreshControlKnobPosition() {
		this.placeControlKnob(this.mControlValueX * 0.5f, this.mControlValueY * 0.5f);
	}

	protected boolean onControlBaseTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			this.onUpdateControlKnob(0, 0);
		} else {
			final float width = this.mControlBase.getWidth(), height = this.mControlBase.getHeight();
			final float relativeX = width <= 0 ? 0 : clamp(pTouchAreaLocalX / width - 0.5f);
			final float relativeY = height <= 0 ? 0 : clamp(pTouchAreaLocalY / height - 0.5f);
			this.onUpdateControlKnob(relativeX, relativeY);
		}
		return true;
	}

	/** Sets the value to 2 * relative (each in -1..1) and moves the knob there. */
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		this.mControlValueX = 2 * pRelativeX;
		this.mControlValueY = 2 * pRelativeY;
		this.placeControlKnob(pRelativeX, pRelativeY);
	}

	/** Centres the knob's scaled area on the point of the base's scaled area at (0.5 + rx, 0.5 + ry) of its size. */
	private void placeControlKnob(final float pRelativeX, final float pRelativeY) {
		final Sprite base = this.mControlBase, knob = this.mControlKnob;
		final float baseLeft = base.getX() + base.getScaleCenterX() * (1 - base.getScaleX());
		final float baseTop = base.getY() + base.getScaleCenterY() * (1 - base.getScaleY());
		final float centerX = baseLeft + base.getWidthScaled() * (0.5f + pRelativeX);
		final float centerY = baseTop + base.getHeightScaled() * (0.5f + pRelativeY);
		knob.setPosition(centerX - knob.getWidthScaled() * 0.5f - knob.getScaleCenterX() * (1 - knob.getScaleX()), centerY - knob.getHeightScaled() * 0.5f - knob.getScaleCenterY() * (1 - knob.getScaleY()));
	}

	private static float clamp(final float pValue) {
		return Math.max(-0.5f, Math.min(0.5f, pValue));
	}

	public interface IOnScreenControlListener {
		void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
