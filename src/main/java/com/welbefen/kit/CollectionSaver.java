package com.welbefen.kit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.CollectionObject;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites on the server: save a circle thread, a chat message or a link, list and
 * search them page by page (20 each), delete one. Lists come back as List of CollectionObject.
 */
public class CollectionSaver {

	private static final int PAGE_SIZE = 20;

	/** Saves a circle thread: its text, its web page and its native link. */
	public void save(int messageId, String body, String webUrl, String nativeUrl, ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("message_id", String.valueOf(messageId)));
		params.add(new BasicNameValuePair("message_type", "thread"));
		params.add(new BasicNameValuePair("title", body));
		params.add(new BasicNameValuePair("url", webUrl));
		params.add(new BasicNameValuePair("app_url", nativeUrl));
		start(MXMethod.POST, MXInterface.COLLECTIONS, params, callBack, false);
	}

	/** Saves a chat message (the server copies its content). */
	public void collectMessage(int conversationMessageId, ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("conversation_message_id", String.valueOf(conversationMessageId)));
		start(MXMethod.POST, MXInterface.COLLECTIONS, params, callBack, false);
	}

	/** Saves a web link shared from a page. */
	public void saveLink(ShareLink link, ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("message_type", "link"));
		params.add(new BasicNameValuePair("title", link.getTitle()));
		params.add(new BasicNameValuePair("url", link.getUrl()));
		if (link.getAppUrl() != null) {
			params.add(new BasicNameValuePair("app_url", link.getAppUrl()));
		}
		if (link.getThumbnail() != null) {
			params.add(new BasicNameValuePair("thumbnail_url", link.getThumbnail()));
		}
		start(MXMethod.POST, MXInterface.COLLECTIONS, params, callBack, false);
	}

	/** One page of favourites of a type (null: all), older than sinceId (-1: the newest page). */
	public void fetchCollections(String type, int sinceId, ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (type != null) {
			params.add(new BasicNameValuePair("message_type", type));
		}
		if (sinceId != -1) {
			params.add(new BasicNameValuePair("older_than", String.valueOf(sinceId)));
		}
		params.add(new BasicNameValuePair("limit", String.valueOf(PAGE_SIZE)));
		start(MXMethod.GET, MXInterface.COLLECTIONS, params, callBack, true);
	}

	/** One page of favourites matching the keyword, older than maxId (-1: the newest page). */
	public void searchCollections(String keyword, int maxId, ErrorToastCallBack callBack) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("q", keyword));
		if (maxId != -1) {
			params.add(new BasicNameValuePair("older_than", String.valueOf(maxId)));
		}
		params.add(new BasicNameValuePair("limit", String.valueOf(PAGE_SIZE)));
		start(MXMethod.GET, MXInterface.COLLECTIONS_SEARCH, params, callBack, true);
	}

	public void deleteCollection(int id, ErrorToastCallBack callBack) {
		start(MXMethod.DELETE, MXInterface.COLLECTION.insertParam(id), new ArrayList<NameValuePair>(), callBack, false);
	}

	private void start(MXMethod method, MXInterface face, List<NameValuePair> params, ErrorToastCallBack callBack,
			final boolean isList) {
		ApiRequest request = new ApiRequest();
		request.setMethod(method);
		request.setInterface(face);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		ViewCallBackHolder holder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object result) {
				if (!isList) {
					mCallBack.success(result);
					return;
				}
				List<CollectionObject> collections = new ArrayList<CollectionObject>();
				JSONArray items = null;
				if (result instanceof JSONArray) {
					items = (JSONArray) result;
				} else if (result instanceof JSONObject) {
					items = ((JSONObject) result).getJSONArray("items");
				}
				if (items != null) {
					CollectionObjectParser parser = new CollectionObjectParser();
					for (int i = 0; i < items.size(); i++) {
						CollectionObject collection = parser.parseCollectionObject(items.getJSONObject(i));
						if (collection != null) {
							collections.add(collection);
						}
					}
				}
				mCallBack.success(collections);
			}
		};
		holder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(holder);
		task.startRequest(request);
	}
}
