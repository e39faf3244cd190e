/*
 * Connects the web page to native sharing and favorites in both directions. After a page finishes
 * loading, onMessage installs click listeners on the activity's WebManager. Each listener runs a
 * MXShare JavaScript function in the page. The page then calls back into execute with the link
 * details. execute builds a ShareLink and sends it to chat, to the work circle, to a given
 * conversation, or to the favorites store. Outcomes are reported through the Cordova callback.
 */
package com.welbefen.kit.plugin.web.share;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welbefen.kit.CollectionSaver;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.ui.web.WebManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Share extends CordovaPlugin {

    /**
     * Installs a listener only when the activity is a CordovaActivity with a non-null WebManager,
     * and does nothing otherwise. The cast inside the listener relies on the same activity still
     * being in place when it fires.
     */
    private void initCollectionClickListener() {
        WebManager manager = null;
        if (this.cordova.getActivity() instanceof CordovaActivity) {
            manager = ((CordovaActivity) (this.cordova.getActivity())).getWebManager();
        }
        if (manager != null)
            manager.setOnCollectionClickListener(new WebManager.OnCollectionClickListener() {
                @Override
                public void onLinkCollection() {
                    ((CordovaActivity) (Share.this.cordova.getActivity())).sendJavascript("MXShare.saveToFavorite()");
                }
            });
    }

    /**
     * Sets the share listener on the same activity WebManager. Both share buttons only call into
     * page JavaScript, which must answer with a shareToChat or shareToCircle action.
     */
    private void initShareClickListener() {
        WebManager manager = null;
        if (this.cordova.getActivity() instanceof CordovaActivity) {
            manager = ((CordovaActivity) (this.cordova.getActivity())).getWebManager();
        }
        if (manager != null)
            manager.setOnShareClickListener(new WebManager.OnShareClickListener() {

                @Override
                public void onShareToChatClick() {
                    ((CordovaActivity) (Share.this.cordova.getActivity())).sendJavascript("MXShare.shareToChat()");

                }

                @Override
                public void onShareToCircleClick() {
                    ((CordovaActivity) (Share.this.cordova.getActivity())).sendJavascript("MXShare.shareToCircle()");

                }
            });
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Starts as true and is cleared only for an empty or unknown action. A handled action
        // returns true even when its outcome is an error sent later through the callback.
        boolean result = true;
        WebManager webManager = MXUIEngine.getInstance().getWebManager();
        if (TextUtils.isEmpty(action))
            result = false;
        else if (action.equals("shareToChat") || action.equals("shareToCircle") || action.equals("shareToChatAuto") || action.equals("saveToFavorite")) {
            // getJSONObject throws JSONException if args[0] is absent or not an object. optString
            // returns "" for any missing key, so the ShareLink gets empty strings rather than
            // nulls.
            JSONObject jsonObject = args.getJSONObject(0);
            String title = jsonObject.optString("title");
            String thumbnail = jsonObject.optString("image_url");
            String linkUrl = jsonObject.optString("url");
            String appUrl = jsonObject.optString("app_url");
            String desc = jsonObject.optString("description");
            String sourceId = jsonObject.optString("source_id");
            String sourceType = jsonObject.optString("source_type");

            ShareLink shareLink = new ShareLink();
            shareLink.setTitle(title);
            shareLink.setThumbnail(thumbnail);
            shareLink.setUrl(linkUrl);
            shareLink.setAppUrl(appUrl);
            shareLink.setDesc(desc);
            shareLink.setSource_id(sourceId);
            shareLink.setSource_type(sourceType);

            if (action.equals("shareToChat") || action.equals("shareToCircle")) {
                // For chat and circle shares the result arrives later through the share listener
                // on the engine's WebManager. Registering it replaces any earlier listener. onFail
                // and onResult report to this call's callback and then unregister it.
                webManager.setShareJSListener(new MXJsonCallBack() {

                    @Override
                    public void onFail(MXError error) {
                        Log.i("Share", "[onFail]");
                        String message = error.getMessage();
                        callbackContext.mxError(message);
                        MXUIEngine.getInstance().getWebManager().setShareJSListener(null);
                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onResult(String obj) {
                        Log.i("Share", "[onResult]:" + obj);
                        callbackContext.success(obj);
                        MXUIEngine.getInstance().getWebManager().setShareJSListener(null);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("Share", "[onSuccess]");
                        callbackContext.success();
                    }

                });
            }

            if (action.equals("shareToChat")) {
                MXAPI.getInstance(this.cordova.getActivity()).shareToChat(this.cordova.getActivity(), shareLink);
            } else if (action.equals("shareToCircle")) {
                MXAPI.getInstance(this.cordova.getActivity()).shareToCircle(this.cordova.getActivity(), shareLink);
            } else if (action.equals("shareToChatAuto")) {
                // Defaults to -1 when the key is absent, and -1 means no conversation was given.
                // For example, {"conversation_id": 12} shares into conversation 12, while omitting
                // the key sends the "conversation_id is required" error without calling the API.
                int conversationID = jsonObject.optInt("conversation_id", -1);
                if (conversationID != -1) {
                    MXAPI.getInstance(this.cordova.getActivity()).shareToChatAuto(this.cordova.getActivity(), shareLink, conversationID, new MXJsonCallBack() {

                        @Override
                        public void onFail(MXError error) {
                            String message = error.getMessage();
                            callbackContext.mxError(message);
                        }

                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onResult(String obj) {

                        }

                        @Override
                        public void onSuccess() {
                            callbackContext.success();
                        }
                    });
                } else {
                    callbackContext.mxError("conversation_id is required");
                }
            } else if (action.equals("saveToFavorite")) {
                //存为链接
                CollectionSaver collectionSaver = new CollectionSaver();
                // The callback's success override shows a saved-to-favorites toast. Failures are
                // left to ErrorToastCallBack itself, which receives the activity plus
                // warning-dialog strings.
                collectionSaver.saveLink(shareLink, new ErrorToastCallBack(this.cordova.getActivity(), true, this.cordova.getActivity().getString(R.string.mx_warning_dialog_title),
                        this.cordova.getActivity().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void success(Object result) {
                        CommonUtils.showToast(mContext, R.string.mx_work_circle_message_fav, Toast.LENGTH_SHORT);
                    }
                });
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id))
            ;
        // Listeners are reinstalled after each page load so that share and favorite clicks run the
        // MXShare functions of the page now shown.
        if ("onPageFinished".equals(id)) {
            initShareClickListener();
            initCollectionClickListener();
        }
        return super.onMessage(id, data);
    }

}
