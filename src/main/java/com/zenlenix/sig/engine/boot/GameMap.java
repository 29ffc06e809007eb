/*
 * Builds and holds the isometric tile map for the game scene. create sizes a DynamicTMXTiledMap of
 * 64×32 tiles with one tileset textured from gfx/map_tile.png, one layer and a matching
 * BuildingGrid, then attaches the layer to the scene's ground layer. Column and row counts start
 * from EngineSettings and can be overridden through the setters or create(columns, rows). Only
 * these two counts pass through Externalizable, so each tile getter returns null until create has
 * run on the instance.
 */
package com.zenlenix.sig.engine.boot;

import android.graphics.PointF;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXLayer;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledMap;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledSet;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class GameMap implements Externalizable
{
    /**
     * Null until create runs; every tile getter tests this field before touching the layer.
     */
    protected DynamicTMXTiledMap tiledMap;
    protected DynamicTMXLayer layer;
    protected DynamicTMXTiledSet tiledSet;
    /**
     * Read by create and by the corner getters, so changing it after create makes the getters
     * address a different grid than the one built.
     */
    public int columns;
    public int rows;
    /**
     * Rebuilt by every create call.
     */
    public BuildingGrid buildingGrid;
    protected TextureOptions textureOptions;
    public SIGMainGameActivity activity;
    
    /**
     * Externalizable requires a public no-argument constructor; this one leaves activity null.
     */
    public GameMap() {
        super();
        this.columns = EngineSettings.pageSize;
        this.rows = EngineSettings.batchSize;
        this.textureOptions = TextureOptions.BILINEAR;
    }
    
    public GameMap(final SIGMainGameActivity activity) {
        super();
        this.columns = EngineSettings.pageSize;
        this.rows = EngineSettings.batchSize;
        this.textureOptions = TextureOptions.BILINEAR;
        this.activity = activity;
    }
    
    public DynamicTMXTiledMap getTiledMap() {
        return this.tiledMap;
    }
    
    public DynamicTMXLayer getLayer() {
        return this.layer;
    }
    
    public BuildingGrid getBuildingGrid() {
        return this.buildingGrid;
    }
    
    public void setColumns(final int columns) {
        this.columns = columns;
    }
    
    public void setRows(final int rows) {
        this.rows = rows;
    }
    
    public void create() throws Exception {
        this.create(this.columns, this.rows);
    }
    
    public void create(final int columns, final int rows) throws Exception {
        this.columns = columns;
        this.rows = rows;
        // Width is given in columns first, with tiles 64 pixels wide and 32 high.
        this.tiledMap = new DynamicTMXTiledMap("isometric", this.columns, this.rows, 64, 32);
        (this.buildingGrid = new BuildingGrid(this.rows, this.columns)).fillTiles();
        this.tiledSet = new DynamicTMXTiledSet(1, "Untitled", 64, 32, 0, 0, this.textureOptions);
        this.tiledMap.addTMXTileSet(this.tiledSet);
        this.layer = new DynamicTMXLayer(this.tiledMap, "Layer 0", this.columns, this.rows, true, 1.0f, 0, 0);
        final ArrayList<DynamicTMXTiledSet> tmxTileSets = this.tiledMap.getTMXTileSets();
        // The last tileset in the list is the one just added, so the texture lands on it.
        tmxTileSets.get(tmxTileSets.size() - 1).setImageSource(this.activity, this.activity.getEngine().getTextureManager(), "gfx/map_tile.png", null);
        this.tiledMap.addTMXLayer(this.layer);
        // Shifts the isometric drawing 160 pixels to the right.
        this.layer.setIsometricOffset(new PointF(160.0f, 0.0f));
        final ArrayList<DynamicTMXLayer> tmxLayers = this.tiledMap.getTMXLayers();
        tmxLayers.get(tmxLayers.size() - 1).initializeTMXTiles(1, 0);
        // Only one layer is ever added, so index 0 is the same layer held in this.layer.
        final DynamicTMXLayer layer = this.tiledMap.getTMXLayers().get(0);
        layer.setBlendFunction(1, 771);
        // The layer is not updated each frame.
        layer.setIgnoreUpdate(true);
        this.activity.getScene().getChild(Layers.GROUND).attachChild(layer);
    }
    
    /**
     * Reads rows before columns, matching writeExternal's order; changing either side alone swaps
     * the dimensions on restore.
     */
    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException {
        this.rows = objectInput.readInt();
        this.columns = objectInput.readInt();
    }
    
    @Override
    public void writeExternal(final ObjectOutput objectOutput) throws IOException {
        objectOutput.writeInt(this.rows);
        objectOutput.writeInt(this.columns);
    }
    
    public DynamicTMXTile getOriginTile() {
        if (this.tiledMap == null) {
            return null;
        }
        // Reads from this instance's own layer.
        return this.layer.getTMXTile(0, 0);
    }
    
    public DynamicTMXTile getFarTile() {
        if (this.tiledMap == null) {
            return null;
        }
        // On a 20-column, 30-row map this is tile (19, 29).
        return this.layer.getTMXTile(this.columns - 1, this.rows - 1);
    }
    
    public DynamicTMXTile getNearTile() {
        if (this.tiledMap == null) {
            return null;
        }
        return this.layer.getTMXTile(0, this.rows - 1);
    }
    
    public DynamicTMXTile getSideTile() {
        if (this.tiledMap == null) {
            return null;
        }
        return this.layer.getTMXTile(this.columns - 1, 0);
    }
    
    public DynamicTMXTile getCenterTile() {
        if (this.tiledMap == null) {
            return null;
        }
        // Integer division picks the lower middle: 20 columns and 30 rows give (9, 14).
        return this.layer.getTMXTile((this.columns - 1) / 2, (this.rows - 1) / 2);
    }
    
    /**
     * Moves up from the given tile by footprint height minus one rows in the same column; for
     * example, row 10 with height 3 gives row 8. Out-of-range positions are logged and yield null,
     * and the given tile must not be null once the map exists.
     */
    public DynamicTMXTile getRightMostTileOfGameObject(final Building2 building2, final DynamicTMXTile dynamicTMXTile) {
        DynamicTMXTile tileNo = null;
        if (this.tiledMap != null) {
            final int n = dynamicTMXTile.getTileRow() - (building2.getFootprint().getHeight() - 1);
            final int tileColumn = dynamicTMXTile.getTileColumn();
            if (n < 0 || n > this.rows - 1 || tileColumn < 0 || tileColumn > this.columns - 1) {
                DebugLog.logError("r or c is not valid in getRightMostTileOfGameObject function");
            }
            else {
                tileNo = this.layer.getTMXTile(tileColumn, n);
            }
        }
        return tileNo;
    }
}
