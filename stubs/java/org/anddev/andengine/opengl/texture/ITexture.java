package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine's ITexture. */
public interface ITexture {
	public int getWidth();

	public int getHeight();
}
