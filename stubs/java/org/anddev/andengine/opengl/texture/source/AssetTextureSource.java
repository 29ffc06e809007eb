package org.anddev.andengine.opengl.texture.source;

import android.content.Context;

/** Stand-in for AndEngine's AssetTextureSource: a PNG in the app's assets. */
public class AssetTextureSource extends BaseTextureSource {
	public AssetTextureSource(final Context pContext, final String pAssetPath) {
		this.readSize(pAssetPath, () -> pContext.getAssets().open(pAssetPath));
	}
}
