/*
 * Accepts every hostname during the HTTPS hostname check by returning true for any host and
 * session.
 */
package com.zenlenix.sig.engine.boot;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
        return true;
    }	
}
