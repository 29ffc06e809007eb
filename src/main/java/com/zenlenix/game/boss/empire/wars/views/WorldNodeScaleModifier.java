/*
 * Press pulse for a map node: scales from 1.0 to 1.6 over the given duration, then sets the entity
 * back to 1.0 when finished so the node returns to normal size.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;

class WorldNodeScaleModifier extends ScaleModifier {
    final WorldNodeSprite nodeSprite;

    WorldNodeScaleModifier(final WorldNodeSprite nodeSprite, final float duration,
            final float fromScale, final float toScale) {
        super(duration, fromScale, toScale);
        this.nodeSprite = nodeSprite;
    }

    @Override
    protected void onModifierFinished(final Object pItem) {
        this.resetScale((IEntity) pItem);
    }

    protected void resetScale(final IEntity pItem) {
        pItem.setScale(1.0f);
    }
}
