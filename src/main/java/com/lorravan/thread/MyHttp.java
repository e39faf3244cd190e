/*
 * Builds and sends HTTP requests for the app, mostly POSTs that carry device details, stored
 * access and refresh tokens and an optional function log id as headers. Each public POST method
 * builds its headers and body, then hands the request to execute. execute runs it on a fresh
 * DefaultHttpClient and returns the response body as a UTF-8 string, or throws on any status other
 * than 200. Three of the POST methods choose the body encoding from the entity's runtime type: a
 * list whose first element is a name-value pair is sent as a form, a File as multipart, and
 * anything else as fastjson JSON. requestGet uses HttpURLConnection instead and reports any
 * failure as an empty string.
 */
package com.lorravan.thread;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.myEnum.LogManagerEnum;

import lorravan.com.componentlibrary.content.ComponentConstant;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import lorravan.com.componentlibrary.unit.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyHttp {
    /**
     * Sends the entity as a JSON body along with device, location and token headers, and returns
     * the raw response text from execute. Unlike the other context-taking POST methods, it never
     * inspects the entity's type, so a File or a form list is still serialised to JSON.
     */
    public static String requestByHttpPost(Context context, Object entity, String url, String funactionCode) throws Exception {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type", "application/json");
        LogManagerEnum managerEnum = LogManagerEnum.getLogManagerEnum(funactionCode);
        // When the code is known but its function id is empty, "0" is used for this request only;
        // the shared object keeps its own value, and the next check always passes for a known
        // code.
        String functionId = managerEnum != null ? managerEnum.getFunctionId() : null;
        if (managerEnum != null && TextUtils.isEmpty(functionId)) {
            functionId = "0";
        }
        if (managerEnum != null && functionId != null && !functionId.equals("")) {
            httpPost.addHeader("functionLogId", functionId);
        }
        // Fields with no measured value are sent as empty strings rather than omitted, so the JSON
        // always has the same keys.
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("gmsRange", "");
        deviceInfo.put("hasInfraRed", "");
        deviceInfo.put("sysName", "Android");
        deviceInfo.put("sysType", "1");
        deviceInfo.put("sysVersion", Build.VERSION.RELEASE + "");
        deviceInfo.put("screenResolution", Utils.getScreenResolution(context));
        deviceInfo.put("deviceModel", Build.MODEL);
        deviceInfo.put("deviceSn", getDeviceId(context));
        deviceInfo.put("deviceProductor", Build.MODEL);
        // The model is URL-encoded before it goes into the JSON, so a model such as "Pixel 7" is
        // sent as "Pixel+7" because URLEncoder turns a space into a plus.
        deviceInfo.put("deviceName", URLEncoder.encode(Build.MODEL, "UTF-8"));
        deviceInfo.put("hasBluetooth", "");
        deviceInfo.put("networkingMode", Utils.GetNetworkType(context));
        deviceInfo.put("devRam", Utils.getTotalMemorySize(context));
        // getDeviceId is called again here, so the header and deviceInfo.deviceSn hold the same
        // identifier only if the platform returns the same value on both calls.
        httpPost.addHeader("deviceSn", getDeviceId(context));
        httpPost.addHeader("position", ComponentConstant.scheduleLocationStr);
        // The whole device description travels as one JSON string in a header, not in the body, so
        // the body stays free for the entity.
        httpPost.addHeader("deviceInfo", deviceInfo.toJSONString());
        httpPost.setHeader("Connection", "keep-alive");
        // Tokens are read from preferences on every call, so a token refreshed elsewhere is picked
        // up by the next request without any cached copy here.
        String refreshToken = PreferenceUtils.getRefreshToken();
        String accessToken = PreferenceUtils.getAccessToken();
        httpPost.addHeader("accessToken", accessToken);
        httpPost.addHeader("refreshToken", refreshToken);

        // fastjson turns a bean or map into a JSON object and a list into a JSON array, and the
        // text is encoded as UTF-8.
        StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
        strin.setContentType("application/json");
        httpPost.setEntity(strin);

        return execute(httpPost);
    }

    /**
     * Sends the request on a new client, shut down afterwards. A new client is built per call, so
     * the keep-alive header only applies to this single exchange. Both timeouts are in
     * milliseconds: 20000 gives 20 s to connect and 20 s of silence while waiting for data, not a
     * cap on the whole request.
     */
    private static String execute(HttpPost httpPost) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            httpClient.getParams().setParameter("http.connection.timeout", 20000);
            httpClient.getParams().setParameter("http.socket.timeout", 20000);
            HttpResponse httpResp = httpClient.execute(httpPost);
            int code = httpResp.getStatusLine().getStatusCode();
            // Any status other than 200 throws, including other 2xx codes such as 204, and the
            // response body is left unread.
            if (code != 200) {
                throw new Exception("http request " + code + " is not 200");
            }
            String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
            return result;
        } finally {
            // Runs on success, on the non-200 throw and on I/O errors alike, so the per-call
            // client's connections are released on every path.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Issues a plain GET and returns the body only for status 200. A non-200 status, a malformed
     * URL and an I/O error all return an empty string, so callers cannot tell an empty 200 body
     * from a failure. Only the connect timeout is set here, at 20000 ms.
     */
    public static String requestGet(String DOWNPATH) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(DOWNPATH);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setRequestMethod("GET");//请求服务器的方式

            if (conn.getResponseCode() == 200) {
                // The body is read completely before finally disconnects the connection.
                return readStream(conn.getInputStream());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    /**
     * Reads the stream line by line as UTF-8 and concatenates the lines without their terminators,
     * so a body of "a\nb" comes back as "ab". If a read fails partway, the error is printed and
     * the text read so far is returned.
     */
    private static String readStream(InputStream is) {
        String result = "";
        try {
            InputStreamReader isr = new InputStreamReader(is,"utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line ="";
            while((line=br.readLine())!=null){
                result+=line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Validates the URL first, then attaches identity, version, server and login headers plus two
     * JSON device headers. The body is encoded according to the entity's type, and the request is
     * passed to execute. A null entity sends no body, but the JSON Content-Type header is still
     * set.
     */
    public static String requestByHttpPostWithHeader(Context context, Object entity, String url, String funactionCode) throws Exception {
        // validates the url, throws on a malformed one
        new URL(url);

        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type", "application/json");
        httpPost.addHeader("imei", getDeviceId(context));
        httpPost.addHeader("device", "android");
        httpPost.addHeader("version", ResourceUtil.getVerName(context.getApplicationContext()));
        httpPost.addHeader("serverIp", PreferenceUtils.getServerIp());
        httpPost.addHeader("loginName", PreferenceUtils.getLogin_name(context));

        LogManagerEnum managerEnum = LogManagerEnum.getLogManagerEnum(funactionCode);
        // An empty or missing function id here means no functionLogId header at all; this method
        // has no "0" fallback like requestByHttpPost.
        if (managerEnum != null && !TextUtils.isEmpty(managerEnum.getFunctionId())) {
            httpPost.addHeader("functionLogId", managerEnum.getFunctionId());
        }

        httpPost.addHeader("phone-model", Build.MODEL + "|" + Build.VERSION.RELEASE);

        // The login time is the device's current local time in the default time zone, formatted to
        // whole seconds with a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);

        JSONObject deviceLog = new JSONObject();
        deviceLog.put("loginTime", date);
        deviceLog.put("enableRom", Utils.getAvailMemory(context)+"");
        deviceLog.put("enablePower", "");
        deviceLog.put("sysName", "Android");
        deviceLog.put("appVersion", ResourceUtil.getVerCode(context.getApplicationContext()));
        deviceLog.put("deviceName", URLEncoder.encode(Build.MODEL, "UTF-8"));
        deviceLog.put("networkingMode", "");
        deviceLog.put("serverIp", PreferenceUtils.getServerIp());
        deviceLog.put("deviceType", "1");
        // A null local IP address is sent as an empty string so that the JSON value is never null.
        deviceLog.put("deviceIp", Utils.getLocalIpAddress()==null?"":Utils.getLocalIpAddress());
        deviceLog.put("enableMemory",Utils.getAvailMemory(context.getApplicationContext())+"");
        deviceLog.put("sysVersion", Build.VERSION.RELEASE + "");

        httpPost.addHeader("deviceLog", deviceLog.toJSONString());

        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("gmsRange", "");
        deviceInfo.put("hasInfraRed", "");
        deviceInfo.put("sysName", "Android");
        deviceInfo.put("sysType", "1");
        deviceInfo.put("sysVersion", Build.VERSION.RELEASE + "");
        deviceInfo.put("screenResolution", Utils.getScreenResolution(context.getApplicationContext()));
        deviceInfo.put("deviceModel", Build.MODEL);
        deviceInfo.put("deviceSn", getDeviceId(context));
        deviceInfo.put("deviceProductor", Build.MODEL);
        deviceInfo.put("deviceName", URLEncoder.encode(Build.MODEL, "UTF-8"));
        deviceInfo.put("hasBluetooth", "");
        deviceInfo.put("networkingMode", Utils.GetNetworkType(context.getApplicationContext()));
        deviceInfo.put("devRam", Utils.getTotalMemorySize(context.getApplicationContext()));

        httpPost.addHeader("deviceInfo", deviceInfo.toJSONString());


        httpPost.setHeader("Connection", "keep-alive");

        if (entity != null) {
            // The flag selects the body encoding: 0 means JSON, 1 means a URL-encoded form and 2
            // means a multipart file upload. Any type other than ArrayList or File stays at 0.
            int flag = 0;
            if (entity instanceof ArrayList) {
                ArrayList mNameValuePairList = (ArrayList) entity;
                // Only the first element is checked, and the list must be non-empty because get(0)
                // is read. For example, [BasicNameValuePair("a","1")] becomes the form body a=1,
                // while a list of beans is sent as a JSON array.
                if (mNameValuePairList.get(0) instanceof BasicNameValuePair) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            } else if (entity instanceof File) {
                flag = 2;
            }

            if (flag == 0) {
                try {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 1) {
                try {
                    List<NameValuePair> mNameValuePairList = (List) entity;
                    // setHeader replaces the earlier application/json Content-Type, so only the
                    // form type is sent. If building the form entity then fails, the catch sends
                    // the list as JSON under this form header.
                    httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // nameValuePairsList是之前存放名值对集合
                    HttpEntity entitys = new UrlEncodedFormEntity(mNameValuePairList, "UTF-8");
                    httpPost.setEntity(entitys);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 2) {
                try {
                    MultipartEntity multipartEntity = new MultipartEntity();
                    FileBody fileBody = new FileBody((File) entity);
                    // The file is sent as a single part named "file", and its content type and
                    // filename come from FileBody's defaults.
                    multipartEntity.addPart("file", fileBody);

                    // The multipart Content-Type includes the generated boundary and must replace
                    // the JSON header. Without that replacement, the server could not split the
                    // parts.
                    httpPost.setHeader("Content-Type", String.valueOf(multipartEntity.getContentType().getValue()));
                    httpPost.setEntity(multipartEntity);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            }

        }

        return execute(httpPost);
    }


    /**
     * Sends only the headers the caller supplies, with no device or token headers added. Any
     * non-null entity is cast to a List of NameValuePair and form-encoded, so another type fails
     * with ClassCastException before the request is sent.
     */
    public static String requestByHttpPostWithHeader(Object entity, String url, Map<String,String> headers) throws Exception {
        HttpPost httpPost = new HttpPost(url);

        Iterator<Map.Entry<String,String>> iterator = headers.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,String> entry = iterator.next();
            httpPost.addHeader(entry.getKey(), entry.getValue());
        }

        if (entity != null) {
                List<NameValuePair> mNameValuePairList = (List) entity;
                // No charset argument is passed here, unlike the form branches of the other
                // methods, so the library's default charset applies to the encoded pairs.
                HttpEntity entitys = new UrlEncodedFormEntity(mNameValuePairList);
                httpPost.setEntity(entitys);
        }

        return execute(httpPost);
    }

    /**
     * Like the context-taking requestByHttpPostWithHeader, but it sends the stored access and
     * refresh tokens and a fixed server-version of "1.0" instead of the deviceLog and deviceInfo
     * JSON headers. The body rules by entity type are the same.
     */
    public static String requestByHttpPostWithToken(Context context, Object entity, String url, String funactionCode) throws Exception {
        String refreshToken = PreferenceUtils.getRefreshToken();
        String accessToken = PreferenceUtils.getAccessToken();
         HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type", "application/json");
        httpPost.addHeader("imei", getDeviceId(context));
        httpPost.addHeader("device", "andriod");
        httpPost.addHeader("version", ResourceUtil.getVerName(context.getApplicationContext()));
        httpPost.addHeader("server-version", "1.0");
        httpPost.addHeader("phone-model", Build.MODEL + "|" + Build.VERSION.RELEASE);
        httpPost.addHeader("accessToken", accessToken);
        httpPost.addHeader("refreshToken", refreshToken);
        httpPost.setHeader("Connection", "keep-alive");
        LogManagerEnum managerEnum = LogManagerEnum.getLogManagerEnum(funactionCode);
        // A function id that is an empty string suppresses the header, and no "0" fallback is
        // used.
        if (managerEnum != null && !managerEnum.getFunctionId().equals("")) {
            httpPost.addHeader("functionLogId", managerEnum.getFunctionId());
        }
        // As in the other typed-body methods, flag 0 sends JSON, 1 sends a form and 2 sends
        // multipart. The list must be non-empty, because only its first element decides the
        // encoding.
        if (entity != null) {
            int flag = 0;
            if (entity instanceof ArrayList) {
                ArrayList mNameValuePairList = (ArrayList) entity;
                if (mNameValuePairList.get(0) instanceof BasicNameValuePair) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            } else if (entity instanceof File) {
                flag = 2;
            }

            if (flag == 0) {
                try {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 1) {
                try {
                    List<NameValuePair> mNameValuePairList = (List) entity;
                    // This replaces the JSON Content-Type with the form type before the entity is
                    // built.
                    httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // nameValuePairsList是之前存放名值对集合
                    HttpEntity entitys = new UrlEncodedFormEntity(mNameValuePairList, "UTF-8");
                    httpPost.setEntity(entitys);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 2) {
                try {
                    MultipartEntity multipartEntity = new MultipartEntity();
                    FileBody fileBody = new FileBody((File) entity);
                    multipartEntity.addPart("file", fileBody);

                    // The boundary-bearing multipart type replaces the JSON Content-Type, so the
                    // parts can be split by the receiver.
                    httpPost.setHeader("Content-Type", String.valueOf(multipartEntity.getContentType().getValue()));
                    httpPost.setEntity(multipartEntity);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            }

        }

        return execute(httpPost);
    }


    /**
     * Identical to requestByHttpPostWithToken in its headers and in its JSON and form bodies. The
     * only difference is in the file case, which sends the file under a different part name
     * together with a fixed text part.
     */
    public static String requestByHttpPostWithTokenUpLoad(Context context, Object entity, String url, String funactionCode) throws Exception {
        String refreshToken = PreferenceUtils.getRefreshToken();
        String accessToken = PreferenceUtils.getAccessToken();
         HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type", "application/json");
        httpPost.addHeader("imei", getDeviceId(context));
        httpPost.addHeader("device", "andriod");
        httpPost.addHeader("version", ResourceUtil.getVerName(context.getApplicationContext()));
        httpPost.addHeader("server-version", "1.0");
        httpPost.addHeader("phone-model", Build.MODEL + "|" + Build.VERSION.RELEASE);
        httpPost.addHeader("accessToken", accessToken);
        httpPost.addHeader("refreshToken", refreshToken);
        httpPost.setHeader("Connection", "keep-alive");
        LogManagerEnum managerEnum = LogManagerEnum.getLogManagerEnum(funactionCode);
        if (managerEnum != null && !managerEnum.getFunctionId().equals("")) {
            httpPost.addHeader("functionLogId", managerEnum.getFunctionId());
        }
        // A null entity sends no body. Otherwise the entity's type picks JSON, form or multipart,
        // exactly as in the other upload-capable methods.
        if (entity != null) {
            int flag = 0;
            if (entity instanceof ArrayList) {
                ArrayList mNameValuePairList = (ArrayList) entity;
                if (mNameValuePairList.get(0) instanceof BasicNameValuePair) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            } else if (entity instanceof File) {
                flag = 2;
            }

            if (flag == 0) {
                try {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 1) {
                try {
                    List<NameValuePair> mNameValuePairList = (List) entity;
                    // The form Content-Type replaces the JSON one set at the top of the method.
                    httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    // nameValuePairsList是之前存放名值对集合
                    HttpEntity entitys = new UrlEncodedFormEntity(mNameValuePairList, "UTF-8");
                    httpPost.setEntity(entitys);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            } else if (flag == 2) {
                try {
                    MultipartEntity multipartEntity = new MultipartEntity();
                    FileBody fileBody = new FileBody((File) entity);
                    // Every file sent through this method is tagged with logType "appvisit" next
                    // to the uploadFile part. The receiver therefore sees two form fields, not
                    // one.
                    StringBody stringBody = new StringBody("appvisit");
                    multipartEntity.addPart("uploadFile", fileBody);
                    multipartEntity.addPart("logType",stringBody);

                    // The multipart type carries the boundary shared by both parts, so it replaces
                    // the JSON header.
                    httpPost.setHeader("Content-Type", String.valueOf(multipartEntity.getContentType().getValue()));
                    httpPost.setEntity(multipartEntity);
                } catch (Exception e) {
                    StringEntity strin = new StringEntity(JSON.toJSON(entity).toString(), "UTF-8");
                    strin.setContentType("application/json");
                    httpPost.setEntity(strin);
                }
            }

        }

        return execute(httpPost);
    }


    /**
     * On Android 10 (API 29, Q) and above, it returns the ANDROID_ID from secure settings. Below
     * that, it returns the telephony device id, or ANDROID_ID when that id is null. Either way the
     * result can be empty but is never built from anything else.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        /**
         * 这里做个业务逻辑规定
         * android 10+手机没有获取imei，直接获取android_id
         * android 10-的手机可以获取imei，则获取imei<判断是否为空或null，如果为空或null，就去获取android_id>
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Returned by the final statement of the method, because only the pre-Q branch returns
            // early.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
			TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The telephony id is fetched twice, once to test it for null and once to keep it. On
			// these versions the platform throws SecurityException if the phone-state permission
			// is not granted.
			if (mTelephony.getDeviceId() != null) {
				deviceId = mTelephony.getDeviceId();
			}else{
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return deviceId;
        }



        return deviceId;
    }
}
