package com.zenlenix.sig.engine.model;

/**
 * A unit as the empire unit list shows it, read from its catalogue entry.
 */
public class UnitDefinition {

	private final UnitInfo info;

	public UnitDefinition(UnitInfo info) {
		this.info = info;
	}

	public int getId() {
		return info.getUnitId();
	}

	public String getName() {
		return info.getName();
	}

	public String getImageName() {
		return info.getImageName();
	}

	public int getImageSource() {
		return info.getImageSource();
	}

	/** Price in empire points. */
	public int getPrice() {
		return info.getPointsPrice();
	}

	public int getLevel() {
		return info.getUnlockLevel();
	}

	public int getRequiredLevel() {
		return info.getRequiredLevel();
	}

	public int getStrength() {
		return info.getAttack();
	}

	public int getEndurance() {
		return info.getDefense();
	}

	public int getForceType() {
		return info.getTheater();
	}
}
