package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

/** Stand-in for AndEngine's GLHelper. Only reached from onInitDraw hooks, which the stand-in never calls. */
public class GLHelper {
	public static void enableDither(final GL10 pGL) {
		pGL.glEnable(GL10.GL_DITHER);
	}
}
