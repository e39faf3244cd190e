/*
 * Exposes two actions to a web page through Cordova: sending a text message into a group and
 * switching the app to a group. The send goes through WBMessageService. On success its callback
 * shows a toast, stores the group as selected for the current identity and returns the result as
 * JSON. A failure goes back to the page as an error. An empty or unknown action makes execute
 * return false.
 */
package com.welbefen.kit.plugin.web.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.api.bean.MXError;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Circle extends CordovaPlugin {

	@Override
	public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

		if (TextUtils.isEmpty(action)) {
			return false;
		}

		boolean result = false;

		if (action.equals("sendTextMessage")) {
			result = true;

			// Arguments are positional, with the group id at index 0 and the text at index 1. A
			// missing or wrong-typed entry throws JSONException out of execute.
			final int groupId = args.getInt(0);
			final String msg = args.getString(1);

			WBMessageService messageService = new WBMessageService();
			messageService.createTextMessage(groupId, null, null, msg, null, null, new ErrorToastCallBack(cordova.getActivity(), false,
							cordova.getActivity().getString(R.string.mx_warning_dialog_title),
							cordova.getActivity().getString(R.string.mx_warning_dialog_in_progress)) {

				@Override
				public void success(Object result) {
					CommonUtils.showToast(cordova.getActivity().getBaseContext(),
							R.string.mx_message_create_complete_toast_text, Toast.LENGTH_SHORT);
					// The group is stored before the page is answered, so it is already the
					// remembered selection when the success reaches the page.
					storeSelectedGroup(groupId);
					callbackContext.success(JSON.toJSONString(result));
				}

				@Override
				public void failure(MXError error) {
					callbackContext.mxError(error.getMessage());
				}
			});

		} else if (action.equals("switchToGroup")) {
			// This branch answers no callback; execute returns true once the switch is made.
			result = true;
			int groupId = args.getInt(0);
			MXUIEngine.getInstance().switchToCircle(cordova.getActivity(), groupId);
			// This broadcast is sent only after switchToCircle has returned.
			Intent intent = new Intent("com.welbefen.forcerefresh");
			cordova.getActivity().sendBroadcast(intent);
		}

		return result;
	}

	protected void storeSelectedGroup(int groupId) {
		// The selection is keyed by the cached user's current identity, so a cached user must be
		// present.
		PreferenceEngine.getInstance(cordova.getActivity().getBaseContext()).setSelectedGroup(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId(), groupId);
	}
}
