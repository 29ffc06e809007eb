package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Stand-in for AndEngine's own GLSurfaceView: a plain SurfaceView, as nothing is rendered. */
public class GLSurfaceView extends SurfaceView {
	public GLSurfaceView(final Context pContext) {
		super(pContext);
	}

	public GLSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** No EGL config to choose without GL. */
	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}
}
