package com.zenlenix.sig.engine.notify;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.zenlenix.sig.engine.settings.EngineSettings;

import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Codec around every request and reply of ServerClient. Nothing fixes a cipher for the wire, so
 * the text passes through unchanged (plain JSON both ways).
 */
public class ResponseCodec {

	public static String encode(String text) {
		return text;
	}

	public static String decode(String text) {
		return text;
	}

	/**
	 * An AES key made from the MD5 of EngineSettings.secretBytes.
	 */
	public static SecretKey generateCipherKey() {
		try {
			return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(EngineSettings.secretBytes), "AES");
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}

	public static SecretKey getCipherKey() {
		return EngineSettings.cipherKey != null ? EngineSettings.cipherKey : generateCipherKey();
	}

	/**
	 * The name of the device's first Google account, or "" when there is none or access is denied.
	 */
	public static String getUserName(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			return accounts.length > 0 ? accounts[0].name : "";
		} catch (Exception e) {
			DebugLog.logException(e);
			return "";
		}
	}
}
