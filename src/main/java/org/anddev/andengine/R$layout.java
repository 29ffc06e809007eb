package org.anddev.andengine;

/**
 * Layout resource IDs; changing this value breaks lookup of the layout.
 */
public final class R$layout {
    public static final int main = 0x7f03003a;
}
