/*
 * Watches page loads for an mxControl query parameter and lets the page start cookie-based login
 * when its lowest bit is set. onMessage passes each onPageStarted URL to handleWebViewControl,
 * which may set isNeedCookieSSO. The initCheckSSOToken action later reads that flag and, if it is
 * set, runs loginByCookie() in the page.
 */
package com.welbefen.kit.plugin.web.common;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MXOAuth extends CordovaPlugin {

	/**
	 * This class only ever sets the flag to true, so once any started page asks for cookie SSO, it
	 * stays on for later pages.
	 */
	private boolean isNeedCookieSSO = false;

	private void handleWebViewControl(String urlStr) {

		if (urlStr == null) {
			return;
		}

		String charset = "UTF-8";
		String value = null;
		try {
			value = URLDecoder.decode(urlStr, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (value == null) {
			return;
		}

		int index = -1;
		index = value.indexOf("?mxControl=");
		if (index < 0) {
			index = value.indexOf("&mxControl=");
		}

		// Example: for p?a=1&mxControl=3&b=2 the match is the &. Skipping it leaves
		// mxControl=3&b=2, the next & is at 11, so the value is the substring from 10 to 11, which
		// is 3.
		if (index > 0) {
			index = index + 1;
			String str = value.substring(index);
			String pns = "mxControl";
			String paramnString;
			index = str.indexOf("&");
			if (index != -1) {
				paramnString = str.substring(pns.length() + 1, index); // +1是为了去掉“=”号
			} else {
				paramnString = str.substring(pns.length() + 1);
			}

			// An unparsable value leaves 0, whose low bit is clear, so it requests no SSO.
			int mxControl = 0;
			try {
				mxControl = Integer.parseInt(paramnString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// the lowest bit of mxControl requests cookie based SSO
			if ((mxControl & 1) == 1) {
				isNeedCookieSSO = true;
			}
		}
	}

	@Override
	public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		if (TextUtils.isEmpty(action)) {
			return false;
		}

		boolean result = false;

		if (action.equals("initCheckSSOToken")) {
			if (isNeedCookieSSO) {
				((CordovaActivity) cordova.getActivity()).sendJavascript("loginByCookie()");
				result = true;
			}
		}

		return result;
	}

	@Override
	public Object onMessage(String id, Object data) {

		if (data != null && data instanceof String) {
			String urlString = (String) data;

			if (TextUtils.isEmpty(urlString)) {
				return null;
			}

			if ("onPageStarted".equals(id)) {
				handleWebViewControl(urlString);
			}

			if ("onPageFinished".equals(id)) {
				System.out.println("" + id);
			}

			return super.onMessage(id, data);
		}

		return null;
	}
}
