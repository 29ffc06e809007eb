package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

/** Stand-in for AndEngine's HUD: the camera's screen-space scene, updated and touched before the scene. */
public class HUD extends CameraScene {
}
