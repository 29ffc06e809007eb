package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

/** Stand-in for AndEngine's BaseRectangle: a rectangular shape with its (empty) vertex buffer. */
public abstract class BaseRectangle extends RectangularShape {
	private final RectangleVertexBuffer mVertexBuffer = new RectangleVertexBuffer();

	public BaseRectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public RectangleVertexBuffer getVertexBuffer() {
		return this.mVertexBuffer;
	}
}
