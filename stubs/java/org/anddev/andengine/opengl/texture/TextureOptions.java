package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine's TextureOptions: filtering/wrapping presets, which only matter when drawing. */
public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_NEAREST_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
