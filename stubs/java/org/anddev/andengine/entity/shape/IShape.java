package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

/** Stand-in for AndEngine's IShape: an entity that can be a touch area. */
public interface IShape extends IEntity, ITouchArea {
}
