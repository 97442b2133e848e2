// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * An Activity running a game. onCreate asks onCreateEngineOptions for the options, makes the Engine
 * (onCreateEngine), sets the content view (onSetContentView: a plain View that stands for the render
 * surface and passes its touches to the engine), then runs onCreateResources,
 * onCreateScene (the scene handed to its callback becomes the engine's scene) and onPopulateScene, each
 * after the previous one's callback. The engine ticks between onResume and onPause.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected View mRenderSurfaceView;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = this.onCreateEngine(engineOptions);
		this.onSetContentView();
		this.onCreateGame();
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	/** Makes mRenderSurfaceView (touches go to the engine) the content view. */
	protected void onSetContentView() {
		this.mRenderSurfaceView = new View(this);
		this.mRenderSurfaceView.setOnTouchListener(this.mEngine);
		this.setContentView(this.mRenderSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		try {
			this.onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
					} catch (final Exception e) {
						throw new RuntimeException("onCreateScene failed", e);
					}
				}
			});
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.onResumeGame();
	}

	@Override
	protected void onPause() {
		this.onPauseGame();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (this.mEngine != null) this.mEngine.stop();
		super.onDestroy();
	}

	/** Starts the engine's ticks. */
	public void onResumeGame() {
		if (this.mEngine != null) this.mEngine.start();
	}

	/** Stops the engine's ticks. */
	public void onPauseGame() {
		if (this.mEngine != null) this.mEngine.stop();
	}

	public Engine getEngine() { return this.mEngine; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
}
