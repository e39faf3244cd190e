package com.welbefen.kit;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reading the licence map of apps (app key -> allowed), and maps and beans as JSON text. */
public class PreferenceMapUtils {

	/** The keys of the map; null for a null map. */
	public static List<String> getKeys(Map<String, ?> map) {
		if (map == null) {
			return null;
		}
		return new ArrayList<String>(map.keySet());
	}

	/** The value of the key as text ("true"/"false"), null when the key has none. */
	public static String getValue(Map<String, ?> map, String key) {
		if (map == null) {
			return null;
		}
		Object value = map.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** The object (a bean, a map, a list) as JSON text. */
	public static String toJson(Object value) {
		return JSON.toJSONString(value);
	}
}
