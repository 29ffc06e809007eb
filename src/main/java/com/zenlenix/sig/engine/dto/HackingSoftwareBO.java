package com.zenlenix.sig.engine.dto;

/**
 * A launcher package name the login check looks for.
 */
public class HackingSoftwareBO {

	private String softwareName;

	public String getSoftwareName() {
		return softwareName;
	}
}
