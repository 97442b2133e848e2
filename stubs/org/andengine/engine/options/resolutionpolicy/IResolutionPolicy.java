// Stand-in for AndEngine (GLES2 + Box2D/TMX extensions): plain, no rendering, written from the game's calls.
package org.andengine.engine.options.resolutionpolicy;

/** How the render surface would be fitted to the screen; the stand-in's surface view always fills its layout. */
public interface IResolutionPolicy {
}
