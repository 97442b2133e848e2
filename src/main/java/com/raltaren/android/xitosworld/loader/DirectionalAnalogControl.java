/*
 * Extends AndEngine's digital on-screen control and snaps each raw knob offset to a fixed position
 * before passing it to the parent's onUpdateControlKnob. With diagonals allowed, it picks one of
 * eight 45-degree sectors. Otherwise it picks up, down, left or right when fourWay is set, and
 * only left or right when it is not. A centred knob always passes (0, 0).
 */
package com.raltaren.android.xitosworld.loader;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DirectionalAnalogControl extends org.andengine.engine.camera.hud.controls.DigitalOnScreenControl {
	/**
	 * Defaults to false, so a new control is left-right only unless diagonals are allowed or
	 * setFourWay(true) is called; the flag is ignored while diagonals are allowed.
	 */
	private boolean fourWay;
	
	public DirectionalAnalogControl(float pX, float pY, Camera pCamera, org.andengine.opengl.texture.region.ITextureRegion pControlBaseTextureRegion, org.andengine.opengl.texture.region.ITextureRegion pKnobTextureRegion, float pTimeBetweenUpdate, VertexBufferObjectManager pVertexBufferObjectManager, org.andengine.engine.camera.hud.controls.BaseOnScreenControl.IOnScreenControlListener iControlListener) {
        // Passes false for pAllowDiagonals.
        this(pX, pY, pCamera, pControlBaseTextureRegion, pKnobTextureRegion, pTimeBetweenUpdate, false, pVertexBufferObjectManager, iControlListener);
    }

    public DirectionalAnalogControl(float pX, float pY, Camera pCamera, org.andengine.opengl.texture.region.ITextureRegion pControlBaseTextureRegion, org.andengine.opengl.texture.region.ITextureRegion pKnobTextureRegion, float pTimeBetweenUpdate, boolean pAllowDiagonals, VertexBufferObjectManager pVertexBufferObjectManager, org.andengine.engine.camera.hud.controls.BaseOnScreenControl.IOnScreenControlListener iControlListener) {
    	super(pX, pY, pCamera, pControlBaseTextureRegion, pKnobTextureRegion, pTimeBetweenUpdate, pAllowDiagonals, pVertexBufferObjectManager, iControlListener);
    }
    
    /**
     * True when angle lies strictly within 22.5 degrees of degree, which gives a 45-degree sector;
     * for example, degree 45 covers (22.5, 67.5).
     */
    private boolean isWithinAngle(float degree, float angle){
    	float param = 22.5f;
    	return (angle > degree-param && angle < degree+param);
    }
    
    @Override
    protected void onUpdateControlKnob(float pRelativeX, float pRelativeY) {
    	if(pRelativeX==0 && pRelativeY==0){
    		super.onUpdateControlKnob(0, 0);
    	}
    	else{
    		if(isAllowDiagonal()){
    			// snap the knob to the nearest of eight directions
    			float angle = org.andengine.util.math.MathUtils.radToDeg(org.andengine.util.math.MathUtils.atan2(pRelativeY, pRelativeX))+180;
    			// atan2 yields -180 to 180 degrees, so angle runs 0 to 360, and both 0 and 360
    			// mean the knob points toward negative x. For example, (-1, 0) gives 180 + 180 =
    			// 360 and maps to (-0.5, 0).
    			if(isWithinAngle(0, angle) || isWithinAngle(360, angle)){
    				super.onUpdateControlKnob(-0.5f, 0);
    			}
    			else if(isWithinAngle(45,angle)){
    				// 0.354 is about 0.5 divided by the square root of two, so diagonal positions
    				// keep the same 0.5 length as straight ones; (1, 1) gives 45 + 180 = 225 and
    				// maps to (0.354, 0.354).
    				super.onUpdateControlKnob(-0.354f, -0.354f);
    			}
    			else if(isWithinAngle(90,angle)){
    				super.onUpdateControlKnob(0, -0.5f);
    			}
    			else if(isWithinAngle(135,angle)){
    				super.onUpdateControlKnob(0.354f, -0.354f);
    			}
    			else if(isWithinAngle(180,angle)){
    				super.onUpdateControlKnob(0.5f, 0);
    			}
    			else if(isWithinAngle(225,angle)){
    				super.onUpdateControlKnob(0.354f, 0.354f);
    			}
    			else if(isWithinAngle(270,angle)){
    				super.onUpdateControlKnob(0, 0.5f);
    			}
    			else if(isWithinAngle(315,angle)){
    				super.onUpdateControlKnob(-0.354f, 0.354f);
    			}
    			else{
    				// Because the bounds are strict, an angle lying exactly on a sector edge, such
    				// as 22.5, matches no sector and reaches this branch.
    				super.onUpdateControlKnob(0, 0);
    			}
    		}
    		else{
    			if(fourWay){
    				// Ties go to the vertical branch, so (0.3, -0.3) becomes (0, -0.5).
    				if(Math.abs(pRelativeX)>Math.abs(pRelativeY)){
    					if(pRelativeX>0){
        					super.onUpdateControlKnob(0.5f, 0);
        				}
        				else if(pRelativeX<0){
        					super.onUpdateControlKnob(-0.5f, 0);
        				}
        				else if(pRelativeX==0){
        					super.onUpdateControlKnob(0, 0);
        				}
    				}
    				else{
    					if(pRelativeY>0){
        					super.onUpdateControlKnob(0, 0.5f);
        				}
        				else if(pRelativeY<0){
        					super.onUpdateControlKnob(0, -0.5f);
        				}
        				else if(pRelativeY==0){
        					super.onUpdateControlKnob(0, 0);
        				}
    				}
    			}
    			else{
    				// Only x is used here, so a purely vertical push such as (0, 0.4) ends up at
    				// (0, 0).
    				if(pRelativeX>0){
    					super.onUpdateControlKnob(0.5f, 0);
    				}
    				else if(pRelativeX<0){
    					super.onUpdateControlKnob(-0.5f, 0);
    				}
    				else if(pRelativeX==0){
    					super.onUpdateControlKnob(0, 0);
    				}
    			}
    		}
    	}
    }
    
    public void setFourWay(boolean fourWay){
    	this.fourWay = fourWay;
    }

}
