/*
 * Draws a battle building and adds a footprint record, an optional corner badge and level-based
 * scaling on top of Building2. The constructor builds the footprint from the unit info and then
 * applies the level scale. The badge is created only on request through attachBadge and is exposed
 * through getBadge so other code can show it.
 */
package com.zenlenix.sig.ew.battle;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.entity.BaseProfile;
import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BuildingSprite extends Building2 {

	protected Sprite badge;
	protected UnitStats shape;

	public BuildingSprite(SIGMainGameActivity activity, int localX, int localY,
			float defaultCost, float defaultTime, TiledTextureRegion texture,
			UnitInfo unitInfo, BattleLayer layer, BuildingConfig config) {
		super(activity, localX, localY, defaultCost, defaultTime, texture, unitInfo,
				layer, config);
		// The footprint uses unitInfo.size for both dimensions and carries the unit's maximum
		// health; setShape can replace it later.
		shape = new UnitStats(unitInfo.size, unitInfo.size, false, 0, 0,
				unitInfo.getMaxHealth(), false);
		applyScaleForLevel();
	}

	

	public void attachBadge() {
		// A badge index of zero or less means no badge, and badge then stays null.
		if (getInfo().getBadgeIndex() > 0) {
			badge = new Sprite(
					0,
					0,
					((EWMain) activity).getUnitProgressSource().getTextureRegion(
							getInfo().getBadgeIndex()));
			// The badge is aligned to the building's top-right corner: x is the building width
			// minus the badge width, and y is 0.
			badge.setPosition(getWidth() - badge.getWidth(), 0);
			this.attachChild(badge);
			// It is attached hidden, so it appears only once some caller makes it visible.
			badge.setVisible(false);
		}
	}

	protected void applyScaleForLevel() {
		// Only level 1 is scaled; other levels keep the scale they have.
		if (getInfo().getLevel() == 1) {
			// Scaling around the bottom-left corner (x 0, y height) keeps the building's base on
			// the same ground line while it shrinks to half size.
			setScaleCenter(0, getHeight());
			setScale(0.5f);
		}
	}

	@Override
	public void applyProfile(BaseProfile profile) {
		super.applyProfile(profile);
	}

	public UnitStats getShape() {
		return shape;
	}

	public void setShape(UnitStats shape) {
		this.shape = shape;
	}

	/**
	 * The empty body means updateState calls on this class do nothing.
	 */
	@Override
	public void updateState() {
	}

	public Sprite getBadge() {
		return badge;
	}



}
