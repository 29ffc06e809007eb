/*
 * Runs a sequence of modifiers and, when it finishes, reports the popup's own itemRow to the popup
 * as finished, not the entity the sequence ran on.
 */
package com.zenlenix.sig.friends;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

class ItemSlideModifier extends SequenceEntityModifier {
    final LevelUpPopup popup;

    ItemSlideModifier(LevelUpPopup levelUpPopup, IEntityModifier... modifiers)
            throws IllegalArgumentException {
        super(modifiers);
        popup = levelUpPopup;
    }

    @Override
    protected void onModifierFinished(IEntity entity) {
        popup.onItemSlideFinished(popup.itemRow);
    }
}
