package org.anddev.andengine.audio.music;

import java.util.ArrayList;

/** Stand-in for AndEngine's MusicManager: the tracks created for it. */
public class MusicManager {
	final ArrayList<Music> mMusics = new ArrayList<Music>();
}
