package org.anddev.andengine.entity.primitive;

/** Stand-in for AndEngine's Rectangle: a coloured rectangle. */
public class Rectangle extends BaseRectangle {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
