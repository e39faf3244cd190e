/*
 * Exposes four on/off preferences to web pages as a Cordova plugin: cross-domain access, debug
 * logging, wait-for-call dialing and WebView content debugging. Each preference has a set action
 * that reads a boolean from args[0] and stores it. Each also has a get action that returns the
 * stored value to the page. Values persist through PreferenceEngine or SharedPreferenceKeys, so
 * they outlive this plugin instance.
 */
package com.welbefen.kit.plugin.web.setting;

import android.text.TextUtils;

import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MXSetting extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stays false for an empty or unrecognised action, which Cordova reports to the page as an
        // invalid action.
        boolean result = false;
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("setCrossDomain")) {
                // getBoolean throws JSONException when args[0] is missing or not a boolean, and
                // the exception propagates out of execute. Set actions never invoke the callback,
                // so the page gets no success result for them.
                boolean enable = args.getBoolean(0);
                PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).setCrossDomainEnabled(enable);
                result = true;
            } else if (action.equals("getCrossDomain")) {
                // The flag goes back as the string "true" or "false" rather than a JSON boolean,
                // so page code must compare strings.
                callbackContext.success(String.valueOf(PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).isCrossDomainEnabled()));
                result = true;
            } else if (action.equals("setLogEnable")) {
                boolean enable = args.getBoolean(0);
                // Unlike the other three settings, the debug flag is stored through
                // SharedPreferenceKeys using the activity rather than PreferenceEngine with the
                // base context.
                SharedPreferenceKeys.setDebugEnabled(this.cordova.getActivity(), enable);
                result = true;
            } else if (action.equals("getLogEnable")) {
                callbackContext.success(String.valueOf(SharedPreferenceKeys.isDebugEnabled(this.cordova.getActivity())));
                result = true;
            } else if (action.equals("setDialWaitCallEnable")) {
                boolean enable = args.getBoolean(0);
                PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).setDialWaitCall(enable);
                result = true;
            } else if (action.equals("getDialWaitCallEnable")) {
                callbackContext.success(String.valueOf(PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).isDialWaitCall()));
                result = true;
            } else if (action.equals("setWebContentsDebuggingEnabled")) {
                boolean enable = args.getBoolean(0);
                PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).setWebContentDebugEnabled(enable);
                result = true;
            } else if (action.equals("getWebContentsDebuggingEnabled")) {
                callbackContext.success(String.valueOf(PreferenceEngine.getInstance(this.cordova.getActivity().getBaseContext()).isWebContentDebugEnabled()));
                result = true;
            }
        }
        return result;
    }
}
