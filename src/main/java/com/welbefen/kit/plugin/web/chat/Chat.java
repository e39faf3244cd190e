/*
 * Exposes chat operations to Cordova web content through one execute entry point that dispatches
 * on the action name. Each branch reads its arguments from the JSON array, most look up the cached
 * user account first, and all call into the MXAPI, ChatController, ChatService or
 * ConversationDbHelper singletons. Results go back through the CallbackContext either immediately
 * or from an asynchronous callback. Every recognised action returns true, and an empty or unknown
 * action returns false.
 */
package com.welbefen.kit.plugin.web.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.MessageSendManager;
import com.welbefen.kit.PreferenceMapUtils;
import com.welbefen.kit.UploadSegment;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationGraph;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.ui.chat.ChatService;
import com.welbefen.kit.ui.chat.MXChatPluginMessge;
import com.welbefen.kit.ui.chat.internal.ChatController;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends CordovaPlugin {

	/**
	 * Returns false without touching storage for a null or empty id; any other id goes through
	 * Integer.parseInt, so non-numeric text throws NumberFormatException out through execute.
	 */
	private boolean deleteMsgByID(String messageID) {
		boolean bRet = false;
		if (messageID != null && !"".equals(messageID)) {
			bRet = MXAPI
					.getInstance(this.cordova.getActivity().getBaseContext())
					.removeConversationMessage(Integer.parseInt(messageID));
		}
		return bRet;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			final CallbackContext callbackContext) throws JSONException {

		if (TextUtils.isEmpty(action)) {
			return false;
		}

		if (action.equals("deleteMsg")) {
			PluginResult pluginResult;
			if (deleteMsgByID(args.getString(0))) {
				pluginResult = new PluginResult(PluginResult.Status.OK);
			} else {
				pluginResult = new PluginResult(PluginResult.Status.ERROR);
			}
			// Keeping the callback lets the web side receive further results on the same callback
			// id.
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);

			return true;

		} else if (action.equals("chat")) {
			// All arguments are copied as strings in order and handed to chat unchanged; only
			// failures are reported, as a toast, and the Cordova callback is never answered.
			String[] data = new String[args.length()];
			for (int i = 0; i < args.length(); ++i) {
				data[i] = args.getString(i);
			}
			MXAPI.getInstance(this.cordova.getActivity()).chat(data,
					new MXApiCallback() {

						@Override
						public void onSuccess() {
						}

						@Override
						public void onLoading() {
						}

						@Override
						public void onFail(MXError error) {
							CommonUtils.showToast(cordova.getActivity()
									.getBaseContext(), error.getMessage(),
									Toast.LENGTH_SHORT);
						}
					});
			return true;

		} else if (action.equals("createGraph")) {
			JSONObject graphParam = args.getJSONObject(0);
			// optString yields an empty string for missing keys, so absent fields reach the graph
			// as empty strings rather than null.
			String title = graphParam.optString("title");
			String image_url = graphParam.optString("image_url");
			String url = graphParam.optString("url");
			String app_url = graphParam.optString("app_url");
			String description = graphParam.optString("description");
			JSONArray uidArray = graphParam.optJSONArray("uids");
			// A missing uids entry becomes an empty recipient array.
			if (uidArray == null) {
				uidArray = new JSONArray();
			}
			String[] uids = new String[uidArray.length()];
			for (int i = 0; i < uidArray.length(); ++i) {
				uids[i] = uidArray.optString(i);
			}

			ConversationGraph graph = new ConversationGraph();
			graph.setTitle(title);
			graph.setImage(image_url);
			graph.setUrl(url);
			graph.setApp_url(app_url);
			graph.setDescription(description);

			MXAPI.getInstance(this.cordova.getActivity().getBaseContext())
					.createGraph(this.cordova.getActivity(), graph, uids,
							new MXJsonCallBack() {

								@Override
								public void onSuccess() {

								}

								@Override
								public void onLoading() {

								}

								@Override
								public void onFail(MXError error) {
									callbackContext.mxError(error.getMessage());
								}

								@Override
								public void onResult(String result) {
									// The JSON result string from createGraph goes straight to the
									// web side; failures send the API error message instead.
									callbackContext.success(result);
								}
							});
			return true;

		} else if (action.equals("openConversation")) {
			// optInt returns 0 for a missing or non-numeric argument, which the check skips; in
			// every case nothing is sent back to the caller.
			int conversationID = args.optInt(0);
			if (conversationID > 0) {
				MXAPI.getInstance(this.cordova.getActivity().getBaseContext())
						.openConversation(conversationID);
			}
			return true;

		} else if (action.equals("getConversationByID")) {
			UserAccount account = AppDataCache.getInstance().getCachedUser();
			// With no cached user there is no current identity to scope the lookup, so the call
			// fails with an empty message.
			if (account == null) {
				callbackContext.mxError("");
				return true;
			}
			int conversationId = args.optInt(0);
			// The lookup is scoped to the current identity's id; a found conversation is converted
			// by ChatService and serialized with PreferenceMapUtils.
			Conversation conversation = ChatController.getInstance()
					.getConversationByID(
							this.cordova.getActivity().getBaseContext(),
							conversationId, account.getCurrentIdentity()
									.getId());
			if (conversation != null) {
				callbackContext.success(PreferenceMapUtils
						.toJson(ChatService.getInstance()
								.convertMXConversation(
										this.cordova.getActivity().getBaseContext(),
										conversation)));
			} else {
				callbackContext.error("Conversation not found !");
			}
			return true;

		} else if (action.equals("getMessagesByIds")) {
			UserAccount account = AppDataCache.getInstance().getCachedUser();
			if (account == null) {
				callbackContext.mxError("");
				return true;
			}
			JSONArray joa = args.getJSONArray(0);
			if (joa == null || joa.length() < 1) {
				callbackContext.mxError("Wrong Message ids!");
				return true;
			}
			List<Object> messages = new ArrayList<Object>();
			int[] ids = new int[joa.length()];
			for (int i = 0; i < joa.length(); ++i) {
				// getInt throws for non-numeric entries, and ids of 0 or below are skipped, so the
				// returned list can be shorter than the input and positions may not line up; for
				// input [5, 0, 7] only messages 5 and 7 are returned.
				int msgId = joa.getInt(i);
				if (msgId > 0) {
					ConversationMessage cmsg = ConversationDbHelper
							.getInstance(
									this.cordova.getActivity().getBaseContext())
							.getMessageByMessageId(String.valueOf(msgId),
									account.getCurrentIdentity().getId());
					messages.add(ChatService.getInstance().convertMXMessage(
							this.cordova.getActivity().getBaseContext(), cmsg));
				}
			}
			callbackContext.success(PreferenceMapUtils.toJson(messages));
			return true;

		} else if (action.equals("sendPluginMessage")) {
			JSONObject messageParam = args.getJSONObject(0);
			// optInt gives 0 when the second argument is absent, which routes the message through
			// the send path without a conversation below.
			int conversationId = args.optInt(1);
			String key = messageParam.optString("key");
			JSONObject data = messageParam.optJSONObject("data");
			UserAccount account = AppDataCache.getInstance().getCachedUser();
			if (account == null) {
				callbackContext.mxError("");
				return true;
			}
			if (data == null) {
				callbackContext.error("send message fail!");
				return true;
			}
			MXChatPluginMessge mXChatPluginMessge = new MXChatPluginMessge(
					data.toString(), key);
			// Without a target conversation the message is sent by identity alone and no result is
			// ever sent to the callback.
			if (conversationId <= 0) {
				ChatController.getInstance().sendPluginMessage(
						mXChatPluginMessge, this.cordova.getActivity(),
						account.getCurrentIdentity().getId());
			} else {
				Conversation conversation = ChatController.getInstance()
						.getConversationByID(
								this.cordova.getActivity().getBaseContext(),
								conversationId,
								account.getCurrentIdentity().getId());
				// Answers the callback once the send finishes: success on a new conversation or on
				// a reply, error on failure; file progress is not reported.
				MessageSendManager.MessageProgressListener o = new MessageSendManager.MessageProgressListener() {

					@Override
					public void onNewConversationSuccess(
							Conversation conversation) {
						callbackContext.success();
						ChatSessionState.getInstance().markInForeground();
					}

					@Override
					public void onMessageReplySuccess(Conversation conversation) {
						callbackContext.success();
						ChatSessionState.getInstance().markInForeground();
						// After a reply both refresh broadcasts go out, and the conversation's
						// last message is updated for the identity cached when the callback runs.
						Intent intent = new Intent(
								"com.welbefen.action.conversationList.refresh");
						cordova.getActivity().sendBroadcast(intent);
						ConversationActivity.sendRefreshBroadcast(
								cordova.getActivity(), true);
						UserAccount account = AppDataCache.getInstance()
								.getCachedUser();
						ChatController.getInstance()
								.updateConversationLastMessageByConversationID(
										cordova.getActivity(),
										conversation.getConversation_id(),
										account.getCurrentIdentity().getId());
					}

					@Override
					public void onMessageSendFail(MXError error) {
						callbackContext.error("send message fail!");
					}

					@Override
					public void onFileProgressUpdate(ConversationMessage msg,
							UploadSegment segment) {
						// progress updates are not reported to the caller
					}
				};
				ChatController.getInstance().sendPluginMessage(
						mXChatPluginMessge, this.cordova.getActivity(),
						conversation, account.getCurrentIdentity().getId(), o);
				// This immediate OK with keepCallback tells the web side the send started while
				// leaving the callback open for the listener's later success or error.
				PluginResult pr = new PluginResult(PluginResult.Status.OK);
				pr.setKeepCallback(true);
				callbackContext.sendPluginResult(pr);
			}
			return true;

		}

		// Returning false tells Cordova the action is not handled.
		return false;
	}
}
