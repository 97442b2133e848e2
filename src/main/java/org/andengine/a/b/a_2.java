/*
 * Wraps a MediaPlayer so that each playback or setting call runs the superclass version and then
 * applies to the player. h() must be the last call, because it releases the player and sets c to
 * null.
 */
package org.andengine.a.b;

import android.media.MediaPlayer;

import org.andengine.a.d;

public class a_2 extends org.andengine.a.a_2 {


	private MediaPlayer c;


	a_2(final c pOwner, final MediaPlayer pMediaPlayer) {
		super(pOwner);
		this.c = pMediaPlayer;
	}


	@Override
	protected d a() {
		return this.k();
	}


	@Override
	public void a(final float pLeftVolume, final float pRightVolume) {
		super.a(pLeftVolume, pRightVolume);

		// Each channel is multiplied by k().a(), e.g. 0.5 with 0.8 plays at 0.4.
		final float masterVolume = this.k().a();
		this.c.setVolume(pLeftVolume * masterVolume, pRightVolume * masterVolume);
	}

	@Override
	public void a(final boolean pLooping) {
		super.a(pLooping);

		this.c.setLooping(pLooping);
	}

	@Override
	protected void c() {
		throw new org.andengine.a.b.a.b();
	}

	@Override
	public void e() {
		super.e();

		this.c.start();
	}

	@Override
	public void f() {
		super.f();

		this.c.pause();
	}

	@Override
	public void g() {
		super.g();

		this.c.stop();
	}

	@Override
	public void h() {
		this.i();

		this.c.release();
		this.c = null;

		this.k().b(this);

		super.h();
	}

	public boolean j() {
		this.i();

		return this.c.isPlaying();
	}


	protected c k() {
		// This uses super.a() rather than this.a(), because the override above returns k() and
		// would otherwise recurse without end.
		return (c) super.a();
	}

}
