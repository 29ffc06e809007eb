/*
 * Missing assets throw IOException; otherwise returns a silent, registered Sound.
 */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/** Stand-in for AndEngine's SoundFactory: checks the asset exists, loads no audio. */
public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		final Sound sound = new Sound();
		pSoundManager.mSounds.add(sound);
		return sound;
	}
}
