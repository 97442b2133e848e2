/*
 * Process-wide holder that plays sound effects and controls the music stored in ResourceManager,
 * following the music and effects preferences read when the instance is made. init must run before
 * getInstance returns non-null. release pauses the music and clears the instance. fadeOutMusic
 * uses engine timer handlers to lower the volume in steps, pause the music and then restore the
 * volume.
 */
package com.raltaren.android.xitosworld.game;

import android.app.Activity;

import com.raltaren.android.xitosworld.util.AppUtils;
import com.raltaren.android.xitosworld.util.PreferenceProvider;

import org.andengine.engine.Engine;

public class GameAudioManager {

	public static GameAudioManager getInstance() {
		return instance;
	}

	/**
	 * Null until init runs, and null again after release.
	 */
	private static GameAudioManager instance = null;

	final Engine engine;
	/**
	 * Read once in the constructor, so a preference change takes effect only when a new instance
	 * is created.
	 */
	private boolean musicEnabled;
	private boolean effectsEnabled;
	/** Set while a fade-out runs, so a second fadeOutMusic does not record the faded volume. */
	private boolean fading;

	private GameAudioManager(Engine engine, Activity activity) {
		this.engine = engine;
		this.musicEnabled = PreferenceProvider.getInstance(activity).isMusic();
		this.effectsEnabled = PreferenceProvider.getInstance(activity).isEffects();
	}

	/**
	 * Keeps the existing instance for the same engine without rereading preferences. A different
	 * engine, or no instance yet, creates a fresh one.
	 */
	public static void init(Engine engine, Activity activity) {
		if (instance != null) {
			if (!instance.engine.equals(engine)) {
				instance = new GameAudioManager(engine, activity);
			}
		}
		if (instance == null) {
			instance = new GameAudioManager(engine, activity);
		}
	}

	public static void release() {
		if (instance != null) {
			AppUtils.logMessage(instance.getClass().getSimpleName() + "-> clear");
			instance.stopMusic();
			instance = null;
		}
	}

	/**
	 * Each event has its own sound. BulletHitGround plays lockedDoorSound and Savepoint plays
	 * successSound. Nothing plays while effects are disabled.
	 */
	public void playEffect(final AudioEvent eventtype) {
		if (!effectsEnabled)
			return;

		if (eventtype.equals(AudioEvent.Coin)) {
			ResourceManager.getInstance().coinSound.play();
		}

		if (eventtype.equals(AudioEvent.Jump)) {
			ResourceManager.getInstance().jumpSound.play();
		}

		if (eventtype.equals(AudioEvent.LaserShoot)) {
			ResourceManager.getInstance().laserShootSound.play();
		}

		if (eventtype.equals(AudioEvent.Savepoint)) {
			ResourceManager.getInstance().successSound.play();
		}

		if (eventtype.equals(AudioEvent.BulletHitGround)) {
			ResourceManager.getInstance().lockedDoorSound.play();
		}

		if (eventtype.equals(AudioEvent.BarrelExplo)) {
			ResourceManager.getInstance().barrelExploSound.play();
		}

		if (eventtype.equals(AudioEvent.EnemyKilled)) {
			ResourceManager.getInstance().enemyKilledSound.play();
		}

		if (eventtype.equals(AudioEvent.Respawn)) {
			ResourceManager.getInstance().respawnSound.play();
		}

		if (eventtype.equals(AudioEvent.LevelCompleted)) {
			ResourceManager.getInstance().levelCompletedSound.play();
		}

		if (eventtype.equals(AudioEvent.GameOver)) {
			ResourceManager.getInstance().gameOverSound.play();
		}

		if (eventtype.equals(AudioEvent.Dying)) {
			ResourceManager.getInstance().dyingSound.play();
		}
	}

	/**
	 * Starts the music only if it is not already playing, so repeated calls do not restart it.
	 * Errors are logged.
	 */
	public void resumeMusic() {
		if (musicEnabled) {
			try {
				if (!ResourceManager.getInstance().spaceMusic.isPlaying()) {
					ResourceManager.getInstance().spaceMusic.play();
				}
			} catch (Exception e) {
				AppUtils.logException(e, "GameAudioManager -> resumeMusic");
			}
		}
	}

	public void fadeOutMusic() {
		if (musicEnabled) {
			// The fading flag stops a second fade from starting and capturing an already lowered
			// volume as startVolume.
			if (ResourceManager.getInstance().spaceMusic.isPlaying() && !fading) {
				fading = true;
				final float startVolume = ResourceManager.getInstance().spaceMusic.getVolume();
				engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.1f, new org.andengine.engine.handler.timer.ITimerCallback() {

					// Every 0.1 s the volume steps through 0.8, 0.6, 0.4, 0.2 and 0.0 of
					// startVolume. The sixth tick pauses the music, about 0.6 s after the fade
					// started.
					float fadeSteps = 5;

					@Override
					public void onTimePassed(final org.andengine.engine.handler.timer.TimerHandler pTimerHandler) {
						try {
							if (fadeSteps > 0) {
								fadeSteps--;
								ResourceManager.getInstance().spaceMusic.setVolume(startVolume * (fadeSteps / 5f));
								// Re-arms the timer for the next step. The pause branch does not
								// reset it, so that tick is the last one.
								pTimerHandler.reset();
							} else {
								ResourceManager.getInstance().spaceMusic.pause();

								// restore the volume once the music has stopped
								engine.registerUpdateHandler(new org.andengine.engine.handler.timer.TimerHandler(0.1f, new org.andengine.engine.handler.timer.ITimerCallback() {
									@Override
									public void onTimePassed(final org.andengine.engine.handler.timer.TimerHandler pTimerHandler) {
										fading = false;
										try {
											ResourceManager.getInstance().spaceMusic.setVolume(startVolume);
										} catch (Exception e) {
											AppUtils.logMessage("exception in GameAudioManager -> pauseMusic");
										}
									}
								}));

							}
						} catch (Exception e) {
							AppUtils.logMessage("exception in GameAudioManager -> pauseMusic");
						}
					}
				}));
			}
		}
	}

	/**
	 * Pauses rather than stops, so resumeMusic can continue the track. The null check covers music
	 * that was never loaded.
	 */
	public void stopMusic() {
		try {
			if (musicEnabled && ResourceManager.getInstance().spaceMusic != null) {
				if (ResourceManager.getInstance().spaceMusic.isPlaying()) {
					ResourceManager.getInstance().spaceMusic.pause();
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e, "GameAudioManager -> stopMusic");
		}
	}

}
