/*
 * Shows the signed-in user's conversation list in a pull-to-refresh list and sends each tap to the
 * matching screen: a conversation, a catalog, the mail loader, an app launch or a host-supplied
 * listener. The data comes from the ChatManager held by MXUIEngine. loadConversationList posts a
 * task that refills displayConversationList, which the adapter shares, and then calls onLoad,
 * which posts a second task to reset the scroll and broadcast unread counts. A receiver registered
 * in onCreate and a network-switch listener installed in onResume trigger reloads, network
 * warnings and auto-entry into a conversation by id. goneOnScreen and invisibleOnScreen call
 * onPause and onResume directly to drive the same manager hooks.
 */
package com.welbefen.kit.ui.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.ConversationMessageCache;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.internal.im.ConversationActivity;
import com.welbefen.kit.internal.im.ConversationCatalogActivity;
import com.welbefen.kit.internal.im.ConversationSearchActivity;
import com.welbefen.kit.mail.AppLoadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the XListView listener, so pull-to-refresh reaches onRefresh and load-more
 * reaches onLoadMore.
 */
public class MXChatActivity extends BaseActivity implements XListView.XListViewListener {

	private XListView xlist;
	/**
	 * The same instance is handed to the adapter in onCreate, so it must be cleared and refilled
	 * in place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<Conversation> displayConversationList = new ArrayList<Conversation>();
	private ConversationListAdapter adapter;
	private BroadcastReceiver refreshBroadcastReceiver;
	private ProgressBar firstloading;
	private ImageView nodata;
	private LinearLayout search_btn;
	/**
	 * onActivityResult treats results with this code as a contact choice and opens or creates a
	 * conversation from it.
	 */
	public static final int REQUEST_CODE_NEW_CONVERSATION = 1001;
	private UserAccount currentUserInfo;
	private LinearLayout netWarningViewLayout = null;
	/**
	 * Network id of the identity whose list was last loaded; onResume compares it with the cached
	 * identity to detect a switch.
	 */
	private int currentNetId = 0;

	/**
	 * Created in onCreate, so it posts to the main thread; list reloads, scrolling and auto-entry
	 * all queue through it in posting order.
	 */
	private Handler mHandler = null;

	/**
	 * Only invisibleOnScreen sets this, to false, and nothing sets it back, so after that call
	 * onResume never registers the activity with the manager again.
	 */
	private boolean needSetActivity = true;

	private ChatManager chatManager;

	private RelativeLayout headerContainer;

