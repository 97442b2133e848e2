/*
 * Keeps a monster asleep, facing the player, until the player comes within WAKEUP_RANGE, then runs
 * it horizontally toward the player at MOVE_SPEED. Gravity is applied by hand on every onUpdate.
 * Ranges are given in pixels and divided by the pixel-to-meter ratio so they compare directly with
 * body positions in meters. Turning and running stop while the player is within MIN_TURN_RANGE
 * horizontally, so the monster does not flip back and forth when the player is roughly above or
 * below it.
 */
package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.enums.ViewDirection;
import com.raltaren.android.xitosworld.ui.GameConstants;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dieses Monster schläft, bis der Spieler in Reichweite kommt, und rennt dann
 * in Richtung des Spielers
 */
public class StandRunBehavior extends AbstractBehavior {

	/** In diesem Bereich reagiert das Monster */
	static final float WAKEUP_RANGE = 150 / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	
	/** Min range to start turning */
	static final float MIN_TURN_RANGE = 8 / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	/** Move speed */
	static final float MOVE_SPEED = 1.5f;
	
	private boolean isAwake = false;

	/**
	 * Recomputed every frame as the side the player is on; Left also covers equal x.
	 */
	ViewDirection currentViewDir;
	private ViewDirection viewDir = ViewDirection.Left;

	/**
	 * Scratch values overwritten on every onUpdate.
	 */
	float distToPlayer;
	float deltaXToPlayer;
	float moveX;

	public StandRunBehavior(AbstractCharacter monsterSprite, 
			Body monsterBody, Body playerBody, 
			PhysicsWorld mPhysicsWorld, 
			Engine engine, Scene gameScene, 
			VertexBufferObjectManager vertexBufferObjectManager, 
			List<Body> managedBodies) {
		super(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);
	}
	
	/**
	 * Keeps the current y velocity, so falling under the applied gravity continues while running.
	 */
	private void handleRun() {
		moveX = MOVE_SPEED;
		if (viewDir.equals(ViewDirection.Left)) {
			moveX = -moveX;
		}
		monsterBody.setLinearVelocity(moveX, monsterBody.getLinearVelocity().y);
	}

	@Override
	public void onUpdate() {
		distToPlayer = playerBody.getPosition().dst(monsterBody.getPosition());
		deltaXToPlayer = Math.abs(playerBody.getPosition().x - monsterBody.getPosition().x);
		
		// set view direction
		currentViewDir = ViewDirection.Left;
		
		// gravitation
		monsterBody.applyForce(GameConstants.FORCE_GRAVITY, monsterBody.getWorldCenter(), true);

		// Blickrichtung zum Spieler
		if (playerBody.getPosition().x > monsterBody.getPosition().x) currentViewDir = ViewDirection.Right;
			
		// auf standby setzen
		if (distToPlayer > WAKEUP_RANGE && (isAwake || ! viewDir.equals(currentViewDir))) {
			// Entered when out of range and either still awake or facing away from the player, so
			// a sleeping monster turns to track the player without repeating this block every
			// frame.
			isAwake = false;
			
			// Velo auf 0 wenn isAwake == change
			monsterBody.setLinearVelocity(0, monsterBody.getLinearVelocity().y);
			
			// Blickrichtung setzen
			viewDir = currentViewDir;
			if (currentViewDir.equals(ViewDirection.Right)) monsterSprite.sleepRight();
			if (currentViewDir.equals(ViewDirection.Left)) monsterSprite.sleepLeft();
		}
			
		// aufwecken, in Richtung Spieler laufen
		if (distToPlayer < WAKEUP_RANGE && deltaXToPlayer > MIN_TURN_RANGE && (!isAwake || ! viewDir.equals(currentViewDir))) {
			// Entered on waking or when the player has switched sides. At exactly WAKEUP_RANGE
			// neither this branch nor the sleep branch runs.
			isAwake = true;
			
			viewDir = currentViewDir;
			
			if (currentViewDir.equals(ViewDirection.Right)) {
				monsterSprite.moveRight();
			}
			
			if (currentViewDir.equals(ViewDirection.Left)) {
				monsterSprite.moveLeft();
			}
		}
		
		// Within MIN_TURN_RANGE the x velocity is not changed, so the last running velocity
		// carries over.
		if (isAwake && deltaXToPlayer > MIN_TURN_RANGE) handleRun();
	}
}
