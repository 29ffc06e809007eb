/*
 * Serializable group of six leaderboard lists. Its toString prints each list through the list's
 * own toString, shows null for an absent list, and starts with the prefix ZLLeaderboardMainDTO.
 */
package com.zenlenix.sig.engine.timers;

import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;

import java.io.Serializable;
import java.util.List;

public class LeaderboardMainDTO implements Serializable{

	private List<SIGLeaderboardDTO> featured;
	private List<SIGLeaderboardDTO> topRated;
	private List<SIGLeaderboardDTO> topNewRated;
	private List<SIGLeaderboardDTO> topVoted;
	private List<SIGLeaderboardDTO> topNewVoted;
	private List<SIGLeaderboardDTO> level;
	
	@Override
	public String toString() {
		return "ZLLeaderboardMainDTO[featured=" + featured + ", topRated="
				+ topRated + ", topNewRated=" + topNewRated + ", topVoted="
				+ topVoted + ", topNewVoted=" + topNewVoted + ", level="
				+ level + "]";
	}	
	
	
}
