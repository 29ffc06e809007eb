/*
 * Exposes the main layout resource id from R as one constant.
 */
package com.zenlenix.sig.engine;

public final class ArrayIds {
    public static final int arrayId = R.layout.main;
}
