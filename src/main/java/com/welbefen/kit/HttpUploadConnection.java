/*
 * Uploads one file chunk with an HTTP POST and turns the reply into upload callbacks. upload
 * stores the segment and listener in fields, then runs openConnection, doPost and handleResponse
 * in that order on the calling thread, and each step uses the connection the one before it set. A
 * 201 reply advances progress, or asks for a re-upload on the last chunk. A 200 reply reports
 * progress and single completion with the body. A 401 refreshes the token or resets the user, and
 * other codes or any thrown exception end in listener.onFail.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one UploadSegment as a single POST and routes the server reply to the
 * FileUploadManager.UploadCallback. The connection, segment and listener are instance fields, so each
 * concurrent upload needs its own instance.
 */
public class HttpUploadConnection {
	public static final String METHOD_POST = "POST";
	public static final String CRLF = "\r\n";
	private static String LOGTAG = "HttpUploadConnection";
	/**
	 * Set by openConnection and used by doPost and handleResponse; each upload call replaces it.
	 */
	private HttpURLConnection connection;
	private DataOutputStream outputStream;
	/**
	 * Stored by upload because handleErrorResponse reports through the field rather than through
	 * an argument.
	 */
	private FileUploadManager.UploadCallback listener;
	/**
	 * Stored by upload so that handleErrorResponse can rewind this segment before it fails.
	 */
	private UploadSegment segment;
	private Context mContext;

	public HttpUploadConnection(Context c) {
		mContext = c;
	}

