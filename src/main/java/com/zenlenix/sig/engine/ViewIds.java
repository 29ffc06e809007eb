/*
 * Gathers view, layout and style resource ids from R under engine-wide constant names.
 */
package com.zenlenix.sig.engine;

public final class ViewIds {
    /**
     * Unlike the other constants, this holds a style resource id, not a view id.
     */
    public static final int viewId = R.style.DialogTheme;
    public static final int rootView = R.id.root;
    public static final int splashLayout = R.id.sig_rlt_splash;
    public static final int footerLayout = R.id.sig_ll_footer;
    public static final int hudBarsLayout = R.id.hud_bars;
    public static final int renderSurfaceView = R.id.sig_render_surface_view;
    public static final int loadingTextId = R.id.textViewSignIn;
    public static final int statusTextId = R.id.sig_tv_status;
    public static final int progressBarId = R.id.sig_iv_progress;
    public static final int animationViewId = R.id.imageViewanimation;
    public static final int containerId = R.id.rl_progressbar_container;
}
