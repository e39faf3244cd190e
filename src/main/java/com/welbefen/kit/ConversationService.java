/*
 * Sends chat requests to the server and keeps the local store in line with the replies. It handles
 * conversations, messages, file uploads and OCU subscriptions. Most public methods fill an
 * ApiRequest with an HTTP method, an MXInterface endpoint and name-value params, then start it on
 * an HttpRequestTask. The reply goes to an anonymous ViewCallBackHolder, which parses the JSON
 * "references" and "items" arrays, fills PersonCacheManager and AppDataCache, writes through the
 * ConversationDbHelper singleton, and then reports to the caller's ErrorToastCallBack. The two
 * message-sync paths share the private helpers for unread counts, last-message summaries, seen
 * marks and voice flags. The only instance state is pendingUploads, which the two upload methods
 * set and cancelUploads reads.
 */
package com.welbefen.kit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationCatalog;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.core.MXMethod;
import com.welbefen.kit.plugin.web.MXPopUpWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ConversationService {

	/**
	 * Segments of the most recent voice or file upload started by this instance. Each upload call
	 * replaces the list with a new one, so cancelUploads can only pause segments of the latest
	 * upload. Those segments are matched by UploadFile identity.
	 */
	private List<UploadSegment> pendingUploads;

	/**
	 * Flags every received voice message in the batch as new by setting new_flag to "true".
	 * Messages in other modes are left alone. Both sync paths call this just before they insert
	 * the batch into the database.
	 */
	private void markReceivedVoiceAsNew(List<ConversationMessage> messages) {
		for (ConversationMessage message : messages) {
			if ((message.getMessageMode() == ConversationMessage.Mode.RECEIVE_VOICE))
				message.setNew_flag("true");
		}
	}

	/**
	 * Marks a message as failed in two places: its own row, and the last-message record of its
	 * conversation for the current user. This keeps the chat view and the conversation list in
	 * agreement. Upload failures use it, and so do the send and reply callbacks when the request
	 * fails, the reply is null or the reply cannot be parsed.
	 */
	private void markMessageSendFailed(Context context, ConversationMessage message) {
		// state 2: sending failed
		message.setMessageSendState(ConversationMessage.MESSAGE_STATE_FAIL);
		ConversationDbHelper.getInstance(context).updateMessage(message);
		ConversationDbHelper.getInstance(context).updateLastMessage(message, message.getConversation_id(), message.getCurrent_user_id());
	}

	/**
	 * Merges the unread counts counted in a lite sync batch with the counts stored locally, then
	 * persists each conversation. In effect the new count is min(stored count, batch count) plus
	 * dbHelper.getUnreadCount. Group chats are saved directly. Single chats are matched to an
	 * existing row by interlocutor, user and graph. Every conversation then has its interlocutor
	 * names and its someone-at-me flag written back.
	 */
	private void applyUnreadState(List<Conversation> conversations, List<Integer> someoneAtMeConversationIDs, Map<Integer, Integer> conversationUnreadMessageCounts, ConversationDbHelper dbHelper) {
		for (int i = 0; i < conversations.size(); i++) {
			Conversation tempConversation = conversations.get(i);
			// The mention flag comes only from the id list built while scanning the batch. A
			// conversation that is not in the list keeps whatever flag it already had.
			if (someoneAtMeConversationIDs.contains(tempConversation.getConversation_id())) {
				tempConversation.setSomeoneAtMe(true);
			}
			int refreshNum = 0;
			if (conversationUnreadMessageCounts.containsKey(tempConversation.getConversation_id())) {
				refreshNum = conversationUnreadMessageCounts.get(tempConversation.getConversation_id()).intValue();
			}
			int lastMsgNum = dbHelper.getUnreadCount(tempConversation.getConversation_id(), tempConversation.getCurrent_user_id());

			// Example: stored count 5, batch count 2, database unread 1 gives 2 + 1 = 3. With a
			// stored count of 1 and the same other numbers, the else branch gives 1 + 1 = 2.
			if (tempConversation.getUnread_messages_count() > refreshNum) {
				tempConversation.setUnread_messages_count(refreshNum + lastMsgNum);
			} else {
				tempConversation.setUnread_messages_count(tempConversation.getUnread_messages_count() + lastMsgNum);
			}
			// A mention badge without unread messages is dropped, so the flag only stays while
			// something is still unread.
			if ((tempConversation.getUnread_messages_count() == 0) && (tempConversation.isSomeoneAtMe())) {
				tempConversation.setSomeoneAtMe(false);
			}

			// In a group chat, notify is switched off when the member id list is empty or does not
			// contain the current user id. Otherwise the cached group avatar is evicted so it
			// reloads.
			if (tempConversation.isMultiUser()) {
				String interlocutor_user_ids = tempConversation.getInterlocutor_user_ids();
				if ((interlocutor_user_ids == null) || ("".equals(interlocutor_user_ids))) {
					tempConversation.setNotify("false");
				} else {
					// The member list is a comma-separated string compared as text. For example,
					// "3,17,42" contains the current user 17, but "3,170" does not.
					List interlocutor_user_id_list = Arrays.asList(interlocutor_user_ids.split(","));
					if (!interlocutor_user_id_list.contains(String.valueOf(tempConversation.getCurrent_user_id()))) {
						tempConversation.setNotify("false");
					} else {
						String avatarURL = MXKit.getInstance().getKitConfiguration().getServerHost() + tempConversation.getAvatar_url();
						CommonUtils.removeImageCache(avatarURL);
					}
				}
				// Group conversations are saved whichever notify branch ran.
				dbHelper.saveConversation(tempConversation, true);
			} else {
				// A single chat keeps its one interlocutor id as text. A non-numeric value becomes
				// -1, and such a conversation is not saved here; it only gets the name and flag
				// updates at the end of the loop.
				int interlocutor_user_id;
				try {
					interlocutor_user_id = Integer.parseInt(tempConversation.getInterlocutor_user_ids());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					interlocutor_user_id = -1;
				}

				if (interlocutor_user_id != -1) {
					// If a row already exists for this interlocutor, user and graph id, its local
					// id is reused and that row is updated. Otherwise a new conversation is saved.
					Conversation multiUserConversation = dbHelper.findConversationByGraph(interlocutor_user_id, tempConversation.getCurrent_user_id(), tempConversation.getGraph_id());
					if (multiUserConversation != null) {
						tempConversation.setId(multiUserConversation.getId());
						dbHelper.updateConversationById(multiUserConversation.getConversation_id(), tempConversation);
					} else {
						dbHelper.saveConversation(tempConversation, true);
					}
				}
			}
			// These two updates run for every conversation in the loop, including single chats
			// skipped by the -1 check.
			dbHelper.updateInterlocutorNames(tempConversation);
			dbHelper.updateSomeoneAtMeFlag(tempConversation);
		}
	}

	/**
	 * Copies each conversation's newest batch message into its last-message fields: id, sender,
	 * type, attachment, timestamp, state and preview text. It also sets the unread count from the
	 * batch counts. Null conversations are skipped, and so are conversations with no entry in
	 * latestMessages.
	 */
	private void fillLastMessageInfo(List<Conversation> conversations, Map<Integer, ConversationMessage> latestMessages, Map<Integer, Integer> unreadCounts) {
		if ((conversations != null) && (!conversations.isEmpty())) {
			for (Conversation conversation : conversations) {
				if (conversation != null) {
					ConversationMessage message = latestMessages.get(conversation.getConversation_id());
					if (message != null) {
						conversation.setLast_msg_id(message.getMessage_id());
						conversation.setLast_msg_system(message.getSystem());
						conversation.setLast_msg_sender_id(message.getSender_id());
						conversation.setLast_msg_type(message.getType());
						conversation.setLast_msg_att_id(message.getFile_id());
						conversation.setLast_msg_att_catalog(message.getMessage_type());
						conversation.setLast_msg_att_title(message.getName());
						conversation.setUpdate_at(message.getCreated_at());
						// Rich-content and notification messages fill last_msg_article_title from
						// their first article. Other types fill last_msg_text.
						if (!ConversationMessage.MESSAGE_TYPE_RICH_CONTENT_MESSAGE.equals(message.getMessage_type())
								&& !ConversationMessage.MESSAGE_TYPE_NOTIFICATION.equals(message.getMessage_type())) {
							if (ConversationMessage.MESSAGE_TYPE_GRAPH.equals(message.getMessage_type())) {
								// A graph message previews the title of its share link, not its
								// body.
								String title = message.getShareLink().getTitle();
								// Long previews are cut to 99 characters. A 150-character title
								// keeps its first 99 characters, and a title of exactly 100
								// characters is kept whole.
								if ((title != null) && (title.length() > 100)) {
									title = title.substring(0, 99);
								}
								conversation.setLast_msg_text(title);
							} else {
								String bodyText = message.getBody_text();
								if ((bodyText != null) && (!"".equals(bodyText))) {
									// strip html tags
									bodyText = bodyText.replaceAll("\\<.*?>", "");
								}
								if ((bodyText != null) && (bodyText.length() > 100)) {
									bodyText = bodyText.substring(0, 99);
								}
								conversation.setLast_msg_text(bodyText);
							}
						} else {
							// The first article's title is read here, and last_msg_text is left as
							// it was.
							String title = message.getArticleList().get(0).getTitle();
							if ((title != null) && (title.length() > 100)) {
								title = title.substring(0, 99);
							}
							conversation.setLast_msg_article_title(title);
						}
						conversation.setLast_msg_state(message.getMessageSendState());
						// The unread count is the number counted in this batch for the
						// conversation, or 0 if the batch held none for it.
						conversation.setUnread_messages_count(unreadCounts.containsKey(Integer.valueOf(conversation.getConversation_id()))
								? unreadCounts.get(Integer.valueOf(conversation.getConversation_id())).intValue() : 0);
					}
				}
			}
		}
	}

	/**
	 * Posts one "data" parameter: a JSON array with one object per conversation, holding
	 * conversation_id (the map key), the id of its newest message, and the user id found by that
	 * message id in the second map. Example: {5 → message 120} with {120 → 3} sends
	 * [{"conversation_id":5,"message_id":120,"user_id":3}]. When the first map is null or empty,
	 * no request is sent.
	 */
	private void markConversationsSeen(Map<Integer, ConversationMessage> conversationRealIds, Map<Integer, Integer> messageRealIds, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List messageSeens = new ArrayList();
		JSONArray ja = new JSONArray();
		if ((conversationRealIds != null) && (!conversationRealIds.isEmpty())) {
			for (Map.Entry<Integer, ConversationMessage> entry : conversationRealIds.entrySet()) {
				JSONObject jo = new JSONObject();
				jo.put("conversation_id", entry.getKey());
				jo.put("message_id", Integer.valueOf(entry.getValue().getMessage_id()));
				jo.put("user_id", messageRealIds.get(Integer.valueOf(entry.getValue().getMessage_id())));
				ja.add(jo);
			}
			messageSeens.add(new BasicNameValuePair("data", ja.toJSONString()));
			request.setHeaders(null);
			request.setUploadFiles(null);
			request.setParams(messageSeens);
			request.setInterface(MXInterface.CONVERSATION_MARK_SEEN);
			HttpRequestTask task = new HttpRequestTask(callBack);
			task.startRequest(request);
		}
	}

	/**
	 * Scans the list once and returns the message with the highest message id in the given
	 * conversation. Returns null when the list has no message from that conversation.
	 */
	private ConversationMessage findLatestMessage(int conversationID, List<ConversationMessage> messages) {
		ConversationMessage lastMsg = null;
		for (ConversationMessage currentMessage : messages) {
			if ((currentMessage.getConversation_id() == conversationID) && ((lastMsg == null) || (currentMessage.getMessage_id() > lastMsg.getMessage_id()))) {
				lastMsg = currentMessage;
			}
		}

		return lastMsg;
	}

	/**
	 * Builds a new owner with role code 3, copying the ids, name, OCU id and type, and the avatar
	 * from getAvatar_urlForDB. The current user id is not copied, so the caller must set it before
	 * saving.
	 */
	private ConversationOCUOwner cloneOcuOwnerAsSubscriber(ConversationOCUOwner mxCircleOwner) {
		ConversationOCUOwner ocuOwnerDB = new ConversationOCUOwner();
		ocuOwnerDB.setRole_code(3);
		ocuOwnerDB.setPublic_person_id(mxCircleOwner.getPublic_person_id());
		ocuOwnerDB.setAvatar_url(mxCircleOwner.getAvatar_urlForDB());
		ocuOwnerDB.setPerson_name(mxCircleOwner.getPerson_name());
		ocuOwnerDB.setOcuID(mxCircleOwner.getOcuID());
		ocuOwnerDB.setOcuType(mxCircleOwner.getOcuType());
		return ocuOwnerDB;
	}

	boolean isMentionedMe(ConversationMessage message) {
		boolean result = false;
		UserAccount callUser = AppDataCache.getInstance().getCachedUser();
		if ((callUser != null) && (message != null) && (message.getSender_id() != message.getCurrent_user_id()) && ((ConversationMessage.MESSAGE_TYPE_TEXT_MESSAGE.equals(message.getMessage_type())) || (ConversationMessage.MESSAGE_TYPE_NOTICE_MESSAGE.equals(message.getMessage_type())))) {
			String bodyText = message.getBody_text();
			if ((bodyText != null) && (!"".equals(bodyText)) &&
					(bodyText.indexOf("@" + callUser.getCurrentIdentity().getName()) != -1)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns the database helper's getLatestMessageId for the current identity's id, with 1 as
	 * the second argument. The account must be non-null and have a current identity.
	 */
	public int getUnreadCount(Context context, UserAccount account) {
		return ConversationDbHelper.getInstance(context).getLatestMessageId(account.getCurrentIdentity().getId(), 1);
	}

	/**
	 * Fetches the server's subscribed OCU list and reconciles it with circles, the owners
	 * subscribed locally for currentUserId. Server entries become owner rows, along with catalog
	 * and OCU cache entries and cached persons. Matching conversations get their order and
	 * category updated. Local owners that the server no longer lists are deleted. The callback
	 * receives the new owner list, or null when the reply is empty.
	 */
	public void syncSubscribedOcus(final int currentUserId, int requestCode, List<ConversationOCUOwner> circles, final ErrorToastCallBack cb) {

		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.OCUS_SUBSCRIBED);
		request.setParams(null);
		request.setHeaders(null);
		request.setUploadFiles(null);
		// A requestCode of -1 means the request is sent without a request code.
		if (requestCode != -1)
			request.setRequestCode(requestCode);
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				if (mCallBack != null)
					mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				// A null reply reports success(null) and changes nothing locally.
				if (t == null) {
					if (mCallBack != null)
						mCallBack.success(null);
					return;
				}

				JSONObject pjo = (JSONObject) t;
				JSONArray ja = pjo.getJSONArray("items");
				List result = new ArrayList();
				List<ConversationOCUOwner> subscribeCircles = new ArrayList<>();
				List<ConversationOcuInfo> ocuInfoList = new ArrayList<>();
				for (int i = 0; i < ja.size(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					int objID = jo.getIntValue("id");
					// Each server id removes its matching entry from the caller's list. After the
					// loop, circles holds only local owners that the server no longer returns, and
					// these are deleted below. The caller's list is modified in place.
					if ((circles != null) && (!circles.isEmpty())) {
						for (int j = 0; j < circles.size(); j++) {
							ConversationOCUOwner coo = circles.get(j);
							if (coo.getPublic_person_id() == objID) {
								circles.remove(coo);
								break;
							}
						}

					}

					result.add(jo);
				}

				for (int i = 0; i < result.size(); i++) {
					JSONObject jo = (JSONObject) result.get(i);
					ConversationOCUOwner circle = new ConversationOCUOwner();
					circle.setRole_code(3);
					circle.setPublic_person_id(jo.getIntValue("id"));
					circle.setAvatar_url(jo.getString("avatar_url"));
					circle.setPerson_name(jo.getString("name"));
					circle.setCurrent_user_id(currentUserId);
					circle.setTop_display_order(jo.getIntValue("top_display_order"));
					JSONObject catalogJSON = jo.getJSONObject("category");
					ConversationCatalog catalog = null;
					if (catalogJSON != null) {
						int category_code = catalogJSON.getIntValue("id");
						// Only category ids above zero other than 1 produce a catalog. Any other
						// id leaves the owner without a catalog, so its catalog id stays unset.
						if ((category_code > 0) && (category_code != 1))
							catalog = new ConversationParser().parseConversationCatalog(catalogJSON);
					}
					if (catalog != null) {
						AppDataCache.getInstance().saveCatalog(catalog);
						circle.setCatalog_id(catalog.getId());
						circle.setCatalog_notify(catalog.isNotify());
					}
					JSONObject ocuJO = jo.getJSONObject("ocu_info");
					ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
					// ocu_info is optional. Without it the owner gets no OCU id or type and adds
					// nothing to the OCU caches.
					if (ocuJO != null) {
						ocuInfo.construct(ocuJO);
						ocuInfo.setOcuUserID(circle.getPublic_person_id());
						circle.setOcuID(String.valueOf(ocuInfo.getId()));
						circle.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
						ocuInfoList.add(ocuInfo);
					}

					subscribeCircles.add(circle);

					CachePerson cachePerson = new CachePerson();
					cachePerson = cachePerson.parseJson(jo);
					PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
				}

				// Owners are saved first. Then each one's local conversation, if any, takes the
				// server's top display order and category, has its avatar cache evicted, and is
				// saved again.
				if (!subscribeCircles.isEmpty()) {
					ConversationDbHelper.getInstance(mContext).saveOcuOwners(subscribeCircles);
					boolean changed = false;
					for (ConversationOCUOwner coo : subscribeCircles) {
						Conversation conversation = ConversationDbHelper.getInstance(mContext).getConversationByOcu(coo.getPublic_person_id(), coo.getCurrent_user_id());
						if (conversation != null) {
							if (conversation.getDisplay_order() != coo.getTop_display_order()) {
								conversation.setDisplay_order(coo.getTop_display_order());
							}

							// Category rule: a conversation that already has a category takes the
							// owner's catalog id when it is above zero, or is cleared to null
							// otherwise. A conversation with no category only gets one when the
							// catalog id is above zero. Example: "4" with catalog 0 becomes null;
							// null with catalog 6 becomes "6".
							if ((conversation.getCategory_id() != null) && (!"".equals(conversation.getCategory_id())))
								if (coo.getCatalog_id() > 0)
									conversation.setCategory_id(String.valueOf(coo.getCatalog_id()));
								else
									conversation.setCategory_id(null);
							else if (coo.getCatalog_id() > 0) {
								conversation.setCategory_id(String.valueOf(coo.getCatalog_id()));
							}

							String avatarURL = MXKit.getInstance().getKitConfiguration().getServerHost() + conversation.getAvatar_url();
							CommonUtils.removeImageCache(avatarURL);
							ConversationDbHelper.getInstance(mContext).saveConversationWithState(conversation, false, true);
							ConversationDbHelper.getInstance(mContext).updateInterlocutorNames(conversation);

							changed = true;
						}

					}

					// The list refresh and unread broadcasts are sent only if at least one
					// conversation was updated and the holder has a context.
					if ((changed) && (mContext != null)) {
						ChatSessionState.getInstance().markInForeground();
						Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
						mContext.sendBroadcast(intent);
						CommonUtils.sendUnreadBroadcast(mContext, false);
					}
				}

				// The OCU infos go into both AppDataCache stores for the user. Later lookups
				// through getOcuInfo read these.
				if (!ocuInfoList.isEmpty()) {
					AppDataCache.getInstance().saveOcuList(ocuInfoList, currentUserId);
					AppDataCache.getInstance().saveOcuInfoList(ocuInfoList, currentUserId);
				}

				if ((circles != null) && (!circles.isEmpty())) {
					ConversationDbHelper.getInstance(mContext).deleteOcuOwners(circles);
				}

				if (mCallBack != null)
					mCallBack.success(subscribeCircles);
			}
		};
		viewCallBackHolder.setViewCallBack(cb);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Posts the graph's url, app_url, title, description and image to create a shared graph. Both
	 * overrides forward to the captured callBack directly rather than through mCallBack, and
	 * nothing is stored locally.
	 */
	public void createGraph(Activity context, final ConversationGraph graph, String[] unreadMessages, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("url", graph.getUrl()));
		params.add(new BasicNameValuePair("app_url", graph.getApp_url()));
		params.add(new BasicNameValuePair("title", graph.getTitle()));
		params.add(new BasicNameValuePair("description", graph.getDescription()));
		params.add(new BasicNameValuePair("image", graph.getImage()));
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_GRAPH_CREATE);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				callBack.failure(error);
			}

			@Override
			public void success(Object t) {
				callBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Loads the locally subscribed owners for the user and syncs them against the server, with an
	 * ErrorToastCallBack built on the given context.
	 */
	public void syncOcuSubscriptions(Context context, int currentUserId, int requestCode, String displayOrder) {
		List<ConversationOCUOwner> circles = getSubscribedOwners(context, currentUserId);
		syncSubscribedOcus(currentUserId, requestCode, circles, new ErrorToastCallBack(context));
	}

	/**
	 * Wraps a single conversation for removeConversations. A null conversation does nothing, and
	 * no callback is called.
	 */
	public void removeConversation(Context context, Conversation conversation, ErrorToastCallBack callBack) {
		List<Conversation> conversations = new ArrayList<>();
		if (conversation != null) {
			conversations.add(conversation);
			removeConversations(context, conversations, callBack);
		}
	}

	/**
	 * Uploads the first file of a voice message as a resumable upload tied to its conversation.
	 * Progress is written to the message row, so a later call resumes where the last one stopped.
	 * On success the message gets the server file id and a "voice_file:<id>" attachment, and the
	 * local recording is renamed to match. Failures mark the message as failed.
	 */
	public void uploadVoiceMessage(final Context context, final ConversationMessage message, final FileUploadManager.UploadCallback callback) {
		List<UploadFile> uploadFiles = message.getUploadFiles();
		if ((uploadFiles != null) && (!uploadFiles.isEmpty())) {
			// The list is replaced, not appended to, so cancelUploads only covers this upload from
			// now on.
			pendingUploads = new ArrayList<>();
			UploadFile file = uploadFiles.get(0);
			UploadSegment segment = new UploadSegment(file);
			// Starts from the stored offset. For a new message this is the initial start index;
			// after a break it is the range start last saved by onProgress.
			segment.seekTo(message.getFile_upload_start_index());
			// The conversation id as text serves as the session salt for this upload.
			segment.setSessionSalt("" + message.getConversation_id());
			pendingUploads.add(segment);

			ApiRequest request = new ApiRequest();
			request.setInterface(MXInterface.UPLOAD_FILE_BREAK_POINT_CONVERSATION);
			FileUploadManager uploadManager = new FileUploadManager();
			uploadManager.upload(context, pendingUploads, request, new FileUploadManager.UploadCallback() {

				@Override
				public void onComplete(UploadSegment uploadSegment) {
					callback.onComplete(uploadSegment);
				}

				@Override
				public void onProgress(UploadSegment uploadSegment) {
					callback.onProgress(uploadSegment);

					// Persisting the range start after each chunk is what makes resuming possible.
					// Without it, a retry would send the whole file again.
					message.setFile_upload_start_index(uploadSegment.getRangeStart());
					ConversationDbHelper.getInstance(context).updateMessage(message);
				}

				@Override
				public void onFail(UploadSegment uploadSegment, MXError error) {
					markMessageSendFailed(context, message);
					callback.onFail(uploadSegment, error);
				}

				@Override
				public void onReupload(UploadSegment uploadSegment) {
					callback.onReupload(uploadSegment);
				}

				@Override
				public void onSingleComplete(UploadSegment uploadSegment, String responseData) {
					// A reply that parses to null counts as a send failure.
					Object parsedResponse = JSON.parseObject(responseData, Object.class);

					if (parsedResponse == null) {
						markMessageSendFailed(context, message);
					} else {
						ArrayList fileMessage = (ArrayList) new FilePO().collectionConvert(parsedResponse, FilePO.class);
						FilePO uploadedFile = (FilePO) fileMessage.get(0);
						String formatName = uploadedFile.getName();
						// Example: server file id 88 renames the local recording to "88.amr" and
						// sets the attachment to "voice_file:88".
						MediaFileHelper.renameVoiceFile(formatName, uploadedFile.getId() + ".amr");
						message.setFile_id(uploadedFile.getId());
						message.setLocalAttach_json(String.format("voice_file:%d", Integer.valueOf(uploadedFile.getId())));
						// The row is updated only if the message was already stored (nonzero local
						// id). An unsaved message only changes in memory.
						if (message.getId() != 0)
							ConversationDbHelper.getInstance(context).updateMessage(message);
					}
				}
			});
		}
	}

	/**
	 * Deletes the given conversations locally, but only if none of them is an OCU conversation
	 * whose cached OCU info says it cannot be removed. One blocked conversation stops the whole
	 * batch: nothing is deleted and failure(null) is called. Otherwise every conversation is
	 * deleted and success(null) is called. The callback may be null.
	 */
	public void removeConversations(Context context, List<Conversation> conversations, ErrorToastCallBack callBack) {
		ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);
		boolean removable = true;
		if ((conversations != null) && (!conversations.isEmpty())) {
			for (Conversation conversation : conversations) {
				// An OCU conversation with no local owner, or with no cached OCU info, does not
				// block removal. Only a cached info that reports not removable does.
				if (conversation.isOCUConversation()) {
					ConversationOCUOwner owner = dbHelper.getOcuOwnerByPublicId(conversation.getOcu_id(), conversation.getCurrent_user_id());
					if (owner == null)
						continue;
					ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcu(String.valueOf(conversation.getCurrent_user_id()), owner.getOcuID());
					if ((ocuInfo == null) || (ocuInfo.isRemovable()))
						continue;
					removable = false;
					break;
				}
			}
		}
		if (removable) {
			for (Conversation conversation : conversations) {
				dbHelper.deleteConversation(conversation);
			}
			if (callBack != null)
				callBack.success(null);
		} else if (callBack != null) {
			callBack.failure(null);
		}

	}

	/**
	 * Fetches the conversations attached to a graph reference for the given conversation id. User
	 * references are cached as persons. Graph references are indexed by id so each parsed
	 * conversation can have its graph JSON attached and converted. The callback gets the list, or
	 * null when the reply or its items are empty.
	 */
	public void fetchConversationGraphs(final ErrorToastCallBack callBack, int conversationID) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_GRAPH_MULTI.insertParam(Integer.valueOf(conversationID)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					ConversationParser cp = new ConversationParser();

					JSONArray ja = (JSONArray) pjo.get("references");
					Map<String, JSONObject> graphInfos = new HashMap<>();
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						String type = jo.getString("type");
						if ("user".equals(type)) {
							CachePerson cachePerson = new CachePerson();
							cachePerson = cachePerson.parseJson(jo);
							PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
						} else if ("graph".equals(type)) {
							graphInfos.put(jo.getString("id"), jo);
						}
					}
					List<Conversation> conversations = new ArrayList<>();
					ja = (JSONArray) pjo.get("items");
					for (Object object : ja) {
						Conversation conversation = cp.parseConversation(mContext, (JSONObject) object);
						if (conversation != null) {
							conversations.add(conversation);
						}
					}
					List<Conversation> result = new ArrayList<>();
					// An empty parsed list reports success(null) rather than an empty list.
					if ((conversations == null) || (conversations.isEmpty())) {
						mCallBack.success(null);
					} else {
						for (Conversation conversation : conversations) {
							// The graph JSON is attached only when the conversation's graph id has
							// a matching graph reference. Otherwise the conversation is passed on
							// without graph info.
							if ((conversation.getGraph_id() != null) && (!"".equals(conversation.getGraph_id()))) {
								JSONObject info = graphInfos.get(conversation.getGraph_id());
								if (info != null) {
									conversation.setGraph_json(info.toJSONString());
									conversation.convertGraphInfo();
								}
							}
							result.add(conversation);
						}
						mCallBack.success(result);
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Deletes the conversation on the server, and then locally through deleteRemote.
	 */
	public void deleteConversationRemote(final Conversation conversation, final ErrorToastCallBack callBack) {
		deleteRemote(MXInterface.CONVERSATION_DELETE.insertParam(Integer.valueOf(conversation.getConversation_id())), conversation, callBack);
	}

	/** Takes the current user out of the group's members at the server; then the local chat goes. */
	public void quitConversation(final Conversation conversation, final ErrorToastCallBack callBack) {
		deleteRemote(MXInterface.CONVERSATION_DELETE_PEOPLE.insertParam(Integer.valueOf(conversation.getConversation_id()),
				Integer.valueOf(conversation.getCurrent_user_id())), conversation, callBack);
	}

	/**
	 * Sends a DELETE to the given endpoint. The local conversation and its messages are removed
	 * only after the server succeeds, and the callback receives the helper's return value from
	 * that deletion. On failure the local data stays and the error is forwarded.
	 */
	private void deleteRemote(MXInterface address, final Conversation conversation, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.DELETE);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(address);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(ConversationDbHelper.getInstance(mContext).deleteConversationAndMessages(conversation));
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Same as createConversationWithGraph with no graph attached.
	 */
	public void createConversation(String directToUserIds, String directToDeptIds, final ErrorToastCallBack callBack) {
		createConversationWithGraph(null, directToUserIds, directToDeptIds, callBack);
	}

	/**
	 * Creates a conversation for the given user and department id lists, optionally attaching a
	 * graph. From the reply it picks the conversation, the graph and the catalog out of the
	 * references, links the graph when the ids match, stores new messages, and returns the
	 * conversation to the callback.
	 */
	public void createConversationWithGraph(String graphId, String directToUserIds, String directToDeptIds, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("direct_to_user_ids", directToUserIds));
		params.add(new BasicNameValuePair("direct_to_dept_ids", directToDeptIds));
		// The graph is sent as an attachment parameter of the form "graph:" followed by its id.
		if (graphId != null)
			params.add(new BasicNameValuePair("attached[]", "graph:" + graphId));
		request.setInterface(MXInterface.CONVERSATION_NEW_MULTI);
		request.setParams(params);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					UserAccount callUser = AppDataCache.getInstance().getCachedUser();
					// Without a cached user the callback returns without notifying the caller.
					if (callUser == null)
						return;
					List<ConversationMessage> messages = new ArrayList<>();
					ConversationParser crp = new ConversationParser();

					JSONArray ja = (JSONArray) pjo.get("references");
					ConversationCatalog catalog = null;
					Conversation conversation = null;
					JSONObject graph = null;
					// If the references hold several conversations, the last one parsed wins.
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						String type = jo.getString("type");
						if ("conversation".equals(type)) {
							conversation = crp.parseConversation(mContext, jo);
						} else if ("graph".equals(type)) {
							graph = jo;
						} else if ("category".equals(type)) {
							int categoryID = jo.getIntValue("id");
							if ((categoryID > 0) && (categoryID != 1)) {
								catalog = crp.parseConversationCatalog(jo);
							}
						}
					}
					if (catalog != null) {
						AppDataCache.getInstance().saveCatalog(catalog);
					}
					if ((conversation != null) && (graph != null) && (conversation.getGraph_id() != null) && (!"".equals(conversation.getGraph_id())) && (conversation.getGraph_id().equals(graph.getString("id")))) {
						conversation.setGraph_json(graph.toJSONString());
						conversation.convertGraphInfo();
					}
					ja = (JSONArray) pjo.get("items");
					for (Object object : ja) {
						ConversationMessage cm = crp.parseConversationMessage((JSONObject) object);
						if (cm != null) {
							// Messages already in the dedup cache are skipped. This path only
							// checks the cache; it does not add the new keys to it.
							boolean isDup = MessageDedupCache.getInstance().containsMessageKey(cm);
							if (!isDup) {
								messages.add(cm);
							}
						}
					}
					// The conversation is saved only when at least one new message was stored. The
					// callback receives it either way, possibly null.
					if ((messages != null) && (!messages.isEmpty())) {
						ConversationDbHelper.getInstance(mContext).insertMessages(messages, callUser.getAccount_id(), false);
						if (conversation != null) {
							ConversationDbHelper.getInstance(mContext).saveConversation(conversation, true);
						}
					}
					mCallBack.success(conversation);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Sends a reply into the source message's existing conversation. The payload is a share link,
	 * the body text, or a local attachment reference. The server's copy of the message then
	 * replaces or adds the local row, keeps the local media URLs, and becomes the conversation's
	 * last message if the source still was. Failures and unparseable replies mark the source
	 * message as failed.
	 */
	public void replyMessage(boolean isMsgBody, final ConversationMessage sourceMessage, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List params = new ArrayList();
		ShareLink shareLink = sourceMessage.getShareLink();
		// A share link is sent only when isMsgBody is false. Its empty or null fields are left out
		// of the JSON. If there is no share link, isMsgBody chooses between the body text and the
		// attachment reference.
		if ((shareLink != null) && (!isMsgBody)) {
			JSONObject jo = new JSONObject();
			if ((shareLink.getUrl() != null) && (!"".equals(shareLink.getUrl()))) {
				jo.put("url", shareLink.getUrl());
			}
			if ((shareLink.getTitle() != null) && (!"".equals(shareLink.getTitle()))) {
				jo.put("title", shareLink.getTitle());
			}
			if ((shareLink.getThumbnail() != null) && (!"".equals(shareLink.getThumbnail()))) {
				jo.put("image_url", shareLink.getThumbnail());
			}
			if ((shareLink.getDesc() != null) && (!"".equals(shareLink.getDesc()))) {
				jo.put("description", shareLink.getDesc());
			}
			if ((shareLink.getAppUrl() != null) && (!"".equals(shareLink.getAppUrl()))) {
				jo.put("app_url", shareLink.getAppUrl());
			}
			if ((shareLink.getSource_id() != null) && (!"".equals(shareLink.getSource_id()))) {
				jo.put("source_id", shareLink.getSource_id());
			}
			if ((shareLink.getSource_type() != null) && (!"".equals(shareLink.getSource_type()))) {
				jo.put("source_type", shareLink.getSource_type());
			}
			params.add(new BasicNameValuePair("share_link", jo.toJSONString()));
		} else if (isMsgBody) {
			// An empty body or attachment makes the method return before any request is made,
			// without calling the callback.
			if ((sourceMessage == null) || (sourceMessage.getBody_text() == null) || ("".equals(sourceMessage.getBody_text()))) {
				return;
			}
			params.add(new BasicNameValuePair("body", sourceMessage.getBody_text()));
			if (ConversationMessage.MESSAGE_TYPE_PLUGIN.equals(sourceMessage.getMessage_type())) {
				params.add(new BasicNameValuePair("message_type", sourceMessage.getMessage_type()));
			}
		} else {
			if ((sourceMessage == null) || (sourceMessage.getLocalAttach_json() == null) || ("".equals(sourceMessage.getLocalAttach_json()))) {
				return;
			}
			params.add(new BasicNameValuePair("attached[]", sourceMessage.getLocalAttach_json()));
		}
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_REPLY.insertParam(Integer.valueOf(sourceMessage.getConversation_id())));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				markMessageSendFailed(mContext, sourceMessage);
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					markMessageSendFailed(mContext, sourceMessage);
					mCallBack.success(null);
					return;
				}
				UserAccount callUser = AppDataCache.getInstance().getCachedUser();
				if (callUser == null) {
					return;
				}
				ConversationParser crp = new ConversationParser();
				ConversationMessage newMessage = crp.parseConversationMessage(pjo);
				if (newMessage != null) {
					// The parsed server message has no local media URLs. For sender image, video
					// and file modes the source's thumbnail, preview and download URLs are copied
					// over, so the UI can keep showing what it already has.
					if (newMessage.getMessageMode() == ConversationMessage.Mode.SENDER_IMAGE) {
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setOpen_preview_url(sourceMessage.getOpen_preview_url());
						if ((sourceMessage.getDownload_url() != null) && (!"".equals(sourceMessage.getDownload_url())))
							newMessage.setDownload_url(sourceMessage.getDownload_url());
					}
					if (newMessage.getMessageMode() == ConversationMessage.Mode.SENDER_VIDEO) {
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setPreview_url(sourceMessage.getPreview_url());
					}
					if (newMessage.getMessageMode() == ConversationMessage.Mode.SENDER_FILE) {
						newMessage.setDownload_url(sourceMessage.getDownload_url());
					}
					if (sourceMessage.isForward()) {
						newMessage.setDownload_url(sourceMessage.getDownload_url());
						newMessage.setFile_id(sourceMessage.getFile_id());
						newMessage.setOpen_preview_url(sourceMessage.getOpen_preview_url());
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setPreview_url(sourceMessage.getPreview_url());
					}
					// For a plugin message whose body data has a chat_video_code key or a
					// non-empty chat_video_duration, the reply keeps the source's sender id. The
					// body must parse as JSON with a "data" string that also parses as JSON.
					if (ConversationMessage.MESSAGE_TYPE_PLUGIN.equals(sourceMessage.getMessage_type()) && (!TextUtils.isEmpty(sourceMessage.getBody_text()))) {
						JSONObject bodyJO = JSONObject.parseObject(sourceMessage.getBody_text());
						JSONObject dataJO = JSONObject.parseObject(bodyJO.getString("data"));
						boolean hasChatVideoCode = dataJO.containsKey("chat_video_code");
						String chatVideoDuration = dataJO.getString("chat_video_duration");
						if ((hasChatVideoCode) || (!TextUtils.isEmpty(chatVideoDuration))) {
							newMessage.setSender_id(sourceMessage.getSender_id());
						}
					}
					ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
					// A stored source (nonzero local id) is overwritten with the server version
					// under the same row id. If that conversation is the one currently held by
					// ChatSessionState, and that id is not -999, the in-memory message list is
					// updated too.
					if (sourceMessage.getId() != 0) {
						newMessage.setId(sourceMessage.getId());
						dbHelper.updateMessage(newMessage);
						int currentConversationId = ChatSessionState.getInstance().getConversationId();
						if ((currentConversationId != -999) && (newMessage.getConversation_id() == currentConversationId))
							ConversationMessageCache.getInstance().replaceMessage(sourceMessage, newMessage);
					} else {
						dbHelper.insertMessage(newMessage, callUser.getAccount_id(), false);
					}
					// The last-message record is updated only when hasLastMessage confirms it for
					// the source message's id, so a newer last message is not overwritten.
					if ((dbHelper.hasLastMessage(newMessage.getConversation_id(), newMessage.getCurrent_user_id(), sourceMessage.getMessage_id()))) {
						dbHelper.updateLastMessage(newMessage, newMessage.getConversation_id(), newMessage.getCurrent_user_id());
					}
					mCallBack.success(newMessage);
				} else {
					markMessageSendFailed(mContext, sourceMessage);
					mCallBack.success(null);
				}
			}
		};

		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Starts a new conversation by sending its first message. The payload rules are the same as
	 * replyMessage, and the endpoint depends on which recipient lists are filled. The reply's
	 * conversation and catalog are cached, and the first returned message replaces or is added
	 * beside the local one. The callback receives the new conversation, not the message.
	 */
	public void sendNewConversationMessage(boolean isMsgBody, final ConversationMessage sourceMessage, String toUserIds, String toDeptIds, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List params = new ArrayList();
		ShareLink shareLink = sourceMessage.getShareLink();
		if ((shareLink != null) && (!isMsgBody)) {
			JSONObject jo = new JSONObject();
			if ((shareLink.getUrl() != null) && (!"".equals(shareLink.getUrl()))) {
				jo.put("url", shareLink.getUrl());
			}
			if ((shareLink.getTitle() != null) && (!"".equals(shareLink.getTitle()))) {
				jo.put("title", shareLink.getTitle());
			}
			if ((shareLink.getThumbnail() != null) && (!"".equals(shareLink.getThumbnail()))) {
				jo.put("image_url", shareLink.getThumbnail());
			}
			if ((shareLink.getDesc() != null) && (!"".equals(shareLink.getDesc()))) {
				jo.put("description", shareLink.getDesc());
			}
			if ((shareLink.getAppUrl() != null) && (!"".equals(shareLink.getAppUrl()))) {
				jo.put("app_url", shareLink.getAppUrl());
			}
			if ((shareLink.getSource_id() != null) && (!"".equals(shareLink.getSource_id()))) {
				jo.put("source_id", shareLink.getSource_id());
			}
			if ((shareLink.getSource_type() != null) && (!"".equals(shareLink.getSource_type()))) {
				jo.put("source_type", shareLink.getSource_type());
			}
			params.add(new BasicNameValuePair("share_link", jo.toJSONString()));
		} else if (isMsgBody) {
			if ((sourceMessage == null) || (sourceMessage.getBody_text() == null) || ("".equals(sourceMessage.getBody_text()))) {
				return;
			}
			params.add(new BasicNameValuePair("body", sourceMessage.getBody_text()));
			if (ConversationMessage.MESSAGE_TYPE_PLUGIN.equals(sourceMessage.getMessage_type())) {
				params.add(new BasicNameValuePair("message_type", sourceMessage.getMessage_type()));
			}
		} else {
			if ((sourceMessage == null) || (sourceMessage.getLocalAttach_json() == null) || ("".equals(sourceMessage.getLocalAttach_json()))) {
				return;
			}
			params.add(new BasicNameValuePair("attached[]", sourceMessage.getLocalAttach_json()));
		}
		// Routing: user and department ids both set → multi endpoint with both. Only departments →
		// multi endpoint with departments. Only users → multi endpoint if the comma-split gives
		// more than one id, else the single endpoint. Neither → return without a request. Example:
		// "12,34" goes multi; "12" goes to the single endpoint with id 12.
		if ((toUserIds == null) || ("".equals(toUserIds)) || (toDeptIds == null) || ("".equals(toDeptIds))) {
			if ((toUserIds == null) || ("".equals(toUserIds))) {
				if ((toDeptIds == null) || ("".equals(toDeptIds))) {
					return;
				}
				params.add(new BasicNameValuePair("direct_to_dept_ids", toDeptIds));
				request.setInterface(MXInterface.CONVERSATION_NEW_MULTI);
			} else {
				String[] userIds = toUserIds.split(",");
				if (userIds.length > 1) {
					params.add(new BasicNameValuePair("direct_to_user_ids", toUserIds));
					request.setInterface(MXInterface.CONVERSATION_NEW_MULTI);
				} else {
					// The lone user id must be numeric, or parseInt throws before any request is
					// sent.
					request.setInterface(MXInterface.CONVERSATION_NEW_SINGLE.insertParam(Integer.valueOf(Integer.parseInt(userIds[0]))));
				}
			}
		} else {
			params.add(new BasicNameValuePair("direct_to_user_ids", toUserIds));
			params.add(new BasicNameValuePair("direct_to_dept_ids", toDeptIds));
			request.setInterface(MXInterface.CONVERSATION_NEW_MULTI);
		}
		request.setParams(params);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {

			@Override
			public void failure(MXError error) {
				markMessageSendFailed(mContext, sourceMessage);
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					markMessageSendFailed(mContext, sourceMessage);
					mCallBack.success(null);
					return;
				}
				UserAccount callUser = AppDataCache.getInstance().getCachedUser();
				if (callUser == null) {
					return;
				}
				List<ConversationMessage> messages = new ArrayList<>();
				ConversationParser crp = new ConversationParser();
				ConversationCatalog catalog = null;
				Conversation conversation = null;
				JSONArray ja = (JSONArray) pjo.get("references");
				for (Object object : ja) {
					JSONObject jo = (JSONObject) object;
					String type = jo.getString("type");
					if ("conversation".equals(type)) {
						conversation = crp.parseConversation(mContext, jo);
						// A conversation just created by this send starts with zero unread
						// messages.
						if (conversation != null)
							conversation.setUnread_messages_count(0);
					} else if ("category".equals(type)) {
						int categoryID = jo.getIntValue("id");
						if ((categoryID > 0) && (categoryID != 1)) {
							catalog = crp.parseConversationCatalog(jo);
						}
					}
				}
				if (catalog != null) {
					AppDataCache.getInstance().saveCatalog(catalog);
				}
				ja = (JSONArray) pjo.get("items");
				for (Object object : ja) {
					ConversationMessage cm = crp.parseConversationMessage((JSONObject) object);
					if (cm != null) {
						messages.add(cm);
					}
				}
				if ((messages != null) && (!messages.isEmpty())) {
					// Only the first returned message is matched to the source. Any other items
					// are ignored.
					ConversationMessage newMessage = messages.get(0);
					if (newMessage.getMessageMode() == ConversationMessage.Mode.SENDER_IMAGE) {
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setOpen_preview_url(sourceMessage.getOpen_preview_url());
						if ((sourceMessage.getDownload_url() != null) && (!"".equals(sourceMessage.getDownload_url())))
							newMessage.setDownload_url(sourceMessage.getDownload_url());
					}
					if (newMessage.getMessageMode() == ConversationMessage.Mode.SENDER_VIDEO) {
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setPreview_url(sourceMessage.getPreview_url());
					}
					if (sourceMessage.isForward()) {
						newMessage.setDownload_url(sourceMessage.getDownload_url());
						newMessage.setFile_id(sourceMessage.getFile_id());
						newMessage.setOpen_preview_url(sourceMessage.getOpen_preview_url());
						newMessage.setThumbnail_url(sourceMessage.getThumbnail_url());
						newMessage.setPreview_url(sourceMessage.getPreview_url());
					}
					ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
					// The local row keeps its id and is overwritten when the source was stored.
					// Otherwise the server message is inserted as a new row.
					if (sourceMessage.getId() != 0) {
						newMessage.setId(sourceMessage.getId());
						if (dbHelper.updateMessage(newMessage) > 0) {
							PreferenceEngine.getInstance(mContext).getConversationLastMessageId(callUser.getAccount_id());
						}
					} else {
						dbHelper.insertMessage(newMessage, callUser.getAccount_id(), false);
					}
					mCallBack.success(conversation);
				} else {
					markMessageSendFailed(mContext, sourceMessage);
					mCallBack.success(null);
				}
			}
		};

		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * True when the OCU owning the conversation has cached info with a non-empty launch app id.
	 * This needs a local owner row and a cached user.
	 */
	protected boolean hasLaunchApp(Context context, Conversation existingConversation) {
		String appId = getLaunchAppId(context, existingConversation.getOcu_id(), existingConversation.getCurrent_user_id());
		return !TextUtils.isEmpty(appId);
	}

	/**
	 * Invites users to a conversation, sending each id as a repeated "user_id[]" parameter. From
	 * the reply it parses the first conversation item, caches user and OCU persons, attaches a
	 * matching graph, and saves OCU owners, OCU infos and catalogs. It then returns the
	 * conversation, which may be null.
	 */
	public void inviteMembers(final int conversationId, List<String> userIds, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List params = new ArrayList();
		for (String id : userIds) {
			params.add(new BasicNameValuePair("user_id[]", id));
		}
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_INVITE.insertParam(Integer.valueOf(conversationId)));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo != null) {
					JSONArray items = (JSONArray) pjo.get("items");
					// An empty or missing items array returns without notifying the caller.
					if ((items == null) || (items.size() == 0))
						return;
					ConversationParser cp = new ConversationParser();
					Conversation conversation = cp.parseConversation(mContext, items.getJSONObject(0));
					if (conversation != null) {
						JSONObject jo;
						JSONArray references = (JSONArray) pjo.get("references");

						List<ConversationOCUOwner> circles = new ArrayList<>();
						List<ConversationOcuInfo> ocuInfos = new ArrayList<>();
						for (Object object : references) {
							jo = (JSONObject) object;
							String type = jo.getString("type");
							if ("user".equals(type)) {
								CachePerson cachePerson = new CachePerson();
								cachePerson = cachePerson.parseJson(jo);
								PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
							} else if (("graph".equals(type))) {
								if ((conversation.getGraph_id() != null) && (!"".equals(conversation.getGraph_id())) && (conversation.getGraph_id().equals(jo.getString("id")))) {
									conversation.setGraph_json(jo.toJSONString());
									conversation.convertGraphInfo();
								}
							} else if ("ocu".equals(type)) {
								ConversationOCUOwner circle = new ConversationOCUOwner();
								circle.setRole_code(3);
								circle.setPublic_person_id(jo.getIntValue("id"));
								circle.setAvatar_url(jo.getString("avatar_url"));
								circle.setPerson_name(jo.getString("name"));
								circle.setCurrent_user_id(conversation.getCurrent_user_id());

								JSONObject ocuJO = jo.getJSONObject("ocu_info");
								if (ocuJO != null) {
									ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
									ocuInfo.construct(ocuJO);
									ocuInfo.setOcuUserID(circle.getPublic_person_id());
									circle.setOcuID(String.valueOf(ocuInfo.getId()));
									circle.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
									ocuInfos.add(ocuInfo);
									circles.add(circle);
								}
								CachePerson cachePerson = new CachePerson();
								cachePerson = cachePerson.parseJson(jo);
								PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
							} else if ("category".equals(type)) {
								int categoryID = jo.getIntValue("id");
								ConversationCatalog catalog = null;
								if ((categoryID > 0) && (categoryID != 1)) {
									catalog = cp.parseConversationCatalog(jo);
								}
								if (catalog != null)
									AppDataCache.getInstance().saveCatalog(catalog);
							}
						}
						if (!circles.isEmpty()) {
							ConversationDbHelper.getInstance(mContext).saveOcuOwners(circles);
						}
						// Both OCU caches are written even when no OCU reference was found, in
						// which case the lists are empty.
						AppDataCache.getInstance().saveOcuList(ocuInfos, conversation.getCurrent_user_id());
						AppDataCache.getInstance().saveOcuInfoList(ocuInfos, conversation.getCurrent_user_id());
					}
					mCallBack.success(conversation);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Uploads a file or image message the same way as uploadVoiceMessage: resumable, tied to the
	 * conversation, with progress persisted to the message row. On success it records the server
	 * file id and builds the attachment reference. Failures mark the message as failed.
	 */
	public void uploadFileMessage(final Context context, final ConversationMessage message, final FileUploadManager.UploadCallback callback) {
		List<UploadFile> uploadFiles = message.getUploadFiles();
		if ((uploadFiles != null) && (!uploadFiles.isEmpty())) {
			pendingUploads = new ArrayList<>();
			UploadFile file = uploadFiles.get(0);
			UploadSegment segment = new UploadSegment(file);
			segment.seekTo(message.getFile_upload_start_index());
			segment.setSessionSalt("" + message.getConversation_id());
			pendingUploads.add(segment);

			ApiRequest request = new ApiRequest();
			request.setInterface(MXInterface.UPLOAD_FILE_BREAK_POINT_CONVERSATION);
			FileUploadManager uploadManager = new FileUploadManager();
			uploadManager.upload(context, pendingUploads, request, new FileUploadManager.UploadCallback() {

				@Override
				public void onComplete(UploadSegment uploadSegment) {
					callback.onComplete(uploadSegment);

				}

				@Override
				public void onProgress(UploadSegment uploadSegment) {
					callback.onProgress(uploadSegment);

					message.setFile_upload_start_index(uploadSegment.getRangeStart());
					ConversationDbHelper.getInstance(context).updateMessage(message);
				}

				@Override
				public void onFail(UploadSegment uploadSegment, MXError error) {
					markMessageSendFailed(context, message);
					callback.onFail(uploadSegment, error);
				}

				@Override
				public void onReupload(UploadSegment uploadSegment) {
					callback.onReupload(uploadSegment);
				}

				@Override
				public void onSingleComplete(UploadSegment uploadSegment, String responseData) {
					Object parsedResponse = JSON.parseObject(responseData, Object.class);
					ArrayList fileMessage = (ArrayList) new FilePO().collectionConvert(parsedResponse, FilePO.class);
					FilePO uploadedFile = (FilePO) fileMessage.get(0);
					message.setFile_id(uploadedFile.getId());
					// Original images are referenced as "original_image:<id>" and every other file
					// as "uploaded_file:<id>". Example: id 42 gives "uploaded_file:42".
					if (message.isOriginal_image()) {
						message.setLocalAttach_json(String.format("original_image:%d", Integer.valueOf(uploadedFile.getId())));
					} else {
						message.setLocalAttach_json(String.format("uploaded_file:%d", Integer.valueOf(uploadedFile.getId())));
					}
					if (message.getId() != 0)
						ConversationDbHelper.getInstance(context).updateMessage(message);
				}
			});
		}
	}

	/**
	 * Fetches one conversation's details under the given request code. It caches users, OCU
	 * persons and infos, attaches a matching graph and saves OCU owners and catalogs. It then
	 * stores the conversation and reports it, or null when the reply or its items are empty.
	 */
	public void fetchConversationInfo(int conversationId, int requestCode, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.GET);
		request.setRequestCode(requestCode);
		request.setInterface(MXInterface.CONVERSATION_INFO.insertParam(Integer.valueOf(conversationId)));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					ConversationParser cp = new ConversationParser();
					JSONArray items = (JSONArray) pjo.get("items");
					if ((items != null) && (items.size() != 0)) {
						Conversation conversation = cp.parseConversation(mContext, items.getJSONObject(0));
						if (conversation != null) {
							JSONArray references = (JSONArray) pjo.get("references");
							List<ConversationOCUOwner> circles = new ArrayList<>();
							List<ConversationOcuInfo> ocuInfos = new ArrayList<>();
							for (Object object : references) {
								JSONObject jo = (JSONObject) object;
								String type = jo.getString("type");
								if ("user".equals(type)) {
									CachePerson cachePerson = new CachePerson();
									cachePerson = cachePerson.parseJson(jo);
									PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
								} else if ("graph".equals(type)) {
									if ((conversation.getGraph_id() != null) && (!"".equals(conversation.getGraph_id())) && (conversation.getGraph_id().equals(jo.getString("id")))) {
										conversation.setGraph_json(jo.toJSONString());
										conversation.convertGraphInfo();
									}
								} else if ("ocu".equals(type)) {
									ConversationOCUOwner circle = new ConversationOCUOwner();
									circle.setRole_code(3);
									circle.setPublic_person_id(jo.getIntValue("id"));
									circle.setAvatar_url(jo.getString("avatar_url"));
									circle.setPerson_name(jo.getString("name"));
									circle.setCurrent_user_id(conversation.getCurrent_user_id());

									JSONObject ocuJO = jo.getJSONObject("ocu_info");
									if (ocuJO != null) {
										ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
										ocuInfo.construct(ocuJO);
										ocuInfo.setOcuUserID(circle.getPublic_person_id());
										circle.setOcuID(String.valueOf(ocuInfo.getId()));
										circle.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
										ocuInfos.add(ocuInfo);
										circles.add(circle);
									}
									CachePerson cachePerson = new CachePerson();
									cachePerson = cachePerson.parseJson(jo);
									PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
								} else if ("category".equals(type)) {
									int categoryID = jo.getIntValue("id");
									ConversationCatalog catalog = null;
									if ((categoryID > 0) && (categoryID != 1)) {
										catalog = cp.parseConversationCatalog(jo);
									}
									if (catalog != null)
										AppDataCache.getInstance().saveCatalog(catalog);
								}
							}
							if (!circles.isEmpty()) {
								ConversationDbHelper.getInstance(mContext).saveOcuOwners(circles);
							}
							// saveConversation's return value becomes the conversation's unread
							// count before the callback sees it.
							conversation.setUnread_messages_count(ConversationDbHelper.getInstance(mContext).saveConversation(conversation, true));
							AppDataCache.getInstance().saveOcuList(ocuInfos, conversation.getCurrent_user_id());
							AppDataCache.getInstance().saveOcuInfoList(ocuInfos, conversation.getCurrent_user_id());
						}
						mCallBack.success(conversation);
					} else {
						mCallBack.success(null);
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Full sync of messages newer than lastSeenMessageID. References fill person, conversation,
	 * graph, OCU and catalog data. Items are filtered by network, dedup and revocation, and
	 * counted for unread and mentions. Each referenced conversation then has its unread count
	 * reconciled, is persisted and broadcast. Finally the messages are stored and returned, and
	 * the first popup message may open a web page.
	 */
	public void syncMessagesFromLastSeen(final int lastSeenMessageID, final ErrorToastCallBack callBack) {
		Logger2.log("mxpush", "[ConversationService]start from last seen! lastSeenMessageID:" + lastSeenMessageID);
		Logger2.log("mxmessage", "[fromlastseen] from last seen start...");
		Logger2.logFormat("mxmessage", "[fromlastseen] lastSeenMessageID is {}", Integer.valueOf(lastSeenMessageID));
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);

		List params = new ArrayList();
		// A negative id sends no last_seen_message_id, so the server chooses the starting point.
		if (lastSeenMessageID > -1) {
			params.add(new BasicNameValuePair("last_seen_message_id", String.valueOf(lastSeenMessageID)));
		}
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_MESSAGE_SYNC);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				Logger2.logFormat("mxpush", "[CS] start from fail error is {}!", error.getMessage());
				Logger2.log("mxmessage", "[fromlastseen] from last seen fail ");
				Logger2.logFormat("mxmessage", "[fromlastseen] error of from last seen is {}", error.getMessage());
				mCallBack.failure(error);
			}

			@SuppressLint("UseSparseArrays")
			@Override
			public void success(Object t) {
				Logger2.log("mxmessage", "[fromlastseen] from last seen success");
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					UserAccount callUser = AppDataCache.getInstance().getCachedUser();
					if (callUser == null)
						return;
					List<ConversationMessage> messages = new ArrayList<>();
					List<Conversation> conversations = new ArrayList<>();
					Map<Integer, Conversation> conversationMap = new HashMap<>();
					Map<Integer, ConversationMessage> messageRealIds = new HashMap<>();
					Map<Integer, Integer> conversationRealIds = new HashMap<>();
					Map<Integer, Integer> conversationUnreadMessageCounts = new HashMap<>();
					Map<String, JSONObject> conversationGraphInfos = new HashMap<>();
					Map<String, ConversationOCUOwner> ocuInfoMap = new HashMap<>();
					List<ConversationOCUOwner> mxCircleOwners = new ArrayList<>();
					List<ConversationOcuInfo> ocuInfoDBList = new ArrayList<>();

					ConversationParser crp = new ConversationParser();
					JSONArray ja = (JSONArray) pjo.get("references");
					List<ConversationCatalog> categories = new ArrayList<>();
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						String type = jo.getString("type");
						if ("user".equals(type)) {
							CachePerson cachePerson = new CachePerson();
							cachePerson = cachePerson.parseJson(jo);
							PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
						} else if ("conversation".equals(type)) {
							int networkID = jo.getIntValue("network_id");
							// Conversations and messages are kept only if their network_id is one
							// of the cached user's networks. Everything else in the reply is
							// dropped.
							if (callUser.getNetworkIdentifyMap().containsKey(String.valueOf(networkID))) {
								Conversation conversation = crp.parseConversation(mContext, jo);
								if (conversation != null) {
									conversations.add(conversation);
									conversationMap.put(Integer.valueOf(conversation.getConversation_id()), conversation);
								}
							}
						} else if ("graph".equals(type)) {
							conversationGraphInfos.put(jo.getString("id"), jo);
						} else if ("ocu".equals(type)) {
							ConversationOCUOwner mxCircle = new ConversationOCUOwner();
							mxCircle.setRole_code(3);
							mxCircle.setPublic_person_id(jo.getIntValue("id"));
							mxCircle.setAvatar_url(jo.getString("avatar_url"));
							mxCircle.setPerson_name(jo.getString("name"));
							JSONObject ocuJO = jo.getJSONObject("ocu_info");
							if (ocuJO != null) {
								ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
								ocuInfo.construct(ocuJO);
								ocuInfo.setOcuUserID(mxCircle.getPublic_person_id());
								mxCircle.setOcuID(String.valueOf(ocuInfo.getId()));
								mxCircle.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
								ocuInfoDBList.add(ocuInfo);
							}
							// OCU references are keyed by the public person id as text, so
							// conversations can find theirs by ocu_id below.
							ocuInfoMap.put(String.valueOf(mxCircle.getPublic_person_id()), mxCircle);
							CachePerson cachePerson = new CachePerson();
							cachePerson = cachePerson.parseJson(jo);
							PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
						} else if ("category".equals(type)) {
							int categoryID = jo.getIntValue("id");
							ConversationCatalog catalog = null;
							if ((categoryID > 0) && (categoryID != 1)) {
								catalog = crp.parseConversationCatalog(jo);
							}
							if (catalog != null)
								categories.add(catalog);
						}
					}
					// The OCU and catalog caches are filled before the items are read, so lookups
					// such as getLaunchAppId in the loop below already see them.
					AppDataCache.getInstance().saveOcuList(ocuInfoDBList, callUser.getCurrentIdentity().getId());
					AppDataCache.getInstance().saveOcuInfoList(ocuInfoDBList, callUser.getCurrentIdentity().getId());
					AppDataCache.getInstance().saveCatalogs(categories);

					ja = (JSONArray) pjo.get("items");
					List<ConversationMessage> popupMessages = new ArrayList<>();
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						int networkID = jo.getIntValue("network_id");
						if (callUser.getNetworkIdentifyMap().containsKey(String.valueOf(networkID))) {
							ConversationMessage cm = crp.parseConversationMessage(jo);
							if (cm != null) {
								Logger2.logFormat("mxpush", "[ConversationService] fromlastseen received message id is {}", Integer.valueOf(cm.getMessage_id()));
								Logger2.logFormat("mxmessage", "[fromlastseen] received msg id is {}", Integer.valueOf(cm.getMessage_id()));
								// Each new message key is recorded so a later sync or push does
								// not store it again. Duplicates are only logged.
								boolean isDup = MessageDedupCache.getInstance().containsMessageKey(cm);
								if (!isDup) {
									MessageDedupCache.getInstance().addMessageKey(cm);
									// A message whose id and user pair is recorded as revoked is
									// dropped, and only logged.
									boolean isRevoked = MessageDedupCache.getInstance().containsSeqPair(cm.getMessage_id(), cm.getCurrent_user_id());
									if (!isRevoked) {
										int currentRealId = cm.getMessage_id();
										int previousRealId = -1;
										// Keeps the highest-id message per conversation. Example:
										// ids 110 then 105 in conversation 5 leave 110 in the map.
										if (messageRealIds.get(cm.getConversation_id()) != null) {
											previousRealId = messageRealIds.get(cm.getConversation_id()).getMessage_id();
										}
										if (currentRealId > previousRealId) {
											messageRealIds.put(Integer.valueOf(cm.getConversation_id()), cm);
											conversationRealIds.put(Integer.valueOf(currentRealId), Integer.valueOf(cm.getCurrent_user_id()));
										}

										Conversation c = conversationMap.get(Integer.valueOf(cm.getConversation_id()));

										// The server's "popup" field sets the flag. Popup messages
										// are collected for the page launch at the end and are not
										// counted as unread.
										boolean popUpFlag = jo.getBooleanValue("popup");
										if (popUpFlag) {
											cm.setIsPopUpFlag(true);
											popupMessages.add(cm);
										} else {
											cm.setIsPopUpFlag(false);
										}
										// Only messages from others that are not system messages,
										// in conversations present in the references, are counted
										// as unread or checked for a mention.
										if ((c != null) && (cm.getSender_id() != cm.getCurrent_user_id()) && (!cm.isSystem())) {
											if ((!cm.isPopUpFlag()) && (conversationUnreadMessageCounts.containsKey(Integer.valueOf(c.getConversation_id())))) {
												int currentUnread = conversationUnreadMessageCounts.get(Integer.valueOf(c.getConversation_id())).intValue();
												conversationUnreadMessageCounts.put(Integer.valueOf(c.getConversation_id()), Integer.valueOf(currentUnread + 1));
											} else if (!cm.isPopUpFlag()) {
												conversationUnreadMessageCounts.put(Integer.valueOf(c.getConversation_id()), Integer.valueOf(1));
											}

											if (isMentionedMe(cm)) {
												c.setSomeoneAtMe(true);
											}
											// The conversation's stored last-attachment catalog,
											// not this message, decides this: a "notice_message"
											// catalog also sets the mention flag.
											if ("notice_message".equals(c.getLast_msg_att_catalog())) {
												c.setSomeoneAtMe(true);
											}
										}
										messages.add(cm);
									} else {
										Logger2.logFormat("mxpush", "[ConversationService]start checkRevokedSignalHistory true", Integer.valueOf(cm.getMessage_id()));
										Logger2.logFormat("mxmessage", "[fromlastseen] msg revoked  id  is {}", Integer.valueOf(cm.getMessage_id()));
									}
								} else {
									Logger2.logFormat("mxpush", "[ConversationService]start dup message id  is {}", Integer.valueOf(cm.getMessage_id()));
									Logger2.logFormat("mxmessage", "[fromlastseen] msg dup  id  is {}", Integer.valueOf(cm.getMessage_id()));
								}
							}

						}
					}
					ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
					Logger2.logFormat("mxpush", "[ConversationService] fromlastseen received message size is {}", Integer.valueOf(messages.size()));
					Logger2.logFormat("mxmessage", "[fromlastseen] received valid messages size is {}", Integer.valueOf(messages.size()));

					if ((messages != null) && (!messages.isEmpty())) {
						// Messages are sorted by ascending message id before insertion, so rows
						// are stored oldest first.
						Collections.sort(messages, new Comparator() {
							public int compareById(ConversationMessage cm1, ConversationMessage cm2) {
								return cm1.getMessage_id() - cm2.getMessage_id();
							}

							@Override
							public int compare(Object o1, Object o2) {
								return compareById((ConversationMessage) o1, (ConversationMessage) o2);
							}
						});
					}
					long latestUpdateTime = 0L;
					for (int i = 0; i < conversations.size(); i++) {
						Conversation tempConversation = conversations.get(i);
						if ((tempConversation.getCurrent_user_id() == callUser.getMainIdentityID()) && (Long.parseLong(tempConversation.getUpdate_at()) > latestUpdateTime))
							latestUpdateTime = Long.parseLong(tempConversation.getUpdate_at());
						if ((tempConversation.getGraph_id() != null) && (!"".equals(tempConversation.getGraph_id()))) {
							JSONObject info = conversationGraphInfos.get(tempConversation.getGraph_id());
							if (info != null) {
								tempConversation.setGraph_json(info.toJSONString());
								tempConversation.convertGraphInfo();
							}
						}

						// For an OCU conversation, a copy of its OCU reference is kept as a
						// subscriber owner for this conversation's user. The copies are saved
						// together after the loop.
						if (tempConversation.getOcu_id() > 0) {
							ConversationOCUOwner mxCircleOwner = ocuInfoMap.get(String.valueOf(tempConversation.getOcu_id()));
							if (mxCircleOwner != null) {
								ConversationOCUOwner currentCircleOwner = cloneOcuOwnerAsSubscriber(mxCircleOwner);
								currentCircleOwner.setCurrent_user_id(tempConversation.getCurrent_user_id());
								mxCircleOwners.add(currentCircleOwner);
							}

						}

						int refreshNum = 0;
						if (conversationUnreadMessageCounts.containsKey(Integer.valueOf(tempConversation.getConversation_id()))) {
							refreshNum = conversationUnreadMessageCounts.get(Integer.valueOf(tempConversation.getConversation_id())).intValue();
						}
						int lastMsgNum = dbHelper.getUnreadCount(tempConversation.getConversation_id(), tempConversation.getCurrent_user_id());
						String appId = getLaunchAppId(mContext, tempConversation.getOcu_id(), tempConversation.getCurrent_user_id());
						boolean isLaunch = !TextUtils.isEmpty(appId);

						// For conversations without a launch app: a stored count at or below the
						// batch count is kept; otherwise it becomes batch count plus database
						// unread. Example: stored 5, batch 3, database 1 gives 4; stored 2, batch
						// 3 stays 2. Launch-app conversations keep their server count.
						if ((!isLaunch) && (tempConversation.getUnread_messages_count() <= refreshNum)) {
							tempConversation.setUnread_messages_count(tempConversation.getUnread_messages_count());
						} else if (!isLaunch) {
							tempConversation.setUnread_messages_count(refreshNum + lastMsgNum);
						}

						// The number of popup-flagged messages in this batch is subtracted and the
						// result clamped at zero. Example: unread 3 with one popup gives 2; unread
						// 0 with two popups gives 0.
						int popupNum = 0;
						for (int j = 0; j < popupMessages.size(); j++) {
							if (popupMessages.get(j).isPopUpFlag()) {
								popupNum++;
							}
						}

						int currentUnread = tempConversation.getUnread_messages_count() - popupNum;
						if (currentUnread < 0) {
							currentUnread = 0;
						}
						// The adjusted count is written to the database, and a list refresh is
						// broadcast for each conversation in the loop.
						ConversationDbHelper.getInstance(mContext).updateUnreadCount(tempConversation, currentUnread);
						tempConversation.setUnread_messages_count(currentUnread);
						Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
						mContext.sendBroadcast(intent);
						if ((tempConversation.getUnread_messages_count() == 0) && (tempConversation.isSomeoneAtMe())) {
							tempConversation.setSomeoneAtMe(false);
						}
						// Same membership rule as applyUnreadState: notify is turned off when the
						// current user is not in the member list. Here the avatar URL is cached by
						// user rather than evicted.
						if (tempConversation.isMultiUser()) {
							String interlocutor_user_ids = tempConversation.getInterlocutor_user_ids();
							if ((interlocutor_user_ids == null) || ("".equals(interlocutor_user_ids))) {
								tempConversation.setNotify("false");
							} else {
								List interlocutor_user_id_list = Arrays.asList(interlocutor_user_ids.split(","));
								if (!interlocutor_user_id_list.contains(String.valueOf(tempConversation.getCurrent_user_id()))) {
									tempConversation.setNotify("false");
								} else {
									String avatarURL = MXKit.getInstance().getKitConfiguration().getServerHost() + tempConversation.getAvatar_url();
									UrlUtils.cacheAvatarUrl(avatarURL, tempConversation.getCurrent_user_id());
								}
							}
							dbHelper.saveConversation(tempConversation, true);
						} else if (!isLaunch) {
							int interlocutor_user_id;
							try {
								interlocutor_user_id = Integer.parseInt(tempConversation.getInterlocutor_user_ids());
							} catch (NumberFormatException e) {
								e.printStackTrace();
								interlocutor_user_id = -1;
							}

							if (interlocutor_user_id != -1) {
								Conversation multiUserConversation = dbHelper.findConversationByGraph(interlocutor_user_id, tempConversation.getCurrent_user_id(), tempConversation.getGraph_id());
								if (multiUserConversation != null) {
									tempConversation.setId(multiUserConversation.getId());
									dbHelper.updateConversationById(multiUserConversation.getConversation_id(), tempConversation);
								} else {
									dbHelper.saveConversation(tempConversation, true);
								}
							}
						} else {
							// For a launch-app conversation, the newest batch message's body is
							// parsed as JSON. If enable_badge_in_app_store is true, the app center
							// badge is set to the unread count. A body that is not JSON only
							// prints a stack trace.
							ConversationMessage lastMsg = findLatestMessage(tempConversation.getConversation_id(), messages);

							if (lastMsg != null) {
								String bodyText = lastMsg.getBody_text();
								JSONObject msgObject = null;
								try {
									msgObject = JSONObject.parseObject(bodyText);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if ((msgObject != null) && (msgObject.getBooleanValue("enable_badge_in_app_store"))) {
									MXUIEngine.getInstance().getAppCenterManager().setAppUnreadCount(mContext, appId, tempConversation.getUnread_messages_count());
								}
							}
							dbHelper.saveConversation(tempConversation, true);
						}

						dbHelper.updateInterlocutorNames(tempConversation);
						dbHelper.updateSomeoneAtMeFlag(tempConversation);
					}

					// Owners collected for OCU conversations are saved together after the loop.
					if ((mxCircleOwners != null) && (!mxCircleOwners.isEmpty())) {
						dbHelper.saveOcuOwners(mxCircleOwners);
					}

					// Voice messages are flagged and the batch is inserted before the callback
					// receives it. An empty batch reports null.
					if ((messages != null) && (!messages.isEmpty())) {
						markReceivedVoiceAsNew(messages);
						dbHelper.insertMessages(messages, callUser.getAccount_id(), true);
						mCallBack.success(messages);
					} else {
						mCallBack.success(null);
					}
					// Only the first popup message counts. Its conversation id and invalid time
					// are always stored. The page opens only if the computed difference is
					// positive and the kit is in the foreground.
					if ((popupMessages != null) && (popupMessages.size() > 0)) {
						SharedPreferenceKeys.setPopupHasLastSeenMessage(mContext, true);
						ConversationMessage popupMessage = popupMessages.get(0);
						// invalid_time is read with the pattern "yyyy-M-d HH:mm:ss" and compared
						// with the current time through millisBetween.
						int difference = DateTimeHelper.millisBetween(DateTimeHelper.formatDateTime(popupMessage.getInvalid_time(), "yyyy-M-d HH:mm:ss"), DateTimeHelper.getCurrentDateTime());
						SharedPreferenceKeys.setPopupConversationId(mContext, popupMessage.getConversation_id());
						SharedPreferenceKeys.setInvalidTime(mContext, popupMessage.getInvalid_time());

						if ((difference > 0) && (MXKit.getInstance().isForeground())) {
							String url;
							List<ConversationMessageArticle> articleList = popupMessage.getArticleList();
							if ((articleList != null) && (articleList.size() > 0)) {
								url = articleList.get(0).getUrl();
							} else {
								url = "";
							}
							SharedPreferenceKeys.setPopupUrl(mContext, url);
							SharedPreferenceKeys.setShowed(mContext, true);
							// With the gesture password active, the URL and showed flag are stored
							// but no activity is started. The stored conversation id and invalid
							// time are only cleared after a launch.
							if (!MXKit.getInstance().isStartGesturePsd()) {
								Intent intent = new Intent(mContext, MXPopUpWebActivity.class);
								intent.putExtra("MXKIT_WEB_LAUNCH_URL", url);
								intent.putExtra("MXKIT_WEB_IS_POPUP", true);

								// NEW_TASK is needed because the activity is started from a
								// context that may not be an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);

								SharedPreferenceKeys.setPopupConversationId(mContext, 0);
								SharedPreferenceKeys.setInvalidTime(mContext, "");
							}
						}
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Renames a conversation with a PUT of the "name" parameter. The reply is forwarded unchanged
	 * and nothing is stored locally.
	 */
	public void renameConversation(int conversationId, String groupName, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.PUT);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("name", groupName));
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_CHANGE_NAME.insertParam(Integer.valueOf(conversationId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Subscribes with a POST carrying an empty parameter list, or unsubscribes with a DELETE, on
	 * the same OCU endpoint. Local owner rows are not touched here.
	 */
	public void subscribeOcu(boolean isSubscribe, int public_person_id, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		if (isSubscribe) {
			request.setMethod(MXMethod.POST);

			List params = new ArrayList();

			request.setParams(params);
		} else {
			request.setMethod(MXMethod.DELETE);
			request.setParams(null);
		}
		request.setInterface(MXInterface.OCUS_SUBSCRIBED_SYNC.insertParam(Integer.valueOf(public_person_id)));
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Removes one user from a conversation on the server. Unlike quitConversation, the local
	 * conversation is kept and the raw reply is forwarded.
	 */
	public void removeMember(int conversationId, int userId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.DELETE);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_DELETE_PEOPLE.insertParam(Integer.valueOf(conversationId), Integer.valueOf(userId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Light sync with "lite=true". Only user references are read. Conversations come from the
	 * local database or, when unknown there, from one batch fetchConversationInfoList call. Both
	 * kinds then go through applyUnreadState. The messages are then stored and marked seen on the
	 * server, and returned.
	 */
	public void syncConversationMessageLite(final int lastSeenMessageID, final ErrorToastCallBack callBack) {
		Logger2.log("mxpush", "[ConversationService]syncConversationMessageLite start from last seen! lastSeenMessageID:" + lastSeenMessageID);
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		List params = new ArrayList();
		if (lastSeenMessageID > -1) {
			params.add(new BasicNameValuePair("last_seen_message_id", String.valueOf(lastSeenMessageID)));
		}
		params.add(new BasicNameValuePair("lite", "true"));
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_MESSAGE_SYNC);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@SuppressLint("UseSparseArrays")
			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					final UserAccount callUser = AppDataCache.getInstance().getCachedUser();
					if (callUser == null)
						return;
					final List<ConversationMessage> messages = new ArrayList<>();
					final Map<Integer, ConversationMessage> messageRealIds = new HashMap<>();
					final Map<Integer, Integer> conversationRealIds = new HashMap<>();
					final Map<Integer, Integer> conversationUnreadMessageCounts = new HashMap<>();
					final List<Integer> someoneAtMeConversationIDs = new ArrayList<>();
					final List<Conversation> newMessageConversations = new ArrayList<>();
					Map<Integer, Conversation> knownConversations = new HashMap<>();
					List<String> syncRecentConversationIDs = new ArrayList<>();

					ConversationParser crp = new ConversationParser();
					JSONArray ja = (JSONArray) pjo.get("references");
					// In lite mode only user references are used. Conversation, graph, OCU and
					// category data come from the database or from the batch fetch.
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						if ("user".equals(jo.getString("type"))) {
							CachePerson cachePerson = new CachePerson();
							cachePerson = cachePerson.parseJson(jo);
							PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
						}
					}

					final ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
					ja = (JSONArray) pjo.get("items");
					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						int networkID = jo.getIntValue("network_id");
						if (callUser.getNetworkIdentifyMap().containsKey(String.valueOf(networkID))) {
							ConversationMessage cm = crp.parseConversationMessage(jo);
							// Filtering is the same as in the full sync: network, dedup (the key
							// is checked and then added), and revocation.
							if ((cm != null) && (!MessageDedupCache.getInstance().containsMessageKey(cm))) {
								MessageDedupCache.getInstance().addMessageKey(cm);
								boolean isRevoked = MessageDedupCache.getInstance().containsSeqPair(cm.getMessage_id(), cm.getCurrent_user_id());
								if (!isRevoked) {
									int currentRealId = cm.getMessage_id();
									int previousRealId = -1;
									if (messageRealIds.get(cm.getConversation_id()) != null) {
										previousRealId = messageRealIds.get(cm.getConversation_id()).getMessage_id();
									}
									if (currentRealId > previousRealId) {
										messageRealIds.put(Integer.valueOf(cm.getConversation_id()), cm);
										conversationRealIds.put(Integer.valueOf(currentRealId), Integer.valueOf(cm.getCurrent_user_id()));
									}

									// Here every message from others that is not a system message
									// counts as unread, popups included. A conversation id is
									// added to the mention list at most once.
									if ((cm.getSender_id() != cm.getCurrent_user_id()) && (!cm.isSystem())) {
										if (conversationUnreadMessageCounts.containsKey(Integer.valueOf(cm.getConversation_id()))) {
											int currentUnread = conversationUnreadMessageCounts.get(Integer.valueOf(cm.getConversation_id())).intValue();
											conversationUnreadMessageCounts.put(Integer.valueOf(cm.getConversation_id()), Integer.valueOf(currentUnread + 1));
										} else {
											conversationUnreadMessageCounts.put(Integer.valueOf(cm.getConversation_id()), Integer.valueOf(1));
										}
										if ((isMentionedMe(cm))
												&& (!someoneAtMeConversationIDs.contains(Integer.valueOf(cm.getConversation_id())))) {
											someoneAtMeConversationIDs.add(Integer.valueOf(cm.getConversation_id()));
										}
									}

									messages.add(cm);

									// Each conversation is looked up once per batch. Ids already
									// found locally, or already queued for fetching, skip the
									// database call.
									if ((knownConversations.containsKey(Integer.valueOf(cm.getConversation_id())))
											|| (syncRecentConversationIDs.contains(String.valueOf(cm.getConversation_id())))) {
										continue;
									}
									// Conversations found locally get their summary from this
									// batch. Unknown ids are collected as text for the batch
									// fetch.
									Conversation conversation = dbHelper.getConversationByIdAndUser(cm.getConversation_id(), cm.getCurrent_user_id());
									if (conversation != null) {
										newMessageConversations.add(conversation);
										knownConversations.put(Integer.valueOf(conversation.getConversation_id()), conversation);
									} else {
										syncRecentConversationIDs.add(String.valueOf(cm.getConversation_id()));
									}
								}
							}
						}
					}
					if ((messages != null) && (!messages.isEmpty())) {
						Collections.sort(messages, new Comparator() {
							public int compareById(ConversationMessage cm1, ConversationMessage cm2) {
								return cm1.getMessage_id() - cm2.getMessage_id();
							}

							@Override
							public int compare(Object o1, Object o2) {
								return compareById((ConversationMessage) o1, (ConversationMessage) o2);
							}
						});
					}

					// Only the locally known conversations get last-message fields here. Fetched
					// ones come back from the server already saved.
					fillLastMessageInfo(newMessageConversations, messageRealIds, conversationUnreadMessageCounts);

					if (!syncRecentConversationIDs.isEmpty()) {
						// Ids are joined with a trailing comma and the last character is cut off.
						// Example: ["5","9"] gives "5,9," and then "5,9".
						StringBuffer buffer = new StringBuffer();
						for (int i = 0; i < syncRecentConversationIDs.size(); i++) {
							String conversationID = syncRecentConversationIDs.get(i);
							buffer.append(conversationID).append(",");
						}
						String conversationIds = buffer.toString();
						if (conversationIds.indexOf(",") != -1) {
							conversationIds = conversationIds.substring(0, conversationIds.length() - 1);
						}
						// If the batch fetch fails, the messages are still stored but not marked
						// seen, and the failure goes to mCallBack.
						fetchConversationInfoList(conversationIds, new ErrorToastCallBack(mContext) {
							@Override
							public void failure(MXError error) {
								applyUnreadState(newMessageConversations, someoneAtMeConversationIDs, conversationUnreadMessageCounts, dbHelper);
								markReceivedVoiceAsNew(messages);
								dbHelper.insertMessages(messages, callUser.getAccount_id(), true);
								mCallBack.failure(error);
							}

							@Override
							public void success(Object t) {
								List conversations = (List) t;
								if ((conversations != null) && (!conversations.isEmpty())) {
									newMessageConversations.addAll(conversations);
								}

								// Fetched conversations are added to the local ones, so a single
								// applyUnreadState pass covers both.
								applyUnreadState(newMessageConversations, someoneAtMeConversationIDs, conversationUnreadMessageCounts, dbHelper);

								if ((messages != null) && (!messages.isEmpty())) {
									markReceivedVoiceAsNew(messages);
									dbHelper.insertMessages(messages, callUser.getAccount_id(), true);
									markConversationsSeen(messageRealIds, conversationRealIds, new ErrorToastCallBack(mContext));
									mCallBack.success(messages);
								} else {
									mCallBack.success(null);
								}
							}
						});
					} else {
						// With no unknown conversations, the same steps run at once, without a
						// network round trip.
						applyUnreadState(newMessageConversations, someoneAtMeConversationIDs, conversationUnreadMessageCounts, dbHelper);

						if ((messages != null) && (!messages.isEmpty())) {
							markReceivedVoiceAsNew(messages);
							dbHelper.insertMessages(messages, callUser.getAccount_id(), true);
							markConversationsSeen(messageRealIds, conversationRealIds, new ErrorToastCallBack(mContext));
							mCallBack.success(messages);
						} else {
							mCallBack.success(null);
						}
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Makes the given user an admin of the conversation with a POST of "user_id", and forwards the
	 * reply.
	 */
	public void setAdmin(int conversationId, String adminId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.POST);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("user_id", adminId));
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_SET_NEW_ADMIN.insertParam(Integer.valueOf(conversationId)));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Reconciles the server's multi-user list with the local one for the current identity.
	 * Conversations already marked locally are left alone. Ones stored but not marked get the
	 * chat-and-contact state. New ones are inserted with the contact state. Local marked ones the
	 * server omits are restored. The callback receives only the inserted conversations.
	 */
	public void syncAllConversations(final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_SYNC_MULTI);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					UserAccount callUser = AppDataCache.getInstance().getCachedUser();
					if (callUser == null)
						return;

					ConversationParser cp = new ConversationParser();
					JSONArray ja = (JSONArray) pjo.get("references");

					for (Object object : ja) {
						JSONObject jo = (JSONObject) object;
						String type = jo.getString("type");
						if ("user".equals(type)) {
							CachePerson cachePerson = new CachePerson();
							cachePerson = cachePerson.parseJson(jo);
							PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
						}
					}

					ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(mContext);
					int current_user_id = callUser.getCurrentIdentity().getId();
					List<Conversation> currentMultiUserConversations = dbHelper.listMultiUserConversations(current_user_id);
					List<Conversation> fromServerMultiUserConversations = new ArrayList<>();
					ja = (JSONArray) pjo.get("items");
					for (Object object : ja) {
						Conversation conversation = cp.parseConversation(mContext, (JSONObject) object);
						if (conversation != null) {
							fromServerMultiUserConversations.add(conversation);
						}
					}

					List<Conversation> needInsertConversations = new ArrayList<>();
					if ((fromServerMultiUserConversations == null) || (fromServerMultiUserConversations.isEmpty())) {
						mCallBack.success(null);
					} else {
						for (Conversation serverConversation : fromServerMultiUserConversations) {
							// remove relies on Conversation.equals. A true result means the
							// conversation is in both lists, and removing it keeps it out of the
							// restore pass.
							if (currentMultiUserConversations.remove(serverConversation)) continue;
							boolean exists = dbHelper.existsConversation(serverConversation.getConversation_id(), current_user_id);
							if (exists) {
								serverConversation.setState(Conversation.CONVERSATION_STATE_CHAT_AND_CONTACT);
								dbHelper.updateConversationState(serverConversation);
							} else {
								serverConversation.setState(Conversation.CONVERSATION_STATE_CONTACT);
								needInsertConversations.add(serverConversation);
							}
						}

						// What is left in the local list was not returned by the server, so each
						// of these goes through restoreConversation.
						if (!currentMultiUserConversations.isEmpty()) {
							for (Conversation removeConversation : currentMultiUserConversations) {
								dbHelper.restoreConversation(removeConversation);
							}
						}

						// Inserts run after the restore pass, followed by markInForeground on the
						// session state.
						dbHelper.insertConversations(needInsertConversations);
						ChatSessionState.getInstance().markInForeground();
						mCallBack.success(needInsertConversations);
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Adds a conversation to the multi-user list with a POST of its id, or removes it with a
	 * DELETE that has the id in the path. Nothing local changes.
	 */
	public void setConversationMultiFlag(boolean add, int conversationId, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		if (add) {
			request.setMethod(MXMethod.POST);
			List params = new ArrayList();
			params.add(new BasicNameValuePair("id", String.valueOf(conversationId)));
			request.setParams(params);
			request.setInterface(MXInterface.CONVERSATION_ADD_MULTI);
		} else {
			request.setMethod(MXMethod.DELETE);
			request.setParams(null);
			request.setInterface(MXInterface.CONVERSATION_DELETE_MULTI.insertParam(Integer.valueOf(conversationId)));
		}
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Loads an OCU's profile by its user id. The person and the OCU info are cached. The owner row
	 * is saved only if the user is already subscribed locally, and in that case one matching
	 * conversation's avatar is evicted and refresh broadcasts are sent. The callback gets the
	 * owner built from the reply, or nothing when the reply is null.
	 */
	public void fetchOcuDetailByUser(final int user_id, final int current_user_id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.OCUS_DETAIL_BY_OCU_USER_ID.insertParam(Integer.valueOf(user_id)));
		List params = new ArrayList();
		params.add(new BasicNameValuePair("with_subscripted", "true"));
		request.setParams(params);
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				if (t != null) {
					JSONObject jo = (JSONObject) t;
					ConversationOCUOwner coo = new ConversationOCUOwner();
					coo.setRole_code(3);
					coo.setPublic_person_id(jo.getIntValue("id"));
					coo.setAvatar_url(jo.getString("avatar_url"));
					coo.setPerson_name(jo.getString("name"));
					coo.setFollowing(jo.getBooleanValue("following"));
					coo.setCurrent_user_id(current_user_id);
					coo.setSignature(jo.getString("signature"));
					CachePerson cachePerson = new CachePerson();
					cachePerson = cachePerson.parseJson(jo);
					PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
					JSONObject ocuJO = jo.getJSONObject("ocu_info");
					if (ocuJO != null) {
						ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
						ocuInfo.construct(ocuJO);
						ocuInfo.setOcuUserID(coo.getPublic_person_id());
						AppDataCache.getInstance().saveOcu(ocuInfo, current_user_id);
						AppDataCache.getInstance().saveOcuInfo(ocuInfo, current_user_id);
						coo.setOcuID(String.valueOf(ocuInfo.getId()));
						coo.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
						// The local subscription check decides whether the owner row is written.
						// An unsubscribed OCU is only cached, so browsing a profile does not
						// subscribe to it.
						boolean isSubscribed = ConversationService.this.isOcuSubscribed(mContext, current_user_id, coo.getPublic_person_id());
						if (isSubscribed) {
							ConversationDbHelper.getInstance(mContext).saveOcuOwner(coo);
							List<Conversation> conversations = ConversationDbHelper.getInstance(mContext).listConversationsWithOcu(current_user_id);
							boolean changed = false;
							// only the first conversation containing this ocu is refreshed
							for (Conversation conversation : conversations) {
								String interlocutor_user_ids = conversation.getInterlocutor_user_ids();
								if ((interlocutor_user_ids == null) || ("".equals(interlocutor_user_ids))) {
									continue;
								}
								List interlocutor_user_id_list = Arrays.asList(interlocutor_user_ids.split(","));
								if (interlocutor_user_id_list.contains(String.valueOf(coo.getPublic_person_id()))) {
									String avatarURL = MXKit.getInstance().getKitConfiguration().getServerHost() + conversation.getAvatar_url();
									CommonUtils.removeImageCache(avatarURL);
									changed = true;
									break;
								}
							}
							if (changed) {
								ChatSessionState.getInstance().markInForeground();
								Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
								mContext.sendBroadcast(intent);
								CommonUtils.sendUnreadBroadcast(mContext, false);
							}
						}
					}
					mCallBack.success(coo);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Posts an empty parameter list to mark the conversation read on the server. Local unread
	 * counts are not changed here.
	 */
	public void markConversationRead(int conversationId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setHeaders(null);
		request.setUploadFiles(null);
		// An empty list is sent instead of null.
		request.setParams(new ArrayList());
		request.setInterface(MXInterface.CONVERSATION_MARK_READ.insertParam(Integer.valueOf(conversationId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Sets the conversation notice with a PUT. only_save is "true" for an empty text and "false"
	 * otherwise, so clearing the notice sends the empty text with only_save true.
	 */
	public void setAnnouncement(int conversationId, String announcement, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.PUT);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("notice_text", announcement));
		if (TextUtils.isEmpty(announcement)) {
			params.add(new BasicNameValuePair("only_save", "true"));
		} else {
			params.add(new BasicNameValuePair("only_save", "false"));
		}
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_ANNOUNCE.insertParam(Integer.valueOf(conversationId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Posts the data string to the conversation's sign endpoint. A null reply calls neither
	 * success nor failure.
	 */
	public void signMessageData(String data, int conversation_id, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("data", data));
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_MESSAGE_SIGN_DATA.insertParam(Integer.valueOf(conversation_id)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				if (t != null)
					mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Fetches one API event of a conversation by conversation id and event id, and forwards the
	 * raw reply.
	 */
	public void fetchConversationApiEvent(int conversationId, int eventId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.CONVERSATION_API_EVENT.insertParam(Integer.valueOf(conversationId), Integer.valueOf(eventId)));
		request.setParams(null);
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Fetches the OCUs the user is not subscribed to. The reply is a bare JSON array. OCU infos
	 * are cached. Owners whose info has an empty launch app id are deleted from the local
	 * subscriptions and passed to the callback; owners tied to a launch app are kept.
	 */
	public void fetchUnsubscribedOcus(final int current_user_id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.OCUS_UNSUBSCRIBED);
		request.setParams(null);
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONArray ja = (JSONArray) t;
				List<ConversationOCUOwner> circles = new ArrayList<>();
				List result = new ArrayList();
				List<ConversationOcuInfo> ocuInfos = new ArrayList<>();
				for (int i = 0; i < ja.size(); i++) {
					JSONObject jo = (JSONObject) ja.get(i);
					ConversationOCUOwner coo = new ConversationOCUOwner();
					WBPersonPO wbPerson = new WBPersonPO();
					coo.setRole_code(3);
					wbPerson.setRole_code(3);
					coo.setPublic_person_id(jo.getIntValue("id"));
					wbPerson.setId(jo.getIntValue("id"));
					coo.setAvatar_url(jo.getString("avatar_url"));
					wbPerson.setAvatar_url(jo.getString("avatar_url"));
					coo.setPerson_name(jo.getString("name"));
					wbPerson.setName(jo.getString("name"));
					coo.setCurrent_user_id(current_user_id);
					JSONObject ocuJO = jo.getJSONObject("ocu_info");
					ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
					if (ocuJO != null) {
						ocuInfo.construct(ocuJO);
						ocuInfo.setOcuUserID(coo.getPublic_person_id());
						coo.setOcuID(String.valueOf(ocuInfo.getId()));
						coo.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
						ocuInfos.add(ocuInfo);
					}
					// An OCU with a launch app stays subscribed locally even when the server lists
					// it as unsubscribed.
					if (TextUtils.isEmpty(ocuInfo.getLaunch_app_id())) {
						circles.add(coo);
					}
					result.add(wbPerson);
				}

				if (!circles.isEmpty()) {
					ConversationDbHelper.getInstance(mContext).deleteOcuOwners(circles);
				}
				if (!ocuInfos.isEmpty()) {
					AppDataCache.getInstance().saveOcuList(ocuInfos, current_user_id);
					AppDataCache.getInstance().saveOcuInfoList(ocuInfos, current_user_id);
				}
				mCallBack.success(circles);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Loads an OCU's profile by its OCU id. The person and the OCU info are cached. When ocu_info
	 * is present, the owner row is saved without checking the subscription, one matching
	 * conversation's avatar is evicted, and refresh broadcasts are sent.
	 */
	public void fetchOcuDetailById(final String ocu_id, final int current_user_id, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setInterface(MXInterface.OCUS_DETAIL_BY_OCU_ID.insertParam(ocu_id));
		request.setParams(null);
		request.setHeaders(null);
		request.setUploadFiles(null);

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				if (t != null) {
					JSONObject jo = (JSONObject) t;
					ConversationOCUOwner coo = new ConversationOCUOwner();
					coo.setRole_code(3);
					coo.setPublic_person_id(jo.getIntValue("id"));
					coo.setAvatar_url(jo.getString("avatar_url"));
					coo.setPerson_name(jo.getString("name"));
					coo.setCurrent_user_id(current_user_id);
					coo.setSignature(jo.getString("signature"));
					coo.setFollowed_by_current(jo.getBooleanValue("followed_by_current"));
					CachePerson cachePerson = new CachePerson();
					cachePerson = cachePerson.parseJson(jo);
					PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
					JSONObject ocuJO = jo.getJSONObject("ocu_info");
					if (ocuJO != null) {
						ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
						ocuInfo.construct(ocuJO);
						ocuInfo.setOcuUserID(coo.getPublic_person_id());
						AppDataCache.getInstance().saveOcu(ocuInfo, current_user_id);
						AppDataCache.getInstance().saveOcuInfo(ocuInfo, current_user_id);
						coo.setOcuID(String.valueOf(ocuInfo.getId()));
						coo.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
						ConversationDbHelper.getInstance(mContext).saveOcuOwner(coo);
						List<Conversation> conversations = ConversationDbHelper.getInstance(mContext).listConversationsWithOcu(current_user_id);
						boolean changed = false;
						// only the first conversation containing this ocu is refreshed
						for (Conversation conversation : conversations) {
							String interlocutor_user_ids = conversation.getInterlocutor_user_ids();
							if ((interlocutor_user_ids == null) || ("".equals(interlocutor_user_ids))) {
								continue;
							}
							List interlocutor_user_id_list = Arrays.asList(interlocutor_user_ids.split(","));
							if (!interlocutor_user_id_list.contains(String.valueOf(coo.getPublic_person_id()))) {
								continue;
							}
							String avatarURL = MXKit.getInstance().getKitConfiguration().getServerHost() + conversation.getAvatar_url();
							CommonUtils.removeImageCache(avatarURL);
							changed = true;
							break;
						}
						if (changed) {
							ChatSessionState.getInstance().markInForeground();
							Intent intent = new Intent("com.welbefen.action.conversationList.refresh");
							mContext.sendBroadcast(intent);
							CommonUtils.sendUnreadBroadcast(mContext, false);
						}
					}
					mCallBack.success(coo);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Returns the cached launch app id for the OCU with this public person id, or null when no OCU
	 * info is found.
	 */
	public String getLaunchAppId(Context context, int public_person_id, int current_user_id) {
		ConversationOcuInfo ocuInfo = getOcuInfo(context, public_person_id, current_user_id);
		return ocuInfo == null ? null : ocuInfo.getLaunch_app_id();
	}

	/**
	 * Revokes one message on the server with a DELETE carrying the conversation id and message id.
	 * The local row is left as it is.
	 */
	public void revokeMessage(int conversationId, int messageId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.DELETE);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_REVOKE_MESSAGE.insertParam(Integer.valueOf(conversationId), Integer.valueOf(messageId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Looks up the server conversation for an OCU id. The callback gets the first parsed item, or
	 * null when there are none. A null reply calls no callback.
	 */
	public void queryConversationByOcu(int ocuId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_QUERY_BY_OCU.insertParam(Integer.valueOf(ocuId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo != null) {
					JSONArray ja = (JSONArray) pjo.get("items");
					Conversation conversation = null;
					if ((ja != null) && (ja.size() > 0)) {
						ConversationParser rParser = new ConversationParser();
						conversation = rParser.parseConversation(mContext, ja.getJSONObject(0));
					}
					mCallBack.success(conversation);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Sends the reminder setting for a conversation with a PUT of "remind", and forwards the
	 * reply.
	 */
	public void syncNotify(String remind, int conversationId, ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.PUT);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("remind", remind));
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_SYNC_NOTIFY.insertParam(Integer.valueOf(conversationId)));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Resolves OCU info in two steps: the local owner row for the public person and user, then its
	 * OCU id in AppDataCache. The cache lookup uses the cached user's current identity id, not
	 * current_user_id. A missing owner, user or cache entry gives null.
	 */
	public ConversationOcuInfo getOcuInfo(Context applicationContext, int public_person_id, int current_user_id) {
		ConversationOcuInfo oci = null;
		ConversationOCUOwner ocuOwner = ConversationDbHelper.getInstance(applicationContext).getOcuOwnerByPublicId(public_person_id, current_user_id);
		if (ocuOwner != null) {
			UserAccount callUser = AppDataCache.getInstance().getCachedUser();
			if (callUser != null) {
				ConversationOcuInfo ocuInfo = AppDataCache.getInstance().getOcu(String.valueOf(callUser.getCurrentIdentity().getId()), ocuOwner.getOcuID());
				if (ocuInfo != null) {
					oci = ocuInfo;
				}
			}
		}
		return oci;
	}

	/**
	 * Adds one user as a VIP of the conversation, sending the id in "user_ids", and forwards the
	 * reply.
	 */
	public void addVip(int conversationId, int userId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.POST);
		request.setHeaders(null);
		request.setUploadFiles(null);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("user_ids", String.valueOf(userId)));
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_ADD_VIP.insertParam(Integer.valueOf(conversationId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Reads the conversation notice with a GET on the same endpoint that setAnnouncement updates.
	 */
	public void fetchAnnouncement(int conversationId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_ANNOUNCE.insertParam(Integer.valueOf(conversationId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Sends the invite-confirmation setting for a conversation with a PUT of "invite_confirm".
	 */
	public void syncInvite(String invite_confirm, int conversationId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.PUT);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("invite_confirm", invite_confirm));
		request.setParams(params);
		request.setInterface(MXInterface.CONVERSATION_SYNC_INVITE.insertParam(Integer.valueOf(conversationId)));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Removes an OCU locally: first its conversation, if any, then the owner row, then
	 * markInForeground on the session state. Returns the row count from deleteOcuOwner, so 0 means
	 * there was no owner row.
	 */
	public int deleteLocalConversation(Context context, int currentUserId, int publicPersonId) {
		ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(context);
		Conversation conversation = dbHelper.getConversationByOcu(publicPersonId, currentUserId);
		if (conversation != null) {
			dbHelper.deleteConversation(conversation);
		}

		int affectCount = dbHelper.deleteOcuOwner(currentUserId, publicPersonId);
		ChatSessionState.getInstance().markInForeground();
		return affectCount;
	}

	/**
	 * Removes a user's VIP status with a DELETE carrying the conversation id and user id.
	 */
	public void deleteVip(int conversationId, int userId, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.DELETE);
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setParams(null);
		request.setInterface(MXInterface.CONVERSATION_DELETE_VIP.insertParam(Integer.valueOf(conversationId), Integer.valueOf(userId)));

		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				mCallBack.success(t);
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Fetches several conversations at once from a comma-separated id list. Each one is saved
	 * locally along with its graph, OCU owner and info, and catalog, and the saved list is
	 * returned. The lite sync uses this for conversations it has never stored.
	 */
	public void fetchConversationInfoList(String conversationIds, final ErrorToastCallBack callBack) {
		ApiRequest request = new ApiRequest();
		request.setHeaders(null);
		request.setUploadFiles(null);
		request.setMethod(MXMethod.GET);

		request.setInterface(MXInterface.CONVERSATION_INFO_LIST.insertParam(conversationIds));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject pjo = (JSONObject) t;
				if (pjo == null) {
					mCallBack.success(null);
				} else {
					ConversationParser cp = new ConversationParser();
					JSONArray ja = (JSONArray) pjo.get("items");
					if ((ja == null) || (ja.size() == 0)) {
						mCallBack.success(null);
					} else {
						JSONArray references = (JSONArray) pjo.get("references");
						Map<String, JSONObject> infos = new HashMap<>();
						List<Conversation> result = new ArrayList<>();
						for (Object object : references) {
							JSONObject jo = (JSONObject) object;
							String type = jo.getString("type");
							if ("user".equals(type)) {
								CachePerson cachePerson = new CachePerson();
								cachePerson = cachePerson.parseJson(jo);
								PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
							} else if (("graph".equals(type))) {
								// References are keyed by type prefix, so a graph, an OCU and a
								// category that share an id do not collide. Example: graph 7 and
								// category 7 become "graph_7" and "category_7".
								infos.put("graph_" + jo.getString("id"), jo);
							} else if (("ocu".equals(type))) {
								infos.put("ocu_" + jo.getString("id"), jo);
								CachePerson cachePerson = new CachePerson();
								cachePerson = cachePerson.parseJson(jo);
								PersonCacheManager.getInstance(mContext).insertPerson(cachePerson);
							} else if (("category".equals(type))) {
								infos.put("category_" + jo.getString("id"), jo);
							}
						}

						List<ConversationOCUOwner> ocuOwners = new ArrayList<>();
						for (int i = 0; i < ja.size(); i++) {
							Conversation conversation = cp.parseConversation(mContext, ja.getJSONObject(i));
							if (conversation != null) {
								if ((conversation.getGraph_id() != null) && (!"".equals(conversation.getGraph_id()))) {
									JSONObject info = infos.get("graph_" + conversation.getGraph_id());
									if (info != null) {
										conversation.setGraph_json(info.toJSONString());
										conversation.convertGraphInfo();
									}
								}

								// An OCU conversation gets an owner row only if its reference has
								// ocu_info. Its OCU info is cached under the conversation's user.
								if (conversation.getOcu_id() > 0) {
									JSONObject mxCircle = infos.get("ocu_" + conversation.getOcu_id());
									if (mxCircle != null) {
										ConversationOCUOwner coo = new ConversationOCUOwner();
										coo.setRole_code(3);
										coo.setPublic_person_id(mxCircle.getIntValue("id"));
										coo.setAvatar_url(mxCircle.getString("avatar_url"));
										coo.setPerson_name(mxCircle.getString("name"));
										coo.setCurrent_user_id(conversation.getCurrent_user_id());
										JSONObject ocuJO = mxCircle.getJSONObject("ocu_info");
										if (ocuJO != null) {
											ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
											ocuInfo.construct(ocuJO);
											ocuInfo.setOcuUserID(coo.getPublic_person_id());
											coo.setOcuID(String.valueOf(ocuInfo.getId()));
											coo.setOcuType(String.valueOf(ocuInfo.getOcu_type()));
											ocuOwners.add(coo);
											AppDataCache.getInstance().saveOcu(ocuInfo, conversation.getCurrent_user_id());
											AppDataCache.getInstance().saveOcuInfo(ocuInfo, conversation.getCurrent_user_id());
										}
									}
								}

								// A category becomes a catalog only if the conversation names it,
								// the reference is present, and the id is above zero and not 1.
								if ((conversation.getCategory_id() != null) && (!"".equals(conversation.getCategory_id()))) {
									JSONObject categoryInfo = infos.get("category_" + conversation.getCategory_id());
									if (categoryInfo != null) {
										int categoryID = categoryInfo.getIntValue("id");
										ConversationCatalog catalog = null;
										if ((categoryID > 0) && (categoryID != 1)) {
											catalog = cp.parseConversationCatalog(categoryInfo);
										}
										if (catalog != null) {
											AppDataCache.getInstance().saveCatalog(catalog);
										}
									}
								}
								// Every parsed conversation is saved, and saveConversation's
								// return value becomes its unread count before the result is
								// returned.
								conversation.setUnread_messages_count(ConversationDbHelper.getInstance(mContext).saveConversation(conversation, true));
								result.add(conversation);
							}
						}
						if (!ocuOwners.isEmpty()) {
							ConversationDbHelper.getInstance(mContext).saveOcuOwners(ocuOwners);
						}
						mCallBack.success(result);
					}
				}
			}
		};
		viewCallBackHolder.setViewCallBack(callBack);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * Pauses every pending segment whose UploadFile is the same object as one of the message's
	 * files. This only reaches the upload that last replaced pendingUploads, and does nothing when
	 * nothing is pending.
	 */
	public void cancelUploads(ConversationMessage message) {
		if ((pendingUploads != null) && (!pendingUploads.isEmpty())) {
			List<UploadFile> uploadFiles = message.getUploadFiles();
			if ((uploadFiles != null) && (!uploadFiles.isEmpty())) {
				for (UploadFile uploadFile : uploadFiles) {
					for (UploadSegment pendingUploadSegment : pendingUploads) {
						if (pendingUploadSegment.getUploadFile() == uploadFile)
							pendingUploadSegment.setState(UploadSegment.STATE_PAUSED);
					}
				}
			}
		}
	}

	/**
	 * Fetches the one-to-one conversation with the given user via a GET on the single endpoint.
	 * userId must be numeric, or parseInt throws before the request. The parsed conversation is
	 * returned with zero unread messages.
	 */
	public void fetchSingleConversation(String userId, final ErrorToastCallBack cb) {
		ApiRequest request = new ApiRequest();
		request.setMethod(MXMethod.GET);
		request.setHeaders(null);
		request.setUploadFiles(null);

		request.setInterface(MXInterface.CONVERSATION_NEW_SINGLE.insertParam(Integer.valueOf(Integer.parseInt(userId))));
		ViewCallBackHolder viewCallBackHolder = new ViewCallBackHolder() {
			@Override
			public void failure(MXError error) {
				mCallBack.failure(error);
			}

			@Override
			public void success(Object t) {
				JSONObject jo = (JSONObject) t;
				if (jo == null) {
					mCallBack.success(null);
				} else {
					ConversationParser cp = new ConversationParser();
					Conversation conversation = cp.parseConversation(mContext, jo);
					conversation.setUnread_messages_count(0);
					mCallBack.success(conversation);
				}
			}
		};
		viewCallBackHolder.setViewCallBack(cb);
		HttpRequestTask task = new HttpRequestTask(viewCallBackHolder);
		task.startRequest(request);
	}

	/**
	 * True when a local owner row exists for this user and public person. This local check is what
	 * fetchOcuDetailByUser uses to decide on saving.
	 */
	public boolean isOcuSubscribed(Context context, int currentUserId, int publicPersonId) {
		return ConversationDbHelper.getInstance(context).hasOcuOwner(currentUserId, publicPersonId);
	}

	/**
	 * Returns the owners stored locally for the user. syncOcuSubscriptions reconciles this list
	 * against the server.
	 */
	public List<ConversationOCUOwner> getSubscribedOwners(Context applicationContext, int callUserID) {
		return ConversationDbHelper.getInstance(applicationContext).listOcuOwners(callUserID);
	}

	/**
	 * Delegates to the helper's listAllOcuOwners for the user.
	 */
	public List<ConversationOCUOwner> getUnsubscribedOwners(Context applicationContext, int currentUserID) {
		return ConversationDbHelper.getInstance(applicationContext).listAllOcuOwners(currentUserID);
	}

	/**
	 * Returns the stored message that the helper's getLocalLastMessage finds for this message id.
	 */
	public ConversationMessage getLocalMessage(Context applicationContext, int messageID) {
		return ConversationDbHelper.getInstance(applicationContext).getLocalLastMessage(messageID);
	}


}
