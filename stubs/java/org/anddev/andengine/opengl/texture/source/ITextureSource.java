package org.anddev.andengine.opengl.texture.source;

/** Stand-in for AndEngine's ITextureSource: an image known by its size. */
public interface ITextureSource {
	public int getWidth();

	public int getHeight();
}
