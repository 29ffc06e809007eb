/*
 * A grid cell that can hold a separate source building as well as its placed building, plus a
 * level and a flag; building lookups fall back from the placed building to the source.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.Cell;

public class ItemSlot extends Cell{
	private Building2 source;

	int level;
	Boolean flag = false;
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	@Override
	public Building2 getBuilding()
	{
		// The placed building takes priority over the source; when both are null the result is
		// null.
		if (building != null)
		{
			return building;
		}
		else if (source != null)
		{
			return source;
		}
		else
		{
			return building;
		}
	}
	
	public void setSource(Building2 source) {
		this.source = source;
	}

	// true when the slot is empty, or holds only a source whose profile is tier 1 and category 4
	public boolean isRemovable(Building2 building2)
	{
		// Rank and category are read from the argument, not from the stored source, and only when
		// a source is set and the slot has no building.
		return (source != null && building == null && building2.getInfo().getRankId() == 1 && building2.getInfo().getCategory() == 4) || (building == null && source == null);
	}
}
