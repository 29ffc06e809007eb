package com.zenlenix.c;

/**
 * Facebook settings: the permissions the login asks for (FacebookShare uploads a screenshot).
 */
public class FacebookConfig {
	public static final String[] PERMISSIONS = { "publish_stream" };
}
