package org.anddev.andengine.engine.options;

/** Stand-in for AndEngine's RenderOptions (drawing flags; nothing is drawn). */
public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public RenderOptions disableExtensionVertexBufferObjects() {
		this.mDisableExtensionVertexBufferObjects = true;
		return this;
	}
}
