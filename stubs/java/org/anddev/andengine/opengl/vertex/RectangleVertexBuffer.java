package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObject;

/** Stand-in for AndEngine's RectangleVertexBuffer (a shape's vertex buffer; holds nothing). */
public class RectangleVertexBuffer extends BufferObject {
}
