/*
 * Parses JSON with fastjson into typed objects, lists or maps, taking either strings or org.json
 * objects turned back into text, and reads an InputStream into one string. Parse errors are
 * caught: the object methods then return null, and the list methods return a new empty list.
 */
package com.lorravan.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastJsonUtils {
      

	// 得到一个对象polo
	public static <T> T getPerson(String jsonstring, Class<T> clazz) {
		T t = null;
		try {
			t = JSON.parseObject(jsonstring, clazz);
		} catch (Exception e) {
			Log.e("FastJsonUtils","json解析失败:" + jsonstring);
			e.printStackTrace();
		}
		return t;
	}
	/**
	 * A null jsonObject throws inside the try, so the result is null.
	 */
	public static <T> T getPerson(JSONObject jsonObject, Class<T> clazz) {
		T t = null;
		try {
			t = JSON.parseObject(jsonObject.toString(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Parse errors are discarded without logging.
	 */
	public static <t> List<t> getPersonList(String jsonstring, Class<t> cls) {
		List<t> list = new ArrayList<t>();
		try {
			list = JSON.parseArray(jsonstring, cls);
		} catch (Exception e) {
		}
		return list;
	}

	public static <t> List<t> getPersonList(JSONArray jsonArray, Class<t> cls) {
		List<t> list = new ArrayList<t>();
		try {
			list = JSON.parseArray(jsonArray.toString(), cls);
		} catch (Exception e) {
		}
		return list;
	}

	// 得到多个对象polo的list
	public static <T> List<Map<String, Object>> getPersonListMap(
			String jsonstring) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// The anonymous TypeReference keeps the generic List<Map<String, Object>> type, which
			// a plain class literal cannot carry.
			list = JSON.parseObject(jsonstring,
					new TypeReference<List<Map<String, Object>>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static String inputStream2String(InputStream in_st) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(in_st));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		// readLine drops line terminators, so "a\nb" becomes "ab"; bytes are decoded with the
		// platform default charset.
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}

}
