package com.zenlenix.sig.engine.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The request body sent as callParams. Only _params is always set; the rest travel with
 * sendCallParams.
 */
public class CallParamsBO {

	public HashMap<String, String> _params = new HashMap<String, String>();
	public List<UnitProgressInfo> listUnits;
	public List<UnitProgressInfo> targetlistUnits;
	public FightSyncBO objFightSyncBO;
	public ArrayList<AvailOffersBO> offerResponseBO;
}
