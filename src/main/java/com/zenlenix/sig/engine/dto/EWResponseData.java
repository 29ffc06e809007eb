/*
 * Bundles what the engine receives in one exchange. It holds Integer-keyed tables of units,
 * buildings, missions, power-ups and PvP worlds, and unit progress lists for the player and a
 * target. It also holds offers, the daily gift, ongoing battles and a few scalar IDs. Most fields
 * are public, so they are read directly as well as through accessors, and several accessors carry
 * names that differ from the field they touch. Setters store the reference they receive, so the
 * caller and this holder share one collection.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.EWdto.PVPWorldBO;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * This DTO Class holds data information sent from server
 */

public class EWResponseData {

	/**
	 * This field has the same name as its element type unitsData; getUnitData and setUnitData
	 * reach it.
	 */
	public Hashtable<Integer, unitsData> unitsData;

	/**
	 * Both lists are exposed through getListUserUnits/setListUserUnits and
	 * getListTargetUnits/setListTargetUnits, not through accessors named after the fields.
	 */
	public List<UnitProgressInfo> listUserInfo;
	public List<UnitProgressInfo> listTargetInfo;

	/**
	 * getListMissions and setListMissions read and write this table.
	 */
	public Hashtable<Integer, EWMission> userMissions;
	/**
	 * The accessors are getMissionID and setMissionID, with a capital ID, although the field is
	 * missionId.
	 */
	private int missionId;
	private int missionCompletionCount;

	public Hashtable<Integer, EWMission> listStoryBasedMissions;

	public Hashtable<Integer, MissionProgressInfo> missionProgressDTO;

	public HashMap<Integer, Boolean> unlockedUnits;

	/**
	 * Reached through getOfferBO and setOfferBO.
	 */
	private List<AvailOffersBO> offersData;

	public DailyGiftBO dailyGiftData;

	private Hashtable<Integer, PVPWorldBO> pvpWorldBO;

	/**
	 * This field has no accessor in this class, and neither do battleID, unitRankList,
	 * currPVPMission, theater or rewardUnitID; code uses them as public fields.
	 */
	public FightlistItem targetUserInfo;

	public int battleID;

	/**
	 * getBuildingBo and setBuildingBo access this table.
	 */
	public Hashtable<Integer, buildingsBO> buildingsData;

	public Hashtable<Integer, EWUnitRankDTO> unitRankList;

	public EWMission currPVPMission;

	public int theater;

	/**
	 * The field name is capitalised. Its setter assigns it without this., which works because the
	 * parameter name starts in lower case.
	 */
	private UnitProgressInfo HelpingUnitInformation;

	public List<OnGoingBattleBO> OnGoingFightsBO;

	/**
	 * This table and userPowerUps both map Integer keys to PowerUpsBO, but they are separate
	 * tables with their own accessors.
	 */
	private Hashtable<Integer, PowerUpsBO> PowerUpsMetaInformation;

	private Hashtable<Integer, PowerUpsBO> userPowerUps;

	public int rewardUnitID;

	public int getMissionID() {
		return missionId;
	}

	public void setMissionID(int missionID) {
		this.missionId = missionID;
	}

	public int getMissionCompletionCount() {
		return missionCompletionCount;
	}

	public void setMissionCompletionCount(int missionCompletionCount) {
		this.missionCompletionCount = missionCompletionCount;
	}

	public Hashtable<Integer, MissionProgressInfo> getMissionProgressDTO() {
		return missionProgressDTO;
	}

	public void setMissionProgressDTO(
			Hashtable<Integer, MissionProgressInfo> missionProgressDTO) {
		this.missionProgressDTO = missionProgressDTO;
	}

	public HashMap<Integer, Boolean> getUnlockedUnits() {
		return unlockedUnits;
	}

	public Hashtable<Integer, unitsData> getUnitData() {
		return unitsData;
	}

	public void setUnitData(Hashtable<Integer, unitsData> unitBO) {
		this.unitsData = unitBO;
	}

	public Hashtable<Integer, buildingsBO> getBuildingBo() {
		return buildingsData;
	}

	public void setBuildingBo(Hashtable<Integer, buildingsBO> buildingBo) {
		this.buildingsData = buildingBo;
	}

	public void setUnlockedUnits(HashMap<Integer, Boolean> unlockedUnits) {
		this.unlockedUnits = unlockedUnits;
	}

	public List<UnitProgressInfo> getListUserUnits() {
		return listUserInfo;
	}

	public void setListUserUnits(List<UnitProgressInfo> listUserUnitsInfo) {
		this.listUserInfo = listUserUnitsInfo;
	}

	public List<UnitProgressInfo> getListTargetUnits() {
		return listTargetInfo;
	}

	public void setListTargetUnits(List<UnitProgressInfo> listTargetUnitsInfo) {
		this.listTargetInfo = listTargetUnitsInfo;
	}

	public Hashtable<Integer, EWMission> getListMissions() {
		return userMissions;
	}

	public void setListMissions(Hashtable<Integer, EWMission> listMissions) {
		this.userMissions = listMissions;
	}

	public Hashtable<Integer, EWMission> getListStoryBasedMissions() {
		return listStoryBasedMissions;
	}

	public void setListStoryBasedMissions(
			Hashtable<Integer, EWMission> listStoryBasedMissions) {
		this.listStoryBasedMissions = listStoryBasedMissions;
	}

	public List<AvailOffersBO> getOfferBO() {
		return offersData;
	}

	public void setOfferBO(List<AvailOffersBO> offerBO) {
		this.offersData = offerBO;
	}

	public DailyGiftBO getDailyGiftData() {
		return dailyGiftData;
	}

	public void setDailyGiftData(DailyGiftBO dailyGiftData) {
		this.dailyGiftData = dailyGiftData;
	}

	public void setPvpWorldBO(Hashtable<Integer, PVPWorldBO> pvpWorldBO) {
		this.pvpWorldBO = pvpWorldBO;
	}

	public Hashtable<Integer, PVPWorldBO> getPvpWorldBO() {
		return pvpWorldBO;
	}

	public List<OnGoingBattleBO> getOnGoingFightsBO() {
		return OnGoingFightsBO;
	}

	public void setOnGoingFightsBO(List<OnGoingBattleBO> onGoingFightsBO) {
		OnGoingFightsBO = onGoingFightsBO;
	}

	public void setHelpingUnitInformation(UnitProgressInfo helpingUnitInformation) {
		HelpingUnitInformation = helpingUnitInformation;
	}

	public UnitProgressInfo getHelpingUnitInformation() {
		return HelpingUnitInformation;
	}

	public void setPowerUpsMetaInformation(
			Hashtable<Integer, PowerUpsBO> powerUpsMetaInformation) {
		PowerUpsMetaInformation = powerUpsMetaInformation;
	}

	public Hashtable<Integer, PowerUpsBO> getPowerUpsMetaInformation() {
		return PowerUpsMetaInformation;
	}

	public void setUserPowerUps(Hashtable<Integer, PowerUpsBO> userPowerUps) {
		this.userPowerUps = userPowerUps;
	}

	public Hashtable<Integer, PowerUpsBO> getUserPowerUps() {
		return userPowerUps;
	}
}
