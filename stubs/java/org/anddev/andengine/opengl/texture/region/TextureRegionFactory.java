package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

/** Stand-in for AndEngine's TextureRegionFactory: regions sized from their images. */
public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	/** Prefix for the asset names given afterwards, e.g. "gfx/" (global, as in AndEngine). */
	public static void setAssetBasePath(final String pAssetBasePath) {
		// Any string is kept here; AndEngine throws unless the path is empty or ends with '/'.
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		return createFromSource(pTexture, new AssetTextureSource(pContext, sAssetBasePath + pAssetPath), pTexturePositionX, pTexturePositionY);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		return createTiledFromSource(pTexture, new AssetTextureSource(pContext, sAssetBasePath + pAssetPath), pTexturePositionX, pTexturePositionY, pTileColumns, pTileRows);
	}

	/**
	 * Unlike AndEngine, this never adds the source to the texture at that position.
	 */
	public static TextureRegion createFromSource(final Texture pTexture, final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY) {
		final TextureRegion region = new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight());
		region.mSource = pTextureSource.toString();
		return region;
	}

	public static TiledTextureRegion createTiledFromSource(final Texture pTexture, final ITextureSource pTextureSource, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final TiledTextureRegion region = new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, pTextureSource.getWidth(), pTextureSource.getHeight(), pTileColumns, pTileRows);
		region.mSource = pTextureSource.toString();
		return region;
	}
}
