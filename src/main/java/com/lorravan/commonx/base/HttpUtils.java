package com.lorravan.commonx.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.RequestParams;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.commonx.base.http.client.HttpRequest;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.ThreadPoolUtils;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the portal requests of the task bodies: query-string parameters go into the url, the
 * JSON body (if any) is posted as application/json, with the sign-in tokens and the log id of
 * logfunctionCode as headers. Runs on the request pool; the callback is called on the main
 * thread. GET replies are kept in a memory cache of configHttpCacheSize entries (0: none).
 */
public class HttpUtils {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final int DEFAULT_TIMEOUT = 20000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private LruCache<String, String> mHttpCache;

    /** function code whose log id travels in the functionLogId header */
    public String logfunctionCode;
    private final OkHttpClient client;

    public HttpUtils() {
        this(null, DEFAULT_TIMEOUT);
    }

    /**
     * @param connTimeout connect and read timeout in ms, 0 for the default
     */
    public HttpUtils(String logfunctionCode, int connTimeout) {
        this.logfunctionCode = logfunctionCode;
        int timeout = connTimeout > 0 ? connTimeout : DEFAULT_TIMEOUT;
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        mHttpCache = httpCacheSize > 0 ? new LruCache<String, String>(httpCacheSize) : null;
        return this;
    }

    public void send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final String fullUrl = buildUrl(url, params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = execute(method, fullUrl, params);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(result, 200));
                        }
                    });
                } catch (final HttpException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        LruCache<String, String> cache = mHttpCache;
        if (method == HttpRequest.HttpMethod.GET && cache != null && cache.get(url) != null) {
            return cache.get(url);
        }
        Request.Builder builder = new Request.Builder().url(url)
                .addHeader("accessToken", nullToEmpty(PreferenceUtils.getAccessToken()))
                .addHeader("refreshToken", nullToEmpty(PreferenceUtils.getRefreshToken()));
        LogManagerEnum logEnum = LogManagerEnum.getLogManagerEnum(logfunctionCode);
        if (logEnum != null && !TextUtils.isEmpty(logEnum.getFunctionId())) {
            builder.addHeader("functionLogId", logEnum.getFunctionId());
        }
        if (method == HttpRequest.HttpMethod.POST) {
            String body = params == null ? null : params.getBody();
            builder.post(RequestBody.create(JSON_TYPE, body == null ? "" : body));
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            try {
                if (response.code() != 200) {
                    throw new HttpException(response.code(), "http request " + response.code() + " is not 200");
                }
                String result = response.body().string();
                if (method == HttpRequest.HttpMethod.GET && cache != null) {
                    cache.put(url, result);
                }
                return result;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private static String buildUrl(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (NameValuePair pair : params.getQueryStringParams()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            try {
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
