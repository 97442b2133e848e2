// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.entity.scene.background;

/** What a scene would draw behind its children; nothing is drawn or kept. */
public interface IBackground {
}
