/*
 * An AndEngine pool of bullets built from one tiled texture region. GenericPool calls
 * onAllocatePoolItem when it has no free item, onHandleRecycleItem when a bullet is returned, and
 * onHandleObtainItem each time one is handed out. Returned bullets are hidden, and handed-out
 * bullets are reset.
 */
package com.raltaren.android.xitosworld.loader;

import org.andengine.util.adt.pool.GenericPool;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BulletPool extends GenericPool<Bullet> {

    public BulletPool(VertexBufferObjectManager vertexBufferObjectManager, org.andengine.opengl.texture.region.ITiledTextureRegion textureRegion) {
        // Both arguments are checked before they are stored, so every later allocation has a
        // texture region and a manager.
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
    protected Bullet onAllocatePoolItem() {
        return new Bullet(-100f, -100f, 25f, 2f, textureRegion, vertexBufferObjectManager);
    }

    @Override
    protected void onHandleRecycleItem(Bullet bullet) {
        // The bullet is only hidden and is kept for reuse; it is reset again on the next obtain.
        bullet.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(Bullet item) {
    	item.reset();
    }
    
    private final VertexBufferObjectManager vertexBufferObjectManager;
    private org.andengine.opengl.texture.region.ITiledTextureRegion textureRegion;
}
