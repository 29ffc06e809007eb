/*
 * Gathers what one server reply may carry under data: the user's profile, placed objects,
 * inventory, egg slots, social lists, leaderboard and store products. Each field has only a
 * getter, so callers read the object but cannot refill it. A list the reply leaves out stays null,
 * so check before iterating.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.game.EggSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The payload under "data" in a server reply. Field names are the JSON keys.
 */
public class SIGResponseData {

	private UserInfo userData;
	private EWResponseData EWuserdata;
	private List<SIGGameObjectBO> infoObjects;
	private List<SyncableUserInventoryObject> inventory;
	/**
	 * ConcurrentHashMap lets several threads read and change the egg slots without an outside
	 * lock; it holds no null keys or values.
	 */
	private ConcurrentHashMap<String, EggSlot> userEggSlots;
	private List<HackingSoftwareBO> hackSoftwareList;
	/**
	 * Primitive, so it reads false when the reply leaves it out.
	 */
	private boolean newUser;
	private List<FightlistItem> sigFightList;
	private List<SIGNeighbourData> neighbours;
	private List<SIGMessagesDTO> messages;
	private List<SIGShoutOutDTO> shoutOutData;
	private List<SIGLeaderboardDTO> leaderboardData;
	/**
	 * InAppData.isSponsorPay is transient, so a parser that skips transient fields, as Gson does
	 * by default, leaves it false in every entry here.
	 */
	private ArrayList<InAppData> inAppData;

	public UserInfo getUserData() {
		return userData;
	}

	public EWResponseData getEWuserdata() {
		return EWuserdata;
	}

	public List<SIGGameObjectBO> getInfoObjects() {
		return infoObjects;
	}

	public List<SyncableUserInventoryObject> getInventory() {
		return inventory;
	}

	public ConcurrentHashMap<String, EggSlot> getUserEggSlots() {
		return userEggSlots;
	}

	public List<HackingSoftwareBO> getHackSoftwareList() {
		return hackSoftwareList;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public List<FightlistItem> getSigFightList() {
		return sigFightList;
	}

	public List<SIGNeighbourData> getNeighbours() {
		return neighbours;
	}

	public List<SIGMessagesDTO> getMessages() {
		return messages;
	}

	public List<SIGShoutOutDTO> getShoutOutData() {
		return shoutOutData;
	}

	public List<SIGLeaderboardDTO> getLeaderboardData() {
		return leaderboardData;
	}

	public ArrayList<InAppData> getInAppData() {
		return inAppData;
	}
}
