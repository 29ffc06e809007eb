/*
 * Holds the default level as a mutable static, starting at 1.
 */
package com.zenlenix.sig.ew.config;

public class DefaultValues {
	public static int defaultLevel = 1;
}
