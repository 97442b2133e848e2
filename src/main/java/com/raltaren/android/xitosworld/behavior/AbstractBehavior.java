/*
 * Base for monster behaviors: it holds the physics world, bodies, scene, engine and buffer manager
 * that each subclass needs, and leaves the per-step logic to onUpdate.
 */
package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.raltaren.android.xitosworld.character.AbstractCharacter;

import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class AbstractBehavior {
	
	final PhysicsWorld mPhysicsWorld;
	final Body playerBody;
	final AbstractCharacter monsterSprite;
	final Body monsterBody;
	final Scene gameScene;
	final FixtureDef objectFixtureDef;
	final Engine engine;
	final VertexBufferObjectManager vertexBufferObjectManager;
	/**
	 * The caller's list is kept, not copied here, and subclasses append bodies they create (such
	 * as fireballs) so the caller can delete them later.
	 */
	final List<Body> managedBodies;
	
	public AbstractBehavior(AbstractCharacter monsterSprite, 
			Body monsterBody, Body playerBody, PhysicsWorld mPhysicsWorld, 
			Engine engine, Scene gameScene, 
			VertexBufferObjectManager vertexBufferObjectManager, 
			List<Body> managedBodies) {
		this.monsterSprite = monsterSprite;
		this.monsterBody = monsterBody;
		this.playerBody = playerBody;
		this.mPhysicsWorld = mPhysicsWorld;
		this.engine = engine;
		this.gameScene = gameScene;
		// Zero density, elasticity and friction, shared by every body a subclass creates.
		this.objectFixtureDef = PhysicsFactory.createFixtureDef(0f, 0f, 0f);
		this.vertexBufferObjectManager = vertexBufferObjectManager;
		this.managedBodies = managedBodies;
	}
	
	public abstract void onUpdate();
}