	/**
	 * Runs after doPost has sent the body, and reads a response body only for replies other than
	 * 201.
	 */
	private void handleResponse(Context ctx, UploadSegment chunk) throws IOException {
		int contentLength = connection.getContentLength();
		int responseCode = this.connection.getResponseCode();
		String responseHeaders = getResponseHeaders(this.connection);
		Log.e(LOGTAG, "[handlestRequest]responseCode:" + responseCode);
		Log.e(LOGTAG, "[handlestRequest]contentLength:" + contentLength);
		Log.e(LOGTAG, "[handlestRequest]headers:" + responseHeaders);
		if (responseCode != 201) {
			InputStream responseStream = null;
			try {
				Log.e(LOGTAG, "[handlestRequest]getInputStream!");
				// HttpURLConnection throws from getInputStream for error statuses, so the error
				// stream is read instead; a null stream leaves the body empty.
				responseStream = this.connection.getInputStream();
			} catch (Exception pe) {
				Log.e(LOGTAG, "[handlestRequest]getErrorStream!");
				responseStream = this.connection.getErrorStream();
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int bufferSize = 8192;
			byte[] data = new byte[bufferSize];
			int bytesRead;
			while (responseStream != null && (bytesRead = responseStream.read(data)) != -1) {
				buffer.write(data, 0, bytesRead);
			}
			// Bytes are decoded with the platform default charset.
			String resultData = new String(buffer.toByteArray());
			if (responseStream != null)
				responseStream.close();
			buffer.close();
			if (responseStream != null)
				responseStream.close();
			resultData = resultData.trim();
			Log.e(LOGTAG, "[handlestRequest]resultData:" + resultData);
			connection.disconnect();
			// On 200 the listener gets a final onProgress and then onSingleComplete with the
			// trimmed body.
			if (responseCode == 200) {
				listener.onProgress(chunk);
				listener.onSingleComplete(chunk, resultData);
			} else
				handleErrorResponse(ctx, responseCode, resultData);
		} else {
			connection.disconnect();
			// On 201 the last chunk leads to onReupload instead of onProgress; isLastSegment is
			// true once rangeEnd + 1 reaches totalSize.
			if (chunk.isLastSegment()) {
				Log.e(LOGTAG, "[handlestRequest]onReupload!");
				listener.onReupload(chunk);
			} else
				listener.onProgress(chunk);
		}
	}

	// clears cached user state and reports a user conflict to the kit
	private void handleUserConflict(MXError error) {
		// Cached data and chat session state are cleared before the kit is told about the
		// conflict.
		AppDataCache.getInstance().clearCache(mContext);
		ChatSessionState.getInstance().reset();
		MXKit.getInstance().callbackUserConflict(error);
		return;
	}

	private void setUserAgent(HttpURLConnection connection) {
		connection.setRequestProperty("User-Agent", MXKit.getInstance().getUseragent());
	}

	/**
	 * Builds CRLF-separated "Name: value" lines for logging. The null key, which HttpURLConnection
	 * uses for the status line, is skipped, and each name yields one value, as getHeaderField
	 * returns.
	 */
	private String getResponseHeaders(HttpURLConnection connection) {
		StringBuffer s = new StringBuffer();
		for (String k : connection.getHeaderFields().keySet()) {
			if (k != null) {
				s.append(k + ": " + connection.getHeaderField(k) + CRLF);
			}
		}
		return s.toString();
	}

	/**
	 * Has three cases. A 401 with no saved token resets the user. A 401 with a token starts an
	 * asynchronous refresh_token grant on the OAUTH2 interface. Any other status builds an MXError
	 * from the body and fails the segment.
	 */
	private void handleErrorResponse(final Context context, int status, String data) {
		if (context == null) {
			Log.e("Tag", "================");
		}
		PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(context);
		UserToken userToken = preferenceEngine.getUserToken();
		if (status == 401 && userToken == null) {
			MXError error = new MXError();
			error.setErrors(status);
			handleUserConflict(error);
		} else if (status == 401 && userToken != null) {
			Log.e("Tag", "=======token=======");
			// Form parameters for the refresh_token grant: the saved refresh token and the
			// configured client id.
			List<NameValuePair> list = new ArrayList();
			list.add(new BasicNameValuePair("grant_type", "refresh_token"));
			list.add(new BasicNameValuePair("refresh_token", userToken.getRefresh_token()));
			list.add(new BasicNameValuePair("client_id", MXKit.getInstance().getKitConfiguration().getAppClientId()));
			// account_id is sent only when a cached user exists.
			UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
			if (cachedUser != null)
				list.add(new BasicNameValuePair("account_id", cachedUser.getAccount_id() + ""));

			ApiRequest request = new ApiRequest();
			request.setMethod(MXMethod.POST);
			request.setInterface(MXInterface.OAUTH2);
			request.setHeaders(null);
			request.setUploadFiles(null);
			request.setParams(list);
			ViewCallBackHolder cbHolder = new ViewCallBackHolder() {
				@Override
				public void failure(MXError error) {
					handleUserConflict(error);
				}

				@Override
				public void success(Object jsonRet) {
					JSONObject jsonObject = (JSONObject) jsonRet;
					UserToken userToken = new UserToken();
					userToken.setAccess_token(jsonObject.getString("access_token"));
					userToken.setToken_type(jsonObject.getString("token_type"));
					userToken.setExpires_in(jsonObject.getLongValue("expires_in"));
					userToken.setRefresh_token(jsonObject.getString("refresh_token"));
					userToken.setMqtt_password(jsonObject.getString("mqtt_password"));
					Logger2.log("mxpush", "[HttpUploadConnection]401 refresh MQTT PWD:{}", "***");
					PreferenceEngine.getInstance(mContext).saveUserToken(userToken);
					CommonUtils.updateAuthHeaders(mContext);
				}
			};
			cbHolder.setViewCallBack(new ErrorToastCallBack(mContext));
			HttpRequestTask task = new HttpRequestTask(cbHolder);
			task.startRequest(request);

		} else {
			MXError error = new MXError();
			error.setErrors(status);
			if (data != null && data.trim().length() != 0) {
				try {
					// Expects a body like {"errors":{"message":...}}. A body that is not JSON or
					// has no errors object throws, and the generic message is used.
					org.json.JSONObject resultJson = new org.json.JSONObject(data);
					error.setMessage(resultJson.optJSONObject("errors").optString("message"));
				} catch (Exception e) {
					error.setMessage(context.getString(R.string.mx_error_request_fail_pls_try_later));
					Logger2.log("error", "[HttpUploadConnection] [handleException]result is{}", data);
					e.printStackTrace();
				}
			} else {
				error.setMessage(context.getString(R.string.mx_error_request_fail_pls_try_later));
				Logger2.logMessage("error", "[HttpUploadConnection] [handleException]result is null");
			}
			// Rewinds to offset 0 and rereads the first chunk, so a retry restarts the file.
			segment.seekTo(0);
			listener.onFail(segment, error);
		}

	}

	/**
	 * The URL comes from api.getUrl when it is non-empty. Otherwise it comes from the interface's
	 * format face, which is appended to the configured server host unless it already starts with
	 * "http".
	 */
	private void openConnection(ApiRequest api) {
		MXInterface inter = api.getInterface();

		String spec = null;
		if (!TextUtils.isEmpty(api.getUrl())) {
			spec = api.getUrl();
		}
		if (spec == null && inter != null && inter.getFormatFace() != null) {
			String host = MXKit.getInstance().getKitConfiguration().getServerHost();
			String formatFace = inter.getFormatFace();
			if (!TextUtils.isEmpty(formatFace) && !formatFace.startsWith("http")) {
				spec = host + inter.getFormatFace();
			} else {
				spec = inter.getFormatFace();
			}

		}
		URL url;
		try {
			url = new URL(spec);
			// startsWith is case-sensitive, so only a lowercase "https" URL gets the trust-store
			// setup.
			if (spec.startsWith("https")) {
				try {
					KeyStore trustStore = CertificateLoader.loadCertificateStore(mContext);
					TrustManager[] trustManagers = new TrustManager[] { new FallbackTrustManager(trustStore)};
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, trustManagers, null);
					// setDefaultSSLSocketFactory changes the default for every HttpsURLConnection
					// created afterwards in the process, not only this one.
					HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
				
					connection = conn;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			setUserAgent(connection);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * Every request property must be set before connect(), because HttpURLConnection rejects
	 * changes once it is connected.
	 */
	private void doPost() throws IOException {
		Log.e(LOGTAG, "[doPost]");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod(METHOD_POST);
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		String fileNameStr = segment.getUploadFile().getFileName();
		if (fileNameStr == null) {
			fileNameStr = segment.getUploadFile().getFile().getName();
		}
		if (fileNameStr != null) {
			// The file name is URL-encoded so that a space or a quote can't break the quoted
			// Content-Disposition value.
			fileNameStr = URLEncoder.encode(fileNameStr, "UTF-8");
		}
		connection.setRequestProperty("Content-Disposition", "attachment; filename=\"" + fileNameStr
				+ "\"");
		connection.setRequestProperty("Connection", "close");
		// The body is only the current chunk, so Content-Length is the chunk length, not the file
		// size.
		connection.setRequestProperty("Content-Length", "" + segment.getData().length);
		connection.setRequestProperty("Content-Type", segment.getMimeType());
		// For the second 30720-byte chunk of a 70000-byte file this reads "bytes
		// 30720-61439/70000".
		connection.setRequestProperty("Content-Range", "bytes " + segment.getRangeStart() + "-"
				+ segment.getRangeEnd() + "/" + segment.getTotalSize());
		connection.setRequestProperty("Session-ID", "" + segment.getSessionId());
		Log.e(LOGTAG, "[doPost]Session-ID:" + segment.getSessionId());
		Log.e(LOGTAG, "[doPost]Content-Range" + "bytes " + segment.getRangeStart() + "-"
				+ segment.getRangeEnd() + "/" + segment.getTotalSize());
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null)
			connection.setRequestProperty("NETWORK-ID", String.valueOf(cachedUser.getCurrentIdentity().getNetwork_id()));
		PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(mContext);
		UserToken accessToken = preferenceEngine.getUserToken();
		// Authorization is sent only when a saved token has a non-empty access token.
		if (accessToken != null && accessToken.getAccess_token() != null && !("").equals(accessToken.getAccess_token())) {
			Log.e(LOGTAG, "add header key Authorization");
			connection.setRequestProperty("Authorization", "Bearer " + accessToken.getAccess_token());
		}
		this.connection.connect();
		this.outputStream = new DataOutputStream(this.connection.getOutputStream());
		// should not set state uploading when chunk is paused
		if (segment.getState() != UploadSegment.STATE_PAUSED) {
			segment.setState(UploadSegment.STATE_UPLOADING);
		}
		// A write failure drops the connection and rethrows to upload, which reports it as error
		// -1; the stream is closed in either case.
		try {
			this.outputStream.write(segment.getData());
			this.outputStream.flush();
		} catch (IOException e) {
			this.connection.disconnect();
			throw e;
		} finally {
			this.outputStream.close();
		}
	}

	/**
	 * The segment and listener are stored first, because handleErrorResponse reads the fields. Any
	 * exception from the three steps becomes MXError -1 with the connect-fail message; with a null
	 * listener it is only dropped.
	 */
	public void upload(final Context ctx, final UploadSegment chunk, ApiRequest api,
			FileUploadManager.UploadCallback listener) {
		try {
			segment = chunk;
			this.listener = listener;
			openConnection(api);
			doPost();
			handleResponse(ctx, chunk);
		} catch (Exception pe) {
			if (listener != null) {
				pe.printStackTrace();
				MXError error = new MXError();
				error.setErrors(-1);
				error.setMessage(ctx.getString(R.string.mx_error_connect_fail_pls_try_later));
				listener.onFail(chunk, error);
			}
		}
	}
}
