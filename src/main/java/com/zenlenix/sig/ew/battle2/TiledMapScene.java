/*
 * Builds the isometric map for the user's base: a 196 by 196 grid of 32 by 16 tiles, a MapLogic
 * holding the building grid and viewport, four 1024-pixel background images laid out two by two,
 * and four fence sprites along the user's bounds. The bounds must be set through the setters
 * before create, which passes them to MapLogic and loadFences. Later bound changes rebuild the
 * fences through FenceResetRunnable on the update thread, or reset the MapLogic viewport through
 * ViewportChangeRunnable. The fence sprite fields are shared with FenceResetRunnable, which
 * detaches them before loadFences replaces them.
 */
package com.zenlenix.sig.ew.battle2;

import android.graphics.PointF;
import android.os.Handler;

import com.zenlenix.sig.engine.boot.GameMap;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXLayer;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledMap;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTiledSet;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class TiledMapScene extends GameMap {
	/**
	 * Top-left background sprite set by loadMapSprites and returned by getMapSprite; null until
	 * create has run.
	 */
	private  Sprite mapSprite = null;
	
	private int fenceTileSpan = 5;
	private int fenceTileStep = 2;
	/**
	 * Package-visible so FenceResetRunnable can detach them; 1 and 2 sit on the ground layer, 3
	 * and 4 on the foreground layer.
	 */
	Sprite fenceSprite1;
	Sprite fenceSprite2;
	Sprite fenceSprite3;
	Sprite fenceSprite4;
	/**
	 * Textures behind the current fences, kept so the next loadFences can unload them; null before
	 * the first build.
	 */
	private Texture[] fenceTextures;
	
	/**
	 * User bounds in tile coordinates, set by the setters and read by create and refreshViewport;
	 * mapColumns also drives the bonus getters.
	 */
	private int startRow;
	private int startColumn;
	private int mapRows;
	private int mapColumns;
	
	boolean loaded = false;
	public MapLogic logic;
	
	/**
	 * Loaded into the texture manager in the constructor, so loadMapSprites only has to fill them
	 * from the map images.
	 */
	Texture mapTexture1 = new Texture(1024, 1024, TextureOptions.DEFAULT);
	Texture mapTexture2 = new Texture(1024, 1024, TextureOptions.DEFAULT);
	Texture mapTexture3 = new Texture(1024, 1024, TextureOptions.DEFAULT);
	Texture mapTexture4 = new Texture(1024, 1024, TextureOptions.DEFAULT);
	
	public TiledMapScene(SIGMainGameActivity main) {
		super(main);
		main.getEngine().getTextureManager().loadTextures(mapTexture1, mapTexture2, mapTexture3, mapTexture4);
	}

	@Override
	public void create(int mapHeight, int mapWidth) throws Exception {
		// The grid is always 196 by 196 tiles of 32 by 16 pixels.
		this.columns = 196;
		this.rows = 196;
		tiledMap = new DynamicTMXTiledMap("isometric", this.columns, this.rows, 32, 16);

		logic = new MapLogic(this.rows, this.columns, startRow, startColumn,mapRows,mapColumns, activity);
		logic.load();
		buildingGrid = logic.getBuildingGrid();
		((MapLogic)logic).setViewport(startRow, startColumn,mapRows,mapColumns);
		tiledSet = new DynamicTMXTiledSet(0, "Untitled", 32, 16, 0, 0, textureOptions);
		tiledMap.addTMXTileSet(tiledSet);
		layer = new DynamicTMXLayer(tiledMap, "Layer 0", this.columns, this.rows, true, 1, 0, 0);
		tiledMap.addTMXLayer(layer);
		layer.setIsometricOffset(new PointF(160,0));
		ArrayList<DynamicTMXLayer> tmxLayers = tiledMap.getTMXLayers();
		tmxLayers.get(tmxLayers.size()-1).initializeTMXTiles(0, 0);
		DynamicTMXLayer dynamicTMXLayer = tiledMap.getTMXLayers().get(0);
		// ONE with ONE_MINUS_SRC_ALPHA blends tile colors as premultiplied by alpha; ignoring
		// updates leaves the layer out of the engine's update pass.
		dynamicTMXLayer.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		dynamicTMXLayer.setIgnoreUpdate(true);
		
		  // Both helpers read tile positions from the layer, so they run only after its tiles are
		  // initialized.
		  loadMapSprites();
		  loadFences(startRow, startColumn,mapRows,mapColumns);
		
		}
	
	/**
	 * Reapplies the stored bounds to MapLogic without touching the fences.
	 */
	public void refreshViewport(){
		  ((MapLogic)logic).setViewport(startRow, startColumn,mapRows,mapColumns);
	  }

	
	private  void loadMapSprites() throws Exception{
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		TextureRegion mapTextureRegion1 = TextureRegionFactory.createFromAsset(mapTexture1, activity, "map_01.png", 0, 0);
		TextureRegion mapTextureRegion2 = TextureRegionFactory.createFromAsset(mapTexture2, activity, "map_02.png", 0, 0);
		TextureRegion mapTextureRegion3 = TextureRegionFactory.createFromAsset(mapTexture3, activity, "map_03.png", 0, 0);
		TextureRegion mapTextureRegion4 = TextureRegionFactory.createFromAsset(mapTexture4, activity, "map_04.png", 0, 0);
		
		// sprites
		int x1 = layer.getTMXTile(0, 63).getTileX()-16;
		// The first image is offset by half a tile width and height from tile (0, 63).
		int y1 = layer.getTMXTile(0, 63).getTileY()-8;
		Sprite mapSprite1 = new Sprite(x1,y1,mapTextureRegion1);
		
		// The second image sits right of the first by its width; 3 and 4 repeat that row 1024
		// pixels lower, giving the two by two layout.
		float x2 = layer.getTMXTile(0, 63).getTileX()-16+mapSprite1.getWidth();
		float y2 = layer.getTMXTile(0, 63).getTileY()-8;
		Sprite mapSprite2 = new Sprite(x2,y2, mapTextureRegion2);
		
		Sprite mapSprite3 = new Sprite(x1,y1+1024, mapTextureRegion3);
		Sprite mapSprite4 = new Sprite(x2,y1+1024, mapTextureRegion4);
		
		mapSprite = mapSprite1;
		
		activity.getScene().getChild(Layers.GROUND).attachChild(mapSprite1);
		activity.getScene().getChild(Layers.GROUND).attachChild(mapSprite2);
		activity.getScene().getChild(Layers.GROUND).attachChild(mapSprite3);
		activity.getScene().getChild(Layers.GROUND).attachChild(mapSprite4);
		
	}
	
	
	/**
	 * The sprite work runs on the engine's update thread, not the caller's; these bounds reach
	 * only the fences, not this scene's fields or MapLogic.
	 */
	public void updateViewportAsync(final int startRow, final int startColumn, final int mapRows, final int mapColumns) {
		activity.runOnUpdateThread(new FenceResetRunnable(this, startRow, startColumn, mapRows, mapColumns));
	}

	
	/**
	 * Builds and attaches four fence sprites for the given bounds without detaching earlier ones,
	 * so old sprites must be detached before a second call, as FenceResetRunnable does.
	 */
	public void loadFences(int startRow, int startColumn,int mapRows, int mapColumns) {
		// The textures of the fences built before are unloaded first.
		if (fenceTextures != null) {
			for (Texture fenceTexture : fenceTextures) {
				activity.getEngine().getTextureManager().unloadTexture(fenceTexture);
			}
		}
		TextureRegionFactory.setAssetBasePath("gfx/");
		int textureSize = 32;
		
		Texture fenceTexture1 = new Texture(textureSize, textureSize, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		Texture fenceTexture2 = new Texture(textureSize, textureSize, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		Texture fenceTexture3 = new Texture(textureSize, textureSize, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		Texture fenceTexture4 = new Texture(textureSize, textureSize, TextureOptions.REPEATING_NEAREST_PREMULTIPLYALPHA);
		activity.getEngine().getTextureManager().loadTextures(fenceTexture1, fenceTexture2, fenceTexture3, fenceTexture4);
		fenceTextures = new Texture[] { fenceTexture1, fenceTexture2, fenceTexture3, fenceTexture4 };
		
		// fence length along the isometric edge, cut down to a whole number of texture widths
		double fenceLength = (mapColumns-startColumn)*Math.sqrt(Math.pow(16,2)+Math.pow(8,2))+fenceTexture1.getWidth();
		if(fenceLength%fenceTexture1.getWidth()>0){
			fenceLength -= fenceLength%fenceTexture1.getWidth();
		}
		
		TextureRegion fenceRegion1 = TextureRegionFactory.createFromAsset(fenceTexture1, activity, "fence1.png", 0, 0);
		// The region is wider than its 32-pixel texture; the repeating texture option tiles the
		// image along it.
		fenceRegion1.setWidth((int) fenceLength);
		TextureRegion fenceRegion2 = TextureRegionFactory.createFromAsset(fenceTexture2, activity, "fence2.png", 0, 0);
		fenceRegion2.setWidth((int) fenceLength);
		TextureRegion fenceRegion3 = TextureRegionFactory.createFromAsset(fenceTexture3, activity, "fence3.png", 0, 0);
		fenceRegion3.setWidth((int) fenceLength);
		TextureRegion fenceRegion4 = TextureRegionFactory.createFromAsset(fenceTexture4, activity, "fence4.png", 0, 0);
		fenceRegion4.setWidth((int) fenceLength);


		int x0point1 = layer.getTMXTile(startColumn, startRow).getTileX();
		int y0point1 = layer.getTMXTile(startColumn, startRow).getTileY()-16-fenceRegion1.getHeight();
		fenceSprite1 = new Sprite(x0point1,y0point1,fenceRegion1);
		fenceSprite1.setRotationCenter(0, 0);
		// 26.6 degrees is close to atan(8/16), the slope of a tile edge, and the rotation pivots
		// on the sprite's origin so the fence swings from its start point.
		fenceSprite1.setRotation(26.6f);
		
		  // Fences 2 and 3 start from the same tile, column startColumn and row mapRows, and run
		  // at opposite slopes.
		  int x0point2 = layer.getTMXTile(startColumn, mapRows).getTileX()-16;
		  int y0point2 = layer.getTMXTile(startColumn, mapRows).getTileY()-8-fenceRegion2.getHeight();
		  fenceSprite2 = new Sprite(x0point2,y0point2,fenceRegion2);
		  fenceSprite2.setRotationCenter(0, 0);
		  fenceSprite2.setRotation(-26.6f);
		  
		  int x0point3 = layer.getTMXTile(startColumn, mapRows).getTileX()-16;
		  int y0point3 = layer.getTMXTile(startColumn, mapRows).getTileY()-8-fenceRegion3.getHeight();
		  fenceSprite3 = new Sprite(x0point3,y0point3,fenceRegion3);
		  fenceSprite3.setRotationCenter(0, 0);
		  fenceSprite3.setRotation(26.6f);
		  
		  // Fence 4 starts from the far corner tile, column mapColumns and row mapRows, placed 8
		  // pixels below its tile rather than 8 above as for 2 and 3.
		  int x0point4 = layer.getTMXTile(mapColumns, mapRows).getTileX()-16;
		  int y0point4 = layer.getTMXTile(mapColumns, mapRows).getTileY()+8-fenceRegion4.getHeight();
		  fenceSprite4 = new Sprite(x0point4,y0point4,fenceRegion4);
		  fenceSprite4.setRotationCenter(0, 0);
		  fenceSprite4.setRotation(-26.6f);
		  
		  // These layers must match the ones FenceResetRunnable and removeFences detach from.
		  activity.getScene().getChild(Layers.GROUND).attachChild(fenceSprite1);
		  activity.getScene().getChild(Layers.GROUND).attachChild(fenceSprite2);
		  activity.getScene().getChild(Layers.FOREGROUND).attachChild(fenceSprite3);
		  activity.getScene().getChild(Layers.FOREGROUND).attachChild(fenceSprite4);
	}
	
	/**
	 * Detaches the sprites but keeps their textures loaded; the next loadFences unloads them.
	 */
	public void removeFences(){
		activity.getScene().getChild(Layers.GROUND).detachChild(fenceSprite1);
		activity.getScene().getChild(Layers.GROUND).detachChild(fenceSprite2);
		activity.getScene().getChild(Layers.FOREGROUND).detachChild(fenceSprite3);
		activity.getScene().getChild(Layers.FOREGROUND).detachChild(fenceSprite4);
	}

	public Sprite getMapSprite(){
		return mapSprite;
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one; only MapLogic's viewport changes, the fences stay.
	 */
	public void postViewportChange(final int startRow, final int startColumn, final int mapRows, final int mapColumns) {
		new Handler().post(new ViewportChangeRunnable(this, startRow, startColumn, mapRows, mapColumns));
	}

	/**
	 * Integer division comes first, giving (mapColumns - 118) / 2 - 1, so 130 and 131 both give 5
	 * and a span of round(5 × 4 × 0.9 + 8) = 26; at 120 the step is 0 and the span is 8.
	 */
	public int getFenceSpan(){
		return Math.round(((mapColumns-120+2)/2-1)*4*0.9f+8);
	}
	
	/**
	 * With the same step, 130 gives round(5 × 5 × 0.95 + 8) = round(31.75) = 32.
	 */
	public int getFenceScale(){
		return Math.round(((mapColumns-120+2)/2-1)*5*0.95f+8);
	}
	
	/**
	 * At 130: 5 × 3000 × 0.5 + 5000 = 12500.
	 */
	public int getGoldBonus(){
		return Math.round(((mapColumns-120+2)/2-1)*3000*0.5f+5000);
	}

	/**
	 * At 130: round(5 × 199 × 0.95 + 350) = round(1295.25) = 1295.
	 */
	public int getEnergyBonus(){
		return Math.round(((mapColumns-120+2)/2-1)*199*0.95f+350);
	}
	
	/**
	 * Must run before create; a change made after it reaches MapLogic only through
	 * refreshViewport.
	 */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public void setMapRows(int mapRows) {
		this.mapRows = mapRows;
	}

	public void setMapColumns(int mapColumns) {
		this.mapColumns = mapColumns;
	}
	
	
}
