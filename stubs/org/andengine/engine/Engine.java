// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * The game loop. While started it ticks on the main Looper every TICK_MILLIS ms with a fixed step of
 * STEP_SECONDS, so advancing the main looper's clock advances game time. Each tick (onUpdate) runs,
 * in order: the runnables queued with runOnUpdateThread, the engine's update handlers, the camera
 * (HUD update, then chase entity), then the current scene. All of it runs on the main thread.
 */
public class Engine implements View.OnTouchListener {
	public static final long TICK_MILLIS = 16;
	public static final float STEP_SECONDS = TICK_MILLIS / 1000f;

	private final Camera mCamera;
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	/** Made on the first start(), so an Engine can be built and stepped by hand without a Looper. */
	private Handler mHandler;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (!Engine.this.mRunning) return;
			Engine.this.mHandler.postDelayed(this, TICK_MILLIS);
			Engine.this.onUpdate(STEP_SECONDS);
		}
	};
	private Scene mScene;
	private boolean mRunning;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() { return this.mCamera; }
	public MusicManager getMusicManager() { return this.mMusicManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }

	/** Starts ticking (first tick TICK_MILLIS from now); does nothing when already running. */
	public void start() {
		if (this.mRunning) return;
		this.mRunning = true;
		if (this.mHandler == null) this.mHandler = new Handler(Looper.getMainLooper());
		this.mHandler.postDelayed(this.mTick, TICK_MILLIS);
	}

	public void stop() {
		this.mRunning = false;
		if (this.mHandler != null) this.mHandler.removeCallbacks(this.mTick);
	}

	/** Queues a runnable for the start of the next tick (runnables queued while those run wait one more tick). */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { this.mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return this.mUpdateHandlers.remove(pUpdateHandler); }

	/** One tick of pSecondsElapsed; the loop calls it, and tests may too. */
	public void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) runnable.run();
		if (!this.mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
				if (this.mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
			}
		}
		if (this.mCamera != null) this.mCamera.onUpdate(pSecondsElapsed);
		if (this.mScene != null) this.mScene.onUpdate(pSecondsElapsed);
	}

	/**
	 * A touch in camera (screen) coordinates, 0..camera width and 0..camera height. It goes to the
	 * camera's HUD first, when there is one and it is visible (touch areas in camera coordinates),
	 * then to the current scene: its child scenes, deepest first, then its own touch areas, in scene
	 * coordinates (camera coordinates plus the camera's XMin/YMin; CameraScenes use camera coordinates).
	 * @return whether a touch area used it.
	 */
	public boolean onTouch(final TouchEvent pTouchEvent) {
		final float cameraX = pTouchEvent.getX(), cameraY = pTouchEvent.getY();
		final HUD hud = this.mCamera == null ? null : this.mCamera.getHUD();
		if (hud != null && hud.isVisible() && hud.onSceneTouchEvent(pTouchEvent, cameraX, cameraY, cameraX, cameraY)) return true;
		if (this.mScene == null) return false;
		final float offsetX = this.mCamera == null ? 0 : this.mCamera.getXMin();
		final float offsetY = this.mCamera == null ? 0 : this.mCamera.getYMin();
		return this.mScene.onSceneTouchEvent(pTouchEvent, cameraX + offsetX, cameraY + offsetY, cameraX, cameraY);
	}

	/** The render surface's listener: maps each pointer from view pixels to camera coordinates (as is when the view has no size). */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final float scaleX = (this.mCamera == null || pView.getWidth() <= 0) ? 1 : this.mCamera.getWidth() / pView.getWidth();
		final float scaleY = (this.mCamera == null || pView.getHeight() <= 0) ? 1 : this.mCamera.getHeight() / pView.getHeight();
		switch (pMotionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.onTouchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN, scaleX, scaleY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.onTouchPointer(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP, scaleX, scaleY);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) this.onTouchPointer(pMotionEvent, i, TouchEvent.ACTION_MOVE, scaleX, scaleY);
				break;
			case MotionEvent.ACTION_CANCEL:
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) this.onTouchPointer(pMotionEvent, i, TouchEvent.ACTION_CANCEL, scaleX, scaleY);
				break;
			default:
				return false;
		}
		return true;
	}

	private void onTouchPointer(final MotionEvent pMotionEvent, final int pIndex, final int pAction, final float pScaleX, final float pScaleY) {
		this.onTouch(TouchEvent.obtain(pMotionEvent.getX(pIndex) * pScaleX, pMotionEvent.getY(pIndex) * pScaleY, pAction, pMotionEvent.getPointerId(pIndex)));
	}
}
