/*
 * Declares an empty class with no fields or methods.
 */
package com.zenlenix.sig.engine.settings;

public class PlaceholderE {

}
