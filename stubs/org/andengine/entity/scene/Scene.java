// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * Root of an entity tree, with at most one child scene (an overlay) and a list of touch areas.
 * A child scene set with modalUpdate stops this scene's own modifiers, update handlers and children
 * while the child scene goes on updating; with modalTouch this scene's touch areas get no touches.
 */
public class Scene extends Entity {
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();

	public Scene() {
	}

	// Child scene

	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() { return this.mChildScene; }

	public void clearChildScene() {
		this.setChildScene(null);
	}

	// Background (not kept: nothing is drawn)

	public void setBackground(final IBackground pBackground) { }
	public void setBackgroundEnabled(final boolean pEnabled) { }

	// Touch areas

	public void registerTouchArea(final ITouchArea pTouchArea) { this.mTouchAreas.add(pTouchArea); }
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) { this.mTouchAreaBindingOnActionDownEnabled = pEnabled; }

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
		this.mBoundTouchAreas.clear();
	}

	// Update

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) super.onManagedUpdate(pSecondsElapsed);
		if (childScene != null) childScene.onUpdate(pSecondsElapsed);
	}

	// Touch

	/**
	 * Dispatches a touch: first to the child scene (deepest first), then, unless that child scene is
	 * modal for touch, to this scene's touch areas, last registered first. A CameraScene tests its areas
	 * against the camera coordinates, any other scene against the scene coordinates.
	 * @return true when an area used the touch (or a modal child scene swallowed it).
	 */
	public boolean onSceneTouchEvent(final TouchEvent pTouchEvent, final float pSceneX, final float pSceneY, final float pCameraX, final float pCameraY) {
		if (this.mChildScene != null) {
			if (this.mChildScene.onSceneTouchEvent(pTouchEvent, pSceneX, pSceneY, pCameraX, pCameraY)) return true;
			if (this.mChildSceneModalTouch) return true;
		}
		final boolean camera = this instanceof CameraScene;
		return this.onAreaTouchEvent(pTouchEvent, camera ? pCameraX : pSceneX, camera ? pCameraY : pSceneY);
	}

	private boolean onAreaTouchEvent(final TouchEvent pTouchEvent, final float pX, final float pY) {
		final TouchEvent event = TouchEvent.obtain(pX, pY, pTouchEvent.getAction(), pTouchEvent.getPointerID());
		final Integer pointer = Integer.valueOf(pTouchEvent.getPointerID());
		if (this.mTouchAreaBindingOnActionDownEnabled && !pTouchEvent.isActionDown()) {
			final ITouchArea bound = (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) ? this.mBoundTouchAreas.remove(pointer) : this.mBoundTouchAreas.get(pointer);
			if (bound != null) {
				final float[] local = bound.convertSceneToLocalCoordinates(pX, pY);
				bound.onAreaTouched(event, local[0], local[1]);
				return true;
			}
		}
		final ITouchArea[] areas = this.mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			final ITouchArea area = areas[i];
			if (!this.mTouchAreas.contains(area) || !area.contains(pX, pY)) continue;
			final float[] local = area.convertSceneToLocalCoordinates(pX, pY);
			if (area.onAreaTouched(event, local[0], local[1])) {
				if (this.mTouchAreaBindingOnActionDownEnabled && pTouchEvent.isActionDown()) this.mBoundTouchAreas.put(pointer, area);
				return true;
			}
		}
		return false;
	}
}
