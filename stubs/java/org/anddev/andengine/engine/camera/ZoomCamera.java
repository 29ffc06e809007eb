package org.anddev.andengine.engine.camera;

/** Stand-in for AndEngine's ZoomCamera: a zoom factor of z shows 1/z of the camera's width and height. */
public class ZoomCamera extends BoundCamera {
	private float mZoomFactor = 1;

	public ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	/** Also re-applies the bounds to the new visible size. */
	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	@Override
	public float getWidth() {
		return super.getWidth() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return super.getHeight() / this.mZoomFactor;
	}
}
