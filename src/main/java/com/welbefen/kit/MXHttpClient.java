/*
 * Performs API requests with the Apache HTTP client and turns each response into a parsed object
 * or an MXError, with a token refresh or a forced logout on 401. execute stores the context,
 * checks connectivity and calls doRequest, which subclasses such as GzipHttpClient override.
 * doRequest builds the URL, headers and body, sends the request, sets statusCode and returns the
 * raw body. execute then reads statusCode to choose between parsing the body into the interface's
 * class and building an error. mContext and statusCode are instance fields that each execute call
 * overwrites, so one instance carries the state of its latest request.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.internal.core.PushDataHandleService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class MXHttpClient {
  /**
   * Set at the start of execute; doRequest, the network checks and the refresh callbacks all read
   * it.
   */
  protected Context mContext;
  /**
   * The last HTTP status written by doRequest; it stays 0, or its previous value, when no response
   * arrives.
   */
  protected int statusCode = 0;

  /**
   * Starts PushDataHandleService with clearCache set, clears the kit's state for this context, and
   * broadcasts "<package name>.finish". It then reports the given error through the kit's
   * user-conflict callback.
   */
  public static void kickOutUser(Context paramContext, MXError paramMXError)
  {
    Logger2.log("mxpush", "[MXHttpClient] [kickOutUser]");
    Intent intent = new Intent(paramContext, PushDataHandleService.class);
    intent.putExtra("clearCache", true);
    paramContext.startService(intent);
    MXKit.getInstance().clear(paramContext);
    paramContext.sendBroadcast(new Intent(paramContext.getPackageName() + ".finish"));
    MXKit.getInstance().callbackUserConflict(paramMXError);
  }

  /**
   * url is the full request url, and its port is the one registered for both schemes.
   */
  private HttpClient createHttpClient(String url)
  {
    DefaultHttpClient httpClient;
    try
    {
      // Loading the certificate store or building the TLS factory can throw. Any exception in this
      // block falls through to a plain DefaultHttpClient with the same parameters but without the
      // custom socket factory or scheme registry.
      SSLSocketFactory socketFactory = new TrustingSSLSocketFactory(CertificateLoader.loadCertificateStore(this.mContext));
      socketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
      HttpParams httpParams = new BasicHttpParams();
      HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
      HttpConnectionParams.setConnectionTimeout(httpParams, MXKit.getInstance().getKitConfiguration().getConntimeout());
      HttpConnectionParams.setSoTimeout(httpParams, MXKit.getInstance().getKitConfiguration().getSotimeout());
      HttpConnectionParams.setSocketBufferSize(httpParams, MXKit.getInstance().getKitConfiguration().getBuffsize());
      HttpClientParams.setRedirecting(httpParams, MXKit.getInstance().getKitConfiguration().isSupportredirect());
      try
      {
        // Sets the connection timeout a second time under its raw parameter key; a failure here is
        // only logged and does not abort setup.
        httpParams.setParameter("http.connection.timeout", MXKit.getInstance().getKitConfiguration().getConntimeout());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      int port = Uri.parse(url).getPort();
      if (port == -1)
      {
        port = 80;
        if (url.startsWith("https"))
          port = 443;
      }
      applyUserAgent(httpParams);
      SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), port));
      schemeRegistry.register(new Scheme("https", socketFactory, port));
      // doRequest shuts this manager down after its single request, so each call builds and
      // discards its own client.
      ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
      httpClient = new DefaultHttpClient(connManager, httpParams);
    } catch (Exception setupError) {
      HttpParams httpParams = new BasicHttpParams();
      HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
      HttpConnectionParams.setConnectionTimeout(httpParams, MXKit.getInstance().getKitConfiguration().getConntimeout());
      HttpConnectionParams.setSoTimeout(httpParams, MXKit.getInstance().getKitConfiguration().getSotimeout());
      HttpConnectionParams.setSocketBufferSize(httpParams, MXKit.getInstance().getKitConfiguration().getBuffsize());
      HttpClientParams.setRedirecting(httpParams, MXKit.getInstance().getKitConfiguration().isSupportredirect());
      try
      {
        httpParams.setParameter("http.connection.timeout", MXKit.getInstance().getKitConfiguration().getConntimeout());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      applyUserAgent(httpParams);
      httpClient = new DefaultHttpClient(httpParams);
    }
    return httpClient;
  }

  public Object execute(Context paramContext, ApiRequest paramApiRequest)
    throws Exception
  {
    this.mContext = paramContext;
    Object result;
    // With a null context the network check is skipped and the request is tried anyway. When
    // offline, the result is an MXError with code -1 and the no-network message, and no request is
    // sent.
    if ((this.mContext != null) && (!CommonUtils.isNetworkAvailable(this.mContext.getApplicationContext()))) {
      MXError mxError = new MXError();
      result = mxError;
      mxError.setErrors(-1);
      mxError.setMessage(this.mContext.getString(R.string.mx_error_no_network));
    } else {
      String json = doRequest(paramApiRequest);
      result = json;
      // The class the body is parsed into when the status is below 400.
      Class resultClass = paramApiRequest.getInterface().getClazz();
      MXError mxError = new MXError();
      // Any status of 400 or more becomes an MXError; statusCode is the value doRequest has just
      // written.
      if (this.statusCode >= 400) {
        Logger2.log("mxpush", "[MXHttpClient] errorCode:" + this.statusCode);
        if (paramApiRequest.getUrl() == null) {
          Logger2.log("mxpush", "[MXHttpClient] hostUrl:" + MXKit.getInstance().getKitConfiguration().getServerHost());
          Logger2.log("mxpush", "[MXHttpClient] url:" + paramApiRequest.getInterface().getFormatFace());
        } else {
          Logger2.log("mxpush", "[MXHttpClient] url:" + paramApiRequest.getUrl());
        }
        UserToken userToken = PreferenceEngine.getInstance(this.mContext).getUserToken();
        boolean databaseReady = PreferenceEngine.getInstance(this.mContext).isDatabaseReady();
        Logger2.log("mxpush", "[MXHttpClient] isDBReday:" + databaseReady);
        // A 401 with no stored token, once the database is ready, kicks the user out with the 401
        // error.
        if ((this.statusCode == 401) && (userToken == null) && (databaseReady)) {
          Logger2.log("mxpush", "[WBUserService] [401][token is null!!!]");
          Logger2.log("error", "[WBUserService] [401][token is null!!!]");
          mxError.setErrors(this.statusCode);
          kickOutUser(this.mContext, mxError);
        } else if ((this.statusCode == 401) && (userToken != null) && (databaseReady)) {
          Logger2.log("error", "[MXHttpClient] [request][401]refresh token");
          int accountId = 0;
          String requestUrl = null;
          // A failure here, such as no cached user, leaves accountId at 0 and may leave requestUrl
          // null; it is only logged, and the refresh still goes ahead.
          try {
            requestUrl = paramApiRequest.getUrl() == null ? paramApiRequest.getInterface().getFormatFace() : paramApiRequest.getUrl();
            accountId = AppDataCache.getInstance().getCachedUser().getAccount_id();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          Logger2.logFormat("error", "[MXHttpClient] [Exception]401 accountID is {} and  url is {}", Integer.valueOf(accountId), requestUrl);
          // The refresh is sent as form fields: the grant type, the stored refresh token, the
          // kit's client id, and the account id as text, for example "0" when the lookup failed.
          List refreshParams = new ArrayList<>();
          refreshParams.add(new BasicNameValuePair("grant_type", "refresh_token"));
          refreshParams.add(new BasicNameValuePair("refresh_token", userToken.getRefresh_token()));
          refreshParams.add(new BasicNameValuePair("client_id", MXKit.getInstance().getKitConfiguration().getAppClientId()));
          refreshParams.add(new BasicNameValuePair("account_id", "" + accountId));
          ApiRequest refreshRequest = new ApiRequest();
          refreshRequest.setMethod(MXMethod.POST);
          refreshRequest.setInterface(MXInterface.OAUTH2);
          refreshRequest.setHeaders(null);
          refreshRequest.setUploadFiles(null);
          refreshRequest.setParams(refreshParams);
          // A failed refresh kicks the user out with the refresh error. A successful one builds a
          // new token from the response and stores it.
          ViewCallBackHolder refreshCallBack = new ViewCallBackHolder()
          {
            @Override
            public void failure(MXError error)
            {
              MXHttpClient.kickOutUser(mContext, error);
            }

            @Override
            public void success(Object object)
            {
              // Reads access_token, token_type, expires_in and refresh_token from the refresh
              // result; fields absent from it are stored as returned by fastjson.
              JSONObject tokenJson = (JSONObject)object;
              UserToken storedToken = PreferenceEngine.getInstance(mContext).getUserToken();
              UserToken newToken = new UserToken();
              newToken.setAccess_token(tokenJson.getString("access_token"));
              newToken.setToken_type(tokenJson.getString("token_type"));
              newToken.setExpires_in(tokenJson.getLongValue("expires_in"));
              newToken.setRefresh_token(tokenJson.getString("refresh_token"));
              // The MQTT password is not read from the response; it is copied from the token
              // stored before the refresh.
              newToken.setMqtt_password(storedToken.getMqtt_password());
              Logger2.log("mxpush", "[MXHttpClient]401 refresh MQTT PWD");
              PreferenceEngine.getInstance(mContext).saveUserToken(newToken);
              // After the new token is saved, the auth headers are rebuilt from it.
              CommonUtils.updateAuthHeaders(mContext);
            }
          };
          // Wrapping an ErrorToastCallBack copies its context and dialog settings into the holder.
          refreshCallBack.setViewCallBack(new ErrorToastCallBack(this.mContext));
          Logger2.log("mxpush", "[MXHttpClient] [401][refresh token!]");
          // The refresh request is handed to HttpRequestTask with the holder as its callback.
          new HttpRequestTask(refreshCallBack).startRequest(refreshRequest);
        } else {
          mxError.setErrors(this.statusCode);
          // result still holds json at this point, so this tests that the body is non-null and not
          // blank.
          if ((result != null) && (json.trim().length() != 0)) {
            try {
              // Expects a body like {"errors":{"message":"..."}}. Without an "errors" object,
              // optJSONObject returns null, and the resulting exception leads to the generic
              // try-later message.
              mxError.setMessage(new org.json.JSONObject(json).optJSONObject("errors").optString("message"));
            } catch (Exception e) {
              mxError.setMessage(this.mContext.getString(R.string.mx_error_request_fail_pls_try_later));
              Logger2.logFormat("error", "[MXHttpClient] [request]errorCode is{} and json is {}", Integer.valueOf(this.statusCode), result);
              e.printStackTrace();
            }
          } else {
            mxError.setMessage(this.mContext.getString(R.string.mx_error_request_fail_pls_try_later));
            Logger2.logFormat("error", "[MXHttpClient] [request]errorCode is{} and json is null", Integer.valueOf(this.statusCode));
          }
        }
        // In every branch with status 400 or above, the caller receives the MXError and not the
        // raw body.
        result = mxError;
      } else {
        try
        {
          // fastjson maps the body onto the interface's class.
          result = JSON.parseObject(json, resultClass);
        }
        catch (Exception e)
        {
          // A parse failure on the body "200" is swallowed and that string is returned unchanged;
          // any other parse failure is logged and rethrown.
          if (!"200".equals(result)) {
            Logger2.logFormat("error", "[MXHttpClient] [request]parseObject error message is{} and json is {}", e.getMessage(), result);
            throw e;
          }
        }
      }
    }
    return result;
  }

  protected String doRequest(ApiRequest paramApiRequest)
    throws Exception
  {
    UserToken userToken = null;
    MXMethod method = paramApiRequest.getMethod();
    TreeMap<String, String> headers = paramApiRequest.getHeaders();
    List params = paramApiRequest.getParams();
    List<UploadFile> uploadFiles = paramApiRequest.getUploadFiles();
    String url;
    // An explicit url takes precedence over the interface path. A relative one such as "/api/x" is
    // prefixed with the server host, while URLs starting with "http" are left as they are.
    if (paramApiRequest.getUrl() == null)
      url = paramApiRequest.getInterface().getFormatFace();
    else
      url = paramApiRequest.getUrl();
    if ((!url.startsWith("http")) && (!url.startsWith(MXKit.getInstance().getKitConfiguration().getServerHost())))
      url = MXKit.getInstance().getKitConfiguration().getServerHost() + url;
    // The client is built from the final URL so the registered port matches it.
    HttpClient httpClient = createHttpClient(url);
    HttpUriRequest request;
    if (method == MXMethod.GET) {
      if (params != null) {
        StringBuilder urlBuilder;
        // An existing query string is extended with "&" rather than a second "?": "h/a?x=1" with
        // p=2 becomes "h/a?x=1&p=2".
        if (url.indexOf("?") != -1)
          urlBuilder = new StringBuilder(url + "&");
        else
          urlBuilder = new StringBuilder(url + "?");
        for (NameValuePair pair : (List<NameValuePair>)params) {
          // The value is encoded directly, so a null value makes URLEncoder.encode throw.
          urlBuilder.append(pair.getName() + "=" + URLEncoder.encode(pair.getValue(), "UTF-8") + "&");
        }
        // Removes the trailing "&", or the added "?" or "&" when params is empty.
        url = urlBuilder.deleteCharAt(-1 + urlBuilder.length()).toString();
      }
      request = new HttpGet(url);
    } else {
      request = null;
    }
    // These checks replace the null request for POST, DELETE and PUT; any other method leaves
    // request null.
    if (method == MXMethod.POST)
      request = new HttpPost(url);
    if (method == MXMethod.DELETE)
      request = new HttpDelete(url);
    if (method == MXMethod.PUT)
      request = new HttpPut(url);
    if ((headers != null) && (headers.size() > 0)) {
      for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
        request.addHeader(headerEntry.getKey(), headerEntry.getValue());
      }
    }
    if ((method == MXMethod.POST) || (method == MXMethod.PUT)) {
      HttpEntity entity;
      // With files, the body is multipart. Each file goes under "[uploading][]data", followed by
      // its name under "[uploading][]data_file_name" when that is non-empty, and then every param
      // as a UTF-8 string part. Without files, params become a URL-encoded form; with neither, the
      // body is null.
      if ((uploadFiles != null) && (uploadFiles.size() > 0)) {
        entity = new MultipartEntity();
        for (UploadFile uploadFile : uploadFiles)
        {
          ((MultipartEntity)entity).addPart("[uploading][]data", new FileBody(uploadFile.getFile()));
          if ((uploadFile.getFileName() != null) && (!"".equals(uploadFile.getFileName())))
            ((MultipartEntity)entity).addPart("[uploading][]data_file_name", new StringBody(uploadFile.getFileName(), Charset.forName("UTF-8")));
        }
        if (params != null)
        {
          for (NameValuePair pair : (List<NameValuePair>)params)
          {
            String name = pair.getName();
            String value = pair.getValue();
            Log.e(name, value);
            ((MultipartEntity)entity).addPart(name, new StringBody(value, Charset.forName("UTF-8")));
          }
        }
      } else if (params != null) {
        entity = new UrlEncodedFormEntity(params, "UTF-8");
      } else
        entity = null;
      if (method == MXMethod.POST)
        ((HttpPost)request).setEntity(entity);
      if (method == MXMethod.PUT)
        ((HttpPut)request).setEntity(entity);
    }
    // Follows the same NETWORK-ID rule as GzipHttpClient.
    if ((!url.endsWith(MXInterface.USER_IDENTIFY.getFormatFace())) && (url.indexOf(MXInterface.CONVERSATION_MESSAGE_SYNC.getFormatFace()) == -1)) {
      // -999 means the request carries no network id of its own
      if (paramApiRequest.getRequestCode() != -999) {
        request.addHeader("NETWORK-ID", String.valueOf(paramApiRequest.getRequestCode()));
      } else {
        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
        if (userAccount != null)
          request.addHeader("NETWORK-ID", String.valueOf(userAccount.getCurrentIdentity().getNetwork_id()));
      }
    }
    boolean debug = SharedPreferenceKeys.isDebugEnabled(this.mContext);
    // If reading the token fails, userToken stays null and no Authorization header is added.
    try
    {
      // Reading the stored token may throw; that is only logged, and userToken stays null.
      userToken = PreferenceEngine.getInstance(this.mContext).getUserToken();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The bearer header goes only to URLs on the configured server host, never to the OAuth2 path,
    // and only with a non-empty access token. Absolute URLs on other hosts never receive it.
    if ((url.startsWith(MXKit.getInstance().getKitConfiguration().getServerHost())) && (!url.endsWith(MXInterface.OAUTH2.getFormatFace())) && (userToken != null) && (!TextUtils.isEmpty(userToken.getAccess_token()))) {
      if (debug)
        Log.e("MXHttpClient", "add header key Authorization");
      request.addHeader("Authorization", "Bearer " + userToken.getAccess_token());
    }
    if (debug)
      Log.e("MXHttpClient", "url=" + url);
    InputStream inputStream = null;
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    String json = "";
    try
    {
      // If execute throws, the finally block still closes the streams and shuts the client down
      // before the exception leaves this method.
      HttpResponse response = httpClient.execute(request);
      this.statusCode = response.getStatusLine().getStatusCode();
      if (debug)
        Log.v("MXHttpClient", "code==============" + this.statusCode);
      // A response without a body, such as a 204, leaves json empty.
      HttpEntity responseEntity = response.getEntity();
      if (responseEntity != null)
      {
        inputStream = responseEntity.getContent();
        // Copies the body into memory in 8192-byte chunks; the bytes are decoded with the platform
        // default charset.
        byte[] buffer = new byte[8192];
        while (true)
        {
          int read = inputStream.read(buffer);
          if (read == -1)
            break;
          outputStream.write(buffer, 0, read);
        }
        json = new String(outputStream.toByteArray());
      }
    }
    finally
    {
      // A failure closing the streams is only logged, so the shutdown below still runs.
      try {
        if (inputStream != null)
          inputStream.close();
        outputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Closes this call's connections; the client is not reused.
      httpClient.getConnectionManager().shutdown();
    }
    if (debug)
      Log.v(paramApiRequest.getInterface().getInsType(), "json=" + json);
    return json;
  }

  /**
   * Called on both client paths in createHttpClient to put the kit's user agent under the
   * "http.useragent" parameter; subclasses may override it.
   */
  protected void applyUserAgent(HttpParams paramHttpParams)
  {
    paramHttpParams.setParameter("http.useragent", MXKit.getInstance().getUseragent());
  }
}
