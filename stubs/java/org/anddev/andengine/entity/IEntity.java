/*
 * Declares only the members this stub's entities need; AndEngine's IEntity declares many more,
 * such as getters for rotation and scale.
 */
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's IEntity: a node of the entity tree, updated and drawn with the engine. */
public interface IEntity extends IUpdateHandler {
	/** Draws the entity, if visible, and its children. */
	public void onDraw(final GL10 pGL, final Camera pCamera);

	public boolean isVisible();

	public void setVisible(final boolean pVisible);

	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setScale(final float pScale);

	public void setScale(final float pScaleX, final float pScaleY);

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public void setRotation(final float pRotation);

	public void setAlpha(final float pAlpha);

	public int getZIndex();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public IEntity getChild(final int pIndex);

	public int getChildCount();

	public void attachChild(final IEntity pEntity) throws IllegalStateException;

	public boolean detachChild(final IEntity pEntity);

	public boolean detachSelf();

	public void detachChildren();

	public void sortChildren();

	public void clearEntityModifiers();

	public void onAttached();

	public void onDetached();

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);
}
