/*
 * Modifier listener that sets the owning MessageBanner's animating flag true when its sequence
 * starts and false when it finishes, just as HideBannerListener does. It writes the
 * package-private field directly.
 */
package com.zenlenix.sig.engine.notify;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

class ShowBannerListener implements IEntityModifierListener{
	final MessageBanner owner;

	ShowBannerListener(MessageBanner owner) {
		this.owner = owner;
	}
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity){
		owner.animating = false;
		
	}
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity){
		owner.animating = true;
		
	}
}
