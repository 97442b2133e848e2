/*
 * Recycles BulletSprite instances through AndEngine's GenericPool so that bullets are reused
 * rather than reallocated. Every sprite shares one texture region and one vertex buffer manager,
 * and each is sized from GameConstants when first allocated.
 */
package com.raltaren.android.xitosworld.game;

import com.raltaren.android.xitosworld.ui.GameConstants;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class BulletPool extends GenericPool<BulletSprite> {

    private ITiledTextureRegion texture;
    private final VertexBufferObjectManager vertexManager;

    public BulletPool(VertexBufferObjectManager vertexBufferObjectManager, ITiledTextureRegion texture) {
        super();

        // Both arguments are required because every later allocation passes them to the new
        // sprite.
        if (texture == null) {
            throw new IllegalArgumentException("Texture region must be not null");
        }

        if (vertexBufferObjectManager == null) {
            throw new IllegalArgumentException("VertexBufferObjectManager must be not null");
        }

        this.vertexManager = vertexBufferObjectManager;
        this.texture = texture;
    }

    @Override
    protected BulletSprite onAllocatePoolItem() {
        // New sprites start off-screen at (-100, -100) until the caller positions them.
        return new BulletSprite(-100, -100, GameConstants.LASER_SHOOT_WIDTH, GameConstants.LASER_SHOOT_HEIGHT, texture, vertexManager);
    }

    @Override
    protected void onHandleRecycleItem(BulletSprite bulletSprite) {
        // Returned bullets are only hidden; the reset happens on the next obtain.
        bulletSprite.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(BulletSprite bulletSprite) {
        bulletSprite.reset();
    }
}
