/*
 * Loads PNG images into AndEngine textures and caches the resulting regions by name. Images come
 * either from the app's assets under gfx/ or gfx/images/, or from an EmpireWars folder in the
 * app's files directory. Each load reads only the image bounds first, rounds both sides up to a
 * power of two for the texture size, creates a single or tiled region at the origin, and registers
 * the texture with the engine's texture manager. Plain and tiled regions have separate caches.
 * Several getters fall back to a Soldier1 or ep_icon image when loading fails, while getBitmap
 * returns an uncached Bitmap.
 */
package com.zenlenix.sig.engine.boot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlenix.sig.engine.notify.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.texture.source.FileTextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

public class TextureLoader{
	/**
	 * Provides asset access, the files directory and the engine's texture manager.
	 */
	private BaseGameActivity activity;
	/**
	 * Tiled regions keyed by image name without the .png suffix. Every tiled loader shares this
	 * map, so a name cached from one source is returned by later calls whatever source, rows or
	 * columns they ask for.
	 */
	private ConcurrentHashMap<String,TiledTextureRegion> tiledRegions;
	/**
	 * Single regions keyed by the name as passed in. The asset loaders and loadRegionFile share
	 * this map, so a name cached by one is returned by the others.
	 */
	private ConcurrentHashMap<String,TextureRegion> regions;
	
	public TextureLoader(BaseGameActivity activity) {
		this.activity=activity;
		this.tiledRegions=new ConcurrentHashMap<String, TiledTextureRegion>();
		this.regions=new ConcurrentHashMap<String,TextureRegion>();
	}
	
	/**
	 * A from of 1 reads name.png from the files directory; any other value reads
	 * gfx/images/name.png from assets. Rows and cols matter only on the first load of a name. An
	 * IOException from either loader is answered with a 1 by 1 Soldier1 tile region, which is
	 * cached under Soldier1 rather than the requested name, so the next call for that name tries
	 * loading again.
	 */
	public TiledTextureRegion getTiledRegion(String name,int rows,int cols,int from)throws IOException{
		
		if(tiledRegions.containsKey(name)){
			return tiledRegions.get(name);
		}else{
			DebugLog.logInfo(name+" Texutre Loaded");
			try{
				if(from==1){
					return loadTiledFile(name+".png",rows,cols);
				}else{
					return loadTiledAsset(name,rows,cols);
				}
				
			}
			catch (IOException e) {
				return getTiledRegionFromDir("Soldier1",1,1,false);
			}
		}
		
		
	}
	
	private TiledTextureRegion loadTiledAsset(String name,int rows,int cols)throws IOException{
		BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
		// Decodes only the image header to learn its width and height without allocating pixel
		// memory.
		bmpOptions.inJustDecodeBounds=true;
		InputStream is=null;
		try{
			is=activity.getResources().getAssets().open("gfx/images/"+name+".png");
		}catch (Exception ex) {
			DebugLog.logException(ex);
			throw new IOException(ex.getMessage());
		}
		
		BitmapFactory.decodeStream(is, null, bmpOptions);
		is.close();
		
		int width =bmpOptions.outWidth;
		int height=bmpOptions.outHeight;
		
		// Each side is sized up to the next power of two: a 300 by 128 image yields a 512 by 128
		// texture with the region at its top-left corner, and a side that is already a power of
		// two is kept.
		if (!MathUtils.isPowerOfTwo(width)) {
			width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
		}
		if (!MathUtils.isPowerOfTwo(height)) {
			height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
		}
		
		Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The asset base path is static factory state that other loaders switch between gfx/ and
		// gfx/images/, so it is set right before createTiledFromAsset.
		TextureRegionFactory.setAssetBasePath("gfx/images/");
		// The factory takes tile columns before rows, which is why cols and rows appear in this
		// order.
		TiledTextureRegion region=TextureRegionFactory.createTiledFromAsset(texture, activity, name+".png", 0, 0, cols,rows);
		activity.getEngine().getTextureManager().loadTexture(texture);		
		tiledRegions.put(name, region);
		return region;
	}
	
