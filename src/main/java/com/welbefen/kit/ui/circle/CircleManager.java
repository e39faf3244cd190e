/*
 * Holds the circle feed's UI state: the selected group, a pending switch target, the message query
 * type and the activities used to open the composers. The composer launchers pick a host activity
 * (customActivity first, then mCircleActivity, then the caller's argument) and pass the current
 * group id and the query type as Intent extras. The feature flags read the ClientSettings cached
 * for the signed-in account and fall back to false. currentGroup is created lazily as a synthetic
 * group with id ALL_GROUP_ID, and it gets a localized name only if setCircleActivity has already
 * supplied an application context.
 */
package com.welbefen.kit.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.CirclePopCenter;
import com.welbefen.kit.api.bean.MXCircleGroup;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.api.callback.MXApiCallback;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.circle.NewMessageActionActivity;
import com.welbefen.kit.internal.circle.NewMessagePollActivity;
import com.welbefen.kit.internal.circle.NewMessageTaskActivity;
import com.welbefen.kit.internal.circle.NewMessageTextActivity;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleManager {

	public static interface ReplyMessageDeleteListener {
		void onDelete();
	}

	/**
	 * Called from updateCirclePopCenter with the new value; setCirclePopCenter alone stores the
	 * value without notifying.
	 */
	public interface OnCirclePopCenterUpdateListener {

		void onChange(CirclePopCenter circlePopCenter);

	}

	/**
	 * Receives an MXCircleGroup built in setCurrentGroup; the lazily created all-group in
	 * getCurrentGroup and the reset in setCurrentMessageQueryType never reach it.
	 */
	public interface OnGroupChangeListener {
		void onGroupChange(MXCircleGroup group);
	}

	public interface HomeScreenBackListener {
		public boolean onBack(Context context);
	}

	/**
	 * Sentinel id -1 for the synthetic "all groups" entry; it is static and shared by
	 * createAllGroup and isAllGroupSelected in every instance.
	 */
	public static int ALL_GROUP_ID = -1;

	/**
	 * When non-null, overrides both mCircleActivity and the caller's activity as the host that
	 * launches composers and receives their results.
	 */
	private Activity customActivity = null;

	private GroupPO currentGroup = null;

	/**
	 * Pending target written by switchToGroup and read through getSwitchGroup; it is kept apart
	 * from currentGroup and never copied into it here.
	 */
	private GroupPO switchGroup = null;

	/**
	 * Holds the last group made by createAllGroup; each call replaces it with a new object.
	 */
	private GroupPO typeAllGroup;

	private MXCircleActivity mCircleActivity;

	/**
	 * Starts as MY_ATTENTION; isMyAttentionQuery turns this into the is_need_send_contact extra on
	 * every composer launch except shareToCircle(Activity).
	 */
	private MessageQueryType currentMessageQueryType = MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION;

	private MXUIEngine.NetworkSwitchListener networkSwitchListener;

	private HomeScreenBackListener backListener;

	/**
	 * Set only from the circle activity and not cleared by clearCircleActivity, so group names can
	 * still be localized after that activity is gone.
	 */
	private Context applicationContext;

	private OnGroupChangeListener onGroupChangeListener;

	private CirclePopCenter circlePopCenter;

	private OnCirclePopCenterUpdateListener onCirclePopCenterUpdateListener;

	private View headerView;

	private ReplyMessageDeleteListener replyMessageDeleteListener;

	/**
	 * Switching to MY_ATTENTION resets the selection to a fresh all-group; other query types keep
	 * whatever group was selected before.
	 */
	void setCurrentMessageQueryType(final MessageQueryType type) {
		this.currentMessageQueryType = type;
		if (currentMessageQueryType == MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION) {
			currentGroup = createAllGroup();
		}
	}

	void setCircleActivity(final MXCircleActivity activity) {
		// A null argument clears mCircleActivity but leaves the previous applicationContext in
		// place.
		if (activity != null)
			applicationContext = activity.getApplicationContext();
		this.mCircleActivity = activity;
	}

	/**
	 * currentGroup must be non-null, and for a limited group a cached user with a current identity
	 * must exist, or this throws before the listener runs.
	 */
	void setCurrentGroup(GroupPO currentGroup) {
		this.currentGroup = currentGroup;
		MXCircleGroup group = new MXCircleGroup();
		// Posting is unlimited unless the group limits posts; in that case the identity id, as a
		// decimal string, must appear in can_post_user_ids (id 42 is checked as "42").
		if (currentGroup.isLimit_post()) {
			String userId = Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId());
			if (currentGroup.getCan_post_user_ids().contains(userId)) {
				group.setIsUnLimitPost(true);
			} else {
				group.setIsUnLimitPost(false);
			}
		} else {
			group.setIsUnLimitPost(true);
		}
		group.setName(currentGroup.getName());
		group.setGroupId(currentGroup.getId());
		group.setType(currentGroup.getGroup_type());
		if (onGroupChangeListener != null) {
			onGroupChangeListener.onGroupChange(group);
		}
	}

	void setSwitchGroup(GroupPO group) {
		this.switchGroup = group;
	}

	/**
	 * Matches by thread id rather than object identity; returns false at once if message has no
	 * item, and skips list entries that lack one.
	 */
	public boolean containsMessage(ArrayList<MessagePO> messages, MessagePO message) {
		if (message.getMessageItemPO() != null) {
			for (MessagePO msg : messages) {
				if (msg.getMessageItemPO() != null && msg.getMessageItemPO().getThread_id() == message.getMessageItemPO().getThread_id())
					return true;
			}
		}
		return false;
	}

	public void createTask(Activity activity, String selectItemName) {
		// Host choice: customActivity wins, then mCircleActivity, and the argument is used only
		// when both are null; the result comes back to that host with request code 0.
		if (customActivity == null) {
			if (mCircleActivity != null)
				activity = mCircleActivity;
		} else
			activity = customActivity;
		Intent task = new Intent(activity, NewMessageTaskActivity.class);
		task.putExtra("is_need_send_contact", isMyAttentionQuery());
		// getCurrentGroup never returns null. With no group chosen, this sends ALL_GROUP_ID (-1).
		task.putExtra("selected_group_id", getCurrentGroup().getId());
		task.putExtra("SELECTED_ITEM_NAME", selectItemName);
		activity.startActivityForResult(task, 0);
	}

	void setCirclePopCenter(CirclePopCenter circlePopCenter) {
		this.circlePopCenter = circlePopCenter;
	}

	void updateCirclePopCenter(CirclePopCenter circlePopCenter) {
		setCirclePopCenter(circlePopCenter);
		if (onCirclePopCenterUpdateListener != null) {
			onCirclePopCenterUpdateListener.onChange(circlePopCenter);
		}
	}

	public Activity getActivity() {
		return mCircleActivity;
	}

	public HomeScreenBackListener getBackListener() {
		return backListener;
	}

	public CirclePopCenter getCirclePopCenter() {
		return circlePopCenter;
	}

	public Activity getCustomActivity() {
		return customActivity;
	}

	public View getHeaderView() {
		return headerView;
	}

	/**
	 * Builds a map keyed by group id for the identity's joined groups; it is empty when no user or
	 * identity is cached.
	 */
	public Map<Integer, MXCircleGroup> getJoinedGroup() {

		Map<Integer, MXCircleGroup> map = new HashMap<Integer, MXCircleGroup>();
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			List<String> group_ids = cachedUser.getCurrentIdentity().getJoined_groups();
			HashMap<String, GroupPO> groupsObj = AppDataCache.getInstance().getGroups();

			for (String id : group_ids) {
				// Joined ids missing from the cached group map are skipped instead of producing
				// placeholder entries.
				GroupPO group = groupsObj.get(id);
				if (group != null) {
					MXCircleGroup circleGroup = new MXCircleGroup();

					// Same posting rule as setCurrentGroup: a limited group allows posting only
					// when the identity id string is in can_post_user_ids.
					if (group.isLimit_post()) {
						String userId = Integer.toString(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId());
						if (group.getCan_post_user_ids().contains(userId)) {
							circleGroup.setIsUnLimitPost(true);
						} else {
							circleGroup.setIsUnLimitPost(false);
						}
					} else {
						circleGroup.setIsUnLimitPost(true);
					}
					circleGroup.setGroupId(group.getId());
					circleGroup.setName(group.getName());
					circleGroup.setMain(group.isMain());
					circleGroup.setType(group.getGroup_type());
					// Keyed by the int id, although the lookup above used the string id; a
					// duplicate id overwrites the same entry.
					map.put(group.getId(), circleGroup);
				}

			}
		}
		return map;
	}

	/**
	 * Returns the first message whose item has the given thread id, or null when none does or the
	 * list is empty.
	 */
	public MessagePO getMessageByThreadId(ArrayList<MessagePO> messages, int threadId) {
		for (MessagePO mes : messages) {
			if (mes.getMessageItemPO() != null && mes.getMessageItemPO().getThread_id() == threadId) {
				return mes;
			}
		}
		return null;
	}

	public CircleManager.ReplyMessageDeleteListener getReplyMessageDeleteListener() {
		return this.replyMessageDeleteListener;
	}

	/**
	 * Each settings flag in this class follows the same pattern: false unless a user with an
	 * identity is cached and ClientSettings exist for that account id, otherwise the matching
	 * setting value.
	 */
	public boolean isAllowCreateTopicEnabled() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isAllow_create_topic();
			}
		}
		return result;
	}

	/**
	 * Reads allow_others_add_topic with the default-false rule above.
	 */
	public boolean isAllowOthersAddTopicEnabled() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isAllow_others_add_topic();
			}
		}
		return result;
	}

	/**
	 * Reads create_group_action with the default-false rule above.
	 */
	public boolean isCreateGroupActionEnabled() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isCreate_group_action();
			}
		}
		return result;
	}

	/**
	 * Unlike getCurrentGroup, this does not create a default, so currentGroup must already be
	 * set.
	 */
	boolean isAllGroupSelected() {
		return currentGroup.getId() == ALL_GROUP_ID;
	}

	/**
	 * Reads display_after_reported with the default-false rule above.
	 */
	public boolean isDisplayReported() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isDisplay_after_reported();
			}
		}
		return result;
	}

	/**
	 * Reads private_group_allow_at_all with the default-false rule above.
	 */
	public boolean isShowGroupAllowAtAll() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isPrivate_group_allow_at_all();
			}
		}
		return result;
	}

	/**
	 * Reads show_button_report with the default-false rule above.
	 */
	public boolean isShowReportIcon() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isShow_button_report();
			}
		}
		return result;
	}

	/**
	 * Reads show_button_share with the default-false rule above.
	 */
	public boolean isShowShareIcon() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isShow_button_share();
			}
		}
		return result;
	}

	/**
	 * Reads show_button_topic with the default-false rule above.
	 */
	public boolean isShowTopicIcon() {
		boolean result = false;
		UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
		if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
			int account_id = cachedUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(account_id);
			if (settings != null) {
				result = settings.isShow_button_topic();
			}
		}
		return result;
	}

	MessageQueryType getCurrentMessageQueryType() {
		return currentMessageQueryType;
	}

	boolean isMyAttentionQuery() {
		return currentMessageQueryType == MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION;
	}

	/**
	 * Opens the poll composer, using the same host choice and extras as createTask.
	 */
	public void poll(Activity activity, String selectItemName) {
		if (customActivity == null) {
			if (mCircleActivity != null)
				activity = mCircleActivity;
		} else
			activity = customActivity;
		Intent polling = new Intent(activity, NewMessagePollActivity.class);
		polling.putExtra("is_need_send_contact", isMyAttentionQuery());
		polling.putExtra("selected_group_id", getCurrentGroup().getId());
		polling.putExtra("SELECTED_ITEM_NAME", selectItemName);
		activity.startActivityForResult(polling, 0);
	}

	public void setBackListener(HomeScreenBackListener listener) {
		backListener = listener;
	}

	public void setCustomActivity(Activity activity) {
		customActivity = activity;
	}

	public void setHeaderView(View view) {
		headerView = view;
	}

	void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener networkSwitchListener) {
		this.networkSwitchListener = networkSwitchListener;
	}

	public void setOnGroupChangeListener(OnGroupChangeListener mListener) {
		onGroupChangeListener = mListener;
	}

	public void setReplyMessageDeleteListener(CircleManager.ReplyMessageDeleteListener listener) {
		this.replyMessageDeleteListener = listener;
	}

	/**
	 * Opens the action composer, using the same host choice and extras as createTask.
	 */
	public void setupActivity(Activity activity, String selectItemName) {
		if (customActivity == null) {
			if (mCircleActivity != null)
				activity = mCircleActivity;
		} else
			activity = customActivity;
		Intent action = new Intent(activity, NewMessageActionActivity.class);
		action.putExtra("is_need_send_contact", isMyAttentionQuery());
		action.putExtra("selected_group_id", getCurrentGroup().getId());
		action.putExtra("SELECTED_ITEM_NAME", selectItemName);
		activity.startActivityForResult(action, 0);
	}

	/**
	 * Unlike the other launchers, the argument here also supplies the label string, so it must be
	 * non-null even when another host is chosen; no group id is sent, and the contact extra is
	 * always true.
	 */
	public void shareToCircle(Activity activity) {
		Activity target;
		if (customActivity == null) {
			if (mCircleActivity != null)
				target = mCircleActivity;
			else
				target = activity;
		} else
			target = customActivity;
		Intent send = new Intent(target, NewMessageTextActivity.class);
		send.putExtra("is_need_send_contact", true);
		send.putExtra("SELECTED_ITEM_NAME", activity.getString(R.string.mx_top_right_circle_message));
		target.startActivityForResult(send, 0);
	}

	/**
	 * Posts text straight to the group through WBMessageService without opening a composer;
	 * callback must be non-null, since both outcomes call it.
	 */
	public void shareToCircle(final Context context, int groupId, ShareLink link, String content, final MXApiCallback callback) {

		new WBMessageService().createTextMessage(groupId, null, link, content, null, null, new ErrorToastCallBack(context, false,
				context.getResources().getString(R.string.mx_warning_dialog_title),
				context.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

			@Override
			public void failure(MXError error) {
				// The base ErrorToastCallBack handles the error first; only then is the caller's
				// onFail invoked.
				super.failure(error);
				callback.onFail(error);
			}

			@Override
			public void success(Object object) {
				// Broadcasts the home-refresh action so the feeds reload before the caller is told
				// of success; the base success handler is not called.
				Intent refreshIntent = new Intent("com.welbefen.refreshhome");
				mContext.sendBroadcast(refreshIntent);
				callback.onSuccess();
			}
		});
	}

	/**
	 * Opens the text composer, using the same host choice and extras as createTask.
	 */
	public void startSendText(Activity activity, String selectItemName) {
		if (customActivity == null) {
			if (mCircleActivity != null)
				activity = mCircleActivity;
		} else
			activity = customActivity;
		Intent send = new Intent(activity, NewMessageTextActivity.class);
		send.putExtra("is_need_send_contact", isMyAttentionQuery());
		send.putExtra("selected_group_id", getCurrentGroup().getId());
		send.putExtra("SELECTED_ITEM_NAME", selectItemName);
		activity.startActivityForResult(send, 0);
	}

	/**
	 * Does nothing when no NetworkSwitchListener has been registered.
	 */
	public void switchNetwork(int accountId) {
		if (networkSwitchListener != null) {
			networkSwitchListener.switchNetwork(accountId);
		}
	}

	/**
	 * Clearing first means an unknown id leaves switchGroup null rather than keeping the old
	 * target; a cached user with an identity is required.
	 */
	public void switchToGroup(int groupId) {
		switchGroup = null;
		GroupPO group = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getCurrentGroup(groupId);
		if (group != null) {
			setSwitchGroup(group);
		}
	}

	void clearCircleActivity() {
		mCircleActivity = null;
	}

	GroupPO getSwitchGroup() {
		return switchGroup;
	}

	/**
	 * Returns a new group on each call; its name stays unset when no application context has been
	 * captured.
	 */
	GroupPO createAllGroup() {
		typeAllGroup = new GroupPO();
		typeAllGroup.setId(ALL_GROUP_ID);
		if (applicationContext != null)
			typeAllGroup.setName(applicationContext.getString(R.string.mx_work_circle_group_all));
		return typeAllGroup;
	}

	/**
	 * Lazily falls back to the all-group, so launchers can read the id before any group is chosen;
	 * isAllGroupSelected does not do this.
	 */
	GroupPO getCurrentGroup() {
		if (currentGroup == null)
			currentGroup = createAllGroup();

		return currentGroup;
	}

}
