/*
 * Reads every row of the PowerUp table into a Hashtable keyed by the id column, mapping columns
 * 1-8 by position into PowerUpsBO fields. It opens its own DatabaseHelper, walks the cursor row by
 * row and closes both in a finally block. Any exception while opening or reading makes the method
 * return null instead of a partial table.
 */
package com.zenlenix.sig.engine.database;

import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.notify.DebugLog;

import java.util.Hashtable;

public class PowerUpsLoader 
{
	public Hashtable<Integer, PowerUpsBO> loadPowerUps(Context context)
	{
		DatabaseHelper dbHelper=null;
		Cursor cursor=null;
		Hashtable<Integer, PowerUpsBO> powerUpsHashTable=new Hashtable<Integer, PowerUpsBO>();
		
		try
		{
			dbHelper=new DatabaseHelper(context);
			// Needed before queryPowerUps, because rawQuery goes through the handle openWritable
			// sets.
			dbHelper.openWritable();
			
			cursor=queryPowerUps(dbHelper);
			if(cursor!=null)
				cursor.moveToFirst();
			// The loop runs getCount times and advances with moveToNext at the end of each pass,
			// so each row is read once; zero rows give an empty table.
			for(int cn=0;cn<cursor.getCount();cn++)
			{
				if(cursor!=null)
				{
					PowerUpsBO powerUps=new PowerUpsBO();
					// Only id is looked up by name; the other fields depend on the table's column
					// order, so reordering columns in the asset changes which value lands in each
					// field.
					powerUps.setId(cursor.getInt(cursor.getColumnIndex("id")));
					powerUps.setName(cursor.getString(1));
					powerUps.setAttack(cursor.getInt(2));
					powerUps.setTheater(cursor.getInt(3));
					powerUps.setImageName(cursor.getString(4));
					powerUps.setBuyingAmount(cursor.getInt(5));
					powerUps.setType(cursor.getInt(6));
					powerUps.setTurns(cursor.getInt(7));
					powerUps.setCategory(cursor.getInt(8));
					
					// A duplicate id overwrites the earlier entry.
					powerUpsHashTable.put(powerUps.getId(), powerUps);
					cursor.moveToNext();
				}
			}
		}
		catch(Exception e)
		{
			// A failure part-way drops rows already loaded, so callers get null, not a partial
			// table.
			powerUpsHashTable=null;
			DebugLog.logException(e);
		}
		finally
		{
			if(cursor!=null)
			{
				try
				{
					cursor.close();
				}
				catch(Exception me)
				{
					DebugLog.logException(me);
				}
			}
			if(dbHelper!=null)
			{
				try
				{
					dbHelper.close();
				}
				catch(Exception me)
				{
					DebugLog.logException(me);
				}
			}
		}
		return powerUpsHashTable;
	}
	
	private Cursor queryPowerUps(DatabaseHelper dbHelper) throws Exception
	{
		Cursor cursor=null;
		String selectPowerUps=" select * from PowerUp";
		cursor=dbHelper.rawQuery(selectPowerUps, null);
		return cursor;
	}

}
