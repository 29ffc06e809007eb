package com.zenlenix.sig.engine.notify;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads server images into the app's files.
 */
public final class ImageFetcher {

	/**
	 * GETs url into rootPath/fileName.png, where TextureLoader reads downloaded images. The file is
	 * written to a temporary name first, so a failed download leaves no partial image.
	 */
	public static void download(String fileName, Context context, String url, String rootPath) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(8000);
		File target = new File(rootPath, fileName + ".png");
		File part = new File(rootPath, fileName + ".part");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			}
		} finally {
			conn.disconnect();
		}
		if (!part.renameTo(target))
			throw new Exception("Cannot save " + target);
		DebugLog.logInfo("Downloaded " + target);
	}
}
