package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;

import org.anddev.andengine.engine.Engine;

/** Stand-in for AndEngine's RenderSurfaceView: the game's view, handing its touches to the engine. */
public class RenderSurfaceView extends GLSurfaceView {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		this.setOnTouchListener(pEngine);
	}
}
