package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureFactory;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

/** Stand-in for the game's tile set of a DynamicTMXTiledMap: loads the tile image's texture (nothing is drawn). */
public class DynamicTMXTiledSet {
	private final TextureOptions mTextureOptions;

	/** The ids, name, tile size, spacing and margin only matter for drawing. */
	public DynamicTMXTiledSet(final int pFirstGlobalTileID, final String pName, final int pTileWidth, final int pTileHeight, final int pSpacing, final int pMargin, final TextureOptions pTextureOptions) {
		this.mTextureOptions = pTextureOptions;
	}

	/** Loads a texture sized for the image at pAssetPath (relative to the assets root); pAttributes is unused (callers pass null). */
	public void setImageSource(final Context pContext, final TextureManager pTextureManager, final String pAssetPath, final Object pAttributes) {
		pTextureManager.loadTexture(TextureFactory.createForTextureSourceSize(Texture.TextureFormat.RGBA_8888, new AssetTextureSource(pContext, pAssetPath), this.mTextureOptions));
	}
}
