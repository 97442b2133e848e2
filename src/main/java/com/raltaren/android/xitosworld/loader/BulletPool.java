package com.raltaren.android.xitosworld.loader;

import org.andengine.f.a.c.a;
import org.andengine.opengl.d.f;

/**
 * Both arguments are required; a null one fails here with IllegalArgumentException instead of
 * later, when a bullet is built.
 */
public class BulletPool extends a<Bullet> {

    public BulletPool(f vertexBufferObjectManager, org.andengine.opengl.c.c.c textureRegion) {
        if (textureRegion == null) {
            throw new IllegalArgumentException("Texture region must be not null");
        }
        if (vertexBufferObjectManager == null) {
            throw new IllegalArgumentException("VertexBufferObjectManager must be not null");
        }
        this.vertexBufferObjectManager = vertexBufferObjectManager;
        this.textureRegion = textureRegion;
    }

    // new bullets start off screen
    @Override
    protected Bullet b() {
        // Every new bullet is 25 wide and 2 high at (-100, -100).
        return new Bullet(-100f, -100f, 25f, 2f, textureRegion, vertexBufferObjectManager);
    }

    @Override
    protected void a(Bullet bullet) {
        bullet.b(false);
    }

    @Override
    protected void b(Bullet item) {
    	item.a();
    }
    
    private final f vertexBufferObjectManager;
    private org.andengine.opengl.c.c.c textureRegion;
}
