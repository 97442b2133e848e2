package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.monster.Monster;

import java.util.List;

import org.andengine.engine.Engine;

public class EnemyFactory {
	/**
	 * Maps each EnemyType to its behavior. standShoot yields ShooterAi and standRun yields
	 * ChasingWalkerAi. A type without a branch returns null, so callers must check the result. A
	 * null type throws NullPointerException.
	 */
	public static EnemyBehavior create(EnemyType type, Monster world, 
			Body body, Body target, org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine sprite, 
			org.andengine.entity.scene.Scene entity, org.andengine.opengl.vbo.VertexBufferObjectManager textureRegion, 
			List bodies) {
		if (type.equals(EnemyType.patrol)) {
			return new PatrolBehavior(world, body, target, physicsWorld, sprite, 
					entity, textureRegion, bodies);
		}
		if (type.equals(EnemyType.patrolJump)) {
			return new PatrolJumpBehavior(world, body, target, physicsWorld, sprite, 
					entity, textureRegion, bodies);
		}
		if (type.equals(EnemyType.standShoot)) {
			return new ShooterAi(world, body, target, physicsWorld, sprite, 
					entity, textureRegion, bodies);
		}
		if (type.equals(EnemyType.patrolShoot)) {
			return new PatrolShootBehavior(world, body, target, physicsWorld, sprite, 
					entity, textureRegion, bodies);
		}
		if (type.equals(EnemyType.standRun)) {
			return new ChasingWalkerAi(world, body, target, physicsWorld, sprite, 
					entity, textureRegion, bodies);
		}
		
		// Unknown type
		return null;
	}
}
