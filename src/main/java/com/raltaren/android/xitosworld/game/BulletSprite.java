package com.raltaren.android.xitosworld.loader;

import org.andengine.c.e.a_2;
import org.andengine.opengl.d.f;

/**
 * Not the entity Bullet of the same name; every instance passes the DYNAMIC option to a_2.
 */
public class Bullet extends a_2 {
	public Bullet(float aPositionX, float aPositionY, float aWidth, float aHeight, org.andengine.opengl.c.c.c aTextureRegion, f aBufferObjectManager) {
		super(aPositionX, aPositionY, aWidth, aHeight, aTextureRegion,
				aBufferObjectManager, org.andengine.opengl.d.a_2.DYNAMIC);
	}
}
