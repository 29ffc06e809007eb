package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.Texture.TextureFormat;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.util.MathUtils;

/** Stand-in for AndEngine's TextureFactory. */
public class TextureFactory {
	/** A texture whose sides are the source's sides rounded up to powers of two (the format only matters for pixels). */
	public static Texture createForTextureSourceSize(final TextureFormat pTextureFormat, final ITextureSource pTextureSource, final TextureOptions pTextureOptions) {
		return new Texture(MathUtils.nextPowerOfTwo(pTextureSource.getWidth()), MathUtils.nextPowerOfTwo(pTextureSource.getHeight()), pTextureOptions);
	}
}
