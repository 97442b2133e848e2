/*
 * Drives the player's sprite sheet, one public method per pose and direction, each choosing tiles,
 * frame durations and looping. The currentAni field remembers the pose last started, and every
 * pose method checks it first and skips animate on a match. A caller can therefore request the
 * same pose on every update without restarting it at its first frame. Left and right use separate
 * tiles rather than flipping, and activateInvincible layers an alpha blink over whatever pose is
 * running without touching currentAni.
 */
package com.raltaren.android.xitosworld.character;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PlayerShape extends AnimatedSprite{

	
	/**
	 * Starts as none, which no pose method sets, so the first call of any pose always animates.
	 */
	private PlayerAni currentAni = PlayerAni.none;
	
	
	public void standRight() {
		if(!currentAni.equals(PlayerAni.standRight)){
			// Eight durations for tiles 24 to 31: the first tile is held 3000 ms and the other
			// seven 300 ms each, so one loop lasts 5100 ms.
			this.animate(new long[] { 3000,300, 300, 300, 300, 300, 300, 300 }, 24, 31, true);	
			currentAni = PlayerAni.standRight;
		}
	}
	
	public void standLeft() {
		if(!currentAni.equals(PlayerAni.standLeft)){
			this.animate(new long[] { 3000,300, 300, 300, 300, 300, 300, 300 }, 16, 23, true);	
			currentAni = PlayerAni.standLeft;
		}
	}
	
	public void walkRight() {
		if(!currentAni.equals(PlayerAni.walkRight)){
			// Eight tiles at 75 ms each give a 600 ms walk cycle; walkLeft plays tiles 0 to 7
			// instead.
			this.animate(new long[] { 75, 75, 75, 75, 75, 75, 75, 75 }, 8, 15, true);	
			currentAni = PlayerAni.walkRight;
		}
	}
	
	public void walkLeft() {
		if(!currentAni.equals(PlayerAni.walkLeft)){
			this.animate(new long[] { 75, 75, 75, 75, 75, 75, 75, 75 }, 0, 7, true);
			currentAni = PlayerAni.walkLeft;
		}
		
	
	}
	
	public void jumpRight() {
		if(!currentAni.equals(PlayerAni.jumpRight)){
			// One tile with loop count -1 loops continuously, so the pose holds tile 33 until
			// another pose replaces it.
			this.animate(new long[] { 2000 }, new int[] { 33 }, -1);	
			currentAni = PlayerAni.jumpRight;
		}
	}
	
	public void jumpLeft() {
		if(!currentAni.equals(PlayerAni.jumpLeft)){
			this.animate(new long[] { 2000 }, new int[] { 32 }, -1);	
			currentAni = PlayerAni.jumpLeft;
		}
	}
	/**
	 * Bootsflug
	 */
	public void flyBoostRight() {
		if(!currentAni.equals(PlayerAni.flyBoostRight)){
			// Alternates tiles 44 and 45 every 200 ms for a finite loop count; currentAni stays
			// flyBoostRight afterwards, so a second call does not replay it.
			this.animate(new long[] { 200, 200 }, new int[] { 44, 45 }, 4);	
			currentAni = PlayerAni.flyBoostRight;
		}
		
	}
	/**
	 * Bootsflug
	 */
	public void flyBoostLeft() {
		if(!currentAni.equals(PlayerAni.flyBoostLeft)){
			this.animate(new long[] { 200, 200 }, new int[] { 42, 43 }, 4);	
			currentAni = PlayerAni.flyBoostLeft;
		}
		
	}
	/**
	 * Raketenflug
	 */
	public void flyRocketRight() {
		if(!currentAni.equals(PlayerAni.flyRocketRight)){
			this.animate(new long[] { 2000 }, new int[] { 47 }, -1);	
			currentAni = PlayerAni.flyRocketRight;
		}
	}
	/**
	 * Raketenflug
	 */
	public void flyRocketLeft() {
		if(!currentAni.equals(PlayerAni.flyRocketLeft)){
			this.animate(new long[] { 2000 }, new int[] { 46 }, -1);	
			currentAni = PlayerAni.flyRocketLeft;
		}
	}
	
	public void shootRight() {
		if(!currentAni.equals(PlayerAni.shootRight)){
			this.animate(new long[] { 1000 }, new int[] { 41 }, 1);	
			currentAni = PlayerAni.shootRight;
		}
	}
	
	public void shootLeft() {
		if(!currentAni.equals(PlayerAni.shootLeft)){
			this.animate(new long[] { 1000 }, new int[] { 40 }, 1);	
			currentAni = PlayerAni.shootLeft;
		}
	}
	
	public void die() {
		if(!currentAni.equals(PlayerAni.die)){	
			// Tiles 35 to 38 at 200 ms each play once over 800 ms, and the die state stays set, so
			// repeated calls never restart the death.
			this.animate(new long[] { 200, 200, 200, 200}, 35, 38, false);	
			currentAni = PlayerAni.die;
		}
	}
	
	public void activateInvincible() {
		// Each sequence fades alpha from 1.0 to 0.1 and back in 0.5 s; 30 loops give about 15
		// seconds of blinking.
		LoopEntityModifier blinkModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.25f,1.0f,0.1f),
						new AlphaModifier(0.25f,0.1f,1.0f)), 30);
		this.registerEntityModifier(blinkModifier);
	}
	
	
	enum PlayerAni{
		none, standRight, standLeft, walkRight, walkLeft, jumpRight, jumpLeft, flyBoostRight, flyBoostLeft, flyRocketRight, flyRocketLeft, shootRight, shootLeft, die		
	};
	

	public PlayerShape(float pX, float pY, TiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
	
}
