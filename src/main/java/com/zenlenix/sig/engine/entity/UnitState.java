package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.BuildingConfig;

/**
 * What a business sprite is built with besides its art: its progress overlay.
 */
public interface UnitState extends BuildingConfig {
}
