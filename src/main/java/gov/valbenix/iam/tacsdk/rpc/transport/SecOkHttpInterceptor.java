/*
 * Signs and renames outgoing OkHttp requests bound for the Retrofit base host. For such a request,
 * it adds a millisecond timestamp, a random UUID nonce and CertUtils.accessId as headers. It
 * renames every header, query parameter and form field through KV.k. It collects the timestamp,
 * nonce, access ID, query parameters and form fields under their wire names in one map.
 * SignUtil.signMap then signs that map with CertUtils.accessKey, and the result goes into the sign
 * header. Requests to other hosts pass through untouched.
 */
package gov.valbenix.iam.tacsdk.rpc.transport;

import gov.valbenix.iam.tacsdk.TacSdk;
import gov.valbenix.iam.tacsdk.rpc.transport.sec.SignUtil;
import gov.valbenix.iam.tacsdk.utils.CertUtils;
import gov.valbenix.iam.tacsdk.utils.RxUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SecOkHttpInterceptor implements Interceptor {

    private static final String TAG = "SecOkHttpInterceptor";
    private static final String TIME = "dataStamp";
    private static final String NONCE = "nonce";
    private static final String ACCESSID = "accessId";
    private static final String SIGN = "dataSign";


    public static SecOkHttpInterceptor create() {
        return new SecOkHttpInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        // Only the host is compared, so a request to the same host on another port or scheme is
        // still rewritten and signed.
        if (!chain.request().url().host().equals(RxUtil.getRetrofit().baseUrl().host())) {
            //不是本服务，不做验签
            response = chain.proceed(chain.request());
        }else {
            String accessId = CertUtils.accessId;
            String accessKey = CertUtils.accessKey;
            RequestBody body = chain.request().body();


            Request.Builder nRequestBuilder = chain.request().newBuilder();
            // The same timestamp and nonce go into both the headers and the signed map, so the
            // signature covers exactly the values sent.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String nonce = UUID.randomUUID().toString();

            Headers headers = chain.request().headers();
            Headers.Builder headersBuilder = new Headers.Builder();

            // Headers.Builder.add keeps duplicates, so a repeated header stays repeated under its
            // renamed name.
            for (int i = 0; i < headers.size(); i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                headersBuilder.add(KV.k(key), value);
            }
            headersBuilder.add(KV.k(TIME), timestamp);
            headersBuilder.add(KV.k(NONCE), nonce);
            headersBuilder.add(KV.k(ACCESSID), accessId);

            // Keys go in already renamed, so the signature is computed over wire names, not the
            // plain ones.
            Map<String, String> pMap = new HashMap<>();
            pMap.put(KV.k(TIME), timestamp);
            pMap.put(KV.k(NONCE), nonce);
            pMap.put(KV.k(ACCESSID), accessId);

            HttpUrl reqBaseUrl = chain.request().url();
            HttpUrl.Builder newUrlBuilder = new HttpUrl.Builder();
            newUrlBuilder.host(reqBaseUrl.host()).port(reqBaseUrl.port()).scheme(reqBaseUrl.scheme()).fragment(reqBaseUrl.fragment());
            // The encoded path starts with a slash, which leaves an empty first segment on the
            // fresh builder. For example, "/api/login" becomes "", "api", "login", and removing
            // segment 0 restores "/api/login".
            newUrlBuilder.addEncodedPathSegments(reqBaseUrl.encodedPath());
            newUrlBuilder.removePathSegment(0);
            int querySize = reqBaseUrl.querySize();

            for (int i = 0; i < querySize; i++) {
                // The names are renamed, and the decoded values are re-encoded by
                // addQueryParameter.
                newUrlBuilder.addQueryParameter(KV.k(reqBaseUrl.queryParameterName(i)), reqBaseUrl.queryParameterValue(i));
            }
            reqBaseUrl = newUrlBuilder.build();
            // Names are read back from the rebuilt URL so the map holds renamed names. A repeated
            // query name keeps only its last value in the map.
            for (int i = 0; i < querySize; i++) {
               pMap.put(reqBaseUrl.queryParameterName(i), reqBaseUrl.queryParameterValue(i));
            }


            // Only url-encoded form bodies are renamed and signed; other body types are sent as
            // they are, and their contents stay out of the signature.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder newFormBuilder = new FormBody.Builder();
                int formSize = formBody.size();
                for (int i = 0; i < formSize; i++) {
                    newFormBuilder.add(KV.k(formBody.name(i)), formBody.value(i));
                }
                formBody = newFormBuilder.build();

                String method = chain.request().method();
                // The renamed form is attached only for POST, PUT and DELETE; any other method
                // keeps the request's original body.
                switch (method) {
                case "POST":
                    nRequestBuilder.post(formBody);
                    break;
                case "PUT":
                    nRequestBuilder.put(formBody);
                    break;
                case "DELETE":
                    nRequestBuilder.delete(formBody);
                    break;
                default:
                    break;
                }
                for (int i = 0; i < formSize; i++) {
                    pMap.put(formBody.name(i), formBody.value(i));
                }
                if (TacSdk.isDebug()) {
                }

            }

            // The signature is computed last, after every signed entry is in pMap; the sign header
            // itself is not part of the signed map.
            headersBuilder.add(KV.k(SIGN), SignUtil.signMap(pMap, accessKey));
            // headers() replaces the whole header set, so the originals survive only under the
            // renamed names added above.
            nRequestBuilder.headers(headersBuilder.build());
            nRequestBuilder.url(reqBaseUrl);

            Request request = nRequestBuilder.build();
            response = chain.proceed(request);
        }

        return response;
    }
}
