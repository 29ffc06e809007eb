/*
 * When its modifier sequence ends, it lays out the unlocked items first and uses the y they return
 * as the start for the new items. Only after both are placed does it tell the popup the stats
 * slide finished.
 */
package com.zenlenix.sig.friends;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

class StatsSlideModifier extends SequenceEntityModifier {
    final LevelUpPopup popup;

    StatsSlideModifier(LevelUpPopup levelUpPopup, IEntityModifier... modifiers)
            throws IllegalArgumentException {
        super(modifiers);
        popup = levelUpPopup;
    }

    @Override
    protected void onModifierFinished(IEntity entity) {
        float y = popup.layoutUnlockedItems();

        popup.layoutNewItems(y);
        popup.onStatsSlideFinished(popup.statsEntity);
    }
}
