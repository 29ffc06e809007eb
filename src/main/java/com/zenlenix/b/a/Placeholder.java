/*
 * Declares an empty final class that has no members at all.
 */
package com.zenlenix.b.a;

public final class Placeholder {

}
