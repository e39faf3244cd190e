/*
 * Runs an ApiRequest off the main thread and reports the outcome to a ProgressCallback on the main
 * thread. startRequest submits the task to a shared five-thread pool. The background step picks a
 * gzip or plain client by the request's cancelable flag, and executeRequest turns exceptions into
 * MXError objects while setting isSuccess. onPostExecute dismisses an optional progress dialog,
 * then deliverResult calls success or failure; a null result becomes a generic connect-failure
 * error.
 */
package com.welbefen.kit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.welbefen.kit.api.bean.MXError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public class HttpRequestTask extends AsyncTask<ApiRequest, Void, Object> {
    private ProgressCallback mCallBack;
    private Context mContext;
    /**
     * Written on the background thread in executeRequest and read on the main thread in
     * deliverResult; AsyncTask runs these in that order.
     */
    private boolean isSuccess = false;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by every task, so at most five requests run at once and the rest queue.
     */
    private static ExecutorService threadPool = Executors.newScheduledThreadPool(5);

    public HttpRequestTask(ProgressCallback callback) {
        this.mCallBack = callback;
        // The context is captured once and used for strings, debug preferences and the progress
        // dialog.
        this.mContext = callback.getContext();
    }

    private Object executeRequest(MXHttpClient mxHttpClient, ApiRequest req) {
        Object obj = null;
        try {
            obj = mxHttpClient.execute(mContext, req);

            if (SharedPreferenceKeys.isDebugEnabled(mContext)) {
                Log.i("MXHttpClientAsync", "[handleResult]obj:" + obj);
                System.out.println("obj:" + obj);
            }

        } catch (JSONException e) {
            // A JSONException leaves obj null, which deliverResult later reports as a connect
            // failure.
            e.printStackTrace();
        } // 假设连接不上服务所报的错
        catch (HttpHostConnectException e) {
            Log.i("MXHttpClientAsync", "[HttpHostConnectException]");
            Logger2.log("error", "[MXHttpClientAsync] [HttpHostConnectException]");
            e.printStackTrace();
            // An unreachable host maps to error code -1 with the no-network message.
            obj = new MXError();
            ((MXError) obj).setErrors(-1);
            ((MXError) obj).setMessage(mContext.getString(R.string.mx_error_no_network));

        } catch (Exception e) {
            Logger2.log("debug", "MXHttpClientAsync [Exception]");
            String requestUrl = null;
            int accountID = 0;
            // Best-effort collection of the URL and account for logging; if it fails the log shows
            // a null url or account 0.
            try {
                if(req.getUrl() == null){
                    //若url为null,则取传入的interface热的url
                    requestUrl = req.getInterface().getFormatFace();
                }else{
                    requestUrl = req.getUrl();
                }

                accountID = AppDataCache.getInstance().getCachedUser().getAccount_id();
            } catch (Exception e2) {
                e2.printStackTrace();
            }


            Logger2.logFormat("error","[MXHttpClientAsync] [Exception]error accountID is {} ",accountID);
            Logger2.logFormat("error","[MXHttpClientAsync] [Exception]error msg is:{} and url is {}", e.getMessage(), requestUrl);
            Log.i("MXHttpClientAsync", "[HttpHostConnectException]");

            e.printStackTrace();
            obj = new MXError();
            ((MXError) obj).setErrors(-1);
            ((MXError) obj).setMessage(mContext.getString(R.string.mx_error_connect_fail_pls_try_later));
        }

        // A null obj also sets isSuccess true, but deliverResult checks for null first, so it
        // still ends as a failure.
        if (obj instanceof MXError)
            isSuccess = false;
        else
            isSuccess = true;
        return obj;
    }

    private Object executeJsonRequest(ApiRequest req) {
        GzipHttpClient client = new GzipHttpClient();
        return executeRequest(client, req);
    }

    private void deliverResult(Object obj) {

        if (obj == null) {
            MXError error = new MXError();
            error.setErrors(-1);
            error.setMessage(mContext.getString(R.string.mx_error_connect_fail_pls_try_later));
            mCallBack.failure(error);
            return;
        }

        if (isSuccess) {
            mCallBack.success(obj);
        } else {
            mCallBack.failure((MXError) obj);
        }

    }

    private Object executePlainRequest(ApiRequest req) {

        MXHttpClient client = new MXHttpClient();
        return executeRequest(client, req);
    }

    public Object executeInBackground(ApiRequest... params) {
        Log.i("MXHttpClientAsync", "[doInBackground]");

        Object obj = null;
        // Only the first request is used, so params must hold at least one element.
        ApiRequest request = params[0];
        obj = request;

        if (obj == null) {
            return obj;
        }

        Logger2.log("debug", "MXHttpClientAsync" + " [doInBackground]" + "url:" + (request.getUrl()==null ? request.getInterface().getFormatFace() : request.getUrl()));
        // The cancelable flag selects GzipHttpClient; otherwise the plain MXHttpClient is used.
        if (request.isCancelable())
            obj = executeJsonRequest(request);
        else
            obj = executePlainRequest(request);

        return obj;
    }

    public void startRequest(ApiRequest request) {
        Log.i("MXHttpClientAsync", "[execute]");
        // executeOnExecutor exists from API 11; older platforms fall back to AsyncTask's default
        // execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(threadPool, request);
        } else {
            super.execute(request);
        }

    }

    @Override
    public Object doInBackground(ApiRequest... requests) {
        return executeInBackground(requests);
    }

    @Override
    public void onPostExecute(Object result) {
        Log.i("MXHttpClientAsync", "[onPostExecute]");
        super.onPostExecute(result);
        if (mCallBack != null) {
            // If the dialog is showing it is dismissed before delivery; if it is not, or the
            // access throws, delivery falls through below, so deliverResult runs once either way.
            if (mCallBack.isShowProgressDialog()) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        deliverResult(result);
                        return;
                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }
            }

            deliverResult(result);
        }

    }

    /**
     * ON PRE EXECUTE
     */
    @Override
    protected void onPreExecute() {
        Log.i("MXHttpClientAsync", "[onPreExecute]");
        super.onPreExecute();
        // The dialog is created by a runnable posted to the main looper, so it appears only after
        // onPreExecute returns.
        if (mCallBack.isShowProgressDialog()) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(mContext,
                            mCallBack.getDialogTitle(), mCallBack.getDialogContent(), true);
                }
            });
        }
    }

}
