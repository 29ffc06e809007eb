package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/** Stand-in for AndEngine's TextureManager: keeps the set of loaded textures (no GL upload). */
public class TextureManager {
	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	/** @return true if the texture was not loaded before. */
	public boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	/** @return true if the texture was loaded. */
	public boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			this.loadTexture(texture);
		}
	}
}
