/*
 * Loads one row from the Maal table by its shanakht value and accepts it only if plain columns
 * 0-12 equal the decrypted copies in columns 13-25 of the same row. On a match, an EWOrderInfo is
 * filled from the plain columns. On a mismatch, the error is logged, a dialog is shown and null is
 * returned. Any exception also gives null, and the cursor and helper are closed in the finally
 * block whenever they were created.
 */
package com.zenlenix.sig.engine.database;

import android.content.Context;
import android.database.Cursor;

import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;

public class ItemLoader 
{
	public EWOrderInfo findItem(Context context , int itemShanakht)
	{
		DatabaseHelper dbHelper=null;
		Cursor cursor=null;
		EWOrderInfo saneInfo=null;
		
		try
		{
			dbHelper=new DatabaseHelper(context);
			// Must come before queryItem, since rawQuery uses the handle this opens; if the
			// database file is missing, the open throws and the method returns null.
			dbHelper.openWritable();
			
			cursor=queryItem(dbHelper, itemShanakht);
			DecryptingCursor dcursor=new DecryptingCursor(cursor);
			if(cursor!=null)
			{
				// Only the first row is read; an empty result makes the column reads throw, which
				// the catch turns into null.
				dcursor.moveToFirst();
				saneInfo=new EWOrderInfo();
				
				// columns 13-25 hold encrypted copies of columns 0-12 and must match them
				if( dcursor.getInt(13) == cursor.getInt(0)
					&& dcursor.getInt(14) == cursor.getInt(1)
					&& dcursor.getString(15).equals(cursor.getString(2))
					&& dcursor.getInt(16) == cursor.getInt(3)
					&& dcursor.getInt(17) == cursor.getInt(4)
					&& dcursor.getInt(18) == cursor.getInt(5)
					&& dcursor.getInt(19) == cursor.getInt(6)
					&& dcursor.getInt(20) == cursor.getInt(7)
					&& dcursor.getInt(21) == cursor.getInt(8)
					&& dcursor.getInt(22) == cursor.getInt(9)
					&& dcursor.getInt(23) == cursor.getInt(10)
					&& dcursor.getInt(24) == cursor.getInt(11)
					&& dcursor.getString(25).equals(cursor.getString(12))
					)
				{
					// Values are taken from the plain columns; the encrypted ones serve only the
					// check above.
					saneInfo.setColumn0(cursor.getInt(0));
					saneInfo.setColumn1(cursor.getInt(1));
					saneInfo.setColumn2(cursor.getString(2));
					saneInfo.setColumn3(cursor.getInt(3));
					saneInfo.setColumn4(cursor.getInt(4));
					saneInfo.setColumn5(cursor.getInt(5));
					saneInfo.setColumn6(cursor.getInt(6));
					saneInfo.setColumn7(cursor.getInt(7));
					saneInfo.setColumn8(cursor.getInt(8));
					saneInfo.setColumn9(cursor.getInt(9));
					saneInfo.setColumn10(cursor.getInt(10));
					saneInfo.setColumn11(cursor.getInt(11));
					saneInfo.setColumn12(cursor.getString(12));
				}
				else
				{
					DebugLog.logError("User Database is corrupted");
					
					Dialogs.showErrorDialog(context , "Your database is corrupted, please download database again!");
					
					// Discards the object created before the check, so the caller gets null.
					saneInfo=null;
				}
			}
		}
		catch(Exception e)
		{
			saneInfo=null;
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
				catch(Exception e)
				{
					DebugLog.logException(e);
				}
			}
			if(dbHelper!=null)
			{
				try
				{
					dbHelper.close();
				}
				catch(Exception e)
				{
					DebugLog.logException(e);
				}
			}
		}
		return saneInfo;
	}
	
	private Cursor queryItem(DatabaseHelper dbHelper , int itemShanakht) throws Exception
	{
		Cursor cursor=null;
		// The id is bound as a query argument rather than spliced into the SQL text.
		String selectItem=" select * from Maal where shanakht = ? ";
		cursor=dbHelper.rawQuery(selectItem , new String[]{itemShanakht+""});
		
		return cursor;
	}
}
