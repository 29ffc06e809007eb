/*
 * Builds a password-based DES key from a fixed password and EngineSettings.salt with 100
 * iterations. From that key it prepares one decrypting and one encrypting DES/CBC cipher. The
 * ciphers and key are static, so each construction reinitialises the instances shared by every
 * DesCipher object; Encryptor and DecryptingCursor each create one. decrypt and encrypt run
 * doFinal on the whole input, and on failure they log and return null.
 */
package com.zenlenix.sig.engine.database;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class DesCipher 
{

	private final String password;
	private final byte[] salt=EngineSettings.salt;
	private static Cipher decryptCipher=null;
	private static Cipher encryptCipher=null;
	public static SecretKey key=null;
	
	public DesCipher() throws Exception
	{
		super();
		password = "DB_PASSWORD_PLACEHOLDER";
		// Both ciphers get the same key and parameters, which lets text from encrypt be read back
		// by decrypt.
		PBEParameterSpec pPBEspec = new PBEParameterSpec(salt, 100);
		key= deriveKey();
		
		decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key, pPBEspec);
		
		encryptCipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, pPBEspec);
	}
	
	public byte[] decrypt(byte[] desCipherText)
	{
		byte[] retValue=null;
		try
		{
			// doFinal resets the cipher after each call, so the shared instance can be reused for
			// the next value; bad padding or length logs and returns null.
			retValue=decryptCipher.doFinal(desCipherText);
		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
		
		return retValue;
	}// decrypt()
	
	public byte[] encrypt(byte[] cleartext)
    {
		byte[] retValue=null;
		try
		{
			retValue=encryptCipher.doFinal(cleartext);
		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
    	
    	return retValue;

    }// encrypt()
	
	/**
	 * Returns null if the factory or key generation fails, and a missing algorithm is swallowed
	 * without a log; the constructor's init calls then fail on that null key.
	 */
	private SecretKey deriveKey() 
	{
		SecretKey retValue=null;
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, 100);
		
		try
		{
			SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			retValue = keyFac.generateSecret(pbeKeySpec);
		}
		catch(NoSuchAlgorithmException nsae)
		{
			
		}
		catch(Exception e)
		{
			DebugLog.logException(e);
		}
		return retValue;

	}// deriveKey()
}