	/**
	 * The name arrives with .png already appended by getTiledRegion. The region is cached under
	 * the name with those four characters removed, so it matches the key getTiledRegion looks up.
	 */
	private TiledTextureRegion loadTiledFile(String name,int rows,int cols)throws IOException{
		BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
		bmpOptions.inJustDecodeBounds=true;
		
		String extPath=activity.getFilesDir()+"/EmpireWars";
		File file = new File(extPath+"/"+name);
		
		BitmapFactory.decodeFile(extPath+"/"+name, bmpOptions);
		
		int width =bmpOptions.outWidth;
		int height=bmpOptions.outHeight;
		
		// A zero width or height from the bounds decode is treated as an unreadable file and
		// raised as an IOException, which getTiledRegion turns into the Soldier1 fallback.
		if(width == 0 || height == 0){
			throw new IOException();
		}
		
		if (!MathUtils.isPowerOfTwo(width)) {
			width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
		}
		if (!MathUtils.isPowerOfTwo(height)) {
			height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
		}
		
		Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Pixels are read straight from the file through FileTextureSource rather than through the
		// asset manager.
		TiledTextureRegion region=TextureRegionFactory.createTiledFromSource(texture, new FileTextureSource(file), 0, 0, cols, rows);
		activity.getEngine().getTextureManager().loadTexture(texture);		
		tiledRegions.put(name.substring(0, name.length()-".png".length()), region);
		return region;
	}
	

	/**
	 * Loads gfx/images/name.png from assets into a single region and caches it. A missing asset is
	 * rethrown as an IOException with no fallback, unlike getRegionSafe and loadRegion.
	 */
	public TextureRegion getRegion(String name)throws IOException{
		if(regions.containsKey(name)){
			return regions.get(name);
		}else{
			DebugLog.logInfo(name+" Texutre Loaded");
			BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
			bmpOptions.inJustDecodeBounds=true;
			
			InputStream is=null;
			try{
				is=activity.getResources().getAssets().open("gfx/images/"+name+".png");
			}catch (Exception ex) {
				DebugLog.logException(ex);
				throw new IOException(ex.getMessage());
			}
			
			BitmapFactory.decodeStream(is, null, bmpOptions);
			is.close();
			
			int width =bmpOptions.outWidth;
			int height=bmpOptions.outHeight;
			
			if (!MathUtils.isPowerOfTwo(width)) {
				width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
			}
			if (!MathUtils.isPowerOfTwo(height)) {
				height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
			}
			Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			TextureRegionFactory.setAssetBasePath("gfx/images/");
			TextureRegion region=TextureRegionFactory.createFromAsset(texture, activity, name+".png", 0, 0);
			activity.getEngine().getTextureManager().loadTexture(texture);
			regions.put(name, region);
			return region;
		}
	}
	
	/**
	 * Uses the cache, or else loads from the files directory, using the name as the file name with
	 * no .png added. Any failure yields the Soldier1 asset through getRegion, cached under
	 * Soldier1, and that call can itself throw an IOException.
	 */
	public TextureRegion getRegionSafe(String name) throws IOException{
		TextureRegion region;
		try{
			if(regions.containsKey(name)){
				region =regions.get(name);
			}else{
				DebugLog.logInfo(name+" Texutre Loaded");
				region =loadRegionFile(name);
			}
		}
		catch (IOException e) {
			region=getRegion("Soldier1");
		}catch (Exception e) {
			region=getRegion("Soldier1");
		}
		
		return region;
	}
	
	/**
	 * Takes the same steps as loadTiledFile but builds a single region and caches it under the
	 * name exactly as given.
	 */
	private TextureRegion loadRegionFile(String name) throws IOException{
		if(regions.containsKey(name)){
			return regions.get(name);
		}else{
			DebugLog.logInfo(name+" Texutre Loaded");
			BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
			bmpOptions.inJustDecodeBounds=true;
			
			
			String extPath=activity.getFilesDir()+"/EmpireWars";
			File file = new File(extPath+"/"+name);
			
			BitmapFactory.decodeFile(extPath+"/"+name, bmpOptions);
			
			int width =bmpOptions.outWidth;
			int height=bmpOptions.outHeight;
			
			if(width == 0 || height == 0){
				throw new IOException();
			}
			
			if (!MathUtils.isPowerOfTwo(width)) {
				width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
			}
			if (!MathUtils.isPowerOfTwo(height)) {
				height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
			}
			
			Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			TextureRegion region=TextureRegionFactory.createFromSource(texture, new FileTextureSource(file), 0, 0);
			
			activity.getEngine().getTextureManager().loadTexture(texture);		
			regions.put(name, region);
			return region;
		}
	}
	
	
	/**
	 * isRoot chooses gfx/ over gfx/images/ as the asset folder, and the factory base path is set
	 * to match before the region is created. Every failure is logged and answered by loading
	 * ep_icon from gfx/images.
	 */
	public TextureRegion loadRegion(String name,boolean isRoot){
		try{
			if(regions.containsKey(name)){
				return regions.get(name);
			}else{
				DebugLog.logInfo(name+" Texutre Loaded");
				BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
				bmpOptions.inJustDecodeBounds=true;
				
				InputStream is=null;
				try{
					if(!isRoot){
						is=activity.getResources().getAssets().open("gfx/images/"+name+".png");
					}else{
						is=activity.getResources().getAssets().open("gfx/"+name+".png");
					}
					
				}catch (Exception ex) {
					DebugLog.logException(ex);
					throw new IOException(ex.getMessage());
				}
				
				BitmapFactory.decodeStream(is, null, bmpOptions);
				if(is!=null){
					is.close();
				}
				
				int width =bmpOptions.outWidth;
				int height=bmpOptions.outHeight;
				
				if (!MathUtils.isPowerOfTwo(width)) {
					width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
				}
				if (!MathUtils.isPowerOfTwo(height)) {
					height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
				}
				Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				
				if(!isRoot){
					TextureRegionFactory.setAssetBasePath("gfx/images/");
				}else{
					TextureRegionFactory.setAssetBasePath("gfx/");
				}
				
				TextureRegion region=TextureRegionFactory.createFromAsset(texture, activity, name+".png", 0, 0);
				activity.getEngine().getTextureManager().loadTexture(texture);
				regions.put(name, region);
				return region;
			}
		}catch (Exception ex) {
			DebugLog.logException(ex);
			return loadRegion("ep_icon",false);
		}
		
	}
	
