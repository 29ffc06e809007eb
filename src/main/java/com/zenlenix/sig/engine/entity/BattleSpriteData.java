package com.zenlenix.sig.engine.entity;

/**
 * State of a unit's sprite on the map; a unit earns like a business.
 */
public class BattleSpriteData extends SpriteData {
}
