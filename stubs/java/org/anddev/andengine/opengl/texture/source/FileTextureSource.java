package org.anddev.andengine.opengl.texture.source;

import java.io.File;
import java.io.FileInputStream;

/** Stand-in for AndEngine's FileTextureSource: a PNG file (downloaded images). */
public class FileTextureSource extends BaseTextureSource {
	public FileTextureSource(final File pFile) {
		this.readSize(pFile.getPath(), () -> new FileInputStream(pFile));
	}
}
