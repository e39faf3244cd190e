package com.lorravan.commonx.base.http;

import com.alibaba.fastjson.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters of one request: query-string pairs (added to the url) and a JSON body, given as a
 * JSONObject or as an object that is written out as JSON. The object wins over the JSONObject.
 */
public class RequestParams {

    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private JSONObject jsonParameter;
    private Object requestObject;

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void setJSONParameter(JSONObject jsonParameter) {
        this.jsonParameter = jsonParameter;
    }

    public void setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /**
     * @return the JSON body, null when the request has none
     */
    public String getBody() {
        if (requestObject != null) {
            return JSON.toJSONString(requestObject);
        }
        return jsonParameter != null ? jsonParameter.toString() : null;
    }

    @Override
    public String toString() {
        String body = getBody();
        return body != null ? body : queryStringParams.toString();
    }
}
