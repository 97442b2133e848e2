/*
 * Plays the background track and sound effects through one shared instance tied to the engine.
 * init must be called before getInstance returns anything but null. init creates the instance, or
 * replaces it when a different Engine is passed, and reads the music and effects preferences once
 * at that moment. pauseMusic fades the track out over engine timer ticks and then restores its
 * volume, while stopMusic pauses at once. clear stops the music and drops the instance so the next
 * init builds a new one.
 */
package com.raltaren.android.xitosworld.ui;

import android.app.Activity;

import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class GameAudioManager {

	public static enum SoundEffect {
		LevelCompleted, GameOver, Coin, BulletHitGround, Jump, Savepoint, EnemyKilled, Respawn, LaserShoot, BarrelExplo, Dying;
	}

	private static GameAudioManager instance = null;

	private final Engine engine;
	private boolean musicEnabled;
	private boolean effectsEnabled;
	/** Set while a fade-out runs, so a second pauseMusic does not record the faded volume. */
	private boolean fading;

	private GameAudioManager(Engine engine, Activity activity) {
		this.engine = engine;
		// Preferences are read only here, so a changed setting takes effect only after clear and a
		// fresh init.
		this.musicEnabled = PreferenceProvider.getInstance(activity).isMusic();
		this.effectsEnabled = PreferenceProvider.getInstance(activity).isEffects();
	}

	public static void init(final Engine engine, Activity activity) {
		// Replacing the instance when the Engine differs keeps the fade timers registered on the
		// engine passed last.
		if (instance != null && !instance.engine.equals(engine))
			instance = new GameAudioManager(engine, activity);
		if (instance == null)
			instance = new GameAudioManager(engine, activity);
	}

	public static GameAudioManager getInstance() {
		return instance;
	}

	public static void clear() {
		if (instance != null) {
			AppUtils.logMessage(instance.getClass().getSimpleName() + "-> clear");
			instance.stopMusic();
			instance = null;
		}
	}

	public void playMusic() {
		if (musicEnabled) {
			try {
				// Starts the track only when it is not already playing, so repeated calls do not
				// restart it; failures are logged, not thrown.
				if (ResourceManager.getInstance().mSpaceMusic.isPlaying() == false)
					ResourceManager.getInstance().mSpaceMusic.play();
			} catch (final Exception e) {
				AppUtils.logException(e, "GameAudioManager -> playMusic");
			}
		}
	}

	public void pauseMusic() {
		if (musicEnabled) {
			if (ResourceManager.getInstance().mSpaceMusic.isPlaying() == true && !fading) {
				// Fade out track
				fading = true;

				// Fires every 0.1 s, and reset re-arms it for the next step. Starting at volume
				// 1.0, the steps set 0.8, 0.6, 0.4, 0.2 and 0.0, and the sixth tick pauses the
				// track.
				final TimerHandler fadeOutTimerHandler = new TimerHandler(0.1f, new ITimerCallback() {
					float	loops	= 5;
					// The volume is captured once when the fade starts, so the cleanup restores
					// the level from before the fade.
					final float	volume	= ResourceManager.getInstance().mSpaceMusic.getVolume();

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						try {
							if (loops > 0) {
								loops--;
								ResourceManager.getInstance().mSpaceMusic.setVolume(volume * (loops / 5f));
								pTimerHandler.reset();
							} else {
								ResourceManager.getInstance().mSpaceMusic.pause();
								engine.unregisterUpdateHandler(pTimerHandler);
								// Restores the volume one tick after the pause, roughly 0.7 s
								// after pauseMusic, so the next playMusic starts at the old level.
								// fading is cleared only then, so another pauseMusic in between is
								// ignored.
								final TimerHandler cleanUp = new TimerHandler(0.1f, new ITimerCallback() {
									@Override
									public void onTimePassed(final TimerHandler pTimerHandler) {
										engine.unregisterUpdateHandler(pTimerHandler);
										fading = false;
										try {
											ResourceManager.getInstance().mSpaceMusic.setVolume(volume);
										} catch (final Exception e2) {
											AppUtils.logMessage("exception in GameAudioManager -> pauseMusic");
										}
									}
								});
								engine.registerUpdateHandler(cleanUp);
							}
						} catch (final Exception e) {
							AppUtils.logMessage("exception in GameAudioManager -> pauseMusic");
						}
					}
				});

				engine.registerUpdateHandler(fadeOutTimerHandler);
			}
		}
	}

	public void stopMusic() {
		try {
			// Pauses immediately without the fade; the null check covers a music resource that is
			// not set.
			if (musicEnabled && ResourceManager.getInstance().mSpaceMusic != null && ResourceManager.getInstance().mSpaceMusic.isPlaying())
				ResourceManager.getInstance().mSpaceMusic.pause();
		} catch (final Exception e) {
			AppUtils.logException(e, "GameAudioManager -> stopMusic");
		}
	}

	public void playEffect(final SoundEffect soundEffect) {
		if (effectsEnabled) {
			// Each SoundEffect value maps to exactly one sound, and with effects disabled nothing
			// plays.
			if (soundEffect.equals(SoundEffect.Coin))
				ResourceManager.getInstance().mCoinSound.play();
			if (soundEffect.equals(SoundEffect.Jump))
				ResourceManager.getInstance().mJumpSound.play();
			if (soundEffect.equals(SoundEffect.LaserShoot))
				ResourceManager.getInstance().mLaserShoot.play();
			if (soundEffect.equals(SoundEffect.Savepoint))
				ResourceManager.getInstance().mSuccessSound.play();
			if (soundEffect.equals(SoundEffect.BulletHitGround))
				ResourceManager.getInstance().mExplosionSound.play();
			if (soundEffect.equals(SoundEffect.BarrelExplo))
				ResourceManager.getInstance().mBarrelExplo.play();
			if (soundEffect.equals(SoundEffect.EnemyKilled))
				ResourceManager.getInstance().mEnemyKilledSound.play();
			if (soundEffect.equals(SoundEffect.Respawn))
				ResourceManager.getInstance().mRespawnSound.play();
			if (soundEffect.equals(SoundEffect.LevelCompleted))
				ResourceManager.getInstance().mLevelCompleted.play();
			if (soundEffect.equals(SoundEffect.GameOver))
				ResourceManager.getInstance().mGameOver.play();
			if (soundEffect.equals(SoundEffect.Dying))
				ResourceManager.getInstance().mDying.play();
		}
	}
}