	/**
	 * Failed loads never reach the caller as an IOException; they become a 1 by 1 ep_icon tiled
	 * region from gfx/images. useRoot picks gfx/ over gfx/images/.
	 */
	public TiledTextureRegion getTiledRegionFromDir(String name,int rows,int cols,boolean useRoot){
		try{
			if(tiledRegions.containsKey(name)){
				return tiledRegions.get(name);
			}else{
				DebugLog.logInfo(name+" Texutre Loaded");
				return loadTiledFromDir(name,rows,cols,useRoot);
			}
		}catch (IOException e) {
			return getTiledRegionFromDir("ep_icon",1,1,false);
		}
		
		
	}
	
	/**
	 * Uses the same bounds read, power-of-two sizing and registration as loadTiledAsset. useRoot
	 * picks the folder both for opening the stream and for the factory base path.
	 */
	private TiledTextureRegion loadTiledFromDir(String name,int rows,int cols,boolean useRoot) throws IOException{
		
		BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
		bmpOptions.inJustDecodeBounds=true;
		
		InputStream is=null;
		try{
			
			if(useRoot){
				is=activity.getResources().getAssets().open("gfx/"+name+".png");
			}else{
				is=activity.getResources().getAssets().open("gfx/images/"+name+".png");
			}
			
		}catch (Exception ex) {
			DebugLog.logException(ex);
			throw new IOException(ex.getMessage());
		}
		
		BitmapFactory.decodeStream(is, null, bmpOptions);
		if(is!=null){
			is.close();
		}
		
		int width =bmpOptions.outWidth;
		int height=bmpOptions.outHeight;
		
		if (!MathUtils.isPowerOfTwo(width)) {
			width = MathUtils.nextPowerOfTwo(bmpOptions.outWidth);
		}
		if (!MathUtils.isPowerOfTwo(height)) {
			height = MathUtils.nextPowerOfTwo(bmpOptions.outHeight);
		}
		
		Texture texture=new Texture(width,height,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		if(useRoot){
			TextureRegionFactory.setAssetBasePath("gfx/");
		}else{
			TextureRegionFactory.setAssetBasePath("gfx/images/");
		}
		TiledTextureRegion region=TextureRegionFactory.createTiledFromAsset(texture, activity, name+".png", 0, 0, cols,rows);
		activity.getEngine().getTextureManager().loadTexture(texture);		
		tiledRegions.put(name, region);
		return region;
		
		
	}
	
	/**
	 * Decodes the full image from gfx/ in assets, adding .png only when the name lacks it, so icon
	 * and icon.png read the same file. The bitmap is not cached, and the stream is closed even if
	 * decoding throws.
	 */
	public Bitmap getBitmap(String name)throws IOException{
		String imgFile;
				
		if(!name.endsWith(".png")){
			imgFile=name+".png";
		}else{
			imgFile=name;
		}
		
		InputStream is = activity.getAssets().open("gfx/"+imgFile);
		Bitmap bitmap;
		try{
			bitmap = BitmapFactory.decodeStream(is);
		}finally{
			is.close();
		}
		return bitmap;
	}
	
	
	
}
