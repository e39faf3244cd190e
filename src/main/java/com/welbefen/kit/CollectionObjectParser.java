/*
 * Copies a collection entry's JSON fields one by one into a CollectionObject, returning null for
 * null input. Numeric fields are read with getIntValue and getDoubleValue, which give 0 when a key
 * is missing.
 */
package com.welbefen.kit;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.CollectionObject;

public class CollectionObjectParser {
	
	public CollectionObject parseCollectionObject(JSONObject dataObj) {
    	if (dataObj == null) {
			return null;
    	}
    	CollectionObject collection = new CollectionObject();
		collection.setId(dataObj.getIntValue("id"));
		collection.setMessage_id(dataObj.getIntValue("message_id"));
		collection.setMessage_type(dataObj.getString("message_type"));
		collection.setTitle(dataObj.getString("title"));
		collection.setUrl(dataObj.getString("url"));
		collection.setApp_url(dataObj.getString("app_url"));
		collection.setSender_id(dataObj.getIntValue("sender_id"));
		// created_at is passed through DateTimeHelper.formatDateTime with a null second argument
		// rather than stored as received.
		collection.setCreated_at(DateTimeHelper.formatDateTime(dataObj.getString("created_at"), null));
		collection.setFile_id(dataObj.getIntValue("file_id"));
		collection.setDownload_url(dataObj.getString("download_url"));
		collection.setThumbnail_url(dataObj.getString("thumbnail_url"));
		collection.setOwa_url(dataObj.getString("owa_url"));
		collection.setFile_name(dataObj.getString("file_name"));
		// The duration is rounded up to a whole number, so 12.3 becomes 13 while 12.0 stays 12.
		collection.setDuration((int) Math.ceil(dataObj.getDoubleValue("duration")));
		collection.setFile_size(dataObj.getIntValue("file_size"));
		collection.setApp_type(dataObj.getString("app_type"));
		collection.setContent_type(dataObj.getString("content_type"));
		return collection;
    }

}
