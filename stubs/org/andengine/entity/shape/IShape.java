// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

/** A drawable entity (nothing is drawn here). */
public interface IShape extends IEntity {
}
