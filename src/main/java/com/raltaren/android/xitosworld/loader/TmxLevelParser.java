/*
 * Loads a Tiled TMX map from the app's assets by level number and sorts its objects into
 * per-category lists by their "type" property. loadLevel drives the work: it skips a repeat of the
 * current id, replaces every list, loads the map, and then collectTiles scans each object group.
 * The getters return those lists and the map's sizes. Before the first loadLevel with a nonzero
 * id, the lists are null, and map-based queries return 0, null or the default time limit.
 */
package com.raltaren.android.xitosworld.loader;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import com.raltaren.android.xitosworld.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.TMXTiledMapProperty;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TmxLevelParser {
	
	// ===========================================================
	// Fields
	// ===========================================================

	private TMXTiledMap tiledMap;

	/**
	 * Holds the id last asked for and starts at 0, so loadLevel(0) on a new parser loads nothing.
	 */
	private int levelId;

	private final AssetManager assetManager;
	private final org.andengine.opengl.texture.TextureManager textureManager;
	private final VertexBufferObjectManager vertexBufferObjectManager;

	/**
	 * Each list is replaced rather than cleared on every new load, so references returned by
	 * earlier getter calls keep the old level's objects.
	 */
	private ArrayList groundTiles;
	private ArrayList bulkGroundTiles;
	private ArrayList waterTiles;
	private ArrayList platformTiles;
	private ArrayList spawnPointTiles;
	/**
	 * Only one exit is kept; if several objects are typed exit, the last one scanned wins.
	 */
	private TMXObject exitTile;
	private ArrayList sensorTiles;
	private ArrayList itemTiles;
	private ArrayList monsterTiles;
	private SparseArray pathsById; // <path id, path entity>
	private ArrayList spikeBallTiles;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TmxLevelParser(final AssetManager assetManager, final org.andengine.opengl.texture.TextureManager textureManager, final VertexBufferObjectManager vertexBufferObjectManager) {
		// Only stores the managers; no map is read until loadLevel runs.
		this.assetManager = assetManager;
		this.textureManager = textureManager;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	private void resetLists() {
		this.groundTiles = new ArrayList();
		this.bulkGroundTiles = new ArrayList();
		this.waterTiles = new ArrayList();
		this.groundTiles = new ArrayList();
		this.platformTiles = new ArrayList();
		this.spawnPointTiles = new ArrayList();
		this.exitTile = null;
		this.sensorTiles = new ArrayList();
		this.itemTiles = new ArrayList();
		this.monsterTiles = new ArrayList();
		this.pathsById = new SparseArray();
		this.spikeBallTiles = new ArrayList();
	}

	/**
	 * Visits every object in every object group and tests it against each type value in turn,
	 * without stopping at the first match. It does nothing while no map is loaded.
	 */
	private void collectTiles() {

		try {
			if (this.tiledMap != null) {
				Iterator it02 = this.tiledMap.getTMXObjectGroups().iterator();
				while (it02.hasNext()) {
					org.andengine.extension.tmx.TMXObjectGroup group = (org.andengine.extension.tmx.TMXObjectGroup) it02.next();
					Iterator it03 = group.getTMXObjects().iterator();
					while (it03.hasNext()) {
						TMXObject tile = (TMXObject) it03.next();
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "water")) {
							waterTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "ground")) {
							groundTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "bulkGround")) {
							bulkGroundTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "platform")) {
							platformTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "spawnPointPlayer")) {
							spawnPointTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "exit")) {
							exitTile = tile;
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "sensor")) {
							sensorTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "item")) {
							itemTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "spikeBall")) {
							spikeBallTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "monster")) {
							monsterTiles.add(tile);
						}
						if (tile.getTMXObjectProperties().size() > 0 && tile.getTMXObjectProperties().containsTMXProperty("type", "path")) {
							// Copies the properties into a map so the id can be looked up by name;
							// if a name repeats, the later value wins.
							HashMap<String, String> map = new HashMap<String, String>();
							for (TMXProperty property : tile.getTMXObjectProperties()) {
								map.put(property.getName(), property.getValue());
							}
							// Path objects without an id property are not stored.
							if (map.containsKey("id")) {
								// A non-numeric id throws NumberFormatException, which the outer
								// catch logs; the scan then ends with the lists only partly
								// filled.
								Integer id = Integer.valueOf(map.get("id"));
								pathsById.put(id, tile);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the whole scan, and loadLevel never sees it, so levelId keeps
			// the new value.
			Log.e(AppUtils.getTag(), "TMXLevelParser->parse exception", e);
		}
	}
	
	public int getTileHeight(){
		if(this.tiledMap!=null){
			return this.tiledMap.getTileHeight();
		}
		else{
			return 0;
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void loadLevel(int levelId) {
		if (AppUtils.isDebugMode()) {
			Log.d(AppUtils.getTag(), "starting TMXLevelParser -> load, ID " + levelId);
		}
		if (this.levelId != levelId) {
			this.levelId = levelId;
			// Lists are cleared before parsing. If parsing throws, they stay empty while tiledMap
			// still holds the previous map, and the id is cleared so that the level is loaded again.
			resetLists();
			try {
				// The asset path is built from the id; for example, level 3 reads tmx/level_3.tmx.
				tiledMap = new org.andengine.extension.tmx.TMXLoader(this.assetManager, this.textureManager, org.andengine.opengl.texture.TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.vertexBufferObjectManager).loadFromAsset("tmx/level_"+ levelId + ".tmx");
				collectTiles();
			} catch (org.andengine.extension.tmx.util.exception.TMXLoadException e) {
				AppUtils.logException(e, "TMXLevelParser->load exception");
				this.levelId = 0;
			}
		}
	}
	
	public int getTimeLimit(){
		try{
			// Only the first map property is checked. If it is named time, its value is the limit,
			// so time=120 gives 120. Any other first property gives 300 without logging. A missing
			// map, an empty property list or a non-numeric value throws, is logged, and also gives
			// 300.
			if(((TMXTiledMapProperty)tiledMap.getTMXTiledMapProperties().get(0)).getName().equals("time")){
				return Integer.valueOf(((TMXTiledMapProperty)tiledMap.getTMXTiledMapProperties().get(0)).getValue());
			}
		}
		catch(Exception e){
			AppUtils.logException(e, "No time info found in tmx for level: "+levelId);
		}
		return 300;
	}

	public int getWidthInPixels() {
		// Pixel width is columns times tile width, so 40 columns of 32 pixels give 1280; with no
		// map, the result is 0.
		return tiledMap != null ? tiledMap.getTileColumns() * tiledMap.getTileWidth() : 0;
	}

	public int getHeightInPixels() {
		return tiledMap != null ? tiledMap.getTileRows() * tiledMap.getTileHeight() : 0;
	}

	public ArrayList getLayers() {
		return tiledMap != null ? tiledMap.getTMXLayers() : null;
	}
	
	public ArrayList getWaterTiles(){
		// The getters hand back the parser's own lists, so a caller that changes one changes the
		// parser's data until the next load replaces it.
		return waterTiles;
	}
	
	public ArrayList getGroundTiles(){
		return groundTiles;
	}
	
	public ArrayList getBulkGroundTiles(){
		return this.bulkGroundTiles;
	}
	
	public ArrayList getPlatformTiles(){
		return platformTiles;
	}
	
	public ArrayList getSpawnPointTiles(){
		return this.spawnPointTiles;
	}
	
	public TMXObject getExitTile(){
		return this.exitTile;
	}
	
	public ArrayList getSensorTiles(){
		return this.sensorTiles;
	}
	
	public ArrayList getItemTiles(){
		return this.itemTiles;
	}
	
	public ArrayList getSpikeBallTiles(){
		return this.spikeBallTiles;
	}
	
	public ArrayList getMonsterTiles(){
		return this.monsterTiles;
	}
	
	public SparseArray getPathsById(){
		return this.pathsById;
	}
}
