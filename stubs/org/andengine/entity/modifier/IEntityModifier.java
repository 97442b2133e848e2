// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes an entity over time; registered on an entity, which updates it before its handlers and children. */
public interface IEntityModifier {
	/** @return the seconds of pSecondsElapsed this modifier used. */
	float onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	/** Starts the modifier over (elapsed time 0, not finished). */
	void reset();
}
