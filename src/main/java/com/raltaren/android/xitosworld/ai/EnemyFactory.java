/*
 * Maps an EnemyType to the matching EnemyBehavior subclass and passes the same monster, body,
 * target and world objects to each constructor.
 */
package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.monster.Monster;

import java.util.List;

import org.andengine.engine.Engine;

public class EnemyFactory {
	public static EnemyBehavior create(EnemyType type, Monster monsterSprite, 
			Body body, Body target, org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine engine, 
			org.andengine.entity.scene.Scene scene, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, 
			List bodies) {
		// The returned behaviour still has its default settings. The caller must supply waypoints
		// or bounds through the subclass setters before the first update().
		if (type.equals(EnemyType.patrol)) {
			return new PatrolBehavior(monsterSprite, body, target, physicsWorld, engine, 
					scene, vertexBufferObjectManager, bodies);
		}
		if (type.equals(EnemyType.patrolJump)) {
			return new PatrolJumpBehavior(monsterSprite, body, target, physicsWorld, engine, 
					scene, vertexBufferObjectManager, bodies);
		}
		// standShoot builds a ShooterAi, and standRun below builds a ChasingWalkerAi.
		if (type.equals(EnemyType.standShoot)) {
			return new ShooterAi(monsterSprite, body, target, physicsWorld, engine, 
					scene, vertexBufferObjectManager, bodies);
		}
		if (type.equals(EnemyType.patrolShoot)) {
			return new PatrolShootBehavior(monsterSprite, body, target, physicsWorld, engine, 
					scene, vertexBufferObjectManager, bodies);
		}
		if (type.equals(EnemyType.standRun)) {
			return new ChasingWalkerAi(monsterSprite, body, target, physicsWorld, engine, 
					scene, vertexBufferObjectManager, bodies);
		}
		
		// Unknown type
		return null;
	}
}
