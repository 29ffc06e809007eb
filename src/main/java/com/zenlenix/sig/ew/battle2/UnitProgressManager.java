/*
 * Holds the unit definition table, loaded lazily from UnitRepository, together with the unit
 * progress list, queued flags per meta id and BuildingSprite widgets keyed by the id in their
 * data. New widgets without an id get one from a counter that addWidget, updateWidget and
 * reserveId keep above every id stored. Rank numbers 1 to 5 map to rank icons.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.boot.UnitProgressSource;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.ew.battle.BuildingSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class UnitProgressManager extends UnitProgressSource {

	/**
	 * Null until the first getUnitTable. reloadUnits replaces it.
	 */
	private Hashtable<Integer, UnitInfo> units;

	/**
	 * Always one above the highest id stored through addWidget, updateWidget or reserveId.
	 */
	private int nextId = 1;
	HashMap<Integer, BuildingSprite> widgets = new HashMap<Integer, BuildingSprite>();
	public List<UnitProgressInfo> progressList = new ArrayList<UnitProgressInfo>();

	private HashMap<Integer, Boolean> queuedFlags = new HashMap<Integer, Boolean>();

	EWMain main;

	public UnitProgressManager() {

	}

	public UnitProgressManager(EWMain main) {
		this.main = main;
	}

	@Override
	public List<UnitProgressInfo> getUnitProgressList() {
		return progressList;
	}

	@Override
	public Hashtable<Integer, UnitInfo> getUnitTable() {
		if (units == null) {
			try {
				units = new UnitRepository().getAllUnits(main);
			} catch (Exception e) {
				// The empty table is not cached, so the next call tries the repository again.
				return new Hashtable<Integer, UnitInfo>();
			}
		}
		return units;
	}

	public void reloadUnits() {
		units = new UnitRepository().getAllUnits(main);
	}

	public HashMap<Integer, Boolean> getQueuedFlags() {
		return queuedFlags;
	}

	public void setQueuedFlags(HashMap<Integer, Boolean> flags) {
		this.queuedFlags = flags;
	}

	public void clear() {
	}

	public ArrayList<UnitProgressInfo> getProgressList() {
		// Requires progressList to be an ArrayList. A different List given to setProgressList
		// makes this cast throw.
		return (ArrayList<UnitProgressInfo>) progressList;
	}

	public void setProgressList(List<UnitProgressInfo> unitProgressList) {
		progressList = unitProgressList;
	}

	public void markQueued(int metaInfoId) {
		queuedFlags.put(metaInfoId, true);
	}

	public void detachFinished() {
		// Detaches attached widgets whose data id is 0 from their parent and from the right scroll
		// helper's clip entity. Their map entries stay.
		for (Integer key : widgets.keySet()) {
			if (widgets.get(key).hasParent()
					&& widgets.get(key).getData().getId() == 0) {
				widgets.get(key).detachSelf();
				main.getRightScrollHelper().clipEntity.detachChild(widgets.get(key));
			}
		}
	}

	public boolean addWidget(BuildingSprite widget) {
		if (widgets == null) {
			widgets = new HashMap<Integer, BuildingSprite>();
		}

		// Id 0 means unassigned. The widget takes nextId, written into its data. Example: nextId 5
		// gives id 5 and nextId becomes 6.
		if (widget.getData().getId() == 0) {
			widget.getData().setId(nextId);

			widgets.put(nextId, widget);
			nextId++;
		}
		else {
			// An existing id is kept and replaces any widget under that key. Example: id 9 while
			// nextId is 5 raises nextId to 10.
			widgets.put(widget.getData().getId(), widget);
			reserveId(widget.getData().getId());
		}
		return true;
	}

	public boolean updateWidget(BuildingSprite widget) {
		if (widgets == null) {
			widgets = new HashMap<Integer, BuildingSprite>();
		}
		// Stores under the widget's current id without assigning one, so an id of 0 is stored
		// under key 0.
		widgets.put(widget.getData().getId(), widget);
		reserveId(widget.getData().getId());
		return true;
	}


	public void reserveId(int idToExclude) {
		if (idToExclude >= nextId) {
			nextId = idToExclude + 1;
		}
	}

	public TextureRegion getTextureRegion(int rank) {
		TextureRegion region;
		switch (rank) {
			case 1 :
				region = ((Assets) main.getGameTextures()).captainRankIcon;
				break;
			case 2 :
				region = ((Assets) main.getGameTextures()).majorRankIcon;
				break;
			case 3 :
				region = ((Assets) main.getGameTextures()).colonelRankIcon;
				break;
			case 4 :
				region = ((Assets) main.getGameTextures()).majorGeneralRankIcon;
				break;
			case 5 :
				region = ((Assets) main.getGameTextures()).generalRankIcon;
				break;
			// Any rank outside 1 to 5 gives null.
			default :
				region = null;
		}
		return region;
	}
}
