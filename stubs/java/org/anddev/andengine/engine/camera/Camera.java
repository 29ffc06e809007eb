package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's Camera: the visible rectangle of the scene, with the HUD on top of it. */
public class Camera implements IUpdateHandler {
	private final float mWidth;
	private final float mHeight;
	private float mCenterX;
	private float mCenterY;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	/** The camera's own width, whatever the zoom: the HUD's coordinate space. */
	public float getWidthRaw() {
		return this.mWidth;
	}

	public float getHeightRaw() {
		return this.mHeight;
	}

	/** The width of the scene area in view. */
	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public float getMinX() {
		return this.mCenterX - this.getWidth() / 2;
	}

	public float getMaxX() {
		return this.mCenterX + this.getWidth() / 2;
	}

	public float getMinY() {
		return this.mCenterY - this.getHeight() / 2;
	}

	public float getMaxY() {
		return this.mCenterY + this.getHeight() / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.getCenterX() + pX, this.getCenterY() + pY);
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/** Ticks the HUD. */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}
}
