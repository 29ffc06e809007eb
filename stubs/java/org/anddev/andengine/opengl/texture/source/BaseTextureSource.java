package org.anddev.andengine.opengl.texture.source;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** Stand-in part of AndEngine's texture sources: the size is read from the PNG header (IHDR), pixels are never decoded. */
public abstract class BaseTextureSource implements ITextureSource {
	private int mWidth;
	private int mHeight;
	private String mName;

	/** Reads the size of the PNG that pOpen opens; a missing or unreadable image throws IllegalArgumentException. */
	protected void readSize(final String pName, final Callable<InputStream> pOpen) {
		this.mName = pName;
		try (DataInputStream in = new DataInputStream(pOpen.call())) {
			final byte[] head = new byte[16];
			in.readFully(head);
			if (!"IHDR".equals(new String(head, 12, 4, "US-ASCII"))) {
				throw new IOException("Not a PNG image");
			}
			this.mWidth = in.readInt();
			this.mHeight = in.readInt();
		} catch (final Exception e) {
			throw new IllegalArgumentException("Failed loading image: " + pName, e);
		}
	}

	@Override
	public String toString() {
		return this.mName;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
}
