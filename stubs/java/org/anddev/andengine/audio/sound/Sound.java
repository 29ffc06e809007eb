package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Sound: a sound effect that plays nothing audible. */
public class Sound extends BaseAudioEntity {
}
