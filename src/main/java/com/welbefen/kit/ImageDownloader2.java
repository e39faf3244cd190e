package com.welbefen.kit;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Image downloader of the image loader: pictures of the server need the user's token, so every
 * http(s) request to the server carries the headers set by CommonUtils (Authorization,
 * NETWORK_ID); a picture of another host gets none.
 */
public class ImageDownloader2 extends BaseImageDownloader {

	public static volatile Map<String, String> authHeaders;

	public ImageDownloader2(Context context) {
		super(context);
	}

	@Override
	protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
		HttpURLConnection conn = super.createConnection(url, extra);
		Map<String, String> headers = authHeaders;
		if (headers != null && isServerUrl(conn.getURL())) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}

	/**
	 * True when the url has the scheme, host and port of the kit's server.
	 */
	private static boolean isServerUrl(URL target) throws IOException {
		URL server = new URL(MXKit.getInstance().getKitConfiguration().getServerHost());
		return target.getProtocol().equalsIgnoreCase(server.getProtocol()) && target.getHost().equalsIgnoreCase(server.getHost())
				&& (target.getPort() == -1 ? target.getDefaultPort() : target.getPort()) == (server.getPort() == -1 ? server.getDefaultPort() : server.getPort());
	}
}
