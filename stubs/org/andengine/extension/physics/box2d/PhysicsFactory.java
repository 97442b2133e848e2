// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.shape.IShape;
import org.andengine.util.math.MathUtils;

/** Builds bodies at a shape's centre (pixels / 32), sized from the shape's scaled size. */
public class PhysicsFactory {
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	private PhysicsFactory() {
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = false;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() * 0.5f / RATIO, pShape.getHeightScaled() * 0.5f / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IAreaShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circle = new CircleShape();
		circle.setRadius(pShape.getWidthScaled() * 0.5f / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circle);
	}

	/** The vertices are in metres, relative to the body (placed at the shape's centre), and used as given. */
	public static Body createPolygonBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final Vector2[] pVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, polygon);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pBox2DShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// AndEngine places the body at the shape's scene centre, so a parent's position and scale
		// count there; here only the shape's own position and scale are used.
		float centerX = pShape.getX();
		float centerY = pShape.getY();
		if (pShape instanceof IAreaShape) {
			// The centre as drawn: scaling is about the scale centre.
			final IAreaShape areaShape = (IAreaShape) pShape;
			centerX += areaShape.getScaleCenterX() + (areaShape.getWidth() * 0.5f - areaShape.getScaleCenterX()) * areaShape.getScaleX();
			centerY += areaShape.getScaleCenterY() + (areaShape.getHeight() * 0.5f - areaShape.getScaleCenterY()) * areaShape.getScaleY();
		}
		bodyDef.position.set(centerX / RATIO, centerY / RATIO);
		bodyDef.angle = MathUtils.degToRad(pShape.getRotation());
		final Body body = pPhysicsWorld.createBody(bodyDef);
		// The def's earlier shape is put back afterwards, whereas AndEngine leaves the new,
		// disposed shape in the def.
		final Shape previous = pFixtureDef.shape;
		pFixtureDef.shape = pBox2DShape;
		try {
			body.createFixture(pFixtureDef);
		} finally {
			pFixtureDef.shape = previous;
			pBox2DShape.dispose();
		}
		return body;
	}
}
