package com.zenlenix.sig.engine.entities;

/**
 * What a building is built with besides its art (for example its overlay); may be null.
 */
public interface BuildingConfig {
}