	/**
	 * Public entry that lets outside code feed a result into the protected onActivityResult.
	 */
	public void fakeOnActivityResult(int requestCode, int resultCode, Intent data) {
		this.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scans the manager's org list for the first conversation with chatId, marks it read, opens
	 * it, then reloads the list so the cleared unread state shows; if the list is null or has no
	 * match, nothing happens.
	 */
	private void autoEnterConversation(Context mContext, int chatId) {

		List<Conversation> conversationList = chatManager.getOrgConversationList(this);
		if (conversationList != null) {
			Conversation chat = null;
			for (int i = 0; i < conversationList.size(); i++) {
				chat = conversationList.get(i);
				if (chat != null && chat.getConversation_id() == chatId) {
					Intent intent = new Intent(mContext, ConversationActivity.class);
					// 在这个方法中会更新Conversation中已读标识，并且更新tab
					CommonUtils.handleConversationRead(mContext, chat, intent);
					intent.putExtra("conversation_object", chat);
					mContext.startActivity(intent);
					loadConversationList(false);
					break;
				}
			}
		}

	}

	/**
	 * 根据ID获取一个会话的信息
	 */
	private Conversation getConversationById(int chatId) {
		// Linear search with first-match semantics; returns null both for a missing id and for a
		// null list.
		List<Conversation> conversationList = chatManager.getOrgConversationList(this);
		if (conversationList != null) {
			Conversation chat = null;
			for (int i = 0; i < conversationList.size(); i++) {
				chat = conversationList.get(i);
				if (chat != null && chat.getConversation_id() == chatId) {
					return chat;
				}
			}
		}
		return null;
	}

	/**
	 * 获取会话显示的名称
	 */
	private String getConversationName(Conversation conversation, View view) {
		// Group titles append the member count taken from the comma-separated interlocutor ids,
		// e.g. "3,8,12" splits into 3 parts; single chats reuse the text the adapter already put
		// in the row, so view must be the pressed row.
		if (conversation.isMultiUser()) {
			if (conversation.getConversation_name() != null) {
				return conversation.getConversation_name()
						+ String.format(getString(R.string.mx_conversation_multi_title_detail),
								conversation.getInterlocutor_user_ids().split(",").length);
			} else {
				return getString(R.string.mx_conversation_multi_title_label)
						+ String.format(getString(R.string.mx_conversation_multi_title_detail),
								conversation.getInterlocutor_user_ids().split(",").length);
			}

		} else {
			TextView tv = (TextView) view.findViewById(R.id.conversation_name);
			return tv.getText().toString();

		}
	}

	/**
	 * Only onLoad's posted task calls this, so the broadcast goes out after the adapter has been
	 * refreshed.
	 */
	private void handleTotalUnreadCount() {
		// 所有都加载完之后，统一更新一下统计数。
		CommonUtils.sendUnreadBroadcast(this, false);
	}

	/**
	 * 刷新会话列表的界面
	 */
	private void loadConversationList(final boolean resetScLlTop) {
		// Posting lets callers such as receivers and dialog callbacks return first; the query and
		// the adapter update then run together on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Conversation> conversationList = chatManager.queryConversationList(MXChatActivity.this);
				// A null result and an empty result are treated alike: the list is emptied so
				// onLoad shows the no-data image.
				if (conversationList != null && !conversationList.isEmpty()) {
					displayConversationList.clear();
					displayConversationList.addAll(conversationList);
					adapter.notifyDataSetChanged();
				} else {
					displayConversationList.clear();
					adapter.notifyDataSetChanged();
				}
				// Must follow the refill, because onLoad decides on the empty image from
				// displayConversationList.
				onLoad(resetScLlTop);
			}
		});
	}

	/**
	 * Re-reads the cached user and takes the new network id from its current identity, then hides
	 * the empty image and reloads with the scroll reset to the top; returns without change when no
	 * user or identity is cached.
	 */
	private void netWorkChange(int netid) {
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		
		if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
			return;
		}
		
		nodata.setVisibility(View.GONE);
		currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
		// 加载新网络对应的所有Chat
		loadConversationList(true);
	}

	/**
	 * 更新空数据提示，并通过handler.post在列表更新之后再更新未读数
	 */
	private void onLoad(final boolean resetScLlTop) {
		// Checked right away rather than in the posted task, since the caller has already refilled
		// the list on this thread.
		if (displayConversationList != null && displayConversationList.size() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				// Only network switches pass true, so ordinary reloads keep the user's scroll
				// position.
				if (resetScLlTop) {
					xlist.setSelection(0);// 页面重新置顶
				}
				// 每个Conversation都更新完成后，开始做其它事情。
				handleTotalUnreadCount();

			}
		});
	}

	/**
	 * Calls the manager's refresh listener with no null check; onCreate enables pull-to-refresh
	 * only when that listener exists, so onRefresh can only reach here in that case.
	 */
	private void onLoadFinish() {
		this.chatManager.getOnChatListRefreshListener().onChatListRefresh();
		xlist.stopRefresh();

		// Stamps the header with the current time in the mx_refresh_format_m_d pattern.
		String time = CommonUtils.formatCurrentTime(this.getString(R.string.mx_refresh_format_m_d));
		xlist.setRefreshTime(time);
	}

	/**
	 * Runs onPause outside the real lifecycle so the manager drops this activity and its network
	 * listener.
	 */
	public void goneOnScreen() {
		this.onPause();
	}

	/**
	 * The back key is left entirely to the manager's back listener; with none set this returns
	 * false and onKeyDown passes that on.
	 */
	protected boolean handleBack() {
		ChatManager.HomeScreenBackListener backListener = chatManager.getBackListener();
		if (backListener != null) {
			return backListener.onBack(this);
		}
		return false;
	}

	/**
	 * Runs onResume outside the real lifecycle, but clears needSetActivity first so the manager is
	 * not given this activity.
	 */
	public void invisibleOnScreen() {
		this.needSetActivity = false;
		this.onResume();
	}

	/**
	 * 通过APP ID来启动
	 */
	protected void launchAppById(Conversation chat) {
		// Resolves the app id from the conversation's ocu id and current user id; the last message
		// text must hold a JSON object, whose "custom" field is passed through to the launched
		// app.
		ConversationService conversationService = new ConversationService();

		String app_id = conversationService.getLaunchAppId(this, chat.getOcu_id(),
				chat.getCurrent_user_id());

		String custom = JSONObject.parseObject(chat.getLast_msg_text()).getString("custom");

		MXAppInfo appInfo = new MXAppInfo();
		appInfo.setAppID(app_id);

		MXAPI api = MXAPI.getInstance(this);

		api.launchAppInfo(appInfo, custom, null);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results that carry no data intent are ignored for every request code.
		if (intent == null) {
			return;
		}
		switch (requestCode) {
			// Marks a refresh pending and marks the circle unread under the current identity's id.
			case 0:
				ChatSessionState.getInstance().markRefreshPending();
				PreferenceEngine preferenceEngine = PreferenceEngine
						.getInstance(MXChatActivity.this);

				preferenceEngine
						.markCircleUnread(String.valueOf(AppDataCache.getInstance().getCachedUser()
								.getCurrentIdentity().getId()));
				break;
			case REQUEST_CODE_NEW_CONVERSATION:
				// 创建聊天信息
				final Intent mintent = new Intent(MXChatActivity.this, ConversationActivity.class);
				ContactsResult result_data = (ContactsResult) intent
						.getSerializableExtra("result_for_choice");
				// Exactly one person and no departments is a one-to-one chat; any other pick, e.g.
				// two people or one department, is created on the server as a group.
				if (result_data.getPersonResult().size() == 1
						&& result_data.getDepartmentResult().isEmpty()) {
					// 单聊
					WBPersonPO contact;
					contact = result_data.getPersonResult().get(0);
					ConversationDbHelper chatDbHelper = ConversationDbHelper
							.getInstance(MXChatActivity.this);

					// Reuses an existing one-to-one conversation between the contact and the
					// current identity when one is found.
					Conversation single_chat = chatDbHelper.findConversationByGraph(
							contact.getId(), currentUserInfo.getCurrentIdentity().getId(), null);
					if (single_chat != null) {
						mintent.putExtra("conversation_object",
								single_chat);

						CommonUtils.handleConversationRead(MXChatActivity.this, single_chat, mintent);

					} else {
						// Builds an in-memory draft conversation for a contact with no existing
						// chat, stamped with the current time as its update time.
						Conversation tmp_ch = new Conversation();
						tmp_ch.setMulti_user("false");
						tmp_ch.setInterlocutor_user_ids(String.valueOf(contact.getId()));
						tmp_ch.setCreator_id(currentUserInfo.getCurrentIdentity().getId());
						tmp_ch.setTop_at("");
						tmp_ch.setUpdate_at(String.valueOf(System.currentTimeMillis()));
						tmp_ch.setDraft("true");
						tmp_ch.setCurrent_user_id(currentUserInfo.getCurrentIdentity().getId());

						// Runs after all other fields are set, so the draft's id is taken from the
						// finished object's hashCode.
						tmp_ch.setConversation_id(tmp_ch.hashCode());
						mintent.putExtra("conversation_object", tmp_ch);

					}

					MXChatActivity.this.startActivity(mintent);
				} else {
					// Group creation needs the server, so without a network the user gets a toast
					// and no progress bar is shown.
					if (!CommonUtils.isNetworkAvailable(MXChatActivity.this)) {
						CommonUtils.showToast(MXChatActivity.this,
								getString(R.string.mx_toast_network_unavaliable_pls_try_later),
								Toast.LENGTH_SHORT);
						return;
					}

					// 显示进度条
					String useridStr = result_data.getUseridSB().toString();
					String deptID = result_data.getDeptidSB().toString();

					// Both callback paths hide the progress bar again, including a success that
					// returns no data.
					firstloading.setVisibility(View.VISIBLE);
					ConversationService conversationService = new ConversationService();
					conversationService.createConversation(useridStr, deptID,
							new ErrorToastCallBack(MXChatActivity.this) {

								@Override
								public void failure(MXError error) {

									super.failure(error);
									firstloading.setVisibility(View.GONE);
								}

								@Override
								public void success(Object data) {
									super.success(data);
									// A success with null data is reported as a creation failure.
									if (data != null) {
										firstloading.setVisibility(View.GONE);
										// The next onResume sees this flag, reloads the list once
										// and clears it, so the new group shows on return.
										ChatSessionState.getInstance().markInForeground();
										Conversation mconversation = (Conversation) data;
										mintent.putExtra("conversation_object",
												mconversation);
										MXChatActivity.this.startActivity(mintent);
									} else {
										firstloading.setVisibility(View.GONE);
										CommonUtils.showToast(MXChatActivity.this,
												getString(R.string.mx_toast_conversation_creat_fail),
												Toast.LENGTH_SHORT);
									}
								}
							});
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetched first, because the header view and the pull-to-refresh setting below both depend
		// on the manager.
		chatManager = MXUIEngine.getInstance().getChatManager();
		currentUserInfo = AppDataCache.getInstance().getCachedUser();

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		RelativeLayout titleLayout = (RelativeLayout) layoutInflater.inflate(R.layout.mx_tab_chat,
				null);
		this.setContentView(titleLayout);

		headerContainer = (RelativeLayout) titleLayout.findViewById(R.id.view_header);

		// A host header replaces the layout's default header; a View can have only one parent, so
		// it is detached from any earlier parent before addView, which would otherwise throw.
		View mHeaderView = chatManager.getHeaderView();
		if (mHeaderView != null) {
			headerContainer.removeAllViews();
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			if (mHeaderView.getParent() != null) {
				((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
			}

			headerContainer.addView(mHeaderView, layoutParams);
		} else {
			// With the default header, a tap on it scrolls the list back to the top.
			headerContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollToTop();
				}
			});
		}

		// Everything that posts to mHandler depends on this, so list loads must not run before
		// onCreate; scrollToTop checks for null for this reason.
		mHandler = new Handler();

		nodata = (ImageView) titleLayout.findViewById(R.id.nodata);
		firstloading = (ProgressBar) titleLayout.findViewById(R.id.firstloading);
		netWarningViewLayout = (LinearLayout) titleLayout.findViewById(R.id.nwview);
		// Seeding the id here means the first onResume finds no network switch and does not reload
		// twice.
		if (currentUserInfo != null) {
			currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
		}
		search_btn = (LinearLayout) titleLayout.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MXChatActivity.this, ConversationSearchActivity.class);
				MXChatActivity.this.startActivity(intent);
			}
		});

		xlist = (XListView) titleLayout.findViewById(R.id.lv_mx_tab_chat);
		// 关闭加载更多功能
		xlist.setPullLoadEnable(false);
		xlist.setHasMore(false);
		// Pull-to-refresh is offered only when the manager has a refresh listener, which
		// onLoadFinish calls.
		if (chatManager.getOnChatListRefreshListener() != null) {
			xlist.setPullRefreshEnable(true);
		} else {
			xlist.setPullRefreshEnable(false);
		}

		adapter = new ConversationListAdapter(this, displayConversationList);
		xlist.stopRefresh();
		xlist.setAdapter(adapter);
		xlist.setXListViewListener(this);

		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
				// An id equal to the list size lies past the last conversation and is ignored.
				if ((int) id == displayConversationList.size()) {
					return;
				}
				final Conversation conversation = displayConversationList.get((int) id);
				// Routing by type: catalog rows open the catalog screen, custom rows use their
				// custom key, and all other rows open the chat or an app.
				if ("catalog_conversation".equals(conversation.getType())) {
					Intent intent = new Intent(MXChatActivity.this, ConversationCatalogActivity.class);
					intent.putExtra("catalog_id",
							conversation.getCategory_id());
					intent.putExtra("catalog_name",
							conversation.getConversation_name());
					startActivity(intent);
				} else if ("custom_conversation".equals(conversation.getType())) {
					String custom_key = conversation.getCustom_key();
					if(custom_key != null && !"".equals(custom_key)){
						if(custom_key.startsWith("mxmail://")) {
							if(ModuleLicenseChecker.getInstance(MXChatActivity.this).isMailLicensed()) {
								AppLoadingActivity.startWithAccountId(MXChatActivity.this, null,
										Uri.parse(custom_key).getAuthority());
							} else {
								CommonUtils.showToast(MXChatActivity.this, R.string.mx_license_content, Toast.LENGTH_SHORT);
							}
						} else {
							// Other custom keys go to the host's listener; with no listener, or a
							// null or empty key, the tap does nothing.
							ChatManager.CustomConversationClickListener clickListener = chatManager.getCustomConversationClickListener();
							if (clickListener != null) {
								clickListener.onClick(MXChatActivity.this, conversation.getCustom_key());
							}
						}
					}
				} else {
					// Conversations the manager marks as app messages launch the app instead of
					// the chat screen.
					if (MXUIEngine.getInstance().getChatManager()
							.isAppMessage(MXChatActivity.this, conversation)) {
						launchAppById(conversation);
					} else {
						Intent intent = new Intent(MXChatActivity.this,
								ConversationActivity.class);
						// 在这个方法中会更新Conversation中已读标识，并且更新tab
						CommonUtils.handleConversationRead(MXChatActivity.this, conversation, intent);

						// Hides the unread badge on the tapped row at once, before any reload
						// redraws it.
						View sms_num_view = view.findViewById(R.id.sms_num);
						if (sms_num_view != null) {
							sms_num_view.setVisibility(View.GONE);
						}
						View sms_unread_image_view = view
								.findViewById(R.id.sms_unread_image);
						if (sms_unread_image_view != null) {
							sms_unread_image_view.setVisibility(View.GONE);
						}

						intent.putExtra("conversation_object",
								conversation);
						startActivity(intent);
					}
				}
			}
		});

		xlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The long press is reported as handled even for the row past the end, so it never
				// also acts as a click.
				if ((int) id == displayConversationList.size()) {
					return true;
				}
				final Conversation selected = displayConversationList.get((int) id);

				// Catalog rows offer delete only, which removes every conversation the manager
				// returns for that category.
				if ("catalog_conversation".equals(selected.getType())) {
					AlertDialog.Builder alertDialog = null;
					alertDialog = new AlertDialog.Builder(MXChatActivity.this);
					alertDialog.setTitle(getConversationName(selected, view));

					String[] functionStr = new String[] { getString(R.string.mx_ask_delete_conversation) };

					alertDialog.setItems(functionStr, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// Deletion runs through ConversationService with a progress dialog; on
							// success the list is reloaded, on failure only a toast is shown.
							List<Conversation> conversationsNeedDelete = chatManager.getCatalogConversations(selected.getCategory_id());

							ConversationService conversationService = new ConversationService();
							conversationService.removeConversations(MXChatActivity.this, conversationsNeedDelete,
									new ErrorToastCallBack(MXChatActivity.this, true,
											getResources().getString(R.string.mx_warning_dialog_title),
											getString(R.string.mx_dialog_delete_inprogress_please_wait)) {

										@Override
										public void failure(MXError error) {
											CommonUtils.showToast(mContext,
													R.string.mx_conversation_delete_disable_alert,
													Toast.LENGTH_SHORT);
										}

										@Override
										public void success(Object data) {
											loadConversationList(false);
										}
									});
							dialog.dismiss();

						}
					});
					alertDialog.show();
				} else {
					// Rows with a positive display order get only delete, so which can only be 0
					// there; other rows get delete at 0 and top or untop at 1.
					boolean cannot_top = selected.getDisplay_order() > 0;
					AlertDialog.Builder alertDialog = null;
					alertDialog = new AlertDialog.Builder(MXChatActivity.this);

					alertDialog.setTitle(getConversationName(selected, view));
					String[] functionStr = null;
					if (cannot_top) {
						functionStr = new String[]{getString(R.string.mx_ask_delete_conversation)};
					} else {
						functionStr = new String[]{getString(R.string.mx_ask_delete_conversation),
								selected.isTop() ? getString(R.string.mx_ask_untop_conversation)
										: getString(R.string.mx_ask_top_conversation)};
					}

					alertDialog.setItems(functionStr, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							ConversationDbHelper chatDbHelper = ConversationDbHelper.getInstance(MXChatActivity.this);
							if (which == 0) {
								ConversationService conversationService = new ConversationService();
								conversationService.removeConversation(MXChatActivity.this, selected,
										new ErrorToastCallBack(MXChatActivity.this, true,
												getResources().getString(R.string.mx_warning_dialog_title),
												getString(R.string.mx_dialog_delete_inprogress_please_wait)) {

											@Override
											public void failure(MXError error) {
												CommonUtils.showToast(mContext,
														R.string.mx_conversation_delete_disable_alert,
														Toast.LENGTH_SHORT);
											}

											@Override
											public void success(Object data) {
												loadConversationList(false);
											}
										});
								dialog.dismiss();

							} else {
								// Flips the pinned state in the database, then reloads so the new
								// order shows.
								chatDbHelper.toggleTop(selected);
								loadConversationList(false);
								dialog.dismiss();
							}
						}
					});
					alertDialog.show();
				}
				return true;
			}
		});

		IntentFilter filter = new IntentFilter();

		// One receiver handles list refreshes, network status and auto-entry into a conversation
		// by id.
		filter.addAction("com.welbefen.action.conversationList.refresh");
		// 页面切换时监听网络状态
		filter.addAction("com.welbefen.action.network.status");
		// 页面切换时启动应用
		filter.addAction("com.welbefen.conversation.autoenter");
		refreshBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context mContext, Intent intent) {
				if ("com.welbefen.action.conversationList.refresh".equals(intent.getAction())) {
					loadConversationList(false);

				} else if ("com.welbefen.action.network.status".equals(intent.getAction())) {
					if (CommonUtils.isNetworkAvailable(MXChatActivity.this)) {
						netWarningViewLayout.setVisibility(View.GONE);
					} else {
						netWarningViewLayout.setVisibility(View.VISIBLE);
					}
				} else if ("com.welbefen.conversation.autoenter".equals(intent
						.getAction())) {
					final int chatId = intent.getIntExtra("chat_id",
							-999);

					// -999 marks an intent with no chat_id extra.
					if (chatId != -999) {
						Conversation chat = getConversationById(chatId);

						if (chat != null) {
							// 判断当前的群聊是否是APP一样的群聊,如果是则直接打开对应的APP
							if (MXUIEngine.getInstance().getChatManager()
									.isAppMessage(MXChatActivity.this, chat)) {
								// 直接启动应用
								launchAppById(chat);
							} else {
								// Auto-entry only happens while SharedPreferenceKeys.isShowed is
								// false; app conversations launch regardless.
								if (!SharedPreferenceKeys.isShowed(getApplicationContext())) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											autoEnterConversation(MXChatActivity.this,
													chatId);
										}

									});
								}
							}
						}
					}
				}
			}
		};
		String appSignaturePermission = MXKit.getInstance().getAppSignaturePermission();
		// Passing a permission restricts this receiver to senders that hold it.
		registerReceiver(refreshBroadcastReceiver, filter, appSignaturePermission, null);

		// First load; onLoad shows the empty image if the manager returns nothing.
		loadConversationList(false);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate.
		unregisterReceiver(refreshBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returns the back listener's answer directly, without the default key handling.
				return this.handleBack();
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLoadMore() {
		// 本页不需要处理
		return;
	}

	@Override
	protected void onPause() {
		// Clears both hooks that onResume installed; guarded because goneOnScreen can call this
		// directly.
		if (chatManager != null) {
			chatManager.clearChatActivity();
			chatManager.setNetworkSwitchListener(null);
		}

		super.onPause();
	}

	@Override
	public void onRefresh() {
		// Both branches end in onLoadFinish; with a network the list also scrolls to the top, and
		// any data reload is left to the manager's refresh listener.
		if (!CommonUtils.isNetworkAvailable(this)) {
			onLoadFinish();
		} else {

			xlist.setPullRefreshEnable(true);
			xlist.setSelection(0);// 页面重新置顶
			onLoadFinish();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The message cache is cleared on every resume, including the forced one from
		// invisibleOnScreen.
		ConversationMessageCache.getInstance().clear();
		if (chatManager != null) {
			if (needSetActivity) {
				chatManager.setChatActivity(MXChatActivity.this);
			}
			// A fresh listener is set on each resume and removed in onPause, so network switches
			// are handled only while resumed.
			chatManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {

				@Override
				public void switchNetwork(int netid) {
					netWorkChange(netid);
				}
			});
		}
		
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
			return;
		}
		
		// A mismatch means the identity switched while away; netWorkChange updates currentNetId
		// and reloads with the scroll reset.
		if (currentNetId != currentUserInfo.getCurrentIdentity().getNetwork_id()) {
			netWorkChange(currentNetId);
		}

		// Flag set after a new group is created; it triggers exactly one reload before it is
		// cleared.
		if (ChatSessionState.getInstance().isInForeground()) {
			loadConversationList(false);
			ChatSessionState.getInstance().clearInForeground();
		}

		if (CommonUtils.isNetworkAvailable(this)) {
			netWarningViewLayout.setVisibility(View.GONE);
		} else {
			netWarningViewLayout.setVisibility(View.VISIBLE);
		}
		// 页面切换时启动应用
		final int chatId = getIntent().getIntExtra("chat_id", -999);

		if (chatId != -999) {
			Conversation chat = getConversationById(chatId);

			if (chat != null) {

				// 判断当前的群聊是否是APP一样的群聊,如果是则直接打开对应的APP

				if (MXUIEngine.getInstance().getChatManager()
						.isAppMessage(MXChatActivity.this, chat)) {
					// 直接启动应用
					launchAppById(chat);
				} else {
					// Posted so auto-entry runs after the list loads already queued on mHandler.
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							autoEnterConversation(MXChatActivity.this, chatId);

						}

					});

				}
				// Removed only when the conversation was found, so an id not yet in the list is
				// tried again on the next resume.
				getIntent().removeExtra("chat_id");
			}
		}
	}

	/**
	 * Posting lets the scroll run after any pending list update; before onCreate has made mHandler
	 * it does nothing.
	 */
	public void scrollToTop() {

		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					xlist.setSelection(0);// 页面重新置顶
				}

			});
		}

	}
}
