package com.welbefen.kit.plugin.web.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXCommonCallBack;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.callback.MXRequestCallBack;
import com.welbefen.kit.FileDownloader2;
import com.welbefen.kit.FileViewTool;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.UrlBuilder;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.UrlUtils;
import com.welbefen.kit.LocalResourceUtils;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.FileDao;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.UserService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileSelection;
import com.welbefen.kit.internal.common.GalleryGroupActivity;
import com.welbefen.kit.internal.common.ImageDetailsActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.ImageUrl;
import com.welbefen.kit.internal.common.bean.LocalResource;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.util.FileType;
import com.welbefen.kit.internal.filepicker.FilePickerActivity;
import com.welbefen.kit.internal.qr.CaptureActivity;
import com.welbefen.kit.FileUploadManager;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.HtmlFormatter;
import com.welbefen.kit.ResourceStrings;
import com.welbefen.kit.LogConfigurator;
import com.welbefen.kit.UploadManager2;
import com.welbefen.kit.Logger2;
import com.welbefen.kit.ui.web.WebManager;
import com.welbefen.kit.ui.widget.FullScreenProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MXCommon extends CordovaPlugin {
    /**
     * Shared between upload() and its callbacks; it stays null unless a progress dialog was
     * requested, so each callback checks for null before touching it.
     */
    private FullScreenProgressDialog progressDialog;
    /**
     * Lower-case form of the local resource scheme; trimPublicLocalResUrl rewrites the mixed-case
     * public form to this before any lookup.
     */
    public static final String localResSchem = "mxlocalresources";
    /**
     * Set from each onPageStarted message and read by copyLink and openBrowser, so those actions
     * act on the most recently started page.
     */
    private String currentUrl;

    /**
     * Sends the segments through one WBMessageService. When asked, it first shows a non-cancelable
     * progress dialog on the UI thread, whose own cancel button aborts the uploads. Results reach
     * JavaScript only through the callbacks: an error string on failure or cancel, or a JSON array
     * string describing each uploaded file on completion.
     */
    private void upload(List<UploadSegment> uploadSegmentList, final boolean showProgressDialog, final CallbackContext callbackContext) {
        // Held in a final local so the dialog's cancel listener can cancel the uploads this same
        // service started.
        final WBMessageService wbMessageService = new WBMessageService();
        if (showProgressDialog) {
            // Dialog creation is posted to the UI thread, while uploadAttachments below is called
            // on the current thread without waiting for it.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog = new FullScreenProgressDialog(cordova.getActivity());
                    progressDialog.setMax(100);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    progressDialog.setOnUploadCancelListener(new FullScreenProgressDialog.OnUploadCancelListener() {
                        @Override
                        public void onCancel() {
                            // Dismissal, cancel and the error reply run together on the UI thread,
                            // so the dialog is gone before JavaScript sees "Upload canceled".
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    wbMessageService.cancelUploads();
                                    callbackContext.error("Upload canceled");
                                }
                            });
                        }
                    });
                }
            });
        }

        // Every listener callback hops to the UI thread before touching the dialog, a toast or the
        // callback context.
        wbMessageService.uploadAttachments(cordova.getActivity(), uploadSegmentList, new FileUploadManager.UploadResultListener() {

            @Override
            public void onProgress(UploadSegment segment, int finalUploadProgress, String uploadProgress) {
                // finalUploadProgress is a value on the 0 to 100 scale set by setMax above;
                // uploadProgress is the text shown beside the bar.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.setProgress(finalUploadProgress);
                            progressDialog.setIndicator(uploadProgress);
                        }
                    }
                });
            }

            @Override
            public void onFail(UploadSegment uploadSegment, MXError error) {
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The same error message is shown as a toast and returned to the page, and
                        // the dialog is closed in either case.
                        CommonUtils.showToast(cordova.getActivity(), error.getMessage(), Toast.LENGTH_SHORT);
                        callbackContext.error(error.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onComplete(ArrayList<String> fileIds, List<UploadSegment> uploadSegments) {
                Log.i("MXCommon", "[onComplete]");
                JSONArray jsonArray = new JSONArray();
                try {
                    for (UploadSegment segment : uploadSegments) {
                        JSONObject jsonObject = new JSONObject();
                        // The upload file's resUrl was set to the device path in execute, which is
                        // the same key the picker callbacks used in localResMap.
                        UploadFile uploadFile =segment.getUploadFile();
                        File file = uploadFile.getFile();
                        String resourceId =  LocalResourceUtils.getResourceId(file.getAbsolutePath());
                        String key = uploadFile.getResUrl();
                        jsonObject.put("serverId", segment.getUploadId().replace("uploaded_file:",""));
                        // An empty content type marks a resource chosen through the image path,
                        // which is reported as localId; resources with a type are reported as url,
                        // matching the field names the pickers returned.
                        if(TextUtils.isEmpty(localResMap.get(key).getContentType())) {
                            jsonObject.put("localId", "mxLocalResources://" + resourceId);
                        } else {
                            jsonObject.put("url", "mxLocalResources://" + resourceId);
                        }
                        // name and size always come from the segment; contentType, fingerprint and
                        // file_pointer are added only when a file record exists.
                        if(segment.getUploadFile() != null) {
                            jsonObject.put("name", segment.getUploadFile().getFileName());
                            jsonObject.put("size",  segment.getTotalSize());
                            FilePO filePO = segment.getFileRecord();
                            if(filePO != null) {
                                String contentType = segment.getMimeType();
                                // Image resources are always reported as image/jpeg, the same mime
                                // type execute set on their segments; other files get a type
                                // derived from the local file name.
                                if(TextUtils.isEmpty(localResMap.get(key).getContentType())) {
                                    contentType = "image/jpeg";
                                } else if(!TextUtils.isEmpty(key)) {
                                    contentType = HtmlFormatter.getMimeTypeFromName(file.getName());
                                }
                                jsonObject.put("contentType", contentType);
                                jsonObject.put("fingerprint", filePO.getFingerprint());
                                jsonObject.put("file_pointer", filePO.getFile_pointer());
                            }
                        }
                        jsonArray.put(jsonObject);
                    }
                    // The array is sent as a string, so page code has to parse the JSON itself.
                    callbackContext.success(jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Places the call directly with ACTION_CALL rather than opening the dialer. The number is
     * URI-encoded so characters such as '#' or spaces stay part of the tel: data.
     */
    public void callnumber(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + Uri.encode(tel)));
        // The intent is started from the base context, not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cordova.getActivity().getBaseContext().startActivity(intent);
    }

    /**
     * Gate for downloads with a known size: it checks connectivity and Wi-Fi state, then either
     * downloads at once or asks for confirmation first. Without any network it reports an error
     * and shows a toast.
     */
    private void downloadFile(final String downloadUrl, long fileSize, final CallbackContext callbackContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //当前联网类型
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //判断网络是否连接
        boolean isWifi = false;
        if (CommonUtils.isNetworkAvailable(cordova.getActivity())) {
            if (networkInfo.isAvailable()) {
                // Wi-Fi counts only when its detailed state is CONNECTED; an available but still
                // connecting interface leaves isWifi false.
                isWifi = networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
            }
            // The warning threshold comes from a string resource read as an int. If it is empty
            // the threshold stays 0, so any positive size off Wi-Fi triggers the prompt.
            String noWarning = ResourceStrings.getStringResource(cordova.getActivity(), "mx_down_file_size_limit");
            int fileNoWarning = 0;
            if (!TextUtils.isEmpty(noWarning)) {
                fileNoWarning = Integer.parseInt(noWarning);
            }
            // Example: with a threshold string of "1000" and a 2048-byte file on mobile data the
            // dialog appears; on connected Wi-Fi, or with a size of 1000 or less, the download
            // starts at once.
            if (!isWifi && fileSize > fileNoWarning) {
                final Resources resources = cordova.getActivity().getResources();
                // Only the positive button starts the download; the negative listener is null, so
                // declining closes the dialog and leaves the callback unanswered.
                CommonUtils.showConfirmDialog(cordova.getActivity(), resources.getString(R.string.mx_system_tip), resources.getString(R.string.mx_file_to_server_no_wifi_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadFile(downloadUrl, callbackContext);
                    }
                }, null, true);
            } else {
                downloadFile(downloadUrl, callbackContext);
            }
        } else {
            callbackContext.mxError(cordova.getActivity().getString(R.string.mx_error_no_network));
            CommonUtils.showToast(cordova.getActivity(), R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts the download with FileDownloader2, passing the cookies the WebView's CookieManager
     * holds for that URL. A finished download opens the file. A file already on record triggers
     * the open-or-redownload dialog.
     */
    private void downloadFile(final String downloadUrl, final CallbackContext callbackContext) {
        String cookie = CookieManager.getInstance().getCookie(downloadUrl);
        final FileDownloader2 downloadHelper = new FileDownloader2(cordova.getActivity().getBaseContext(), downloadUrl, cookie);
        downloadHelper.setDownloadCallback(new FileDownloader2.DownloadCallback() {
            @Override
            public void onComplete(final File file) {
                // The Handler on the main looper makes the success reply and the file opening run
                // on the UI thread, 200 ms after the file is reported complete.
                Handler handler = new Handler(cordova.getActivity().getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Success is reported before the viewer opens, and no data is passed back
                        // to the page.
                        callbackContext.success();
                        openFile(downloadUrl, file);
                    }
                }, 200);

            }

            @Override
            public void onDuplicate(final FilePO dupFile, final File existFile) {
                // Answers success first, then asks whether to open the existing copy or download
                // again; the choice itself is never reported to the page.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackContext.success();
                        showDownloadWarigDialog(downloadHelper, dupFile, existFile);
                    }
                });

            }
        });
        downloadHelper.startDownload();
    }

    /**
     * Offers two choices for an already downloaded file. Open shows the existing local copy using
     * the stored record's download URL. Redownload deletes the stored record and restarts the same
     * downloader, whose callbacks still point at the original callback context.
     */
    private void showDownloadWarigDialog(final FileDownloader2 helper, final FilePO dupFile, final File existFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        builder.setTitle(cordova.getActivity().getBaseContext().getResources().getString(R.string.mx_system_tip));
        builder.setMessage(cordova.getActivity().getString(R.string.mx_error_js_api_download_before_open_alert));
        builder.setPositiveButton((R.string.mx_open), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                openFile(dupFile.getDownload_url(), existFile);
            }
        });
        builder.setNegativeButton(R.string.mx_redownload, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                FileDao dao = FileDao.getInstance(cordova.getActivity());
                // The file record is removed before restarting so the downloader no longer finds a
                // duplicate and fetches the file again.
                dao.delete(dupFile);
                helper.startDownload();
            }
        });
        builder.create().show();
    }

    /**
     * Derives a mime type from the file name, maps it to a type category and hands both to
     * FileViewTool. Any exception is only printed, so a file that cannot be opened fails without a
     * reply.
     */
    private void openFile(String downloadUrl, File file) {
        try {
            final String path = file.getAbsolutePath();
            String mimeType = MXFileUtils.guessContentTypeFromName(path);
            String fileType = MXFileUtils.getFileTypeCategory((mimeType));
            FileViewTool viewTool = new FileViewTool(cordova.getActivity().getBaseContext());
            viewTool.openMediaByType(path, fileType, mimeType, downloadUrl, cordova.getActivity().getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the page's request description into an MXAPI call. "type" is the HTTP method,
     * uppercased before sending, "url" the target and "data" an object whose values become
     * name-value parameters. Headers from "headers" are read only when useBody is true, which is
     * the ajax path. It always returns true.
     */
    private boolean invokeRequrst(JSONObject params, boolean useBody, boolean isAjax, final CallbackContext callbackContext) throws JSONException {
        if (params == null) {
            return true;
        }
        String type = params.optString("type");
        String apiURL = params.optString("url");
        JSONObject toSendbody = params.optJSONObject("data");
        List<NameValuePair> ourParams = new ArrayList<>();
        if (toSendbody != null) {
            Iterator<String> keys = toSendbody.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns each value into a string, so a number 5 is sent as "5"; a nested
                // object or array arrives as its JSON text.
                String value = toSendbody.getString(key);
                NameValuePair pair = new BasicNameValuePair(key, value);
                ourParams.add(pair);
            }
        }
        // A TreeMap keeps the extra headers sorted by name; a repeated name in the JSON cannot
        // occur since JSON object keys are unique.
        TreeMap<String, String> additionalHeaders = new TreeMap<>();
        /* Parse additional header */
        if (useBody) {
            JSONObject headers = params.optJSONObject("headers");
            if (headers != null) {
                Iterator<String> keys = headers.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headers.getString(key);
                    additionalHeaders.put(key, value);
                }
            }
        }

        // No raw body is ever built here; request data travels only as the name-value list.
        List<String> requestBody = null;

        // With an empty type or url nothing is sent and the callback gets no reply, though the
        // method still returns true.
        if (type != null && !"".equals(type) && apiURL != null && !"".equals(apiURL)) {
            // Success passes the raw response string to the page; failure reports the error
            // message through mxError.
            MXAPI.getInstance(cordova.getActivity().getBaseContext()).invokeRequest(type.toUpperCase(), apiURL, ourParams, additionalHeaders, requestBody, new MXRequestCallBack(cordova.getActivity().getBaseContext()) {

                @Override
                public void onSuccess(String data) {
                    callbackContext.success(data);
                }

                @Override
                public void onFailure(MXError error) {
                    callbackContext.mxError(error.getMessage());
                    System.out.println("error:" + error);
                }
            });
        }
        return true;
    }

    private String getLocalUrlByLocalId(String localId) {
        String[] ss = localId.split("mxlocalresources://");
        String resId = "";
        if (ss.length > 1) resId = ss[1];
        String path = mediaMap.get(resId);
        if (TextUtils.isEmpty(path)) {
            try {
                path = LocalResourceUtils.getLocalPath(resId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Parses the string as HTML and returns the target of its first link span, or null when the
     * text contains no link.
     */
    private String getSchemeToinject(String originalUrl) {
        Spanned spanedhtml = Html.fromHtml(originalUrl);
        URLSpan[] spans = ((Spannable) spanedhtml).getSpans(0, spanedhtml.length(), URLSpan.class);
        if (spans.length != 0 && spans[0] != null) {
            return spans[0].getURL();
        }
        return null;
    }

    /**
     * Adds a script tag whose src ends in "?mxinject"; remapUri recognises that suffix and serves
     * the script from the bundled assets instead of the network.
     */
    private void injectRemoteCordovaJSLibCheck(Object url) {
        if (url != null && url instanceof String) {
            String value = (String) url;
            String schemeToInject = getSchemeToinject(value);
            // Without a link scheme from the value, the scheme follows the server host: https only
            // when the host starts with "https", otherwise http.
            if (schemeToInject == null) {
                schemeToInject = "http";
                String serverHost = MXKit.getInstance().getKitConfiguration().getServerHost();
                if (serverHost != null && serverHost.startsWith("https")) {
                    schemeToInject = "https";
                }
            }
            String jsURL = schemeToInject + "/android_asset/appstore/plugin/core/www/cordovacheck.js?mxinject";
            ((CordovaActivity) cordova.getActivity()).loadUrl("javascript:(function() { var script=document.createElement('script'); "
                    + " script.setAttribute('type','text/javascript');" + "  script.setAttribute('src', '" + jsURL + "');"
                    + " document.body.appendChild(script);})();");
        }
    }

    /**
     * Loads a per-page script named by the page URL's mxInjected query parameter from the server's
     * /injected/ path. The URL is percent-decoded first, and any missing piece (non-string value,
     * empty URL, decoding failure, no parameter) ends the method without injecting anything.
     */
    private void injectWaterMark(Object url) {
        if (url == null || !(url instanceof String)) {
            return;
        }
        String value = (String) url;
        if (TextUtils.isEmpty(value)) return;
        String decoded = null;
        try {
            decoded = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(decoded)) {
            return;
        }
        // Example: a page URL containing mxInjected=abc leads to loading <server
        // host>/injected/abc.js.
        final String watermarkId = StringHelper.getQueryParam(decoded, "mxInjected");
        if (TextUtils.isEmpty(watermarkId)) {
            return;
        }
        Handler handler = new Handler(((CordovaActivity) cordova.getActivity()).getMainLooper());
        final String currentHost = MXKit.getInstance().getKitConfiguration().getServerHost();
        // The id is percent-encoded, its quotes too (Uri.encode keeps them), and each '%' once more,
        // since the javascript: URL below is percent-decoded before the script runs.
        final String jsFullPath = currentHost + "/injected/"
                + Uri.encode(watermarkId).replace("'", "%27").replace("%", "%25") + ".js";
        // The script load is posted to the main looper, so it runs on the UI thread after the
        // current message has been handled.
        handler.post(new Runnable() {

            @Override
            public void run() {
                ((CordovaActivity) cordova.getActivity()).loadUrl("javascript:(function() { var script=document.createElement('script'); "
                        + " script.setAttribute('type','text/javascript');" + "  script.setAttribute('src', '" + jsFullPath + "');"
                        + " document.body.appendChild(script);})();");
            }
        });
    }

    /**
     * Runs only when the web debug preference is on; the configured output address is appended as
     * the query string of the debug script URL on the server.
     */
    private void injectWebdebug() {
        if (PreferenceEngine.getInstance(cordova.getActivity()).isDebugWebDebugEnabled()) {
            String address = PreferenceEngine.getInstance(cordova.getActivity()).getDebugWebDebugOutputAddress();
            String jsFullPath = MXKit.getInstance().getKitConfiguration().getServerHost() + "/injected/debuggap.js?"
                    + address;
            ((CordovaActivity) cordova.getActivity()).loadUrl("javascript:(function() { var script=document.createElement('script'); "
                    + " script.setAttribute('type','text/javascript');" + "  script.setAttribute('src', '" + jsFullPath + "');"
                    + " document.body.appendChild(script);})();");
        }
    }

    /**
     * Dispatches each JavaScript action by name. Known actions return true, even when they reply
     * later or not at all; an unknown action returns false, which Cordova reports to the page as
     * an invalid action. An empty action also returns false.
     */
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        boolean retValue = false;
        if (!TextUtils.isEmpty(action)) {
            // The selection listener is created once per plugin instance and reused. Only its
            // callback context changes, replaced each time chooseImage or chooseFile runs.
            if (onImageSelectListener == null) {
                onImageSelectListener = new OnImageSelectListener() {

                    // Callback kept open by chooseImage or chooseFile; later picker results from
                    // onActivityResult are delivered to it.
                    private CallbackContext asyncCallbackContext;

                    public void setAsyncCallbackContext(CallbackContext asyncCallbackContext) {
                        this.asyncCallbackContext = asyncCallbackContext;
                    }

                    @Override
                    public void onFail() {
                        if (asyncCallbackContext != null) {
                            asyncCallbackContext.error("Image Select Fail!");
                        }
                    }

                    @Override
                    public void onImageSelect(String[] paths) throws JSONException {
                        JSONObject retObj = new JSONObject();
                        JSONArray array = new JSONArray();
                        String[] bytes = new String[paths.length];
                        if (paths != null && paths.length > 0) {
                            for (int i = 0; i < paths.length; i++) {
                                String path = paths[i];
                                // Images with a non-zero orientation angle are rotated and written
                                // back over the same file before the id is computed.
                                int degree = UrlUtils.readPictureDegree(path);
                                if (degree != 0) UrlUtils.saveBitmap(UrlUtils.rotateBitmap(BitmapFactory.decodeFile(path), degree), path);
                                if (!TextUtils.isEmpty(path)) {
                                    String resId;
                                    try {
                                        resId = LocalResourceUtils.getResourceId(path);
                                        LocalResource res = new LocalResource();
                                        // The empty content type is the marker that upload code
                                        // and remapUri treat as "image".
                                        res.setContentType("");
                                        res.setName("");
                                        res.setUrl(resId);
                                        // localResMap is keyed by device path and mediaMap by
                                        // resource id, so lookups work in both directions.
                                        localResMap.put(path, res);
                                        mediaMap.put(resId, path);
                                        bytes[i] = resId;
                                        array.put("mxLocalResources://" + resId);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            retObj.put("localIds", array);
                            if (asyncCallbackContext != null) {
                                asyncCallbackContext.success(retObj.toString());
                            }
                        }
                    }

                    @Override
                    public void onFileSelect(String[] paths, String[] displayNames, int imageType) throws JSONException {
                        JSONObject retObj = new JSONObject();
                        JSONArray array = new JSONArray();
                        String[] bytes = new String[paths.length];
                        if (paths != null && paths.length > 0) {
                            for (int i = 0; i < paths.length; i++) {
                                String path = paths[i];
                                if (imageType == 0) {
                                    int degree = UrlUtils.readPictureDegree(path);
                                    if (degree != 0) UrlUtils.saveBitmap(UrlUtils.rotateBitmap(BitmapFactory.decodeFile(path), degree), path);
                                }
                                String name = "";
                                String contentType = "";
                                if (imageType == 1) {
                                    name = displayNames[i];
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    String resId;
                                    try {
                                        File file = new File(path);
                                        // Paths that no longer exist are skipped without any entry
                                        // in the reply.
                                        if (file.exists()) {
                                            resId = LocalResourceUtils.getResourceId(path);
                                            contentType = HtmlFormatter.getMimeTypeFromName(name);
                                            LocalResource res = new LocalResource();
                                            if (imageType == 0) {
                                                res.setContentType("");
                                            } else {
                                                res.setContentType(contentType);
                                            }
                                            res.setName(name);
                                            res.setUrl(resId);
                                            localResMap.put(path, res);
                                            mediaMap.put(resId, path);
                                            // The byte size is recorded only here, so only
                                            // resources registered through this method count
                                            // toward the size that triggers the mobile-data upload
                                            // prompt.
                                            limitUploadSizeMap.put(path, file.length());
                                            bytes[i] = resId;
                                            JSONObject jsonObj = new JSONObject();
                                            jsonObj.put("url", "mxLocalResources://" + resId);
                                            jsonObj.put("name", name);
                                            jsonObj.put("contentType", contentType);
                                            array.put(jsonObj);
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            retObj.put("localRes", array);
                            if (asyncCallbackContext != null) {
                                asyncCallbackContext.success(retObj.toString());
                            }
                        }
                    }
                };
            }
            // Requests an SSO token for the given app using the cached user's current identity id.
            // Without a cached user it returns at once and the page gets no reply.
            if (action.equals("getSSOToken")) {
                String appId = args.getString(0);
                UserAccount account = AppDataCache.getInstance().getCachedUser();

                if (account == null) {
                    return true;
                }
                int iden = account.getCurrentIdentity().getId();

                MXUIEngine.getInstance().getAppCenterManager().getAppSSOToken(cordova.getActivity().getBaseContext(), iden, appId, new MXCommonCallBack() {
                    @Override
                    public void mxError(Object data) {
                        callbackContext.mxError((String) data);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        callbackContext.success((String) data);
                    }
                });
                return true;
            } else if (action.equals("getCurrentUser")) {
                // Returns a JSON object with the current user's id, email, name, login_name,
                // avatar_url, the three dept fields and mobile, or an error if no user is
                // available.
                MXCurrentUser currentUser = MXAPI.getInstance(cordova.getActivity()).currentUser();
                if (currentUser == null) {
                    callbackContext.mxError(cordova.getActivity().getString(R.string.mx_error_js_api_get_user_fail));
                } else {
                    JSONObject retObj = new JSONObject();
                    retObj.put("id", currentUser.getId());
                    retObj.put("email", currentUser.getEmail());
                    retObj.put("name", currentUser.getName());
                    retObj.put("login_name", currentUser.getLoginName());
                    retObj.put("avatar_url", currentUser.getAvatarUrl());
                    retObj.put("dept_id", currentUser.getDept_id());
                    retObj.put("dept_code", currentUser.getDept_code());
                    retObj.put("dept_name", currentUser.getDept_name());
                    retObj.put("mobile", currentUser.getMobile());
                    callbackContext.success(retObj);
                }
                return true;
            } else if (action.equals("getServerUrl")) {
                String url = MXKit.getInstance().getKitConfiguration().getServerHost();
                callbackContext.success(url);
                return true;
            } else if (action.equals("getWaterMarkUrl")) {
                String url = CommonUtils.getWatermarkUrl();
                callbackContext.success(url);
                return true;
            } else if (action.equals("download")) {
                final String downloadUrl = args.getString(0);
                long fileSize = args.optLong(1);
                if (fileSize != 0) {
                    downloadFile(downloadUrl, fileSize, callbackContext);
                } else {
                    downloadFile(downloadUrl, callbackContext);
                }
                return true;
            } else if (action.equals("call")) {
                String number = args.getString(0);
                callnumber(number);
                return true;
            } else if (action.equals("getPersonInfo")) {
                String userId = args.getString(0);
                MXAPI.getInstance(cordova.getActivity().getBaseContext()).personInfo(userId, new MXJsonCallBack() {
                    @Override
                    public void onResult(String jsonObject) {
                        try {
                            JSONObject json = new JSONObject(jsonObject);
                            callbackContext.success(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFail(MXError error) {
                        callbackContext.mxError(cordova.getActivity().getString(R.string.mx_error_js_api_get_user_info_fail));
                    }
                });
                return true;
            } else if (action.equals("viewPersonInfo")) {
                String userId = args.optString(0);
                MXAPI.getInstance(cordova.getActivity().getBaseContext()).viewPersonInfo(userId);
                return true;
            } else if (action.equals("api")) {
                JSONObject params = args.getJSONObject(0);
                if (params == null) {
                    return true;
                }
                String apiURL = params.optString("url");
                if (TextUtils.isEmpty(apiURL) || !apiURL.startsWith("/")) {
                    callbackContext.mxError("Unknowk URL!");
                    return true;
                }
                return invokeRequrst(params, false, false, callbackContext);
            } else if (action.equals("ajax")) {
                JSONObject params = args.getJSONObject(0);
                if (params == null) {
                    return true;
                }
                return invokeRequrst(params, true, true, callbackContext);
            } else if (action.equals("loginWithToken")) {
                String accessToken = args.optString(0);
                String tokenType = args.optString(1);
                String expiredIn = args.optString(2);
                String refreshToken = args.optString(3);
                args.optString(4);
                String mqttPassword = args.optString(5);
                UserToken userToken = new UserToken();
                userToken.setAccess_token(accessToken);
                userToken.setToken_type(tokenType);
                long expiredTime = Long.parseLong(expiredIn);
                userToken.setExpires_in(expiredTime);
                userToken.setRefresh_token(refreshToken);
                userToken.setMqtt_password(mqttPassword);
                PreferenceEngine preferenceEngine = PreferenceEngine.getInstance(cordova.getActivity());
                // The token is saved, chat session ids are cleared and auth headers refreshed
                // before the identity request, so that request runs with the new token.
                preferenceEngine.saveUserToken(userToken);
                final UserService authroziationControl = new UserService();
                ChatSessionState.getInstance().clearConversationId();
                ChatSessionState.getInstance().clearConversationKey();
                CommonUtils.updateAuthHeaders(cordova.getActivity());

                if (CommonUtils.isNetworkAvailable(cordova.getActivity().getBaseContext())) {
                    // On success with data, a login listener is installed that moves to the main
                    // screen once login completes; the current activity is then finished. A null
                    // result or no network reports a login failure through MXKit.
                    authroziationControl.fetchUserIdentity(new ErrorToastCallBack(cordova.getActivity().getBaseContext()) {
                        @Override
                        public void success(Object data) {
                            if (data != null) {
                                MXKit.getInstance().setLoginListener(new MXKit.MXKitLoginListener() {
                                    @Override
                                    public void onSMSVerify() {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        MXKit.getInstance().switchToMainScreen(cordova.getActivity());
                                    }

                                    @Override
                                    public void onFail(MXError error) {
                                    }
                                });
                                MXKit.getInstance().initComplete(context);
                                cordova.getActivity().finish();
                            } else {
                                MXKit.getInstance().loginFail();
                            }
                        }

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }
                    });
                } else {
                    MXKit.getInstance().loginFail();
                }
                return true;
            } else if (action.equals("scanQRCode")) {
                final boolean needResult = args.getBoolean(0);
                // The scan result comes back through a listener on the shared WebManager, not
                // through an activity result. The listener removes itself after one result or
                // cancel, so a later scan does not reach this callback.
                final WebManager _webManager = MXUIEngine.getInstance().getWebManager();
                _webManager.setScanListener(new WebManager.ScanListener() {

                    @Override
                    public void onScanResult(String text) {
                        // When needResult is false a successful scan sends nothing to the page,
                        // while a cancel still reports an error.
                        if (needResult) {
                            callbackContext.success(text);
                        }
                        _webManager.setScanListener(null);
                    }

                    @Override
                    public void onScanCancel() {
                        callbackContext.error("Scan Canceled!");
                        _webManager.setScanListener(null);
                    }
                });
                Intent intent;
                intent = new Intent(cordova.getActivity(), CaptureActivity.class);
                CaptureActivity.prepareCapture(cordova.getActivity());
                cordova.getActivity().startActivity(intent);
                return true;
            } else if (action.equals("lanuchApp")) {
                String appId = args.getString(0);
                String params = args.getString(1);
                AppInfo appInfo = MXUIEngine.getInstance().getAppCenterManager().getAppInfoByAppId(cordova.getActivity().getBaseContext(), appId);
                if (appInfo == null) {
                    return true;
                }
                MXAppInfo mxAppInfo = CommonUtils.convertAppInfo(appInfo);
                MXAPI.getInstance(cordova.getActivity().getBaseContext()).launchAppInfo(mxAppInfo, params, null);
                return true;
            } else if (action.equals("setAppUnreadCount")) {
                String appId = args.getString(0);
                int count = args.getInt(1);
                MXUIEngine.getInstance().getAppCenterManager().setAppUnreadCount(cordova.getActivity().getBaseContext(), appId, count);
                return true;
            } else if (action.equals("setAppChatUnreadCount")) {
                String appId = args.getString(0);
                int count = args.getInt(1);
                MXUIEngine.getInstance().getAppCenterManager().setAPPMessageUnreadCount(cordova.getActivity().getBaseContext(), appId, count);
                return true;
            } else if ((action.equals("chooseImage")) || (action.equals("chooseFile"))) {
                // Expects a maximum count and an array of source types. The array length and
                // contents choose the dialog in selectPhoto, and an empty array is rejected.
                int maxCount = args.getInt(0);
                JSONArray array = args.getJSONArray(1);
                if (array == null || array.length() < 1) {
                    callbackContext.mxError("Wrong SourceType!");
                    return true;
                }
                final String[] type = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    type[i] = array.getString(i);
                }
                // An OK result with keepCallback is sent at once so the same callback stays open
                // for the selection that arrives later through onActivityResult.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
                if (onImageSelectListener != null)
                    onImageSelectListener.setAsyncCallbackContext(callbackContext);
                // The chooser dialog must be created on the UI thread, while execute may run on
                // another thread.
                cordova.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        selectPhoto(type, maxCount);
                    }
                });
                return true;
            } else if ((action.equals("uploadImage")) || (action.equals("uploadFile"))) {
                // Each id is resolved to a device path and wrapped in an UploadSegment. A single
                // missing file aborts the whole action with an error before anything is uploaded.
                // The second argument controls the progress dialog.
                JSONArray resIds = args.getJSONArray(0);
                long fileSize = 0;
                List<UploadSegment> segments = new ArrayList<>();
                for (int i = 0; i < resIds.length(); i++) {
                    String key = (String) resIds.get(i);
                    key = trimPublicLocalResUrl(key);
                    String path = getLocalUrlByLocalId(key);
                    File file = new File(path);
                    if (!file.exists()) {
                        callbackContext.error("File not exist!");
                        return true;
                    }
                    UploadFile uploadFile = new UploadFile(new File(path));

                    // The file name is the text after the last '/', so "/a/b/c.jpg" gives "c.jpg";
                    // a path without '/' leaves the name empty.
                    String fileName = "";
                    if (path.indexOf("/") != -1) {
                        fileName = path.substring(path.lastIndexOf("/") + 1);
                    }

                    String mimeType;

                    uploadFile.setFileName(fileName);
                    // Resources registered as images (empty content type) are always uploaded as
                    // IMAGE with mime type image/jpeg. Others are mapped from their mime category,
                    // and an empty category leaves the file type unset.
                    if (TextUtils.isEmpty(localResMap.get(path).getContentType())) {
                        uploadFile.setFileType(FileType.IMAGE);
                    } else {
                        mimeType = localResMap.get(path).getContentType();
                        String type = MXFileUtils.getFileTypeCategory(mimeType);
                        if (!TextUtils.isEmpty(type)) {
                            if (type.equals("image")) {
                                uploadFile.setFileType(FileType.IMAGE);
                            } else if (type.equals("doc")) {
                                uploadFile.setFileType(FileType.DOC);
                            } else if (type.equals("video")) {
                                uploadFile.setFileType(FileType.VIDEO);
                            } else if (type.equals("audio")) {
                                uploadFile.setFileType(FileType.AUDIO);
                            } else {
                                uploadFile.setFileType(FileType.UNKNOWN);
                            }
                        }
                    }
                    // The device path is stored as the resUrl so upload's completion handler can
                    // find the same localResMap entry again.
                    uploadFile.setResUrl(path);
                    UploadSegment segment = new UploadSegment(uploadFile);
                    if (TextUtils.isEmpty(localResMap.get(path).getContentType())) {
                        segment.setMimeType("image/jpeg");
                    } else {
                        segment.setMimeType(HtmlFormatter.getMimeTypeFromName(fileName));
                    }
                    segments.add(segment);
                    // Sizes are summed only for files recorded by the file picker path; for
                    // example two picked files of 300 and 700 bytes plus one gallery image give
                    // 1000.
                    if (limitUploadSizeMap.containsKey(path)) {
                        long segmentSize = limitUploadSizeMap.get(path);
                        fileSize += segmentSize;
                    }
                }
                // The upload is started before the keep-callback OK result below is sent. Final
                // success or failure reaches the page through the same callback later.
                uploadRes(segments, args.getBoolean(1), fileSize, callbackContext);
                PluginResult dr = new PluginResult(PluginResult.Status.OK);
                dr.setKeepCallback(true);
                callbackContext.sendPluginResult(dr);
                return true;
            } else if (action.equals("copyLink")) {
                MXAPI.getInstance(cordova.getActivity()).copyLink(cordova.getActivity(), currentUrl);
                return true;
            } else if (action.equals("favoriteLink")) {
                ((CordovaActivity) cordova.getActivity()).sendJavascript("MXShare.saveToFavorite()");
                return true;
            } else if (action.equals("openBrowser")) {
                MXAPI.getInstance(cordova.getActivity()).openBrowser(cordova.getActivity(), currentUrl);
                return true;
            } else if (action.equals("browseImages")) {
                JSONArray array = args.getJSONArray(0);
                int currentIndex = args.getInt(1);
                List<ImageUrl> resUrls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ImageUrl url = new ImageUrl();
                    String resUrl = array.getString(i);
                    resUrl = trimPublicLocalResUrl(resUrl);
                    String thumbUrl = resUrl;
                    if (!TextUtils.isEmpty(resUrl)) {
                        if (resUrl.startsWith(localResSchem)) {
                            String key = resUrl;
                            String localPath = getLocalUrlByLocalId(key);
                            if (!TextUtils.isEmpty(localPath)) {
                                thumbUrl = "file://" + localPath;
                            }
                        }
                    }
                    url.setThumbnailUrl(thumbUrl);
                    url.setOrignalUrl(thumbUrl);
                    url.setNormalUrl(thumbUrl);
                    resUrls.add(url);
                }
                Intent intent = new Intent(cordova.getActivity(), ImageDetailsActivity.class);
                intent.putExtra("image_position", currentIndex);
                intent.putExtra("image_urls", (Serializable) resUrls);
                cordova.getActivity().startActivity(intent);
                return true;
            } else if (action.equals("setGoBackListener")) {
                final WebManager webManager = MXUIEngine.getInstance().getWebManager();
                webManager.setPageEventListener(new WebManager.WebViewPageEventListener() {

                    @Override
                    public void onGoBack(String currentUrl) {
                        callbackContext.mxSuccess(currentUrl, true);
                    }

                    @Override
                    public void finish() {
                    }
                });
                return true;
            } else if (action.equals("uploadLog")) {
                uploadLog(callbackContext);
                PluginResult dr = new PluginResult(PluginResult.Status.NO_RESULT);
                dr.setKeepCallback(true);
                callbackContext.sendPluginResult(dr);
                return true;
            }
            // Reached only by an action name not matched above.
            return false;
        }
        return retValue;
    }

    /**
     * Applies the same network and Wi-Fi size gate as the sized downloadFile before calling
     * upload. fileSize is the sum built in execute. Declining the prompt leaves the callback
     * without a result.
     */
    private void uploadRes(final List<UploadSegment> segments, boolean showProgress, long fileSize, final CallbackContext callbackContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //当前联网类型
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //判断网络是否连接
        boolean isWifi = false;
        if (CommonUtils.isNetworkAvailable(cordova.getActivity())) {
            if (networkInfo.isAvailable()) {
                isWifi = networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
            }
            String noWarning = ResourceStrings.getStringResource(cordova.getActivity(), "mx_down_file_size_limit");
            int fileNoWarning = 0;
            if (!TextUtils.isEmpty(noWarning)) {
                fileNoWarning = Integer.parseInt(noWarning);
            }
            if (!isWifi && fileSize > fileNoWarning) {
                Resources resources = cordova.getActivity().getResources();
                CommonUtils.showConfirmDialog(cordova.getActivity(), resources.getString(R.string.mx_system_tip), resources.getString(R.string.mx_file_to_server_no_wifi_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload(segments, showProgress, callbackContext);
                    }
                }, null, true);
            } else {
                upload(segments, showProgress, callbackContext);
            }
        } else {
            callbackContext.mxError(cordova.getActivity().getString(R.string.mx_error_no_network));
            CommonUtils.showToast(cordova.getActivity(), R.string.mx_error_no_network, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 16:
                    if (targetFile != null) {
                        String path = targetFile.getAbsolutePath();
                        // The captured photo may be compressed into a different file; a null path
                        // skips the reply entirely.
                        path = CommonUtils.compressImageIfNeeded(path);
                        if (path != null) {
                            int degree = UrlUtils.readPictureDegree(path);
                            // Unlike the picker callbacks, the captured image is re-saved even
                            // when the angle is 0.
                            UrlUtils.saveBitmap(UrlUtils.rotateBitmap(BitmapFactory.decodeFile(path), degree), path);
                            onImageSelectListener.onFileSelect(new String[]{path}, null, 0);
                        }
                    }
                    break;
                case 17:
                    if (data != null) {
                        String[] stringArrayExtra = data.getStringArrayExtra("all_path");
                        onImageSelectListener.onFileSelect(stringArrayExtra, null, 0);
                    }
                    break;
                case 7:
                    if (targetFile != null) {

                        String path = targetFile.getAbsolutePath();
                        path = CommonUtils.compressImageIfNeeded(path);
                        if (path != null) {
                            int degree = UrlUtils.readPictureDegree(path);
                            UrlUtils.saveBitmap(UrlUtils.rotateBitmap(BitmapFactory.decodeFile(path), degree), path);
                            onImageSelectListener.onImageSelect(new String[]{path});
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        String[] paths = data.getStringArrayExtra("all_path");
                        onImageSelectListener.onImageSelect(paths);
                    }

                    break;
                case 15:
                    if (data != null) {
                        // Each selected entry is checked by kind: images and other files only for
                        // size, videos for size and for whether a thumbnail can be made. Skipped
                        // entries keep null in both arrays, and onFileSelect passes over empty
                        // paths.
                        FileSelection selection = data.getParcelableExtra(FileSelection.class.getCanonicalName());
                        if (selection != null && selection.count > 0) {
                            boolean[] isImages = selection.selectedFlags;
                            boolean[] isVideo = selection.expandedFlags;
                            List<String> filePaths = selection.paths;
                            List<String> fileNames = selection.names;
                            String[] paths = new String[filePaths.size()];
                            String[] names = new String[fileNames.size()];
                            Bitmap videoFrame;
                            for (int i = 0; i < filePaths.size(); i++) {
                                String path;
                                String name;
                                // selectedFlags marks images and expandedFlags marks videos; an
                                // entry with neither flag is treated as an ordinary file.
                                if (isImages[i]) {
                                    path = filePaths.get(i);
                                    name = fileNames.get(i);
                                    if (path != null && !CommonUtils.isFileSizeAllowed(cordova.getActivity(),
                                            path)) {
                                        CommonUtils.showToast(cordova.getActivity(), R.string.mx_attachement_oversize, 0, true);
                                        continue;
                                    }
                                } else if (isVideo[i]) {
                                    //视频  需要判断封面是否获取成功
                                    path = filePaths.get(i);
                                    name = fileNames.get(i);
                                    if (path != null && !"".equals(path)) {
                                        if (CommonUtils.isFileSizeAllowed(cordova.getActivity(), path)) {
                                            // The thumbnail is created only to prove the video is
                                            // readable; it is not used afterwards.
                                            videoFrame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                        } else {
                                            CommonUtils.showToast(cordova.getActivity(), R.string.mx_attachement_oversize, 0, true);
                                            continue;
                                        }
                                    } else {
                                        videoFrame = null;
                                    }
                                    if (videoFrame == null) {
                                        CommonUtils.showToast(cordova.getActivity(), R.string.mx_toast_video_read_fail_can_not_send, Toast.LENGTH_SHORT);
                                        continue;
                                    }
                                } else {
                                    //其他文件  需要判断文件大小是否符合要求
                                    path = filePaths.get(i);
                                    name = fileNames.get(i);
                                    if (!CommonUtils.isFileSizeAllowed(cordova.getActivity(), path)) {
                                        CommonUtils.showToast(cordova.getActivity(), R.string.mx_attachement_oversize, 0, true);
                                        continue;
                                    }
                                }
                                paths[i] = path;
                                names[i] = name;
                            }
                            // Type 1 tells onFileSelect to use the display names and derive a
                            // content type from each name.
                            onImageSelectListener.onFileSelect(paths, names, 1);
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure anywhere above is reported to the page as "Image Select Fail!" through the
            // open selection callback.
            onImageSelectListener.onFail();
        }

    }

    @Override
    public Object onMessage(String id, Object data) {
        final WebManager webManager = MXUIEngine.getInstance().getWebManager();
        if (webManager != null && webManager.getMxWebviewListener() != null) {
            webManager.getMxWebviewListener().onMessage(cordova.getActivity(), id, data);
        }
        if ("onPageStarted".equals(id)) {
            Logger2.log("web", "[onPageStarted] {}", data);
            currentUrl = String.valueOf(data);
        } else if ("onPageFinished".equals(id)) {
            Logger2.log("web", "[onPageFinished] {}", data);
            injectRemoteCordovaJSLibCheck(data);
            injectWaterMark(data);
            injectWebdebug();
            return null;
        } else if ("onPageStarted".equals(id)) {
        }
        return super.onMessage(id, data);
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        final WebManager webManager = MXUIEngine.getInstance().getWebManager();
        if (webManager != null && webManager.getMxWebviewListener() != null) {
            webManager.getMxWebviewListener().shouldOverrideUrlLoading(cordova.getActivity(), url);
        }
        return super.onOverrideUrlLoading(url);
    }

    /**
     * Prepares the camera output file in the image engine folder, named from the current time in
     * milliseconds plus "TEMP." and the extension, such as "<millis>TEMP.jpg". When external
     * storage is not mounted targetFile keeps its previous value.
     */
    public void ready(String imageType) {
        String tmpFileName = System.currentTimeMillis() + "TEMP." + imageType;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            targetFile = new File(MXKit.getInstance().getKitConfiguration().getImageEnginePath(), tmpFileName);
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * URL-encodes only the part after the last '/', so "/sd/a b.jpg" becomes "/sd/a+b.jpg"; a path
     * without '/' is returned as it is.
     */
    private String encodeFileNameInUrl(String path) throws UnsupportedEncodingException {
        if (path.indexOf("/") != -1) {
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String encodenFileName = URLEncoder.encode(fileName, "UTF-8");
            return path.replace(fileName, encodenFileName);
        }
        return path;
    }

    private OnImageSelectListener onImageSelectListener;
    /**
     * Camera output target shared between ready(), the capture intent and onActivityResult, which
     * reads it back after the camera returns.
     */
    File targetFile = null;

    /**
     * Chooses the dialog from the source types. Two entries offer camera or gallery (codes 7 and
     * 3); three offer camera, gallery or file picker (codes 16, 17 and 15). Otherwise the first
     * entry picks a one-option dialog for "album", "camera" or "file", matched without regard to
     * case. Any other value shows no dialog.
     */
    public void selectPhoto(final String[] type, final int maxCount) {
        if (type.length == 2) {
            new AlertDialog.Builder(cordova.getActivity()).setTitle(cordova.getActivity().getString(R.string.mx_dialog_title_please_select_pic_src)).setItems(new String[]{cordova.getActivity().getString(R.string.mx_dialog_option_from_camera), cordova.getActivity().getString(R.string.mx_dialog_option_from_media_library)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int which) {
                    if (which == 0) {
                        // ready() runs before the intent is built so targetFile points at a fresh
                        // empty file for EXTRA_OUTPUT.
                        ready("jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                        cordova.startActivityForResult(MXCommon.this, intent, 7);
                    } else {
                        Intent intent = new Intent(cordova.getActivity(), GalleryGroupActivity.class);
                        intent.putExtra("INTENT_KEY_IMAGE_MAX_SIZE", maxCount);
                        intent.putExtra("IS_MAX_SIZE_ENABLE", true);
                        cordova.startActivityForResult(MXCommon.this, intent, 3);
                    }
                }
            }).show();
        } else if (type.length == 3) {
            new AlertDialog.Builder(cordova.getActivity()).setTitle(cordova.getActivity().getString(R.string.mx_dialog_title_please_select_pic_src)).setItems(new String[]{cordova.getActivity().getString(R.string.mx_dialog_option_from_camera), cordova.getActivity().getString(R.string.mx_dialog_option_from_media_library),
                    cordova.getActivity().getString(R.string.mx_dialog_option_from_file)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int which) {
                    if (which == 0) {
                        ready("jpg");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                        cordova.startActivityForResult(MXCommon.this, intent, 16);
                    } else if (which == 1) {
                        Intent intent = new Intent(cordova.getActivity(), GalleryGroupActivity.class);
                        intent.putExtra("INTENT_KEY_IMAGE_MAX_SIZE", maxCount);
                        intent.putExtra("IS_MAX_SIZE_ENABLE", true);
                        cordova.startActivityForResult(MXCommon.this, intent, 17);
                    } else {
                        FilePickerActivity.startFilePicker(MXCommon.this, cordova.getActivity(), cordova,
                                maxCount,
                                15);
                    }
                }
            }).show();
        } else if ("album".equalsIgnoreCase(type[0])) {
            new AlertDialog.Builder(cordova.getActivity()).setTitle(cordova.getActivity().getString(R.string.mx_dialog_title_please_select_pic_src)).setItems(new String[]{cordova.getActivity().getString(R.string.mx_dialog_option_from_media_library)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(cordova.getActivity(), GalleryGroupActivity.class);
                    intent.putExtra("INTENT_KEY_IMAGE_MAX_SIZE", maxCount);
                    intent.putExtra("IS_MAX_SIZE_ENABLE", true);
                    cordova.startActivityForResult(MXCommon.this, intent, 3);
                }
            }).show();
        } else if ("camera".equalsIgnoreCase(type[0])) {
            new AlertDialog.Builder(cordova.getActivity()).setTitle(cordova.getActivity().getString(R.string.mx_dialog_title_please_select_pic_src)).setItems(new String[]{cordova.getActivity().getString(R.string.mx_dialog_option_from_camera)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    ready("jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
                    cordova.startActivityForResult(MXCommon.this, intent, 7);
                }
            }).show();
        } else if ("file".equalsIgnoreCase(type[0])) {
            new AlertDialog.Builder(cordova.getActivity()).setTitle(cordova.getActivity().getString(R.string.mx_dialog_title_please_select_pic_src)).setItems(new String[]{cordova.getActivity().getString(R.string.mx_dialog_option_from_file)}, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    FilePickerActivity.startFilePicker(MXCommon.this, cordova.getActivity(), cordova,
                            maxCount,
                            15);
                }
            }).show();
        }
    }

    /**
     * Mixed-case form of the local resource scheme, as it appears in URLs returned to pages.
     */
    public static final String localResSchemPub = "mxLocalResources";

    @Override
    public Uri remapUri(Uri uri) {
        Uri remapedUri = null;
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                path = trimPublicLocalResUrl(uri.toString());
                Log.i("MXCommon", "[remapUri]path:" + path);
                // For a registered image the result is its file URI; resources chosen through the
                // file picker have a content type and are shown as the common file icon instead.
                if (uri.getScheme().equals(localResSchem)) {
                    String url = path;
                    String key = getLocalUrlByLocalId(url);
                    if (localResMap.get(key) != null && localResMap.get(key).getContentType() != null && !"".equals(localResMap.get(key).getContentType())) {
                        remapedUri = UrlBuilder.getDrawableUri(cordova.getActivity().getBaseContext(), R.drawable.icon_common_choose_type_file);
                    } else {
                        try {
                            //turn to filePath
                            key = encodeFileNameInUrl(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri originalUri = Uri.parse("file://" + key);
                        remapedUri = originalUri;
                    }
                } else if (path.endsWith("?mxinject")) {
                    String injected = path.replace("?mxinject", "");
                    String prefix = "/";
                    if (injected.contains("/plugins/")) {
                        prefix = "/plugins/";
                    }
                    int pos = injected.lastIndexOf(prefix);
                    String prefixStr = injected.substring(0, pos);
                    String newUrl = injected.replace(prefixStr, "file:///android_asset/appstore/plugin/core/www");
                    Log.i("MXCommon", "[remapUri]newUrl:" + newUrl);
                    remapedUri = Uri.parse(newUrl);
                } else if (path.contains("http://android_asset/appstore/plugin/core/www/mx_watermark.js")) {
                    String newUrl = path.replace("http://", "file:///");
                    remapedUri = Uri.parse(newUrl);
                    Log.i("MXCommon", "[shouldAllowRequest]newUrl:" + newUrl);
                } else if (path.contains(localResSchemPub + "://")) {
                    // The text after the first "://" is taken as the resource id and looked up in
                    // mediaMap, whose value is a bare device path.
                    String[] ss = path.split("://");
                    String localId = ss[1];
                    remapedUri = Uri.parse(mediaMap.get(localId));
                }
            }
        }

        return remapedUri;
    }

    private String trimPublicLocalResUrl(String key) {
        if (key.startsWith(localResSchemPub)) {
            return key.replace(localResSchemPub, localResSchem);
        }
        return key;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        return false;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        Log.i("MXCommon", "[shouldAllowRequest]url:" + url);
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith(localResSchem)) {
                return true;
            }
        }
        return null;
    }

    /**
     * Zips the log directory into "<package>_<login name>.zip" in the SD card folder, replacing
     * any earlier archive, then uploads it. For package p and login name u the archive is p_u.zip.
     * Any failure while preparing sends an error and stops before the upload.
     */
    private void uploadLog(final CallbackContext callbackContext) {
        String logPath = LogConfigurator.getLogDirectory();
        String fileName = "";
        try {
            UserAccount account = AppDataCache.getInstance().getCachedUser();
            String userLoginName = account.getLogin_name();
            PackageInfo packageInfo = CommonUtils.getAppPackageInfo(cordova.getActivity());
            String packageName = packageInfo.packageName;
            UploadManager2.getInstance().prepareUpload(cordova.getActivity(), packageInfo, userLoginName);
            fileName = packageName + "_" + userLoginName + ".zip";
            zipFileFullPath = MXKit.getInstance().getKitConfiguration().getSdCardFolder() + File.separator + fileName;
            File file = new File(zipFileFullPath);
            if (file.exists()) {
                file.delete();
            }
            MXFileUtils.zipFolder(logPath, zipFileFullPath);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(cordova.getActivity().getString(R.string.mx_log_file_upload_fail));
            return;
        }

        // The uploader's callbacks may run off the UI thread, so replies and toasts are posted to
        // it. Both outcomes keep the callback open.
        UploadManager2.getInstance().uploadFile(cordova.getActivity(), null, zipFileFullPath, fileName, new FileUploadManager.UploadCallback() {
            @Override
            public void onProgress(UploadSegment uploadSegment) {
                Log.i("DiagnosticActivity", "[onProgress]");
            }

            @Override
            public void onComplete(UploadSegment uploadSegment) {
                Log.i("DiagnosticActivity", "[fileInfo]");
                //delete the file on client!
                try {
                    File file = new File(zipFileFullPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult dr = new PluginResult(PluginResult.Status.OK);
                        dr.setKeepCallback(true);
                        callbackContext.sendPluginResult(dr);
                        CommonUtils.showToast(cordova.getActivity(), "上传成功！", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onFail(UploadSegment uploadSegment, MXError error) {
                Log.i("DiagnosticActivity", "[onFail]");
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult dr = new PluginResult(PluginResult.Status.ERROR);
                        dr.setKeepCallback(true);
                        callbackContext.sendPluginResult(dr);
                        CommonUtils.showToast(cordova.getActivity(), cordova.getActivity().getString(R.string.mx_log_file_upload_fail), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onSingleComplete(UploadSegment uploadSegment, String fileId) {
                Log.i("DiagnosticActivity", "[onSingleComplete]");
            }

            @Override
            public void onReupload(UploadSegment uploadSegment) {
                Log.i("DiagnosticActivity", "[onReupload]");
            }
        });
    }

    /**
     * Resource id to device path; filled by the picker callbacks and read by getLocalUrlByLocalId
     * and remapUri.
     */
    HashMap<String, String> mediaMap = new HashMap<String, String>();
    /**
     * Device path to resource metadata; an empty content type marks an image, while a non-empty
     * one marks a file picked with a display name.
     */
    HashMap<String, LocalResource> localResMap = new HashMap<String, LocalResource>();
    //temp 记录文件大小map
    HashMap<String, Long> limitUploadSizeMap = new HashMap<String, Long>();
    /**
     * Shared so the upload callbacks can delete the archive that uploadLog created.
     */
    String zipFileFullPath = "";

    /**
     * Receives results from the camera, gallery and file picker. onFileSelect's type is 0 for
     * images and 1 for picked files with display names, and setAsyncCallbackContext sets the
     * callback each result is sent to.
     */
    public interface OnImageSelectListener {
        void onImageSelect(String[] path) throws JSONException;

        void onFileSelect(String[] path, String[] name, int type) throws JSONException;

        void onFail();

        void setAsyncCallbackContext(CallbackContext asyncCallbackContext);
    }

}
