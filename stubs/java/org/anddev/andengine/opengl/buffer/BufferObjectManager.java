package org.anddev.andengine.opengl.buffer;

/** Stand-in for AndEngine's BufferObjectManager. Buffers are never loaded, so unloading frees nothing. */
public class BufferObjectManager {
	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	public void unloadBufferObject(final BufferObject pBufferObject) {
	}
}
