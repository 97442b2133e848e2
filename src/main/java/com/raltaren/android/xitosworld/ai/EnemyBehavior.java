/*
 * Base class for enemy AI. It holds the monster sprite, its physics body, the target body, and the
 * engine, scene and physics objects that subclasses use to steer the monster or spawn bullets. It
 * declares update(), which each subclass implements to run one step of behaviour.
 */
package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.raltaren.android.xitosworld.monster.Monster;

import java.util.List;

import org.andengine.engine.Engine;

public abstract class EnemyBehavior {
	final Monster monsterSprite;
	final Body body;
	final Body target;
	final org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld;
	final Engine engine;
	final org.andengine.entity.scene.Scene scene;
	final FixtureDef fixtureDef;
	final org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager;
	/**
	 * Caller-supplied list to which subclasses append the bodies they create.
	 */
	final List bodies;
	
	public EnemyBehavior(Monster monsterSprite, Body body, Body target,
			org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine engine, 
			org.andengine.entity.scene.Scene scene, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager,
			List bodies) {
		this.monsterSprite = monsterSprite;
		this.body = body;
		this.target = target;
		this.physicsWorld = physicsWorld;
		this.engine = engine;
		this.scene = scene;
		// Fixture with zero density, elasticity and friction, which subclasses pass when they
		// create bodies.
		this.fixtureDef = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f);
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.bodies = bodies;
	}
	
	public abstract void update();
}
