package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.enums.ViewDirection;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dieses Monster steht still, dreht sich zum Spieler und schiesst, wenn er in Reichweite kommt.
 * It shoots as PatrolShootBehavior does, without the patrol; until the player first comes in range
 * it keeps the pose it was given.
 */
public class StandShootBehavior extends PatrolShootBehavior {
	private boolean isStanding = false;

	public StandShootBehavior(AbstractCharacter monsterSprite, 
				Body monsterBody, Body playerBody, 
				PhysicsWorld mPhysicsWorld, 
				Engine engine, Scene gameScene, 
				VertexBufferObjectManager vertexBufferObjectManager, 
				List<Body> managedBodies) {
		super(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);
	}

	/**
	 * Turns toward the player first, so the shot always goes toward the player.
	 */
	@Override
	public void onUpdate() {
		float distToPlayer = playerBody.getPosition().dst(monsterBody.getPosition());
		ViewDirection playerDir = ViewDirection.Left;
		if (playerBody.getPosition().x > monsterBody.getPosition().x) {
			playerDir = ViewDirection.Right;
		}

		if (distToPlayer < SHOOTING_RANGE) {
			if (!isStanding || !playerDir.equals(viewDir)) {
				isStanding = true;
				viewDir = playerDir;
				if (viewDir.equals(ViewDirection.Right)) {
					monsterSprite.standRight();
				} else {
					monsterSprite.standLeft();
				}
			}
			handleShooting();
		}
	}
}
