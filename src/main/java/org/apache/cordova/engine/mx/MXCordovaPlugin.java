/*
 * Plugin base class adding a helper that builds a callback result JSON with a success flag.
 */
package org.apache.cordova.engine.mx;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class MXCordovaPlugin extends CordovaPlugin {

    public JSONObject generateCallBackResult(boolean isSuc, String errorMessage) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("success", isSuc);
            // A successful result carries only success, so errorMessage is ignored when isSuc is
            // true.
            if (!isSuc)
                jsonObj.put("errorMessage", errorMessage);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObj;
    }
}
