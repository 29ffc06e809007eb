package org.anddev.andengine.opengl.buffer;

/** Stand-in for AndEngine's BufferObject: nothing is uploaded to a GPU, so it holds no data. */
public abstract class BufferObject {
}
