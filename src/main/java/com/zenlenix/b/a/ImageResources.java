/*
 * Holds a single public int constant named UPLOAD_ICON.
 */
package com.zenlenix.b.a;

public final class ImageResources {
  public final static int UPLOAD_ICON = 0x7f020061;
}
