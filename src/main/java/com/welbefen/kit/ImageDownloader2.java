package com.welbefen.kit;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Image downloader of the image loader: pictures of the server need the user's token, so every
 * http(s) request carries the headers set by CommonUtils (Authorization, NETWORK_ID).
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
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return conn;
	}
}
