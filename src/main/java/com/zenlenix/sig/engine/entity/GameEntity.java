package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.PlacedEntity;
import com.zenlenix.sig.engine.model.UnitInfo;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A sprite built from a catalogue entry, with its profile and run-time state.
 */
public class GameEntity extends AnimatedSprite implements GameObject, PlacedEntity {
	protected UnitInfo info;
	protected BaseProfile profile;
	protected BuildingData data = new BuildingData();

	public GameEntity(float x, float y, TiledTextureRegion region, UnitInfo info) {
		super(x, y, region);
		this.info = info;
	}

	@Override
	public UnitInfo getInfo() {
		return info;
	}

	public BuildingData getData() {
		return data;
	}

	/**
	 * Replaces the state; the new state keeps the identity and place of the old one.
	 */
	public void setData(BuildingData data) {
		data.take(this.data);
		this.data = data;
	}

	public void setProfile(BaseProfile profile) {
		this.profile = profile;
		applyProfile(profile);
	}

	public void applyProfile(BaseProfile profile) {
		data.setId(profile.getId());
		data.setRow(profile.getRow());
		data.setColumn(profile.getColumn());
		if (profile.getLevel() > 0) {
			data.setLevel(profile.getLevel());
		}
	}

	public void setCount(int count) {
		data.setQuantity(count);
	}
}
