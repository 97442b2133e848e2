/*
 * Loads a level's TMX map from the app assets and sorts the map's objects into lists by their
 * "type" property, so level-building code can fetch each kind of object separately. A caller first
 * runs load with a level ID, which replaces the map and every object list. It then reads tile and
 * world sizes, layers, the level time and the object collections through the getters. The map and
 * lists are state held by this instance, and each getter reads whatever the most recent load left
 * there. The object getters return null until a first load has created the lists.
 */
package com.raltaren.android.xitosworld.game;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import com.raltaren.android.xitosworld.ui.GameConstants;
import com.raltaren.android.xitosworld.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TMXLevelParser {
    private final AssetManager assetManager;
    private final TextureManager textureManager;
    private final VertexBufferObjectManager vertexBufferObjectManager;
    /**
     * Starts at 0, so a fresh parser counts as having no level; load also sets it back to 0 when
     * loading fails.
     */
    private int levelID;
    private TMXTiledMap mTMXTiledMap;
    private ArrayList<TMXObject> waterFloorObjects;
    private ArrayList<TMXObject> staticWallObjects;
    private ArrayList<TMXObject> bulkGroundObjects;
    private ArrayList<TMXObject> movingPlatformObjects;
    private ArrayList<TMXObject> spawnPointObjects;
    /**
     * Holds a single object rather than a list; if several objects are typed "exit", parse keeps
     * the last one it meets.
     */
    private TMXObject exitObject;
    private ArrayList<TMXObject> sensorObjects;
    private ArrayList<TMXObject> itemObjects;
    private ArrayList<TMXObject> monsterObjects;
    /**
     * Keyed by each path object's integer "id" property; path objects without an "id" are not
     * stored.
     */
    private SparseArray<TMXObject> pathObjects;
    private ArrayList<TMXObject> spikeBallObjects;

    /**
     * Only stores the three managers; nothing is loaded until load is called, so the object
     * getters return null until then.
     */
    public TMXLevelParser(final AssetManager assetManager, final TextureManager textureManager,
                          final VertexBufferObjectManager vertexBufferObjectManager) {
        this.assetManager = assetManager;
        this.textureManager = textureManager;
        this.vertexBufferObjectManager = vertexBufferObjectManager;
    }

    /**
     * Assigns new instances instead of clearing the old ones, so lists a caller fetched earlier
     * keep the previous level's objects.
     */
    private void resetObjects() {
        staticWallObjects = new ArrayList<>();
        bulkGroundObjects = new ArrayList<>();
        waterFloorObjects = new ArrayList<>();
        movingPlatformObjects = new ArrayList<>();
        spawnPointObjects = new ArrayList<>();
        exitObject = null;
        sensorObjects = new ArrayList<>();
        itemObjects = new ArrayList<>();
        monsterObjects = new ArrayList<>();
        pathObjects = new SparseArray<>();
        spikeBallObjects = new ArrayList<>();
    }

    /**
     * Does nothing when the ID equals the stored one. That includes 0 on a fresh parser, which
     * leaves the lists null.
     */
    public void load(int levelID) {
        if (AppUtils.isDebugMode())
            Log.d(AppUtils.getTag(), "starting TMXLevelParser -> load, ID " + levelID);
        // The ID is stored and the lists are replaced before loading. If loading throws, the lists
        // stay empty, the previous map stays in place, and the ID is cleared so that a later call
        // with this ID loads again.
        if (this.levelID != levelID) {
            this.levelID = levelID;
            resetObjects();
            final TMXLoader tmxLoader;
            try {
                tmxLoader = new TMXLoader(this.assetManager, this.textureManager,
                        TextureOptions.BILINEAR_PREMULTIPLYALPHA,
                        this.vertexBufferObjectManager);
                // The asset path is built from the ID; for example, level 3 reads
                // "tmx/level_3.tmx".
                this.mTMXTiledMap = tmxLoader.loadFromAsset("tmx/level_" + levelID + ".tmx");
                parse();
            } catch (final TMXLoadException e) {
                Log.e(AppUtils.getTag(), "TMXLevelParser->load exception", e);
                this.levelID = 0;
            }
        }
    }

    /**
     * Walks every object group and every object in it and appends each object to the collection
     * matching its "type" value; it must run after resetObjects, because it only adds to the
     * current lists.
     */
    private void parse() {
        try {
            if (this.mTMXTiledMap != null) {
                ArrayList<TMXObjectGroup> groups = this.mTMXTiledMap.getTMXObjectGroups();
                for (TMXObjectGroup group : groups) {
                    ArrayList<TMXObject> objects = group.getTMXObjects();
                    for (TMXObject object : objects) {
                        // Each type test is a separate if, not an else chain, so an object with
                        // more than one "type" property lands in every matching collection.
                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "water")))
                            this.waterFloorObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "ground")))
                            this.staticWallObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "bulkGround")))
                            this.bulkGroundObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "platform")))
                            this.movingPlatformObjects.add(object);


                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "spawnPointPlayer")))
                            this.spawnPointObjects.add(object);

                        // Later matches overwrite earlier ones, so only the last "exit" object in
                        // group order is kept.
                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "exit")))
                            this.exitObject = object;

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "sensor")))
                            this.sensorObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "item")))
                            this.itemObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "spikeBall")))
                            this.spikeBallObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "monster")))
                            this.monsterObjects.add(object);

                        if ((object.getTMXObjectProperties().size() > 0)
                                && (object.getTMXObjectProperties().containsTMXProperty("type", "path"))) {
                            // Copies the properties into a map so "id" can be looked up by name;
                            // if a name repeats, the later value replaces the earlier one.
                            HashMap<String, String> mProperties = new HashMap<>();
                            for (TMXProperty property : object.getTMXObjectProperties()) {
                                mProperties.put(property.getName(), property.getValue());
                            }
                            if (mProperties.containsKey("id")) {
                                // A non-numeric "id" throws NumberFormatException. The outer catch
                                // then ends the whole walk, so objects after this one in every
                                // group stay unsorted.
                                Integer pathId = Integer.valueOf(mProperties.get("id"));
                                // Two paths with the same id keep only the one met last.
                                this.pathObjects.put(pathId, object);
                            }

                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Any failure is only logged, so load still treats the level as loaded and keeps its
            // ID.
            Log.e(AppUtils.getTag(), "TMXLevelParser->parse exception", e);
        }

    }

    /**
     * Returns 0 instead of throwing when no map has been loaded; getTileHeight does the same.
     */
    public int getTileWidth() {
        return this.mTMXTiledMap != null ? this.mTMXTiledMap.getTileWidth() : 0;
    }

    public int getTileHeight() {
        return this.mTMXTiledMap != null ? this.mTMXTiledMap.getTileHeight() : 0;
    }

    /**
     * Attempts to read the level time from the first map property, if it is named "time".
     *
     * @return the level time, or 300 (default) if not found
     */
    public int getLevelTime() {
        // Only the first map property is checked. For example, time=120 as the first property
        // returns 120, but a "time" property in second place gives the default. A null map, an
        // empty property list or a non-numeric value all throw here and fall through to the
        // default.
        try {
            if (this.mTMXTiledMap.getTMXTiledMapProperties().get(0).getName()
                    .equals("time")) {
                return Integer.valueOf(this.mTMXTiledMap
                        .getTMXTiledMapProperties().get(0).getValue());
            }
        } catch (final Exception e) {
            AppUtils.logException(e, "No time info found in tmx for level: " + levelID);
        }

        return GameConstants.DEFAULT_GAME_TIME;
    }

    /**
     * Tile columns times tile width, in pixels; for example, 40 columns of 32-pixel tiles give
     * 1280. It is 0 without a map, and getWorldHeight does the same with rows and tile height.
     */
    public int getWorldWidth() {
        return this.mTMXTiledMap != null ? this.mTMXTiledMap.getTileColumns() * this.mTMXTiledMap.getTileWidth() : 0;
    }

    public int getWorldHeight() {
        return this.mTMXTiledMap != null ? this.mTMXTiledMap.getTileRows() * this.mTMXTiledMap.getTileHeight() : 0;
    }

    /**
     * Unlike the size getters, this returns null rather than an empty value when no map is loaded.
     */
    public ArrayList<TMXLayer> getTMXLayers() {
        return this.mTMXTiledMap != null ? this.mTMXTiledMap.getTMXLayers() : null;
    }

    public int getLevelID() {
        return this.levelID;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes alter the parser's state
     * until the next load replaces the list.
     */
    public ArrayList<TMXObject> getWaterFloorObjects() {
        return waterFloorObjects;
    }

    public ArrayList<TMXObject> getStaticWallObjects() {
        return staticWallObjects;
    }

    public ArrayList<TMXObject> getBulkGroundObjects() {
        return bulkGroundObjects;
    }

    public ArrayList<TMXObject> getMovingPlatformObjects() {
        return movingPlatformObjects;
    }

    public ArrayList<TMXObject> getSpawnPointObjects() {
        return spawnPointObjects;
    }

    public TMXObject getExitObject() {
        return exitObject;
    }

    public ArrayList<TMXObject> getSensorObjects() {
        return sensorObjects;
    }

    public ArrayList<TMXObject> getItemObjects() {
        return itemObjects;
    }

    public ArrayList<TMXObject> getSpikeBallObjects() {
        return spikeBallObjects;
    }


    public ArrayList<TMXObject> getMonsterObjects() {
        return monsterObjects;
    }

    public SparseArray<TMXObject> getPathObjects() {
        return pathObjects;
    }

}
