// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	/** The first connector whose shape is this very object, or null. */
	public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
		for (int i = 0; i < size(); i++) {
			final PhysicsConnector connector = get(i);
			if (connector.getShape() == pShape) {
				return connector;
			}
		}
		return null;
	}
}
