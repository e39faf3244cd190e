package com.welbefen.kit;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * HTTP client of the downloads and GET requests: a given user agent, timeouts of 20 s / 60 s, no
 * automatic decompression (a request asks for gzip with modifyRequestToAcceptGzipResponse and
 * reads the body through getUngzippedContent).
 */
public class GzipHttpUtil {

	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int SOCKET_TIMEOUT = 60 * 1000;

	private final DefaultHttpClient client;

	private GzipHttpUtil(String userAgent) {
		// the client API that Android's own org.apache.http has too
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpProtocolParams.setUserAgent(params, userAgent);
		HttpClientParams.setRedirecting(params, true);
		client = new DefaultHttpClient(params);
	}

	public static GzipHttpUtil newInstance(String userAgent, Context context) {
		return new GzipHttpUtil(userAgent);
	}

	public static GzipHttpUtil create(String userAgent, Context context) {
		return newInstance(userAgent, context);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context) throws IOException {
		return client.execute(request, context);
	}

	public void close() {
		client.getConnectionManager().shutdown();
	}

	public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
		request.addHeader("Accept-Encoding", "gzip");
	}

	/** The body, unzipped when the server sent it gzip-encoded. */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream responseStream = entity.getContent();
		if (responseStream == null) {
			return null;
		}
		Header header = entity.getContentEncoding();
		if (header != null && header.getValue() != null && header.getValue().toLowerCase().contains("gzip")) {
			return new GZIPInputStream(responseStream);
		}
		return responseStream;
	}
}
