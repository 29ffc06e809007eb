package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.model.UnitInfo;

import java.util.Hashtable;
import java.util.List;

/**
 * Source of the unit table and the UnitProgressInfo list; this implementation provides none.
 */
public class UnitProgressSource 
{
	/**
	 * Gets the unit table.
	 * 
	 * @return always null
	 */
	public Hashtable<Integer, UnitInfo> getUnitTable()
	{
		// Callers get no table from this class and must handle null.
		return null;
	}
	/**
	 * Get the list of unit progress information
	 * @return always null
	 */
	public List<UnitProgressInfo> getUnitProgressList() 
	{
		return null;
	}
}
