package com.raltaren.android.xitosworld.character;

import com.raltaren.android.xitosworld.enums.MonsterType;
import com.raltaren.android.xitosworld.ui.ResourceManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Builds the sprite and the collision box of each monster type. Several types share a character
 * class and differ only in their texture region.
 */
public class MonsterFactory {
	/**
	 * Share of the sprite's width and height that the collision box covers.
	 */
	private static final float BOX_WIDTH_FACTOR = 0.6f;
	private static final float BOX_HEIGHT_FACTOR = 0.8f;

	/**
	 * x and y are the sprite's top left corner, in pixels.
	 */
	public static AbstractCharacter getMonsterSprite(MonsterType type, int x, int y, VertexBufferObjectManager vbom) {
		final TiledTextureRegion region = getTextureRegion(type);
		switch (type) {
		case GreenGoblin:
		case PurpleGoblin:
			// 20 frames: walk left 0..7, walk right 8..15, dying 16..19.
			return new PurpleGoblin(x, y, region, vbom);
		case WolfLying:
			return new WolfLying(x, y, region, vbom);
		case Dragon:
		case Ghost:
		case DemonWhite:
			// These turn by flipping and only use frames 0, 2 and 3.
			return new YellowDragon(x, y, region, vbom);
		default:
			throw new IllegalArgumentException("no sprite for monster type " + type);
		}
	}

	/**
	 * The box is centred on the sprite that getMonsterSprite places at the same x and y. Both are
	 * connected to the body made from the box, and the connectors keep both centred on it.
	 */
	public static Rectangle getCollisionBox(MonsterType type, int x, int y, VertexBufferObjectManager vbom) {
		final TiledTextureRegion region = getTextureRegion(type);
		final float width = region.getWidth() * BOX_WIDTH_FACTOR;
		final float height = region.getHeight() * BOX_HEIGHT_FACTOR;
		return new Rectangle(x + (region.getWidth() - width) / 2, y + (region.getHeight() - height) / 2, width, height, vbom);
	}

	private static TiledTextureRegion getTextureRegion(MonsterType type) {
		final ResourceManager resources = ResourceManager.getInstance();
		switch (type) {
		case GreenGoblin:
			return resources.mGrogTextureRegion;
		case PurpleGoblin:
			return resources.mGoblinPurpleTextureRegion;
		case WolfLying:
			return resources.mWolfLyingTextureRegion;
		case Dragon:
			return resources.mDragonYellowTextureRegion;
		case Ghost:
			return resources.mGhostTextureRegion;
		case DemonWhite:
			return resources.mDemonWhiteTextureRegion;
		default:
			throw new IllegalArgumentException("no texture for monster type " + type);
		}
	}
}
