package org.anddev.andengine;

/**
 * AndEngine's resource IDs.
 */
public final class R {
    /**
     * Drawable resource IDs; each value must match the packaged resource table.
     */
    public static final class drawable {
        public static final int icon = 0x7f020073;
    }

    /**
     * Layout resource IDs; changing this value breaks lookup of the layout.
     */
    public static final class layout {
        public static final int main = 0x7f03003a;
    }

    /**
     * String resource IDs; values must stay equal to the compiled resource entries.
     */
    public static final class string {
        public static final int app_name = 0x7f070024;
        public static final int hello = 0x7f070028;
    }
}
