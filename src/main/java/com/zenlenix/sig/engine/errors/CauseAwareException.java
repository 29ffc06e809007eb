/*
 * Exception that keeps its cause in its own field, returned by getCause, and prints the cause's
 * stack trace after its own.
 */
package com.zenlenix.sig.engine.errors;

import android.util.Log;

import com.zenlenix.sig.engine.notify.DebugLog;

import java.io.PrintStream;
import java.io.PrintWriter;

public class CauseAwareException extends Exception{
	
	private Throwable cause = null;
	
	public CauseAwareException(String message) {
		super(message);
	}

	/**
	 * Constructing the exception with a cause prints both traces at once, before any caller
	 * catches it.
	 */
	public CauseAwareException(String message, Throwable pCause) {
		super(message);
		cause = pCause;
		this.printStackTrace();
	}

	public Throwable getCause(){
		return cause;
	}

	/**
	 * Each override prints this exception's trace first. When a cause exists, it then logs the
	 * message, or fixed fallback text if the message is null, and prints the cause's trace.
	 */
	@Override
	public void printStackTrace() {
		super.printStackTrace();
		if(cause != null){
			if(this.getMessage() == null){
				Log.d("<CLException>","");
				DebugLog.logInfo("Some error occured...");
				
			}else{
				DebugLog.logInfo(this.getMessage());
			}
			cause.printStackTrace();
		}
		
	}

	@Override
	public void printStackTrace(PrintStream pStream) {
		super.printStackTrace(pStream);
		if(cause != null){
			if(this.getMessage() == null){
				Log.d("<CLException>","");
				DebugLog.logInfo("Some error occured...");
				
			}else{
				DebugLog.logInfo(this.getMessage());
			}
			cause.printStackTrace();
		}
			
	}

	@Override
	public void printStackTrace(PrintWriter pWriter) {
		super.printStackTrace(pWriter);
		if(cause != null){
			if(this.getMessage() == null){
				Log.d("<CLException>","");
				DebugLog.logInfo("Some error occured...");
				
			}else{
				DebugLog.logInfo(this.getMessage());
			}
			cause.printStackTrace();
		}
	}
	
}
