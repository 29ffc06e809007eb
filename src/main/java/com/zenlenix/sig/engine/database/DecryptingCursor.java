/*
 * Wraps a query cursor so that typed reads return values decrypted from hex-encoded DES ciphertext
 * stored in the column. Each getter reads the column as a string, turns it into bytes with
 * HexUtil.fromHex, decrypts it with DesCipher and parses the clear text. getBlob and the movement
 * and count methods pass straight through to the wrapped cursor. ItemLoader uses it to read the
 * encrypted copy columns beside the plain ones of the same row.
 */
package com.zenlenix.sig.engine.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.zenlenix.sig.engine.notify.DebugLog;

public class DecryptingCursor extends CursorWrapper
{
	private Cursor cursor=null;
	private DesCipher decryptor=null;
	
	public DecryptingCursor(Cursor cursor)
	{
		super(cursor);
		// If the cipher cannot be built, the failure is only logged and decryptor stays null, so
		// the first getter then throws NullPointerException.
		try
		{
			this.cursor=cursor;
			decryptor=new DesCipher();
			new DesCipher();
		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
	}

	@Override
	public int getInt(int columnindex)
	{
		int retVal=0;
		
		// A null column fails inside fromHex here, and the decrypted text must parse as an
		// integer; for example, "42" gives 42, anything else throws NumberFormatException.
		byte[] encodedPassword=HexUtil.fromHex(cursor.getString(columnindex));
		byte[] decryptedPassword=decryptor.decrypt(encodedPassword);
		// new String uses the platform default charset, matching the getBytes call in Encryptor.
		String password=new String(decryptedPassword);
		
		Integer intValue=new Integer(password);
		retVal=intValue.intValue();
		
		return retVal;
	}
	@Override
	public float getFloat(int index)
	{
		float retValue=0;
		
		String str=cursor.getString(index);
		// A null column yields 0 rather than an exception.
		if(str!=null)
		{
			byte[] encodedPassword=HexUtil.fromHex(str);
			byte[] decryptedPassword=decryptor.decrypt(encodedPassword);
			String password=new String(decryptedPassword);
			
			Float floatValue=new Float(password);
			retValue=floatValue.floatValue();
		}
		return retValue;
	}
	@Override
	public String getString(int columnindex)
	{
		// A null column yields the string "0", not null.
		String retVal="0";
		
		String str=cursor.getString(columnindex);
		if(str!=null)
		{
			byte[] encodedPassword=HexUtil.fromHex(str);
			byte[] decryptedPassword=decryptor.decrypt(encodedPassword);
			String password=new String(decryptedPassword);
			
			retVal=password;
		}
		
		return retVal;
	}
	
	@Override
	public byte[] getBlob(int index)
	{
		return cursor.getBlob(index);
	}
	public int indexOfColumn(String colName)
	{
		int index=-1;
		index=cursor.getColumnIndex(colName);
		return index;
	}
	@Override
	public boolean moveToFirst()
	{
		return cursor.moveToFirst();
	}
	
	@Override
	public boolean isAfterLast()
	{
		return cursor.isAfterLast();
	}
	@Override
	public boolean moveToNext()
	{
		return cursor.moveToNext();
	}
	@Override
	public int getCount()
	{
		return cursor.getCount();
	}
}
