/*
 * Names two drawable resource ids from R as engine constants.
 */
package com.zenlenix.sig.engine;

public final class ImageIds {
    public static final int firstImageId   = R.drawable.gangs;
    public static final int secondImageId   = R.drawable.coins;
}
