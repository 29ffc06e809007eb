package org.anddev.andengine.entity.scene.background;

/** Stand-in for AndEngine's IBackground: what fills a scene behind its entities. */
public interface IBackground {
}
