package com.raltaren.android.xitosworld.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.raltaren.android.xitosworld.character.AbstractCharacter;
import com.raltaren.android.xitosworld.ui.GameConstants;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Dieses Monster hüpft auf einem Pfad (hopfenhüpf)
 * 
 * 
 */
public class PatrolJumpBehavior extends AbstractBehavior {
	private static final float DEFAULT_SPEED = 1.5f;
	
	/**
	 * Minimum gap in milliseconds between jumps.
	 */
	private static final long JUMPING_FREQUENCY = 1000;

	private ArrayList<Vector2> path = new ArrayList<Vector2>();

	/**
	 * Starts at 0, so the first update always jumps.
	 */
	private long lastJump = 0;
	private boolean isMoving = false;

	private float speed = DEFAULT_SPEED;

	private float mPosX;
	private long now;

	
	public PatrolJumpBehavior(AbstractCharacter monsterSprite, 
			Body monsterBody, Body playerBody, 
			PhysicsWorld mPhysicsWorld, 
			Engine engine, Scene gameScene, 
			VertexBufferObjectManager vertexBufferObjectManager, 
			List<Body> managedBodies) {
		super(monsterSprite, monsterBody, playerBody, mPhysicsWorld, engine, gameScene, vertexBufferObjectManager, managedBodies);
	}

	/**
	 * Fügt der Liste der Bewegenden einen Pfad hinzu. Der Jumper bewegt sich
	 * nur horizontal, verwendet also nur x Koordinaten
	 * @param path Der Pfad/die Strecke auf dem es sich bewegt. Es muss sich um x front x back handeln. Es wird nur x verwendet
	 */
	public void setPath(ArrayList<Vector2> path) {
		this.path = path;
		/** Der Pfad muss zwingend ascending von der linken nach der rechten seite laufen, 
		 * ansonsten stimmen die logik nicht
		 */
		validatePath();
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	/**
	 * Pfadvalidierung, es darf nur x verwendet werden
	 * Der Pfad muss horizontal verlaufen, ansonsten kann das game nach dem start nicht mehr richtig funktionieren
	 */
	private void validatePath() {
		// Only a two-point path is reordered so that index 0 is the left bound. onUpdate reads
		// just the x of indices 0 and 1, so the path needs at least two points.
		if (path.size() == 2) {
			if (path.get(0).x > path.get(1).x) {
				Vector2 t = path.get(0);
				path.set(0, path.get(1));
				path.set(1, t);
			}
		}	
	}

	/**
	 * Gravity is applied by hand every update, before any velocity changes.
	 */
	@Override
	public void onUpdate() {
		// gravitation
		monsterBody.applyForce(GameConstants.FORCE_GRAVITY, monsterBody.getWorldCenter(), true);
		
		// Transform position from meter to pixels.
		mPosX = monsterBody.getPosition().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

		// Left of the left bound, or on the first update, walk right. The y speed is kept so jumps
		// and falls continue.
		if (mPosX < path.get(0).x || !isMoving) {
			monsterBody.setLinearVelocity(this.speed, monsterBody.getLinearVelocity().y);
			isMoving = true;
			this.monsterSprite.moveRight();
		}

		// Past the right bound, walk left. Between the bounds the horizontal speed set earlier
		// carries on.
		if (mPosX > path.get(1).x) {
			monsterBody.setLinearVelocity(-this.speed, monsterBody.getLinearVelocity().y);
			this.monsterSprite.moveLeft();
		}
		
		// hüpf -5
		now = System.currentTimeMillis();
		// Uses wall-clock time, so the 1000 ms interval also elapses while no updates run.
		if (now > this.lastJump + JUMPING_FREQUENCY) {
			// Replaces only the vertical speed with -5 and keeps the horizontal patrol speed.
			monsterBody.setLinearVelocity(monsterBody.getLinearVelocity().x, -5f);
			lastJump = now;
		}
	}

}
