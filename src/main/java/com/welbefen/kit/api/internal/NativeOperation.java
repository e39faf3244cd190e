/*
 * Parses an operation string shaped like name?key=value&...$$extra into an operation name, a
 * callback index, a JSON argument array and two string maps. construct keeps the text after "$$"
 * as h5Parameters, takes the text before "?" as the operation, and sends each "&" piece through
 * handleParmaArray. Pairs go to handleKVParameter, which routes args, callbackIndex and
 * conversation_id to their own fields and flattens JSON object values back through itself.
 * construct does not clear param or the maps, so repeated calls accumulate.
 */
package com.welbefen.kit.api.internal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class NativeOperation {

	/**
	 * Only setFromJs sets this; parsing never touches it.
	 */
	private boolean isFromJs;

	private String operation;

	private String callbackIndex;

	/**
	 * Set by an args pair or by a bare parameter; the last one parsed wins.
	 */
	private JSONArray param;

	/**
	 * Filled only from conversation_id pairs and rendered by getExtParamForUrl.
	 */
	private Map<String, String> extParamMap = new HashMap<String, String>();

	private Map<String, String> urlParamMap = new HashMap<String, String>();

	private String h5Parameters;

	/**
	 * 把类似key={ "callbackIndex": "17312", "args": "welcome2mxkit" }的json格式参数进行拆解
	 * 
	 */
	private void handleJsonParameters(JSONObject jsonObj) {
		Set<Entry<String, Object>> entrys = jsonObj.entrySet();
		Iterator<Entry<String, Object>> iterator = entrys.iterator();
		Entry<String, Object> entry = null;
		while (iterator.hasNext()) {
			entry = iterator.next();
			// Each entry is re-dispatched by key, so args or callbackIndex nested in a JSON value
			// are recognized like top-level pairs.
			handleKVParameter(entry.getKey(), entry.getValue().toString());
		}
	}

	/**
	 * 处理key=value的参数
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void handleKVParameter(String k, String v) {
		if (k == null || "".equals(k) || v == null || "".equals(v)) {
			return;
		}
		if ("args".equals(k)) {
			try {
				String argsString = null;
				// Unlike handleSingleParameter, no brackets are added, so the decoded text must
				// itself parse as a JSON array; on failure the error is printed and param keeps
				// its old value.
				String unquotedStr = URLDecoder.decode(v, "UTF-8");
				if (UrlBuilder.needsQuotes(unquotedStr)) {
					argsString = "\"" + unquotedStr + "\"";
				} else {
					argsString = unquotedStr;
				}
				// 取出args里的参数值
				param = JSONArray.parseArray(argsString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("callbackIndex".equals(k)) {
			try {
				callbackIndex = URLDecoder.decode(v, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if ("conversation_id".equals(k)) {
			try {
				extParamMap.put(k, URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jsonObject = null;
				try {
					// The raw, still-encoded value is tried as JSON; non-JSON text throws, is
					// printed and leaves jsonObject null, yet the pair is still stored below.
					jsonObject = JSON.parseObject(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonObject != null) {
					// 进一步把json拆解
					handleJsonParameters(jsonObject);
				}
				urlParamMap.put(k, URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handleParmaArray(String[] paramlins) {

		String[] kv;
		for (String keyvalue : paramlins) {
			// A value containing "=" splits into more than two parts and the piece is ignored.
			// "key=" yields one part because split drops trailing empty strings, so it is handled
			// as a bare parameter.
			kv = keyvalue.split("=");
			if (kv.length == 1) {
				if (kv[0] == null || "".equals(kv[0])) {
					continue;
				}
				try {
					String unEncodeStr = URLDecoder.decode(kv[0], "UTF-8");

					JSONObject jsonObj = null;
					try {
						jsonObj = JSON.parseObject(unEncodeStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jsonObj != null) {
						handleJsonParameters(jsonObj);
					} else {
						handleSingleParameter(unEncodeStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (kv.length == 2) {
				handleKVParameter(kv[0], kv[1]);
			}
		}
	}

	/**
	 * 
	 * 处理类似字符串： Hello MXKit类似的参数
	 * 
	 * @param paramStr
	 * @throws UnsupportedEncodingException
	 */
	private void handleSingleParameter(String paramStr)
			throws UnsupportedEncodingException {
		String argsString = null;
		String unquotedStr = paramStr;
		if (UrlBuilder.needsQuotes(unquotedStr)) {
			argsString = "\"" + URLDecoder.decode(unquotedStr, "UTF-8") + "\"";
		} else {
			argsString = URLDecoder.decode(unquotedStr, "UTF-8");
		}
		// Wrapping in brackets makes a one-element array: when needsQuotes is true the value
		// becomes ["value"], otherwise the text goes in as is, so 5 gives [5]. The caller has
		// already decoded the text once, and it is decoded again here.
		param = JSONArray.parseArray("[" + argsString + "]");
	}

	public void construct(String restStr) {
		if (TextUtils.isEmpty(restStr)) {
			return;
		}
		if (restStr.contains("$$")) {
			// For "share?a=1$$x=y", h5Parameters becomes "x=y" and parsing continues on
			// "share?a=1".
			String[] tmpParams = restStr.split("\\$\\$");
			h5Parameters = tmpParams[1];
			restStr = tmpParams[0];
		}
		String[] tmpArray = restStr.split("\\?");
		operation = tmpArray[0];
		String parameters = null;
		// More than one "?" gives over two parts, and then no parameters are parsed at all.
		if (tmpArray.length == 2) {
			parameters = tmpArray[1];
		}
		if (parameters == null || "".equals(parameters)) {
			return;
		}
		handleParmaArray(parameters.split("&"));
	}

	public String getCallbackIndex() {
		return callbackIndex;
	}

	public String getExtParamForUrl() {
		String extParamStr = "";
		if (!extParamMap.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Entry<String, String> entry : extParamMap.entrySet()) {
				stringBuilder.append(entry.getKey()).append("=")
						.append(entry.getValue()).append("&");
			}
			extParamStr = stringBuilder.toString();
			// Every entry ends with "&", so for a non-empty map the last character is cut:
			// {conversation_id=42} gives "conversation_id=42", and an empty map gives "".
			int index = extParamStr.indexOf("&");
			if (index != -1) {
				extParamStr = extParamStr.substring(0,
						extParamStr.length() - 1);
			}
		}
		return extParamStr;
	}

	public Map<String, String> getExtParamMap() {
		return extParamMap;
	}

	public String getH5Parameters() {
		return h5Parameters;
	}

	public String getOperation() {
		return operation;
	}

	public JSONArray getParam() {
		return param;
	}

	public Map<String, String> getUrlParamMap() {
		return urlParamMap;
	}

	public boolean isFromJs() {
		return isFromJs;
	}

	public void setCallbackIndex(String callbackIndex) {
		this.callbackIndex = callbackIndex;
	}

	public void setExtParamMap(Map<String, String> extParamMap) {
		this.extParamMap = extParamMap;
	}

	public void setFromJs(boolean isFromJs) {
		this.isFromJs = isFromJs;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public void setParam(JSONArray param) {
		this.param = param;
	}

	public void setUrlParamMap(Map<String, String> urlParamMap) {
		this.urlParamMap = urlParamMap;
	}

}
