package com.zenlenix.sig.engine.notify;

/**
 * A unit or building image to download: its image name (the file name), URL and display name.
 */
public class ImageItem {

	private final String imageName;
	private final String imageUrl;
	private final String name;

	public ImageItem(String imageName, String imageUrl, String name) {
		this.imageName = imageName;
		this.imageUrl = imageUrl;
		this.name = name;
	}

	public String getUnitId() {
		return imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}
}
