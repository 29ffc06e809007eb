package org.anddev.andengine;

/**
 * Drawable resource IDs; each value must match the packaged resource table.
 */
public final class R$drawable {
    public static final int icon = 0x7f020073;
}
