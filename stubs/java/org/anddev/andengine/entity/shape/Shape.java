package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's Shape: an entity that can take touches. Nothing is drawn. */
public abstract class Shape extends Entity implements IShape {
	public Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	/** Drawing only: nothing is drawn. */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/** Never called: the stand-in draws no shapes, only the entity tree (see Entity.onDraw). */
	protected void onInitDraw(final GL10 pGL) {
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
