/*
 * Serializable record of one mission's definition: what it requires (building, population, level,
 * area, coins, units, an earlier mission, empire points), what it rewards (cash, empire points,
 * unit, XP, passes) and what skipping it costs. The constructor fills most definition fields in
 * one call. Mission ID, parent mission ID, required empire points, reward passes and theater are
 * left out of the constructor and come in through setters afterwards. Its state is plain ints plus
 * two strings, each with its own getter and setter.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class EWMission implements Serializable {
	/**
	 * Every field here except missionType is left out of the constructor, so each keeps Java's
	 * default of 0 until its setter runs.
	 */
	int missionId, parentMissionId, requiredEmpirePoints, rewardPasses,
			userTheater, missionType;
	String missionTitle, missionDetail;
	/**
	 * These fields are package-private, like the rest, so classes in the same package can read and
	 * write them without the getters.
	 */
	int buildingID, requiredPopulation, level, area, requiredCoins, unitID,
			unitCount, requiredMission, targetID, skipCost, rewardCash,
			rewardEmpirePoints, rewardUnit, rewardXp, isTutorial, buildingType;

	/**
	 * Required empire points are not a constructor argument, so this returns 0 until
	 * setRequiredEmpirePoints is called.
	 */
	public int getRequiredEmpirePoints() {
		return requiredEmpirePoints;
	}

	public void setRequiredEmpirePoints(int requiredEmpirePoints) {
		this.requiredEmpirePoints = requiredEmpirePoints;
	}

	/**
	 * Takes 19 values in a fixed order: missionType, title and detail first, then the building,
	 * requirement, unit, target, cost and reward fields. Every argument after the two strings is
	 * an int, so swapping two neighbours still compiles and stores each value in the wrong field.
	 */
	public EWMission(int missionType, String missionTitle,
			String missionDetail, int buildingID, int requiredPopulation,
			int level, int area, int requiredCoins, int unitID, int unitCount,
			int requiredMission, int targetID, int skipCost, int rewardCash,
			int rewardEmpirePoints, int rewardUnit, int rewardXp,
			int isTutorial, int buildingType) {

		this.missionType = missionType;
		this.missionTitle = missionTitle;
		this.missionDetail = missionDetail;
		this.buildingID = buildingID;
		this.requiredPopulation = requiredPopulation;
		this.level = level;
		this.area = area;
		this.requiredCoins = requiredCoins;
		this.unitID = unitID;
		this.unitCount = unitCount;
		this.requiredMission = requiredMission;
		this.targetID = targetID;
		this.skipCost = skipCost;
		this.rewardCash = rewardCash;
		this.rewardEmpirePoints = rewardEmpirePoints;
		this.rewardUnit = rewardUnit;
		this.rewardXp = rewardXp;
		this.isTutorial = isTutorial;
		this.buildingType = buildingType;
	}

	public int getRewardPasses() {
		return rewardPasses;
	}

	public void setRewardPasses(int rewardPasses) {
		this.rewardPasses = rewardPasses;
	}

	public int getBuildingType() {
		return buildingType;
	}

	public void setBuildingType(int buildingType) {
		this.buildingType = buildingType;
	}

	/**
	 * Returns the int exactly as stored; there is no boolean view, so callers must interpret the
	 * value themselves.
	 */
	public int getIsTutorial() {
		return isTutorial;
	}

	public void setIsTutorial(int isTutorial) {
		this.isTutorial = isTutorial;
	}

	/**
	 * Returns 0 until setMissionId is called, because the constructor takes no ID.
	 */
	public int getMissionId() {
		return missionId;
	}

	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	public String getMissionTitle() {
		return missionTitle;
	}

	public void setMissionTitle(String missionTitle) {
		this.missionTitle = missionTitle;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getUserTheater() {
		return userTheater;
	}

	public void setUserTheater(int userTheater) {
		this.userTheater = userTheater;
	}

	public int getSkipCost() {
		return skipCost;
	}

	public void setSkipCost(int skipCost) {
		this.skipCost = skipCost;
	}

	public int getRewardXp() {
		return rewardXp;
	}

	public void setRewardXp(int rewardXp) {
		this.rewardXp = rewardXp;
	}

	public int getMissionType() {
		return missionType;
	}

	public void setMissionType(int missionType) {
		this.missionType = missionType;
	}

	public String getMissionDetail() {
		return missionDetail;
	}

	public void setMissionDetail(String missionDetail) {
		this.missionDetail = missionDetail;
	}

	public int getBuildingID() {
		return buildingID;
	}

	public void setBuildingID(int buildingID) {
		this.buildingID = buildingID;
	}

	public int getUnitCount() {
		return unitCount;
	}

	public void setUnitCount(int unitCount) {
		this.unitCount = unitCount;
	}

	public int getRequiredPopulation() {
		return requiredPopulation;
	}

	public void setRequiredPopulation(int requiredPopulation) {
		this.requiredPopulation = requiredPopulation;
	}

	public int getRequiredCoins() {
		return requiredCoins;
	}

	public void setRequiredCoins(int requiredCoins) {
		this.requiredCoins = requiredCoins;
	}

	public int getRequiredMission() {
		return requiredMission;
	}

	public void setRequiredMission(int requiredMission) {
		this.requiredMission = requiredMission;
	}

	public int getUnitID() {
		return unitID;
	}

	public void setUnitID(int unitID) {
		this.unitID = unitID;
	}

	public int getTargetID() {
		return targetID;
	}

	public void setTargetID(int targetID) {
		this.targetID = targetID;
	}

	public int getRewardCash() {
		return rewardCash;
	}

	public void setRewardCash(int rewardCash) {
		this.rewardCash = rewardCash;
	}

	public int getRewardEmpirePoints() {
		return rewardEmpirePoints;
	}

	public void setRewardEmpirePoints(int rewardEmpirePoints) {
		this.rewardEmpirePoints = rewardEmpirePoints;
	}

	public int getRewardUnit() {
		return rewardUnit;
	}

	public void setRewardUnit(int rewardUnit) {
		this.rewardUnit = rewardUnit;
	}

	/**
	 * Like the mission ID, this stays 0 unless a caller sets it after construction.
	 */
	public int getParentMissionId() {
		return parentMissionId;
	}

	public void setParentMissionId(int parentMissionId) {
		this.parentMissionId = parentMissionId;
	}

}
