/*
 * Converts circle feed responses, held as fastjson objects in a map, into message and task beans,
 * and pushes the user and group references they carry into the person cache and the app group
 * cache. parseMessages is the main path: it indexes the references, stores the thread order and
 * feed from meta, turns each item into a MessagePO with its replies through toMessagePO, and may
 * append placeholder entries for deleted threads. The task methods reuse the same reference
 * handling. The cachedGroups map is loaded on construction and reused by every group lookup.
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
import com.welbefen.kit.internal.common.bean.circle.FeedPO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageJsonConverter {
	/**
	 * Group cache keyed by group id as a decimal string; loaded by init and read by every group
	 * lookup on this instance.
	 */
	private HashMap<String, GroupPO> cachedGroups = null;
	
	public MessageJsonConverter(){
		init();
	}
	
	/**
	 * Loads only while the field is still null; a null from getGroups leaves it to be retried on
	 * the next call.
	 */
	private void init(){
		if (cachedGroups == null) {
			cachedGroups = AppDataCache.getInstance().getGroups();
		}
	}
	
	/**
	 * Null in gives null out; otherwise a new ActivityAttachmentPO is mapped from the object.
	 */
	public ActivityAttachmentPO toActivityAttachment(Object attachsJSON){
		return attachsJSON == null ? null : (ActivityAttachmentPO) new ActivityAttachmentPO().mapToBean(attachsJSON);
	}
	
	/**
	 * Builds one MessagePO from an item, resolving thread, topics and shared message from
	 * messageJSON, an index keyed "id-type" such as "42-thread". repliesObj maps a thread id
	 * string to its reply items; with isParse true, each reply is converted by a call back into
	 * this method with isParse false, so only one level of replies is built.
	 */
	public MessagePO toMessagePO(MessageItemPO messageItemPO, JSONObject messageJSON, JSONObject repliesObj, boolean isParse){
		init();
		MessagePO messageVO = new MessagePO();
		GroupPO groupPO = cachedGroups.get(String.valueOf(messageItemPO.getGroup_id()));
		messageVO.setGroupPO(groupPO);
		messageVO.setMessageItemPO(messageItemPO);
		if(repliesObj!=null && isParse){
			ArrayList<MessagePO> replies = new ArrayList<MessagePO>();
			MessageItemPO reply = new MessageItemPO();
			// The replies for this item sit under its thread id as a string, for example "42".
			List<MessageItemPO> replyVOs = (List<MessageItemPO>) reply.collectionConvert(repliesObj.get(String.valueOf(messageItemPO.getThread_id())), MessageItemPO.class);
			for(MessageItemPO replyItem : replyVOs){
				replyItem.updateAttachments(replyItem.getAttac());
				MessagePO replyPO = toMessagePO(replyItem, messageJSON, repliesObj, false);
				replies.add(replyPO);
			}
			// An empty reply list is not stored, leaving the reply list unset.
			if(replies.size() > 0)
				messageVO.setReplyList(replies);
		}
		// The index must hold a "<thread_id>-thread" entry: threadObj is read directly below, so a
		// missing entry ends in a NullPointerException.
		JSONObject threadObj = messageJSON.getJSONObject(messageItemPO.getThread_id() + "-thread");
		WBThreadPO threadPO = (WBThreadPO) new WBThreadPO().mapToBean(threadObj);
		JSONArray topicsArray = threadObj.getJSONArray("topics");
		if(topicsArray != null && !topicsArray.isEmpty()){
			List<TopicAttachmentPO> list = new ArrayList<TopicAttachmentPO>();
			// Each topic id is looked up as "<id>-topic", and topics whose mapping yields null are
			// left out of the list.
			for(int k= 0;k < topicsArray.size(); k++){
				TopicAttachmentPO topic = (TopicAttachmentPO) new TopicAttachmentPO().mapToBean(messageJSON.getJSONObject(topicsArray.getString(k) + "-topic"));
				if(topic != null)
					list.add(topic);
			}
			threadPO.setTopics(list);
		}
		messageVO.setThreadVO(threadPO);
		// The shared message is optional and stays unset when no "<shared_message_id>-message"
		// entry exists.
		JSONObject sharedMessageObj = (JSONObject) messageJSON.get(messageItemPO.getShared_message_id() + "-message");
		if(sharedMessageObj != null){
			messageVO.setSharedMessagePO((MessageItemPO) new MessageItemPO().mapToBean(sharedMessageObj));
			messageVO.getSharedMessagePO().updateAttachments(sharedMessageObj.get("attachments"));
		}
		// The type is decided by CommonUtils.parseMessageType from the item's app_type.
		messageVO.setType(CommonUtils.parseMessageType(messageVO.getMessageItemPO().getApp_type()));
		return messageVO;
	}
	
	/**
	 * Caches user and group references, ignores other reference types, and returns the "items"
	 * converted to task attachments, or null for a null result. The references array must be
	 * present, since it is iterated without a null check.
	 */
	public ArrayList<WBTaskAttachmentPO> parseTaskAttachments(final Context context, HashMap<String, Object> result){
		if(result == null){
			return null;
		}
		JSONArray referencesArray = (JSONArray) result.get("references");
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
		   String type = userObj.getString("type");
		   if("user".equals(type)){
			   CachePerson cachePerson = new CachePerson().parseJson(userObj);
			   PersonCacheManager.getInstance(context).insertPerson(cachePerson);
		   }else if("group".equals(type)){
			   // A cached group is updated in place with the new name and avatar; an unknown group
			   // is built from the reference. Either way it is collected for saveGroups.
			   GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
			   if(group != null){
				   group.setName(userObj.getString("name"));
				   group.setAvatar_url(userObj.getString("avatar_url"));
			   }else
				   group = (GroupPO) new GroupPO().mapToBean(userObj);
			   groups.put(String.valueOf(group.getId()), group);
		   }
		}
		AppDataCache.getInstance().saveGroups(groups);
		JSONArray itemsArray = (JSONArray) result.get("items");
		ArrayList<WBTaskAttachmentPO> taskAttachments = (ArrayList<WBTaskAttachmentPO>) new WBTaskAttachmentPO()
				.collectionConvert(itemsArray, WBTaskAttachmentPO.class);
		return taskAttachments;
	}
	
	/**
	 * Returns an empty list for a null result. parse_reply does not reach toMessagePO, which is
	 * always called with true; it only decides whether deleted threads are appended.
	 */
	public ArrayList<MessagePO> parseMessages(final Context context, HashMap<String, Object> result, boolean parse_reply){
		ArrayList<MessagePO> messages = new ArrayList<MessagePO>();
		if(result == null){
			return messages;
		}
		JSONArray referencesArray = (JSONArray) result.get("references");
		JSONObject referenceMap = new JSONObject();
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		if(referencesArray != null){
			for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
				   String type = userObj.getString("type");
				   if("user".equals(type)){
					   CachePerson cachePerson = new CachePerson().parseJson(userObj);
					   PersonCacheManager.getInstance(context).insertPerson(cachePerson);
				   }else if("group".equals(type)){
					   GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
					   if(group != null){
						   group.setName(userObj.getString("name"));
						   group.setAvatar_url(userObj.getString("avatar_url"));
					   }else
						   group = (GroupPO) new GroupPO().mapToBean(userObj);
					   groups.put(String.valueOf(group.getId()), group);
				   }else{
					   // Indexed by id and type, for example id 42 of type "thread" under
					   // "42-thread", the key toMessagePO builds for its thread lookup.
					   StringBuffer referenceKey = new StringBuffer().append(userObj.getIntValue("id")).append("-").append(type);
					   referenceMap.put(referenceKey.toString(), userObj);
				   }
			}
		}
		AppDataCache.getInstance().saveGroups(groups);
		// "threaded_extended" holds the reply items per thread id; when it is absent, toMessagePO
		// builds no replies.
		JSONObject replies = (JSONObject) result.get("threaded_extended");
		JSONObject meta = (JSONObject) result.get("meta");
		String orderBy = null;
		// A non-empty "thread_order" is stored as the circle order for the cached user's account
		// and is also copied onto each parsed thread below.
		if(meta != null){
			orderBy = meta.getString("thread_order");
			if(orderBy != null && !"".equals(orderBy)){
				UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
				if(userAccount != null){
					PreferenceEngine.getInstance(context).setCircleOrder(orderBy, userAccount.getAccount_id());
				}
			}
		}
		JSONArray itemsArray = (JSONArray) result.get("items");
		// The "items" array must be present. Each item's attachments are mapped from its
		// "attachments" field before toMessagePO resolves it against referenceMap; the thread's
		// orderBy is null when meta gave none.
		for(JSONObject json : (Iterable<JSONObject>) (Iterable) itemsArray){ 
			MessageItemPO messageItem = (MessageItemPO) new MessageItemPO().mapToBean(json);
			messageItem.updateAttachments(json.get("attachments"));
			MessagePO messageVO = toMessagePO(messageItem, referenceMap, replies, true);
			messageVO.getThreadVO().setOrderBy(orderBy);
			messages.add(messageVO);
		}
		if(meta != null){
			// The feed from meta is stored in AppDataCache each time a response carries meta.
			FeedPO feed = (FeedPO) new FeedPO().mapToBean(meta.get("feed"));
			AppDataCache.getInstance().setFeed(feed);
			// append deleted threads as messages flagged as deleted
			if(parse_reply  && messages.size() < 10){
				JSONArray deletedMessages = meta.getJSONArray("deleted_threads");
				if(deletedMessages != null && !deletedMessages.isEmpty()){
					for(int i=0; i <deletedMessages.size(); i++){
						MessagePO messageVO = new MessagePO();
						MessageItemPO item = new MessageItemPO();
						item.setThread_id(deletedMessages.getIntValue(i));
						messageVO.setMessageItemPO(item);
						messageVO.setDeleted(true);
						messages.add(messageVO);
					}
				}
			}
			
		}
		return messages;
	}
	
	/**
	 * Parses the task items of a result into task messages.
	 */
	public ArrayList<MessagePO> parseTaskMessages(Context context, HashMap<String, Object> result){
		// Returns null rather than an empty list when there is no result.
		if(result == null){
			return null;
		}
		init();
		JSONArray referencesArray = (JSONArray) result.get("references");
		JSONObject referenceMap = new JSONObject();
		HashMap<String, GroupPO> groups = new HashMap<String, GroupPO>();
		for (JSONObject userObj : (Iterable<JSONObject>) (Iterable) referencesArray) {
			   String type = userObj.getString("type");
			   if("user".equals(type)){
				   CachePerson cachePerson = new CachePerson().parseJson(userObj);
				   PersonCacheManager.getInstance(context).insertPerson(cachePerson);
			   }else if("group".equals(type)){
				   GroupPO group = cachedGroups.get(String.valueOf(userObj.getIntValue("id")));
				   if(group != null){
					   group.setName(userObj.getString("name"));
					   group.setAvatar_url(userObj.getString("avatar_url"));
				   }else
					   group = (GroupPO) new GroupPO().mapToBean(userObj);
				   groups.put(String.valueOf(group.getId()), group);
			   }else{
				   // Keyed by id and type, for example "42-thread", which the thread lookup below
				   // builds from the task's thread id.
				   StringBuffer referenceKey = new StringBuffer().append(userObj.getIntValue("id")).append("-").append(type);
				   referenceMap.put(referenceKey.toString(), userObj);
			   }
		}
		AppDataCache.getInstance().saveGroups(groups);
		JSONArray itemsArray = (JSONArray) result.get("items");
		ArrayList<WBTaskAttachmentPO> taskAttachments = (ArrayList<WBTaskAttachmentPO>) new WBTaskAttachmentPO()
				.collectionConvert(itemsArray, WBTaskAttachmentPO.class);
		ArrayList<MessagePO> tasks = new ArrayList<MessagePO>();
		// Each task becomes a synthetic task message: a fresh item carrying the task and its
		// thread id, the thread from the index, and the group from the cache.
		for(int i=0; i < taskAttachments.size();i++){
			WBTaskAttachmentPO taskAttachmentVO = taskAttachments.get(i);
			MessagePO messageVO = new MessagePO();
			messageVO.setType(MessageType.MESSAGE_TYPE_TASK);
			messageVO.setMessageItemPO(new MessageItemPO());
			messageVO.getMessageItemPO().setTaskVO(taskAttachmentVO);
			messageVO.getMessageItemPO().setThread_id(taskAttachmentVO.getThread_id());
			messageVO.setThreadVO((WBThreadPO) new WBThreadPO().mapToBean(referenceMap.get(taskAttachmentVO.getThread_id() + "-thread")));
			// When the thread reference is found, the item id becomes the thread starter id;
			// otherwise it keeps its default.
			if(messageVO.getThreadVO() != null)
				messageVO.getMessageItemPO().setId(messageVO.getThreadVO().getThread_starter_id());
			// A group not in the cache leaves the message's group null.
			messageVO.setGroupPO(cachedGroups.get(String.valueOf(taskAttachmentVO.getGroup_id())));
			tasks.add(messageVO);
		}
		return tasks;
	}
}
