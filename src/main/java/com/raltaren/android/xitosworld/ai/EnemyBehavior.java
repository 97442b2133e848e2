package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.raltaren.android.xitosworld.monster.Monster;

import java.util.List;

import org.andengine.engine.Engine;

/**
 * Base for enemy controllers. Each update call steers body for one step.
 */
public abstract class EnemyBehavior {
	final Monster world;
	final Body body;
	final Body target;
	final org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld;
	final Engine sprite;
	final org.andengine.entity.scene.Scene entity;
	final FixtureDef fixtureDef;
	final org.andengine.opengl.vbo.VertexBufferObjectManager textureRegion;
	/**
	 * Bodies that a subclass spawns are appended to this list.
	 */
	final List bodies;
	
	public EnemyBehavior(Monster world, Body body, Body target,
			org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine sprite, 
			org.andengine.entity.scene.Scene entity, org.andengine.opengl.vbo.VertexBufferObjectManager textureRegion,
			List bodies) {
		this.world = world;
		this.body = body;
		this.target = target;
		this.physicsWorld = physicsWorld;
		this.sprite = sprite;
		this.entity = entity;
		// Each behavior builds its own fixture definition from three zeros, used for bodies a
		// subclass creates.
		this.fixtureDef = org.andengine.extension.physics.box2d.PhysicsFactory.createFixtureDef(0f, 0f, 0f);
		this.textureRegion = textureRegion;
		this.bodies = bodies;
	}
	
	public abstract void update();
}
