/*
 * Animates a purple goblin through the AbstractCharacter hooks, using separate tiles for each
 * direction instead of flipping the sprite. Standing freezes the current frame and walking loops
 * an eight-tile cycle. Dying plays a short clip and only then adds the goblin to the list the
 * caller passes in. The sleep and jump hooks do nothing.
 */
package com.raltaren.android.xitosworld.character;

import java.util.List;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PurpleGoblin extends AbstractCharacter {

	TiledTextureRegion monsterTexture;

	public PurpleGoblin(float pX, float pY,
			TiledTextureRegion monsterTexture,
			VertexBufferObjectManager vbom) {
		super(pX, pY, monsterTexture, vbom);
	}
	
	
	
	@Override
	public void sleepRight() {
	}

	@Override
	public void sleepLeft() {
	}


	@Override
	public void standRight() {
		// stopAnimation halts on whatever tile is showing, so the goblin keeps its last walk frame
		// as its standing pose.
		super.stopAnimation();
	}
	@Override
	public void standLeft() {
		super.stopAnimation();
	}
	@Override
	public void moveRight() {
		// Tiles 8 to 15 at 100 ms each make an 800 ms loop; moveLeft uses tiles 0 to 7.
		this.animate(new long[]{100, 100, 100, 100, 100, 100, 100, 100}, 8, 15, true);
	}
	@Override
	public void moveLeft() {
		this.animate(new long[]{100, 100, 100, 100, 100, 100, 100, 100}, 0, 7, true);
	}

	@Override
	public void jumpRight() {
		
	}

	@Override
	public void jumpLeft() {
		
	}



	@Override
	public void dieRight(final List<Shape> oldShapes) {
		// Tiles 18 then 19 show for 100 and 125 ms and play once, and after 225 ms
		// onAnimationFinished adds this goblin to oldShapes; dieLeft does the same with tiles 16
		// and 17.
		this.animate(new long[] { 100, 125 }, 18, 19, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				oldShapes.add(PurpleGoblin.this);
			}
		});
	}

	@Override
	public void dieLeft(final List<Shape> oldShapes) {
		this.animate(new long[] { 100, 125 }, 16, 17, false, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				oldShapes.add(PurpleGoblin.this);
			}
		});
	}

	

	
	

}
