package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.enums.ViewDirection;
import com.raltaren.android.xitosworld.model.EnemyBullet;
import com.raltaren.android.xitosworld.ui.ResourceManager;
import com.raltaren.android.xitosworld.util.Vector2Util;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dieses Monster steht still, dreht sich zum Spieler und schiesst, wenn er in Reichweite kommt.
 * Like PatrolShootBehavior without the patrol; until the player first comes in range it keeps the
 * pose it was given.
 */
public class StandShootBehavior extends AbstractBehavior {
	/** In diesem Bereich reagiert das Monster */
	static final float SHOOTING_RANGE = 100 / 16f;

	private boolean isStanding = false;

	private float bulletVelo = 2.5f;
	/**
	 * Minimum gap in milliseconds between shots. Because lastShoot starts at 0, the first shot
	 * goes at once.
	 */
	private long shootingFrequency = 2500;
	private long lastShoot = 0;
	/**
	 * Also the firing direction. It follows the player's side while the player is in range.
	 */
	private ViewDirection viewDir = ViewDirection.Left;
	private Vector2 mPos = new Vector2();

	public StandShootBehavior(AbstractCharacter monsterSprite, 
				Body monsterBody, Body playerBody, 
				PhysicsWorld mPhysicsWorld, 
				Engine engine, Scene gameScene, 
				VertexBufferObjectManager vertexBufferObjectManager, 
				List<Body> managedBodies) {
		super(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);
	}

	/**
	 * Mutates and returns sPos. When facing left, the spawn point moves left by half the sprite
	 * width, in pixels.
	 */
	private Vector2 adjustShootPos(Vector2 sPos) { 
		if (viewDir.equals(ViewDirection.Left)) {
			sPos.x = sPos.x - (monsterSprite.getWidth() / 2);
		}
		return sPos;
	}

	/**
	 * Stands up on the first call and turns whenever the player has changed sides.
	 */
	private void handleFacing(ViewDirection playerDir) {
		if (!isStanding || !playerDir.equals(viewDir)) {
			isStanding = true;
			viewDir = playerDir;
			if (viewDir.equals(ViewDirection.Right)) {
				monsterSprite.standRight();
			} else {
				monsterSprite.standLeft();
			}
		}
	}
	
	private void handleShooting() {
		long now = System.currentTimeMillis();
		
		if (now > lastShoot + shootingFrequency) {
			mPos = monsterBody.getPosition();
			mPos = Vector2Util.multiplyVectorWithFactor(mPos, 32.0);
			// Moves the spawn point 7 px toward negative y from the body centre.
			mPos.y = mPos.y - 7;
			mPos = adjustShootPos(mPos);

			final AnimatedSprite fireBallShape = new AnimatedSprite(mPos.x, mPos.y, ResourceManager.getInstance().mAniFireballTextureRegion, vertexBufferObjectManager);
			fireBallShape.setScale(0.75f);
			fireBallShape.animate(100);
			
			// Gets zero density, elasticity and friction from objectFixtureDef.
			Body fireBallBody = PhysicsFactory.createBoxBody(mPhysicsWorld, fireBallShape, BodyDef.BodyType.DynamicBody, objectFixtureDef);
			
			final EnemyBullet enemyBullet = new EnemyBullet(fireBallShape);
			// Tags the body with its EnemyBullet so the remove flag can be reached from the body.
			fireBallBody.setUserData(enemyBullet);
			
			gameScene.attachChild(fireBallShape);
			// The connector copies the body position to the sprite, but not its rotation.
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(fireBallShape, fireBallBody, true, false));	

			// add to managed bodies so we can delete it later
			managedBodies.add(fireBallBody);
			
			// The bullet travels along viewDir at bulletVelo. The sprite is unflipped when flying
			// left and flipped when flying right.
			if (viewDir.equals(ViewDirection.Left)) {
				fireBallBody.setLinearVelocity(-bulletVelo, 0);
				if (fireBallShape.isFlippedHorizontal()) fireBallShape.setFlippedHorizontal(false);
			} else {
				fireBallBody.setLinearVelocity(bulletVelo, 0);
				if (! fireBallShape.isFlippedHorizontal()) fireBallShape.setFlippedHorizontal(true);
			}
			
			// kill du
			engine.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					// After 3 seconds the bullet is only flagged; removing its body and sprite is
					// left to code that reads the flag.
					enemyBullet.setRemove(true);
				}
			}));
			
			// Update da variable
			lastShoot = now;
		}
	}

	@Override
	public void onUpdate() {
		
		// Distance in meters, compared with SHOOTING_RANGE = 100 / 16 = 6.25 m, which is 200 px at
		// 32 px per meter.
		float distToPlayer = playerBody.getPosition().dst(monsterBody.getPosition());
		ViewDirection playerDir = ViewDirection.Left;
		// A player at exactly the same x counts as Left.
		if (playerBody.getPosition().x > monsterBody.getPosition().x)	 {
			playerDir = ViewDirection.Right;
		}
		
		// Fire!
		if (distToPlayer < SHOOTING_RANGE) {
			// Turns first, so the shot always goes toward the player.
			handleFacing(playerDir);
			handleShooting();
		}
	}
}
