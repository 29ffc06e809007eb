package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine's SplashScene: the region centred on the camera, scaled from pScaleFrom to pScaleTo over pDuration. */
public class SplashScene extends CameraScene {
	public SplashScene(final Camera pCamera, final TextureRegion pTextureRegion, final float pDuration, final float pScaleFrom, final float pScaleTo) {
		final Sprite sprite = new Sprite((pCamera.getWidth() - pTextureRegion.getWidth()) / 2, (pCamera.getHeight() - pTextureRegion.getHeight()) / 2, pTextureRegion);
		sprite.setScale(pScaleFrom);
		sprite.registerEntityModifier(new ScaleModifier(pDuration, pScaleFrom, pScaleTo));
		this.attachChild(sprite);
	}
}
