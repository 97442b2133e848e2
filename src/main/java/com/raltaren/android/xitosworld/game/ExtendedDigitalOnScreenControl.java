/*
 * Snaps the on-screen joystick knob to fixed points on a circle of radius 0.5, chosen from the
 * touch offset. With diagonals allowed it picks one of eight 45-degree sectors. Otherwise it snaps
 * to a horizontal direction, or, when setAllowVertical is on, to the dominant axis. Every case
 * passes the snapped point to the parent's onUpdateControlKnob.
 */
package com.raltaren.android.xitosworld.game;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class ExtendedDigitalOnScreenControl extends DigitalOnScreenControl{
    /**
     * Half-width of each of the eight direction sectors, so each sector is 45 degrees wide.
     */
    private static final float ANGLE_DELTA = 22.5f;
    private static final float EXTENT_SIDE = 0.5f;
    /**
     * Equals 0.5 times cos 45 degrees, rounded, so diagonal knob points lie as far from the center
     * as side points do.
     */
    private static final float EXTENT_DIAGONAL = 0.354f;
    /**
     * Defaults to false, since neither constructor sets it.
     */
    private boolean mAllowVertical;

    /**
     * Delegates with diagonals disabled.
     */
    public ExtendedDigitalOnScreenControl(float pX, float pY, Camera pCamera, ITextureRegion pControlBaseTextureRegion, ITextureRegion pControlKnobTextureRegion, float pTimeBetweenUpdates, VertexBufferObjectManager pVertexBufferObjectManager, BaseOnScreenControl.IOnScreenControlListener pOnScreenControlListener) {
        this(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, false, pVertexBufferObjectManager, pOnScreenControlListener);
    }

    public ExtendedDigitalOnScreenControl(float pX, float pY, Camera pCamera, ITextureRegion pControlBaseTextureRegion, ITextureRegion pControlKnobTextureRegion, float pTimeBetweenUpdates, boolean pAllowDiagonal, VertexBufferObjectManager pVertexBufferObjectManager, BaseOnScreenControl.IOnScreenControlListener pOnScreenControlListener) {
        super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates, pAllowDiagonal, pVertexBufferObjectManager, pOnScreenControlListener);
    }

    public boolean isAllowVertical() {
        return mAllowVertical;
    }

    public void setAllowVertical(boolean pAllowVertical) {
        mAllowVertical = pAllowVertical;
    }

    /**
     * Updates control knob, taking into account the touch location
     */
    @Override
    protected void onUpdateControlKnob(float pRelativeX, float pRelativeY) {
        // A centered touch recenters the knob before any angle math, because atan2 of (0,0) gives
        // no meaningful direction.
        if((pRelativeX == 0) && (pRelativeY == 0)) {
            super.onUpdateControlKnob(0, 0);
        } else {
            if(this.isAllowDiagonal()) {
                // Shifts atan2's range of -180 to 180 into 0 to 360, so a touch straight left
                // gives 0 and straight right gives 180. For example, relative (1,1) gives 45 plus
                // 180, which is 225 and selects the (EXTENT_DIAGONAL, EXTENT_DIAGONAL) branch.
                final float angle = MathUtils.radToDeg(MathUtils.atan2(pRelativeY, pRelativeX)) + 180f;

                // Angles 0 and 360 both mean left, so both ends of the range are tested.
                if(this.testDiagonalAngle(0f, angle) || this.testDiagonalAngle(360f, angle)) {
                    super.onUpdateControlKnob(-EXTENT_SIDE, 0f);
                } else if(this.testDiagonalAngle(45f, angle)) {
                    super.onUpdateControlKnob(-EXTENT_DIAGONAL, -EXTENT_DIAGONAL);
                } else if(this.testDiagonalAngle(90f, angle)) {
                    super.onUpdateControlKnob(0f, -EXTENT_SIDE);
                } else if(this.testDiagonalAngle(135f, angle)) {
                    super.onUpdateControlKnob(EXTENT_DIAGONAL, -EXTENT_DIAGONAL);
                } else if(this.testDiagonalAngle(180f, angle)) {
                    super.onUpdateControlKnob(EXTENT_SIDE, 0f);
                } else if(this.testDiagonalAngle(225f, angle)) {
                    super.onUpdateControlKnob(EXTENT_DIAGONAL, EXTENT_DIAGONAL);
                } else if(this.testDiagonalAngle(270f, angle)) {
                    super.onUpdateControlKnob(0f, EXTENT_SIDE);
                } else if(this.testDiagonalAngle(315f, angle)) {
                    super.onUpdateControlKnob(-EXTENT_DIAGONAL, EXTENT_DIAGONAL);
                } else {
                    // Reached only when the angle lies exactly on a sector boundary such as 22.5,
                    // because both bounds are strict.
                    super.onUpdateControlKnob(0f, 0f);
                }
            } else {
                if (mAllowVertical) {
                    // Picks the axis with the larger magnitude; a tie such as (3,-3) goes to the
                    // vertical branch and gives (0, -EXTENT_SIDE).
                    if (Math.abs(pRelativeX) > Math.abs(pRelativeY)) {
                        if (pRelativeX > 0) {
                            super.onUpdateControlKnob(EXTENT_SIDE, 0f);
                        } else if (pRelativeX < 0) {
                            super.onUpdateControlKnob(-EXTENT_SIDE, 0f);
                        } else if (pRelativeX == 0) {
                            super.onUpdateControlKnob(0, 0);
                        }
                    } else {
                        if (pRelativeY > 0) {
                            super.onUpdateControlKnob(0, EXTENT_SIDE);
                        } else if (pRelativeY < 0) {
                            super.onUpdateControlKnob(0, -EXTENT_SIDE);
                        } else if (pRelativeY == 0) {
                            super.onUpdateControlKnob(0, 0);
                        }
                    }
                } else {
                    // Only the sign of X counts here, so a purely vertical touch with X equal to 0
                    // recenters the knob.
                    if (pRelativeX > 0) {
                        super.onUpdateControlKnob(EXTENT_SIDE, 0f);
                    } else
                        if (pRelativeX < 0) {
                        super.onUpdateControlKnob(-EXTENT_SIDE, 0f);
                    } else
                            if (pRelativeX == 0) {
                            super.onUpdateControlKnob(0, 0);
                        }
                }
            }
        }
    }

    /**
     * True when the angle lies within ANGLE_DELTA of the test angle, with both edges excluded.
     */
    private boolean testDiagonalAngle(final float pTestAngle, final float pActualAngle) {
        return pActualAngle > pTestAngle - ANGLE_DELTA && pActualAngle < pTestAngle + ANGLE_DELTA;
    }
}
