/*
 * Sends GET requests for a configured API interface through a gzip-accepting client and returns
 * the decoded body as text; for any other method it returns null. doRequest builds the URL from
 * the server host and the interface path, then adds query parameters, the network-id header and
 * the bearer header. It runs the request through GzipHttpUtil and stores the status in the
 * inherited statusCode field, which the parent's execute reads next. toString unzips the entity
 * and joins its lines. The entity and the client are released in nested finally blocks, so the
 * client is closed even if consuming the entity throws.
 */
package com.welbefen.kit;

import android.util.Log;

import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;

public class GzipHttpClient extends MXHttpClient {
  /**
   * Reads the ungzipped stream line by line and joins the lines with no separator, so "{\n}" comes
   * back as "{}". The reader has no charset, so the platform default is used.
   */
  private String toString(HttpEntity paramHttpEntity) throws IOException {
    InputStreamReader streamReader = new InputStreamReader(GzipHttpUtil.getUngzippedContent(paramHttpEntity));
    BufferedReader bufferedReader = new BufferedReader(streamReader);
    try {
      String content = "";
      for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
        content = content + line;
      }
      return content;
    } finally {
      bufferedReader.close();
    }
  }

  @Override
  protected String doRequest(ApiRequest paramApiRequest)
    throws Exception
  {
    MXMethod method = paramApiRequest.getMethod();
    TreeMap<String, String> headers = paramApiRequest.getHeaders();
    List<NameValuePair> params = paramApiRequest.getParams();
    MXInterface apiInterface = paramApiRequest.getInterface();
    // Unlike the parent, this ignores the request's own url and always uses the server host plus
    // the interface path.
    String url = MXKit.getInstance().getKitConfiguration().getServerHost() + apiInterface.getFormatFace();
    // A new GzipHttpUtil is made for each call and closed in the finally block below.
    GzipHttpUtil httpUtil = GzipHttpUtil.newInstance(MXKit.getInstance().getUseragent(), this.mContext);
    String json;
    if (method == MXMethod.GET) {
      if (params != null) {
        StringBuilder urlBuilder = new StringBuilder(url + "?");
        for (NameValuePair pair : params) {
          // String.valueOf turns a null value into the text "null" before encoding. Params a=1 and
          // b="x y" append "a=1&b=x+y&".
          urlBuilder.append(pair.getName() + "=" + URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8") + "&");
        }
        // Drops the trailing "&"; with an empty params list it drops the "?" instead, leaving the
        // bare URL.
        url = urlBuilder.deleteCharAt(-1 + urlBuilder.length()).toString();
      }
      HttpUriRequest request = new HttpGet(url);
      if ((headers != null) && (headers.size() > 0)) {
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
          request.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
      }
      AppDataCache cache = AppDataCache.getInstance();
      // The user-identify endpoint and any URL containing the message-sync path get no NETWORK-ID
      // header.
      if ((!url.endsWith(MXInterface.USER_IDENTIFY.getFormatFace())) && (url.indexOf(MXInterface.CONVERSATION_MESSAGE_SYNC.getFormatFace()) == -1)) {
        // -999 means the request carries no network id of its own
        if (paramApiRequest.getRequestCode() != -999) {
          request.addHeader("NETWORK-ID", String.valueOf(paramApiRequest.getRequestCode()));
        } else {
          // With no cached user, no NETWORK-ID header is sent.
          UserAccount userAccount = cache.getCachedUser();
          if (userAccount != null)
            request.addHeader("NETWORK-ID", String.valueOf(userAccount.getCurrentIdentity().getNetwork_id()));
        }
      }
      UserToken userToken = PreferenceEngine.getInstance(this.mContext).getUserToken();
      // The OAuth2 endpoint never gets the bearer header, and neither does any request when no
      // non-empty access token is stored.
      if ((!url.endsWith(MXInterface.OAUTH2.getFormatFace())) && (userToken != null) && (userToken.getAccess_token() != null) && (!"".equals(userToken.getAccess_token()))) {
        Log.e("MXGzipHttpClient", "add header key Authorization");
        request.addHeader("Authorization", "Bearer " + userToken.getAccess_token());
      }
      boolean debug = SharedPreferenceKeys.isDebugEnabled(this.mContext);
      if (debug)
        Log.e("MXGzipHttpClient", "url=" + url);
      BasicHttpContext httpContext = new BasicHttpContext();
      // Each call gets a new empty cookie store, so no cookies carry over between requests.
      httpContext.setAttribute("http.cookie-store", new BasicCookieStore());
      GzipHttpUtil.modifyRequestToAcceptGzipResponse(request);
      HttpEntity entity = null;
      try {
        HttpResponse response = httpUtil.execute(request, httpContext);
        // statusCode is set before the body is read, so execute can classify the response.
        this.statusCode = response.getStatusLine().getStatusCode();
        if (debug)
          Log.v("MXGzipHttpClient", "code=" + this.statusCode);
        entity = response.getEntity();
        json = toString(entity);
        if (debug)
          Log.v(apiInterface.getInsType(), "json=" + json);
      } finally {
        // Releases the entity and closes the client once the body is held in json or the request failed.
        try {
          if (entity != null)
            entity.consumeContent();
        } finally {
          httpUtil.close();
        }
      }
    } else {
      // No request is sent here; statusCode keeps its previous value.
      json = null;
    }
    return json;
  }
}
