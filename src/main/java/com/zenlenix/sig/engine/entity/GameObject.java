package com.zenlenix.sig.engine.entity;

/**
 * Anything the object factory puts on a (friend's) city map.
 */
public interface GameObject {
}
