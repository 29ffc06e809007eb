package org.anddev.andengine;

/**
 * String resource IDs; values must stay equal to the compiled resource entries.
 */
public final class R$string {
    public static final int app_name = 0x7f070024;
    public static final int hello = 0x7f070028;
}
