/*
 * Exposes NFC reading, writing and availability checks to Cordova JavaScript by matching action
 * names case-insensitively. Each matched action is handed to an NfcHelper built from the activity
 * and that call's callback. The helper from the latest start or stop action is kept in a field, so
 * NFC intents that arrive later through onNewIntent go to it.
 */
package com.zalvilix.plugins.nfc;

import android.content.Intent;

import com.welbefen.kit.NfcHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MXNfcPlugin extends CordovaPlugin {
    private static final String startReadingAction = "startReadingNfcTag";
    private static final String stopReadingAction = "stopReadingNfcTag";
    private static final String startWritingAction = "startWritingNfcTag";
    private static final String stopWritingAction = "stopWritingNfcTag";
    private static final String checkNfcAction = "checkNfc";

    private NfcHelper nfcHelper;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean handled = false;

        // Only start and stop actions replace the helper, so later NFC intents go to the helper and
        // callback of the most recent start or stop action; checkNfc and unknown actions leave it.
        if (action.equalsIgnoreCase(startReadingAction) || action.equalsIgnoreCase(stopReadingAction)
                || action.equalsIgnoreCase(startWritingAction) || action.equalsIgnoreCase(stopWritingAction)) {
            this.nfcHelper = new NfcHelper(this.cordova.getActivity(), callbackContext);
        }
        if (action.equalsIgnoreCase(startReadingAction)) {
            nfcHelper.startReading();
        } else if (action.equalsIgnoreCase(stopReadingAction)) {
            nfcHelper.stopReading();
        } else if (action.equalsIgnoreCase(checkNfcAction)) {
            // checkNfc uses a throwaway helper, so the stored helper and its callback stay in
            // place for pending intents.
            new NfcHelper(this.cordova.getActivity(), callbackContext).checkNfc();
        } else if (action.equalsIgnoreCase(startWritingAction)) {
            // The two integers are read from argument positions 0 and 1, and a missing or
            // non-integer entry throws JSONException out of execute.
            nfcHelper.startWriting(args.getInt(0), args.getInt(1));
        } else if (action.equalsIgnoreCase(stopWritingAction)) {
            nfcHelper.stopWriting();
        } else {
            // Returning false tells Cordova that the action was not handled.
            return handled;
        }

        handled = true;
        return handled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // 尚未执行过任何操作时没有可处理的 NFC 会话
        if (nfcHelper == null) {
            return;
        }
        nfcHelper.handleIntent(intent);
    }

}
