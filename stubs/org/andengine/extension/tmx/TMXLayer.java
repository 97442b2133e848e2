// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.extension.tmx;

import org.andengine.entity.Entity;

/** A tile layer as a plain entity: its tiles are neither kept nor drawn. */
public class TMXLayer extends Entity {
}
