/*
 * Produces the hex-encoded DES ciphertext that DecryptingCursor reads back. Each value is turned
 * into its text, encrypted with a DesCipher and written as uppercase hex; the int and String
 * overloads of encrypt forward to encryptInt and encryptString.
 */
package com.zenlenix.sig.engine.database;

import android.content.ContentValues;

import com.zenlenix.sig.engine.notify.DebugLog;

public class Encryptor
{
	private DesCipher cipher;
	private ContentValues values;
	
	public Encryptor()
	{
		// A failure here is only logged, leaving cipher null for later calls.
		try
		{
			values=new ContentValues();
			cipher=new DesCipher();
		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
	}
	
	public String encryptInt(Integer value)
    {
    	String retVal="";
    	
    	// Example: 7 becomes the text "7", whose single byte pads to one 8-byte DES block and so
    	// to 16 hex characters; a null Integer throws here.
    	byte[] cleartext = value.toString().getBytes();
    	byte[] ciphertext = cipher.encrypt(cleartext);
    	
    	// If encrypt returned null after a cipher failure, toHex throws NullPointerException.
    	retVal=HexUtil.toHex(ciphertext);

    	return retVal;
    }
	
	public String encrypt(int value) {
		return encryptInt(value);
	}

	public String encrypt(String value) {
		return encryptString(value);
	}

	public String encryptString(String value)
    {
    	String retVal="";
    	
    	// A null value throws at this call.
    	byte[] cleartext = value.toString().getBytes();
    	byte[] ciphertext = cipher.encrypt(cleartext);
    	
    	retVal=HexUtil.toHex(ciphertext);

    	return retVal;
    }
}
