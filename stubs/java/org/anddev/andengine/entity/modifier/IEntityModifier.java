package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.IModifier;

/** Stand-in for AndEngine's IEntityModifier: a modifier registered on an entity. */
public interface IEntityModifier extends IModifier<IEntity> {
	public interface IEntityModifierListener extends IModifierListener<IEntity> {
	}
}
