/*
 * Walks a monster back and forth between two x bounds and makes it jump at most once per second.
 * Each update applies extra gravity and reverses the horizontal velocity when the body's scaled x
 * leaves the bounds. The vertical velocity is kept, except when a jump sets it. setBounds must
 * supply two points before the first update.
 */
package com.raltaren.android.xitosworld.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.game.PhysicsConstants;
import com.raltaren.android.xitosworld.monster.Monster;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;

public class PatrolJumpBehavior extends EnemyBehavior {
	
	private ArrayList bounds;
	private long lastJumpTime;
	private float x;
	private long now;
	private boolean started;
	private float speed;

	public PatrolJumpBehavior(Monster monsterSprite, Body body, Body target,
			org.andengine.extension.physics.box2d.PhysicsWorld physicsWorld, Engine engine, 
			org.andengine.entity.scene.Scene scene, org.andengine.opengl.vbo.VertexBufferObjectManager vertexBufferObjectManager, 
			List bodies) {
		super(monsterSprite, body, target, physicsWorld, engine, scene, vertexBufferObjectManager, 
				bodies);
		bounds = new ArrayList();
		lastJumpTime = 0;
		started = false;
		speed = 1.5f;
	}
	
	/**
	 * Orders the two bounds by x so index 0 is the left limit and index 1 the right limit. Lists
	 * of any other size are left as given.
	 */
	private void sortBounds() {
		if (bounds.size() == 2) {
			if (((Vector2) bounds.get(0)).x > ((Vector2) bounds.get(1)).x) {
				Vector2 tmp = (Vector2) bounds.get(0);
				bounds.set(0, bounds.get(1));
				bounds.set(1, tmp);
			}
		}
	}

	@Override
	public void update() {
		body.applyForce(PhysicsConstants.GRAVITY, body.getWorldCenter());
		// Scaling by 32 puts x in the same units as the bounds.
		x = body.getPosition().x * 32f;
		// The first update always starts moving right, even when the body is already inside the
		// bounds.
		if ((x < ((Vector2) bounds.get(0)).x) || !started) {
			started = true;
			body.setLinearVelocity(speed, body.getLinearVelocity().y);
			monsterSprite.moveRight();
		}
		if (x > ((Vector2) bounds.get(1)).x) {
			body.setLinearVelocity(-speed, body.getLinearVelocity().y);
			monsterSprite.moveLeft();
		}
		now = System.currentTimeMillis();
		// With lastJumpTime 0 the first update jumps at once, and each later jump comes more than
		// 1000 ms after the previous one.
		if (now > lastJumpTime + 1000) {
			// A negative y velocity is the jump direction here, and the current horizontal speed
			// is kept.
			body.setLinearVelocity(body.getLinearVelocity().x, -5.0f);
			lastJumpTime = now;
		}
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setBounds(ArrayList bounds) {
		this.bounds = bounds;
		sortBounds();
	}
}
