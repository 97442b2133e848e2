/*
 * Builds the concrete AbstractBehavior for a BehaviorType, passing every collaborator through
 * unchanged. The factory sets no path or speed, so patrol variants still need setPath on the
 * concrete class before their first onUpdate.
 */
package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.character.AbstractCharacter;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BehaviorFactory {
	public static AbstractBehavior getBehavior(BehaviorType type, 
				AbstractCharacter monsterSprite, Body monsterBody, 
				Body playerBody, PhysicsWorld mPhysicsWorld, 
				Engine engine, Scene gameScene, 
				VertexBufferObjectManager vertexBufferObjectManager, 
				List<Body> managedBodies) {
		// The type must be non-null because equals is called on it; a type not listed here yields
		// null. For example, standRun returns a StandRunBehavior and patrolShoot returns a
		// PatrolShootBehavior.
		return type.equals(BehaviorType.patrol) ? new PatrolBehavior(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies) :
			type.equals(BehaviorType.patrolJump) ? new PatrolJumpBehavior(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies) : 
			type.equals(BehaviorType.standShoot) ? new StandShootBehavior(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies) : 
			type.equals(BehaviorType.patrolShoot) ? new PatrolShootBehavior(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies) : 
			type.equals(BehaviorType.standRun) ? new StandRunBehavior(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies) : 
		null;
	}
}
