/*
 * Turns circle API responses, held as fastjson objects inside a map, into message, task and
 * search-result beans, and feeds the user and group references they carry into the person cache
 * and the app group cache. Each public parse method first walks the "references" array: users go
 * to PersonCacheManager, groups are merged with the cached groups and saved, and other kinds are
 * indexed under "id-type" keys. toMessagePO then resolves a message's thread, topics and shared
 * message from such an index, and adds one level of replies. The cachedGroups map is loaded lazily
 * and reused by every call on one instance.
 */
package com.welbefen.kit;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.circle.MessageType;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.CircleSearchResult;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleResultParser {
	/**
	 * Group cache keyed by the group id as a decimal string, for example "17"; loaded from
	 * AppDataCache by init and read by every group lookup on this instance.
	 */
	private HashMap<String, GroupPO> cachedGroups = null;

	public CircleResultParser() {
		init();
	}

	/**
	 * Loads the map only while the field is still null, so calling this at the start of each
	 * public method costs nothing after the first load; if getGroups returned null, the next call
	 * tries again.
	 */
	private void init() {
		if (cachedGroups == null) {
			cachedGroups = AppDataCache.getInstance().getGroups();
		}
	}

	/**
	 * Maps the item's app_type to a MessageType: "update" gives text, "mini_task" task, "event"
	 * activity, "poll" poll and "announcement" announcement. Any other value, including null,
	 * keeps the third-party default, and a null app_type does not throw because equals is called
	 * on the literal.
	 */
	private MessageType getMessageType(MessagePO message) {
		MessageType messageType = MessageType.MESSAGE_TYPE_THIRDPART;
		String app_type = message.getMessageItemPO().getApp_type();
		if ("update".equals(app_type)) {
			messageType = MessageType.MESSAGE_TYPE_TEXT;
		} else if ("mini_task".equals(app_type)) {
			messageType = MessageType.MESSAGE_TYPE_TASK;
		} else if ("event".equals(app_type)) {
			messageType = MessageType.MESSAGE_TYPE_ACTIVITY;
		} else if ("poll".equals(app_type)) {
			messageType = MessageType.MESSAGE_TYPE_POLL;
		} else if ("announcement".equals(app_type)) {
			messageType = MessageType.MESSAGE_TYPE_ANNOUCEMENT;
		}
		return messageType;
	}

	/**
	 * Returns null for null input; otherwise ActivityAttachmentPO maps the object onto a new bean.
	 */
	public ActivityAttachmentPO toActivityAttachment(Object attachsJSON) {
		return attachsJSON == null ? null : ((ActivityAttachmentPO) new ActivityAttachmentPO().mapToBean(attachsJSON));
	}

	/**
	 * Builds a MessagePO for one item. messageJSON is an index keyed "id-type", for example
	 * "42-thread", "7-topic" or "9-message", and repliesObj maps a thread id string to that
	 * thread's reply items. With isParse true, each reply is passed back into this method with
	 * isParse false, so nesting stops after one level.
	 */
	public MessagePO toMessagePO(MessageItemPO messageItemPO, JSONObject messageJSON, JSONObject repliesObj,
			boolean isParse) {
		init();
		MessagePO messageVO = new MessagePO();
		// A group missing from the cache leaves the message's group null.
		GroupPO groupPO = cachedGroups.get(String.valueOf(messageItemPO.getGroup_id()));
		messageVO.setGroupPO(groupPO);
		messageVO.setMessageItemPO(messageItemPO);
		if (repliesObj != null && isParse) {
			ArrayList<MessagePO> replies = new ArrayList<MessagePO>();
			MessageItemPO reply = new MessageItemPO();
			// The replies for this item sit under its thread id, for example key "42" for thread
			// 42.
			List<MessageItemPO> replyVOs = (List<MessageItemPO>) reply.collectionConvert(
					repliesObj.get(String.valueOf(messageItemPO.getThread_id())), MessageItemPO.class);
			for (MessageItemPO replyItem : replyVOs) {
				// Each reply's attachments are built from its own getAttac value before it is
				// wrapped.
				replyItem.updateAttachments(replyItem.getAttac());
				MessagePO replyPO = toMessagePO(replyItem, messageJSON, repliesObj, false);
				replies.add(replyPO);
			}
			// An empty reply list is not stored, so the reply list stays unset rather than empty.
			if (replies.size() > 0)
				messageVO.setReplyList(replies);
		}
		// The index must hold a "<thread_id>-thread" entry: threadObj is read directly below, so a
		// missing entry ends in a NullPointerException.
		JSONObject threadObj = messageJSON.getJSONObject(messageItemPO.getThread_id() + "-thread");
		WBThreadPO threadPO = (WBThreadPO) new WBThreadPO().mapToBean(threadObj);
		JSONArray topicsArray = threadObj.getJSONArray("topics");
		if (topicsArray != null && !topicsArray.isEmpty()) {
			List<TopicAttachmentPO> list = new ArrayList<TopicAttachmentPO>();
			// Each topic id in the thread's "topics" array is looked up as "<id>-topic"; topics
			// whose mapping yields null are left out, so the list can be shorter than the array.
			for (int k = 0; k < topicsArray.size(); k++) {
				TopicAttachmentPO topic = (TopicAttachmentPO) new TopicAttachmentPO().mapToBean(messageJSON
						.getJSONObject(topicsArray.getString(k) + "-topic"));
				if (topic != null)
					list.add(topic);
			}
			threadPO.setTopics(list);
		}
		messageVO.setThreadVO(threadPO);
		// The shared message is optional; when the index has no "<shared_message_id>-message"
		// entry the shared message stays unset.
		JSONObject sharedMessageObj = (JSONObject) messageJSON.get(messageItemPO.getShared_message_id() + "-message");
		if (sharedMessageObj != null) {
			messageVO.setSharedMessagePO((MessageItemPO) new MessageItemPO().mapToBean(sharedMessageObj));
			messageVO.getSharedMessagePO().updateAttachments(sharedMessageObj.get("attachments"));
		}
		// The type is set last because getMessageType reads the item back from messageVO.
		messageVO.setType(getMessageType(messageVO));
		return messageVO;
	}

	/**
	 * Caches the user and group references of a task-list response and returns its "items"
	 * converted to task attachments, or null for a null result. References of any other type are
	 * ignored here, and the references array is iterated without a null check, so it must be
	 * present.
	 */
	public ArrayList<WBTaskAttachmentPO> parseTaskAttachments(final Context context, HashMap<String, Object> result) {
		if (result == null)
			return null;
		init();
		JSONArray referencesArray = (JSONArray) result.get("references");
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
			String type = userObj.getString("type");
			if ("user".equals(type)) {
				CachePerson cachePerson = new CachePerson().parseJson(userObj);
				PersonCacheManager.getInstance(context).insertPerson(cachePerson);
			} else if ("group".equals(type)) {
				// A group already in the cache is updated in place with the new name and avatar,
				// so this parser's map sees them too; an unknown group is built from the
				// reference. Either way it is collected under its id for saveGroups.
				GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
				if (group != null) {
					group.setName(userObj.getString("name"));
					group.setAvatar_url(userObj.getString("avatar_url"));
				} else
					group = (GroupPO) new GroupPO().mapToBean(userObj);
				groups.put(String.valueOf(group.getId()), group);
			}
		}
		// Only the groups seen in this response are passed to saveGroups.
		AppDataCache.getInstance().saveGroups(groups);
		JSONArray itemsArray = (JSONArray) result.get("items");
		ArrayList<WBTaskAttachmentPO> taskAttachments = (ArrayList<WBTaskAttachmentPO>) new WBTaskAttachmentPO()
				.collectionConvert(itemsArray, WBTaskAttachmentPO.class);
		return taskAttachments;
	}

	/**
	 * Parses the task items of a result into task messages.
	 */
	public ArrayList<MessagePO> parseTaskMessages(Context context, HashMap<String, Object> result) {
		// Returns null rather than an empty list when there is no result.
		if (result == null)
			return null;
		init();
		JSONArray referencesArray = (JSONArray) result.get("references");
		JSONObject referenceMap = new JSONObject();
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
			String type = userObj.getString("type");
			if ("user".equals(type)) {
				CachePerson cachePerson = new CachePerson().parseJson(userObj);
				PersonCacheManager.getInstance(context).insertPerson(cachePerson);
			} else if ("group".equals(type)) {
				GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
				if (group != null) {
					group.setName(userObj.getString("name"));
					group.setAvatar_url(userObj.getString("avatar_url"));
				} else
					group = (GroupPO) new GroupPO().mapToBean(userObj);
				groups.put(String.valueOf(group.getId()), group);
			} else {
				// References that are neither users nor groups are indexed by id and type, for
				// example id 42 of type "thread" under "42-thread", the same key the thread lookup
				// below builds.
				StringBuffer referenceKey = new StringBuffer().append(userObj.getIntValue("id")).append("-")
						.append(type);
				referenceMap.put(referenceKey.toString(), userObj);
			}
		}
		AppDataCache.getInstance().saveGroups(groups);
		JSONArray itemsArray = (JSONArray) result.get("items");
		ArrayList<WBTaskAttachmentPO> taskAttachments = (ArrayList<WBTaskAttachmentPO>) new WBTaskAttachmentPO()
				.collectionConvert(itemsArray, WBTaskAttachmentPO.class);
		ArrayList<MessagePO> tasks = new ArrayList<MessagePO>();
		// Each task becomes a synthetic task message: a fresh item carrying the task and its
		// thread id, the thread taken from the index, and the group taken from the cache.
		for (int i = 0; i < taskAttachments.size(); i++) {
			WBTaskAttachmentPO taskAttachmentVO = taskAttachments.get(i);
			MessagePO messageVO = new MessagePO();
			messageVO.setType(MessageType.MESSAGE_TYPE_TASK);
			messageVO.setMessageItemPO(new MessageItemPO());
			messageVO.getMessageItemPO().setTaskVO(taskAttachmentVO);
			messageVO.getMessageItemPO().setThread_id(taskAttachmentVO.getThread_id());
			messageVO.setThreadVO((WBThreadPO) new WBThreadPO().mapToBean(referenceMap.get(taskAttachmentVO
					.getThread_id() + "-thread")));
			// When the thread reference is found, the item id becomes the thread starter id;
			// otherwise the item keeps its default id.
			if (messageVO.getThreadVO() != null)
				messageVO.getMessageItemPO().setId(messageVO.getThreadVO().getThread_starter_id());
			messageVO.setGroupPO(cachedGroups.get(String.valueOf(taskAttachmentVO.getGroup_id())));
			tasks.add(messageVO);
		}
		return tasks;
	}

	/**
	 * Unlike the task parsers, a null result gives an empty list, and a missing references or
	 * items array is tolerated.
	 */
	public ArrayList<CircleSearchResult> parseSearchResults(Context context, HashMap<String, Object> result) {
		ArrayList<CircleSearchResult> searchResultList = new ArrayList<CircleSearchResult>();
		if (result == null)
			return searchResultList;
		JSONArray referencesArray = (JSONArray) result.get("references");
		JSONObject referenceMap = new JSONObject();
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		if (referencesArray != null) {
			for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
				String type = userObj.getString("type");
				if ("user".equals(type)) {
					CachePerson cachePerson = new CachePerson().parseJson(userObj);
					PersonCacheManager.getInstance(context).insertPerson(cachePerson);
				} else if ("group".equals(type)) {
					GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
					if (group != null) {
						group.setName(userObj.getString("name"));
						group.setAvatar_url(userObj.getString("avatar_url"));
					} else
						group = (GroupPO) new GroupPO().mapToBean(userObj);
					groups.put(String.valueOf(group.getId()), group);
				} else {
					StringBuffer referenceKey = new StringBuffer().append(userObj.getIntValue("id")).append("-")
							.append(type);
					referenceMap.put(referenceKey.toString(), userObj);
				}
			}
		}
		AppDataCache.getInstance().saveGroups(groups);
		// A non-empty "thread_order" in meta is stored as the circle order for the cached user's
		// account; with no cached user it is not stored.
		JSONObject meta = (JSONObject) result.get("meta");
		String orderBy = null;
		if (meta != null) {
			orderBy = meta.getString("thread_order");
			if (orderBy != null && !"".equals(orderBy)) {
				UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
				if (userAccount != null)
					PreferenceEngine.getInstance(context).setCircleOrder(orderBy, userAccount.getAccount_id());
			}
		}
		// Without "items" the empty list created at the start is returned.
		JSONArray itemsArray = (JSONArray) result.get("items");
		if (itemsArray != null) {
			searchResultList = (ArrayList<CircleSearchResult>) new CircleSearchResult().collectionConvert(itemsArray,
					CircleSearchResult.class);
		}
		return searchResultList;
	}
}
