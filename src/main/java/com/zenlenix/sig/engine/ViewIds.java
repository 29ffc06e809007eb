package com.zenlenix.sig.engine;

public final class ViewIds {
    /**
     * Static final, so no class can reassign this id after class initialization.
     */
    public static final int viewId = R.id.root;
}
