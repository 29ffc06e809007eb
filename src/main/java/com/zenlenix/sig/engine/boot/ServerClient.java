/*
 * Sends form-encoded POST requests over HTTPS to the configured server URL and returns the decoded
 * text reply. Both public send methods add the verification key and IMEI to the caller's
 * parameters and serialize a CallParamsBO holding them to JSON with Gson. They encode that JSON
 * with ResponseCodec, send it as the single form field callParams, and decode the reply with
 * ResponseCodec. Every transport, I/O or stream-closing failure surfaces as an ErrorCodeException
 * with code 2010. A separate helper reports whether a mobile or Wi-Fi network is connected.
 */
package com.zenlenix.sig.engine.boot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.dto.CallParamsBO;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseCodec;
import com.zenlenix.sig.engine.settings.EngineSettings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class ServerClient
{	
	/**
	 * Entry point for a plain parameter map: passing null as the CallParamsBO makes wrapParams
	 * create a fresh one, so only its _params is filled in. The map passed in is changed in place
	 * by addDefaultParams.
	 */
	public static String sendParams(HashMap<String, String> params)throws ErrorCodeException
	{
		params=addDefaultParams(params);
		String resp=post(EngineSettings.serverUrl, wrapParams(params, null));
		resp=ResponseCodec.decode(resp);
		DebugLog.logInfo(resp);
		return resp;
	
		
	}
	
	/**
	 * Opens and configures the connection, writes the encoded form body, then reads the whole
	 * reply. Every exception type is mapped to the same code 2010, and the specific catches differ
	 * only in what they log.
	 */
	private static String post(String urlString, HashMap<String, String> params) throws ErrorCodeException
	{
		URL url ;
		HttpsURLConnection conn=null;
		BufferedWriter writer=null;
		BufferedReader inputReader=null;
		String charset="UTF-8";
		String response="";
		try{
			url = new URL(urlString);
			conn=openConnection(url);
			DebugLog.logInfo("Connect to server using ->"+conn);
			conn.connect();
			
			DebugLog.logInfo("Send parameters to server");
			writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(),charset));
			writer.write(encodeParams(params));
			writer.flush();
			DebugLog.logInfo("Parameters Sent!");
			
			
			DebugLog.logInfo("Read server's response");
			DebugLog.logInfo("URL is ->"+conn.getURL().toString());
			inputReader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String s= null;
			// Line breaks are dropped in the concatenation, so a reply made of the lines "ab" and
			// "cd" comes back as "abcd".
			while ((s=inputReader.readLine())!=null) {
		    	response+=s;
		    }
			
		}
		catch (MalformedURLException e) {
			throw new ErrorCodeException(e.getMessage(),e,2010);
		}
		catch (UnknownHostException e) {
			throw new ErrorCodeException(e.getMessage(),e,2010);
		}
		
		catch (SocketException e) {
			throw new ErrorCodeException(e.getMessage(),e,2010);
		}
		catch (IOException e) {
			DebugLog.logError("=======> Network Connection Problem <=========");
			DebugLog.logException(e);
			throw new ErrorCodeException(e.getMessage(),e,2010);
			
			
		}
		catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(e.getMessage(),e,2010);
		}
		
		finally
		{
			// Runs on both success and failure. A failure while closing also becomes code 2010
			// and, by Java's finally rules, replaces any exception already leaving the try block.
			try{
				if(writer!=null)writer.close();
				if(inputReader!=null)inputReader.close();
				if(conn!=null)conn.disconnect();
				
			}catch (Exception ep) {
				throw new ErrorCodeException(ep.getMessage(),ep,2010);
			}
			
			
		}
		
		DebugLog.logInfo(response);
		return response;
		
	}
	
	/**
	 * Configures but does not connect: it sets POST, the form content type, the verification key
	 * and IMEI as headers, an 8000 ms connect timeout, and both input and output so post can write
	 * a body and read the reply. The cast requires an https URL; any other scheme fails here with
	 * a ClassCastException, which post maps to code 2010.
	 */
	private static HttpsURLConnection openConnection(URL url)throws Exception
	{
		try{
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
		    con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.addRequestProperty("VerificationKey", "YOUR_VERIFICATION_KEY");
			con.addRequestProperty("imei_Number",EngineSettings.imeiNumber);
			con.setConnectTimeout(8000);		
			con.setDoInput(true);
			con.setDoOutput(true);			
			return con;
		}
		catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Joins entries as key=value pairs separated by &, URL-encoding only the values as UTF-8 while
	 * keys are written as they are, in HashMap iteration order. For example, a map holding
	 * callParams with the value "a b" gives callParams=a+b.
	 */
	private static String encodeParams(HashMap<String,String> params)throws UnsupportedEncodingException
	{
			
		StringBuffer buffer=new StringBuffer("");
		String[] keySet=params.keySet().toArray(new String[]{});
		for(int i=0;i<keySet.length;i++){
			String encodeValue=URLEncoder.encode(params.get(keySet[i]),"UTF-8");
			buffer.append(keySet[i]+"="+encodeValue);
			if(i<keySet.length-1){
				buffer.append("&");
			}
		}
			
		DebugLog.logInfo("Parsed Parameters ->"+buffer);
		return buffer.toString();
	}
	
	/**
	 * Writes into the map it is given and returns that same map, so the caller's map gains
	 * verificationkey and imei_Number, and any values already under those keys are overwritten.
	 */
	private static HashMap<String,String> addDefaultParams(HashMap<String,String> params)
	{
		params.put("verificationkey", "YOUR_VERIFICATION_KEY");
		params.put("imei_Number", EngineSettings.imeiNumber);

		return params;
	}
	
	
	/**
	 * Puts the whole parameter map inside the CallParamsBO, so the server receives one encoded
	 * JSON field rather than separate form fields.
	 */
	private static HashMap<String,String> wrapParams(HashMap<String,String> params,CallParamsBO callParams){
		
		callParams=(callParams==null)?new CallParamsBO():callParams;
		
		callParams._params=params;
		GsonBuilder jparser=new GsonBuilder();
		String serializedBo=jparser.create().toJson(callParams);
		serializedBo=ResponseCodec.encode(serializedBo);
		HashMap<String, String> encodedParams=new HashMap<String, String>();
		encodedParams.put("callParams",serializedBo);
	
		return encodedParams;
	}
	
	/**
	 * Follows the same path as sendParams but keeps any other fields already set on the given
	 * CallParamsBO. Its _params map must be non-null because the defaults are put into it. Unlike
	 * sendParams, the decoded reply is not logged here.
	 */
	public static String sendCallParams(CallParamsBO callParams)throws ErrorCodeException{
		HashMap<String, String> extParams=callParams._params;
		
			extParams=addDefaultParams(extParams);
			callParams._params=extParams;
			GsonBuilder jparser=new GsonBuilder();
			String serializedBo=jparser.create().toJson(callParams);
			serializedBo=ResponseCodec.encode(serializedBo);
		
			HashMap<String, String> encodedParams=new HashMap<String, String>();
			encodedParams.put("callParams",serializedBo);
		
			String resp=post(EngineSettings.serverUrl, encodedParams);
		
			resp=ResponseCodec.decode(resp);
			return resp;
		
	}
	
	 /**
	  * Checks the mobile network first and Wi-Fi only if mobile is not CONNECTED; no other network
	  * type is consulted. Any exception is logged and reported as no network.
	  */
	 public static boolean isNetworkAvailable(Context mContext) 
	 { 
		boolean netAvailable = false;
		try {
	        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        if (networkInfo != null && networkInfo.getState()==NetworkInfo.State.CONNECTED) {
	        	netAvailable=true;
	        }else{
	            networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            if (networkInfo != null && networkInfo.getState()==NetworkInfo.State.CONNECTED) {
	            	netAvailable=true;
	            }
	        }
		} catch (Exception ex) {

			DebugLog.logException(ex);
			return false;
		}
        return netAvailable;
    }

	
}
