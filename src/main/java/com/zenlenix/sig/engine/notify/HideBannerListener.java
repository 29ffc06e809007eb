/*
 * Modifier listener that keeps the MessageBanner animating flag in step with its slide sequence.
 * It sets the flag true on start and false on finish, so showMessage can start a new slide once
 * the banner has gone back down.
 */
package com.zenlenix.sig.engine.notify;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

class HideBannerListener implements IEntityModifierListener{
	final MessageBanner owner;

	HideBannerListener(MessageBanner owner) {
		this.owner = owner;
	}
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity){
		
		owner.animating = false;
	}
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity){
		
		owner.animating = true;
	}
}
