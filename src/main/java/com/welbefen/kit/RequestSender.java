/*
 * Turns an ApiRequest into a JSON envelope and sends it through PushConnector, tagged with an id
 * from registering the callback with CallbackManager. The constructor registers the callback; send
 * builds the envelope with method, URL, headers, a Base64 body and that id, then starts a
 * 45-second timer. If the callback is still registered when the timer fires, it is removed and
 * given a TimeOut failure on the main thread.
 */
package com.welbefen.kit;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class RequestSender {

	private String callBackId;
	/**
	 * Timer tasks run on the timer's own thread, so failures are posted here to reach the main
	 * looper.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestSender(CallBackWrapper callBack) {
		callBackId = CallbackManager.getInstance().addCallback(callBack);

	}

	private String buildRequestJson(ApiRequest request) {

		JSONObject requestObj = new JSONObject();
		MXMethod method = request.getMethod();
		requestObj.put("method", method.getMethod());

		MXInterface iface = request.getInterface();
		List<NameValuePair> params = request.getParams();
		String url = iface.getFormatFace();
		// GET parameters are appended unencoded as name=value pairs; deleteCharAt drops the
		// trailing '&', or the '?' itself when the list is empty. Example: name=a and hidden=b
		// give url?name=a&hidden=b.
		if (method == MXMethod.GET && params != null) {
			StringBuilder sb = new StringBuilder(url + "?");
			for (NameValuePair nvp : params) {
				sb.append(nvp.getName() + "=" + nvp.getValue() + "&");
			}
			url = sb.deleteCharAt(sb.length()-1).toString();
		}
		requestObj.put("url", url);

		TreeMap<String, String> headers = request.getHeaders();

		JSONArray headerArray = null;
		if (headers != null && headers.size() > 0) {
			headerArray = new JSONArray();
			Iterator<Entry<String, String>> it = headers.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				JSONObject obj = new JSONObject();
				obj.put("key", key);
				obj.put("value", value);
				headerArray.add(obj);
			}
		}
		AppDataCache manager = AppDataCache.getInstance();

		// Every URL except those ending in the identify path or containing the conversation sync
		// path gets a NETWORK-ID header.
		if(!url.endsWith(MXInterface.USER_IDENTIFY.getFormatFace()) && url.indexOf(MXInterface.CONVERSATION_MESSAGE_SYNC.getFormatFace()) == -1){
			// -999 means the request carries no network id of its own
			if(request.getRequestCode() != -999){
				if(headerArray == null)
					headerArray = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("key","NETWORK-ID");
				obj.put("value",String.valueOf(request.getRequestCode()));
				headerArray.add(obj);
			}else{
				// Falls back to the current identity's network id; with no cached user no header
				// is added.
				UserAccount ua = manager.getCachedUser();
				if (ua != null) {
					if (headerArray == null)
						headerArray = new JSONArray();
					JSONObject obj = new JSONObject();
					obj.put("key", "NETWORK-ID");
					obj.put("value", String.valueOf(ua.getCurrentIdentity().getNetwork_id()));
					headerArray.add(obj);

				}
			}

		}

		if (headerArray != null)
			requestObj.put("header", headerArray);

		JSONObject params_json = null;

		// Only POST and PUT get a body: the parameters as a flat JSON object, Base64-encoded
		// without line wraps; a null list still yields an empty object.
		if (method == MXMethod.POST || method == MXMethod.PUT) {
			params_json = new JSONObject();
			if(params != null){
				for (NameValuePair nvp : params) {
					params_json.put(nvp.getName(), nvp.getValue());
				}
			}
		}
		if (params_json != null)
			requestObj.put("body", new String(Base64.encode(params_json.toJSONString().getBytes(), Base64.NO_WRAP)));

		if(callBackId != null && !"".equals(callBackId)){
			JSONObject ext = new JSONObject();
			ext.put("rid", callBackId);
			requestObj.put("ext", ext);
		}
		return requestObj.toJSONString();
	}

	public void send(ApiRequest request) {
		// When registration gave no id, nothing is sent and no timer starts.
		if(callBackId != null && !"".equals(callBackId)){
			final TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Only a callback still registered after 45 seconds gets the TimeOut failure;
					// if it was already removed, nothing happens.
					CallBackWrapper cb = CallbackManager.getInstance().removeCallback(callBackId);
					if (cb != null) {
						final MXError error = new MXError();
						error.setMessage("TimeOut!");
						final CallBackWrapper callBack = cb;
						mainHandler.post(new Runnable() {
							public void run() {
								callBack.failure(error);
							}
						});
					}
				}
			};
			PushConnector.getInstance().sendMessage(buildRequestJson(request));
			// Each send creates its own Timer and thread for its timeout.
			Timer timer = new Timer();
			timer.schedule(task, 45000);
		}
	}
}
