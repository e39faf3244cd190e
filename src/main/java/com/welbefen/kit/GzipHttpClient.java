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

/**
 * Sends only GET requests, against the configured server host, and asks for a gzip-compressed
 * response. Every other method returns null.
 */
public class GzipHttpClient extends MXHttpClient {
  private String toString(HttpEntity paramHttpEntity) throws IOException {
    InputStreamReader localInputStreamReader = new InputStreamReader(GzipHttpUtil.getUngzippedContent(paramHttpEntity));
    BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
    try {
      String content = "";
      // readLine strips line terminators, so a body of "a\nb" comes back as "ab". The bytes are
      // decoded with the platform default charset.
      for (String line = localBufferedReader.readLine(); line != null; line = localBufferedReader.readLine()) {
        content = content + line;
      }
      return content;
    } finally {
      localBufferedReader.close();
    }
  }

  @Override
  protected String doRequest(ApiRequest paramApiRequest)
    throws Exception
  {
    MXMethod localMXMethod = paramApiRequest.getMethod();
    TreeMap<String, String> localTreeMap = paramApiRequest.getHeaders();
    List<NameValuePair> localList = paramApiRequest.getParams();
    MXInterface localMXInterface = paramApiRequest.getInterface();
    String url = MXKit.getInstance().getKitConfiguration().getServerHost() + localMXInterface.getFormatFace();
    GzipHttpUtil localGzipHttpUtil = GzipHttpUtil.newInstance(MXKit.getInstance().getUseragent(), this.mContext);
    String json;
    if (localMXMethod == MXMethod.GET) {
      if (localList != null) {
        // For params name=a and id=7 the loop builds "url?name=a&id=7&", and the trailing "&" is
        // then cut.
        StringBuilder localStringBuilder = new StringBuilder(url + "?");
        for (NameValuePair localNameValuePair : localList) {
          localStringBuilder.append(localNameValuePair.getName() + "=" + URLEncoder.encode(String.valueOf(localNameValuePair.getValue()), "UTF-8") + "&");
        }
        // An empty but non-null list leaves only the "?", so removing the last character gives
        // back the plain url.
        url = localStringBuilder.deleteCharAt(-1 + localStringBuilder.length()).toString();
      }
      HttpUriRequest localHttpGet = new HttpGet(url);
      if ((localTreeMap != null) && (localTreeMap.size() > 0)) {
        for (Map.Entry<String, String> localEntry : localTreeMap.entrySet()) {
          localHttpGet.addHeader(localEntry.getKey(), localEntry.getValue());
        }
      }
      AppDataCache cache = AppDataCache.getInstance();
      // Identity lookup and message sync requests never get a NETWORK-ID header.
      if ((!url.endsWith(MXInterface.USER_IDENTIFY.getFormatFace())) && (url.indexOf(MXInterface.CONVERSATION_MESSAGE_SYNC.getFormatFace()) == -1)) {
        // -999 means the request carries no network id of its own
        if (paramApiRequest.getRequestCode() != -999) {
          localHttpGet.addHeader("NETWORK-ID", String.valueOf(paramApiRequest.getRequestCode()));
        } else {
          UserAccount localUserAccount = cache.getCachedUser();
          // With no cached user, the NETWORK-ID header is left out.
          if (localUserAccount != null)
            localHttpGet.addHeader("NETWORK-ID", String.valueOf(localUserAccount.getCurrentIdentity().getNetwork_id()));
        }
      }
      UserToken localUserToken = PreferenceEngine.getInstance(this.mContext).getUserToken();
      // The OAuth2 endpoint never gets a bearer token, and a missing or empty access token adds no
      // header.
      if ((!url.endsWith(MXInterface.OAUTH2.getFormatFace())) && (localUserToken != null) && (localUserToken.getAccess_token() != null) && (!"".equals(localUserToken.getAccess_token()))) {
        Log.e("MXGzipHttpClient", "add header key Authorization");
        localHttpGet.addHeader("Authorization", "Bearer " + localUserToken.getAccess_token());
      }
      boolean debug = SharedPreferenceKeys.isDebugEnabled(this.mContext);
      if (debug)
        Log.e("MXGzipHttpClient", "url=" + url);
      BasicHttpContext localBasicHttpContext = new BasicHttpContext();
      // Each request gets a fresh cookie store, so no cookies carry over between calls.
      localBasicHttpContext.setAttribute("http.cookie-store", new BasicCookieStore());
      GzipHttpUtil.modifyRequestToAcceptGzipResponse(localHttpGet);
      HttpEntity localHttpEntity = null;
      try {
        HttpResponse localHttpResponse = localGzipHttpUtil.execute(localHttpGet, localBasicHttpContext);
        // Kept on the instance because execute reads statusCode after doRequest returns.
        this.statusCode = localHttpResponse.getStatusLine().getStatusCode();
        if (debug)
          Log.v("MXGzipHttpClient", "code=" + this.statusCode);
        localHttpEntity = localHttpResponse.getEntity();
        json = toString(localHttpEntity);
        if (debug)
          Log.v(localMXInterface.getInsType(), "json=" + json);
      } finally {
        // Releases the entity and closes the client once the body is held in json or the request failed.
        try {
          if (localHttpEntity != null)
            localHttpEntity.consumeContent();
        } finally {
          localGzipHttpUtil.close();
        }
      }
    } else {
      json = null;
    }
    return json;
  }
}
