/*
 * Buys or trains the unit itemId when its button is tapped. Press and release follow the menu's
 * tap test: x lands in menu.scrollX and menu.scrollY, tiles 0 and 1 are shown, and a gap below
 * Tuning.threshold sets menu.refreshPending. With that flag, menu.firstLoad and no sync running,
 * menu.factoryFilter picks the path. A value of 0 buys or unlocks through buyDialogHelper; any
 * other value trains at the entity it keys in the entity registry. A press returns isVisible();
 * all other events return true.
 */
package com.zenlenix.sig.ew.battle2;

import java.util.HashMap;
import java.util.Hashtable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;
import com.zenlenix.sig.ew.config.Tuning;

class UnitBuyButton extends AnimatedSprite {
	final BuildMenu menu;
	private final int itemId;
	private final Hashtable items;

	UnitBuyButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int itemId, Hashtable items) {
		super(x, y, region);
		this.menu = menu;
		this.itemId = itemId;
		this.items = items;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		DebugLog.logInfo("checking touch events: main menu : type4");
		if(pSceneTouchEvent.isActionUp()) {
			this.menu.scrollY = pSceneTouchEvent.getX();
			this.stopAnimation(1);
			if(Math.abs(this.menu.scrollX - this.menu.scrollY) < Tuning.threshold) {
				this.menu.refreshPending = true;
			}
		}

		if(pSceneTouchEvent.isActionDown()) {
			this.menu.scrollX = pSceneTouchEvent.getX();
			this.stopAnimation(0);

			return this.isVisible();
		} else if(this.menu.refreshPending && this.menu.firstLoad) {
			if(!this.menu.game.getUserGamePerformance().isSyncInProgress()) {
					HashMap params = new HashMap();
					params.put("ItemID", new StringBuilder(String.valueOf(this.itemId)).toString());
					// The unit table must hold itemId, as this log line already dereferences the
					// entry.
					DebugLog.logInfo("units testing id: " + ((UnitInfo)this.menu.game.getUnitProgressSource().getUnitTable().get(this.itemId)).getId() +
									" name: " + ((UnitInfo)this.menu.game.getUnitProgressSource().getUnitTable().get(this.itemId)).getName());
					if(this.menu.factoryFilter == 0) {
						this.menu.game.getAudioManager().playSound(9, false);
						UnitInfo unit = (UnitInfo) this.menu.game.getUnitProgressSource().getUnitTable().get(this.itemId);
						// Both outcomes are tracked with the unit id, its weapon name and its
						// points price. Only success clears menu.firstLoad, which stops both this
						// buy branch and ResourceBuyButton's.
						if(this.menu.buyDialogHelper.buyOrUnlockUnit(unit, true, false, this.menu)) {
							this.menu.firstLoad = false;
							this.menu.trackBuyEvent(unit.getId()+"", this.menu.buyDialogHelper.getWeaponName(unit.getType()), 0, unit.getPointsPrice(), true);
						} else {
							this.menu.trackBuyEvent(unit.getId()+"", this.menu.buyDialogHelper.getWeaponName(unit.getType()), 0, unit.getPointsPrice(), false);
						}
					} else {
						this.menu.trackTrainEvent(this.itemId, params);
						// The unit comes from this button's own items table, not the unit table
						// logged above. A successful purchase plays sound 10 and slides the menu
						// down.
						if(this.menu.purchase((UnitInfo) this.items.get(this.itemId),
										(MilitaryBuilding) this.menu.game.getEntityRegistry().getEntities().get(this.menu.factoryFilter))) {
							this.menu.firstLoad = false;
							this.menu.game.getAudioManager().playSound(10, false);
							this.menu.slideDown();
						}
					}

					this.menu.refreshPending = false;
			}
		}

		return true;
	}

}
