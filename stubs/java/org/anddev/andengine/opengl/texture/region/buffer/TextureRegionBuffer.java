package org.anddev.andengine.opengl.texture.region.buffer;

import org.anddev.andengine.opengl.buffer.BufferObject;

/** Stand-in for AndEngine's TextureRegionBuffer (a region's texture coordinates; holds nothing). */
public class TextureRegionBuffer extends BufferObject {
}
