package org.anddev.andengine.entity.scene;

/** Stand-in for AndEngine's CameraScene: a scene laid out in camera (screen) coordinates. */
public class CameraScene extends Scene {
}
