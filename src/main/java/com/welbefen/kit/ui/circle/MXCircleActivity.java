/*
 * Shows a feed of work-circle messages for the signed-in identity, either across all followed
 * content or for one group. A cached copy is shown first, then WBMessageService pages are fetched:
 * newer items on pull-to-refresh and older ones on load-more. Each result is merged into
 * MessageListAdapter, stripped of messages from private groups the identity has not joined,
 * sorted, and its head written back to AppDataCache. CircleManager holds the state shared with
 * other screens: query type, current group, a pending switch group, the group pop-up, header view
 * and listeners. Broadcasts, onResume, network switches and pop-up choices all end in
 * initMessageList or onRefresh.
 */
package com.welbefen.kit.ui.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.api.bean.CirclePopCenter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.AttachmentPopMenu;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.WorkCircleMenu;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.GroupApi;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MessageItemClickListener;
import com.welbefen.kit.MessageShareActionHandler;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserGroupCategory;
import com.welbefen.kit.internal.common.bean.UserIdentity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.view.SpannableTextView;
import com.welbefen.kit.internal.common.view.XListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's action listener for delete, share, options and attachments, and as the
 * list's refresh and load-more listener. While resumed it is registered with CircleManager, so
 * other code can reach it through that manager.
 */
public class MXCircleActivity extends BaseActivity implements MessageActionListener, XListView.XListViewListener {

    /**
     * Result code for the group-creation screen; an OK result creates the group from the returned
     * name and chosen contacts.
     */
    public static final int REQUEST_NEW_GROUP_CODE = 10001;
    /**
     * Result code for the group-change screen; an OK result may remove a group the identity left
     * and reload the feed.
     */
    public static final int REQUEST_CHANGE_GROUP_CODE = 10002;
    /**
     * Handled in onActivityResult together with request codes 0 to 3, all passed to
     * CommonUtils.handleActivityResult.
     */
    public static final int REQUEST_POST_ERROR = 10003;
    private XListView xlist;
    private MessageListAdapter adapter;
    private WBMessageService messageService;
    private WorkCircleMenu popMenu;
    private ImageView nodata;
    /**
     * Adapter count taken just before a load-more request; new items are inserted at this index.
     */
    private int currentSize = 0;
    /**
     * Message id of the last listed item, used as the load-more cursor; -1 when the list is empty.
     */
    private int older_than = -1;
    /**
     * Network id of the last loaded identity. It starts at 0, so the first onResume with a real
     * network id calls netWorkChange.
     */
    private int currentNetId = 0;
    private BroadcastReceiver refreshBroadcastReceiver;
    /**
     * Message currently showing the "new" marker after a refresh. It is cleared before compose or
     * detail results are applied.
     */
    private MessagePO markNewMessage = null;
    private CircleManager circleManager;
    private MessageOptionMenu optionPopMenu;
    private ShareMenu sharePopMenu;
    /**
     * Time of the last handled configuration change, used to rebuild pop-up heights at most once
     * per 1000 ms.
     */
    private long lastTimeClick = 0;
    private LinearLayout search_btn;
    private ImageView circle_delete;
    private RelativeLayout rootLayout;
    private UserAccount currentUserInfo;
    /**
     * Message id of the top item, recorded on each non-thread-order refresh.
     */
    private int mFirstMessageId;
    private RelativeLayout headerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        circleManager = MXUIEngine.getInstance().getCircleManager();
        // Lets CircleManager reach this screen; onPause detaches it and onResume re-attaches it.
        if (circleManager != null) {
            circleManager.setCircleActivity(this);
        }
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mx_tab_circle, null);
        setContentView(rootLayout);
        // A switch group is a one-time request to open a specific group. It is cleared here so
        // onResume does not apply it a second time.
        GroupPO groupPO = circleManager.getSwitchGroup();
        if (groupPO != null) {
            circleManager.setSwitchGroup(null);
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
            circleManager.setCurrentGroup(groupPO);
        } else {
            // With no pending switch, the feed shows followed content but keeps whichever group
            // CircleManager already holds.
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
            groupPO = circleManager.getCurrentGroup();
            circleManager.setCurrentGroup(groupPO);
        }

        nodata = (ImageView) rootLayout.findViewById(R.id.nodata);
        circle_delete = (ImageView) rootLayout.findViewById(R.id.circle_delete);
        search_btn = (LinearLayout) rootLayout.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MXCircleActivity.this, CircleSearchActivity.class);
                MXCircleActivity.this.startActivity(intent);
            }
        });

        messageService = new WBMessageService();

        // When a custom host activity is supplied, it is the pop-up's context, so the pop-up
        // attaches to that host window rather than this one.
        Activity activity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
        CirclePopCenter circlePopCenter;
        if (activity != null) {
            circlePopCenter = new CirclePopCenter(activity, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            circlePopCenter = new CirclePopCenter(this, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        circleManager.setCirclePopCenter(circlePopCenter);

        xlist = (XListView) rootLayout.findViewById(R.id.xlist);
        // Load-more stays off until onLoad finds at least one item.
        xlist.setPullLoadEnable(false);
        adapter = new MessageListAdapter(this, this);
        xlist.stopRefresh();
        xlist.setAdapter(adapter);
        xlist.setXListViewListener(this);
        // Overlays a watermark on the list, scaled by screen density.
        CommonUtils.applyWatermark(xlist, DensityUtils.getDisplayMetrics(this).density);

        // Without a cached user there is no identity id for the cache key or the query, so nothing
        // is loaded here.
        if (currentUserInfo != null) {
            initMessageList(currentUserInfo.getCurrentIdentity().getId());
        }
        // Wires the group pop-up's handler only after the list exists, because the handler's cases
        // use the list.
        initMePop();
        // Three actions: a forced refresh, a home refresh, and a user-info change that rebuilds
        // the pop-up and re-checks group membership.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.welbefen.refreshhome");
        filter.addAction("com.welbefen.refreshUserInfo");
        filter.addAction("com.welbefen.forcerefresh");
        refreshBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A forced refresh always jumps to the top and fetches newer messages.
                if (intent.getAction().equals("com.welbefen.forcerefresh")) {
                    xlist.setSelection(0);
                    onRefresh();
                } else if (intent.getAction().equals("com.welbefen.refreshhome")) {

                    // A home refresh is skipped while a switch group is pending, because onResume
                    // will load that group instead.
                    if (circleManager == null || circleManager.getSwitchGroup() == null) {
                        xlist.setSelection(0);
                        onRefresh();
                    }
                } else if (intent.getAction().equals("com.welbefen.refreshUserInfo")) {
                    // User info changed, for example joined groups. The cached user is reloaded
                    // before any membership check below.
                    currentUserInfo = AppDataCache.getInstance().getCachedUser();
                    CirclePopCenter circlePopCenter = circleManager.getCirclePopCenter();
                    if (circlePopCenter != null && circlePopCenter.isShowing()) {
                        circlePopCenter.dismiss();
                    }

                    Activity activity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
                    if (activity != null) {
                        new CirclePopCenter(activity, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    } else {
                        new CirclePopCenter(MXCircleActivity.this, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }

                    initMePop();
                    // In the followed-content view, only local filtering against the new joined
                    // groups is needed; no request is sent.
                    if (circleManager.isMyAttentionQuery()) {
                        refreshCurrentMessages();
                    } else {
                        if (currentUserInfo == null) {
                            return;
                        }
                        List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
                        GroupPO currentGroup = circleManager.getCurrentGroup();
                        // The current group is not among the joined ids. A public group stays
                        // readable, but a private one is emptied and circle_delete is shown
                        // instead of the empty image.
                        if (joinGroups == null || joinGroups.isEmpty() || !joinGroups.contains(String.valueOf(currentGroup.getId()))) {
                            if (currentGroup.isPublic_group()) {
                                refreshCurrentMessages();
                            } else {
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                xlist.stopRefresh();
                                xlist.stopLoadMore();
                                String currentTime = CommonUtils.formatCurrentTime(getString(R.string.mx_refresh_format_m_d));
                                xlist.setRefreshTime(currentTime);
                                xlist.setPullLoadEnable(false);
                                nodata.setVisibility(View.GONE);
                                circle_delete.setVisibility(View.VISIBLE);
                            }
                        } else {
                            refreshCurrentMessages();
                            // For a still-joined group, the CircleManager group is swapped for the
                            // fresh copy from AppDataCache, keyed by the group id as a string.
                            GroupPO freshGroup = AppDataCache.getInstance().getGroups().get(String.valueOf(currentGroup.getId()));
                            if (freshGroup != null) {
                                circleManager.setCurrentGroup(freshGroup);
                            }
                        }
                    }
                }
            }
        };
        // Passing the app signature permission means only senders holding that permission can
        // deliver these actions.
        registerReceiver(refreshBroadcastReceiver, filter, MXKit.getInstance().getAppSignaturePermission(), null);

        // This create has just loaded the feed, so any pending-refresh flag is consumed and
        // onResume will not refresh a second time.
        ChatSessionState.getInstance().clearRefreshPending();
        initHeaderView();
    }

    /**
     * Places the header view supplied by CircleManager, if any, at the top of the screen; the
     * container is cleared first.
     */
    private void initHeaderView() {
        headerContainer = (RelativeLayout) rootLayout.findViewById(R.id.view_header);
        View headerView = circleManager.getHeaderView();
        if (headerView != null) {
            headerContainer.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A view can have only one parent, and Android throws on addView otherwise. The shared
            // header is detached from whichever screen last held it.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerContainer.addView(headerView, params);
        }
    }

    /**
     * Clears the per-identity unread flag and broadcasts the change, but only when the flag is
     * set, so repeated refreshes do not resend the broadcast.
     */
    public void clearUnreadMessageCount() {
        if (PreferenceEngine.getInstance(this).isCircleUnread(String.valueOf(currentUserInfo.getCurrentIdentity().getId()))) {
            PreferenceEngine.getInstance(this).clearCircleUnread(String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
            CommonUtils.sendUnreadBroadcast(this, false);
        }
    }

    /**
     * Loads the feed for the current group. The cache key joins identity id, "group" and group id,
     * e.g. identity 7 and group 42 give "7group42". A cache hit is shown at once and followed by
     * an incremental onRefresh. A miss clears the list and requests the first 10 messages, or just
     * resets the UI when offline.
     */
    private void initMessageList(int currentIdentityId) {
        String cacheString = new StringBuilder().append(currentIdentityId).append("group").append(circleManager.getCurrentGroup().getId()).toString();
        List<MessagePO> cachedMessages = AppDataCache.getInstance().getMessagePOs(cacheString);
        if (cachedMessages != null && cachedMessages.size() > 0) {
            circle_delete.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            adapter.setMessages(cachedMessages);
            adapter.notifyDataSetChanged();
            xlist.setSelection(0);
            onRefresh();
        } else {
            adapter.clear();
            adapter.notifyDataSetChanged();
            if (CommonUtils.isNetworkAvailable(this)) {
                xlist.startRefresh();
                // All -1 cursors and null filters request the newest page; 10 is the page size.
                messageService.queryMessageList(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, -1, -1, null, null, 10, new ErrorToastCallBack(this) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                        xlist.stopRefresh();
                    }

                    @Override
                    public void success(Object obj) {
                        // The identity may have changed while the request was in flight. A
                        // response for another identity is dropped so it cannot overwrite the new
                        // feed.
                        if (currentUserInfo.getCurrentIdentity().getId() == currentIdentityId) {
                            markNewMessage = null;
                            adapter.setMessages((ArrayList<MessagePO>) obj);

                            // Keeps messages from joined groups and from public groups and clears
                            // their new mark; all others are collected and removed after the loop,
                            // so the iterator is not changed mid-walk.
                            List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
                            ArrayList<MessagePO> deleteMessages = new ArrayList<MessagePO>();
                            Iterator<MessagePO> iterator = adapter.getMessages().iterator();
                            while (iterator.hasNext()) {
                                MessagePO messagePO = iterator.next();
                                if (joinGroups.contains(String.valueOf(messagePO.getGroupPO().getId()))) {
                                    messagePO.setNewsMarkItem(false);
                                } else if (messagePO.getGroupPO().isPublic_group()) {
                                    messagePO.setNewsMarkItem(false);
                                } else {
                                    deleteMessages.add(messagePO);
                                }
                            }
                            adapter.removeMessages(deleteMessages);
                            adapter.sort();

                            cacheMessageList(currentIdentityId);
                            // The callback's thread is not assumed to be the UI thread, so the
                            // list notification, scroll and indicator reset are posted to it.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    xlist.setSelection(0);
                                    onLoad();
                                }
                            });
                            clearUnreadMessageCount();
                        }
                    }
                });
            } else {
                onLoad();
            }
        }
    }

    /**
     * Wires the group pop-up. A message with what 0 switches to followed content under a synthetic
     * "all" group, and what 1 switches to the group in msg.obj. After either choice, or any other
     * what value, the pop-up is dismissed and the feed reloaded from cache or network.
     */
    public void initMePop() {
        Handler switchPopHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
                        GroupPO groupPO = circleManager.createAllGroup();
                        circleManager.setCurrentGroup(groupPO);
                        xlist.setHasMore(true);
                        break;
                    case 1:
                        GroupPO oldGroup = (GroupPO) msg.obj;
                        circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
                        circleManager.setCurrentGroup(oldGroup);
                        xlist.setHasMore(true);
                        break;

                }
                circleManager.getCirclePopCenter().dismiss();
                xlist.setHasMore(true);
                initMessageList(currentUserInfo.getCurrentIdentity().getId());
            }
        };
        CirclePopCenter circlePopCenter = circleManager.getCirclePopCenter();
        // The handler is set before init, so the pop-up is initialized with the handler for this
        // screen.
        circlePopCenter.setswitchPopHandler(switchPopHandler);
        circlePopCenter.init();
    }

    /**
     * Stores the new intent so later getIntent calls return it rather than the launching one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the receiver from outliving the activity; the field is set in
        // onCreate before registration.
        if (refreshBroadcastReceiver != null) {
            unregisterReceiver(refreshBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Back is handled only by CircleManager's back listener, and its return value decides whether
     * the event is consumed. With no listener, back returns false. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasProcessded = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                CircleManager.HomeScreenBackListener mHomeScreenBackListener = circleManager.getBackListener();
                if (mHomeScreenBackListener != null) {
                    hasProcessded = mHomeScreenBackListener.onBack(this);
                }
            }
            break;
            default:
                hasProcessded = super.onKeyDown(keyCode, event);
                break;
        }
        return hasProcessded;
    }

    /**
     * Fetches messages newer than what is listed and merges them. How the request cursors are
     * built depends on the per-account circle order preference: "thread" or any other value.
     * Offline, or with no cached user, only the indicators are reset.
     */
    @Override
    public void onRefresh() {
        long startTime = System.currentTimeMillis();
        if (CommonUtils.isNetworkAvailable(this)) {
            if (currentUserInfo != null) {
                final int currentIdentityId = currentUserInfo.getCurrentIdentity().getId();
                int last_message_id = -1;
                String last_message_updated_time = null;
                long last_modified_thread_time = 0;
                StringBuilder moreMessageIds = new StringBuilder();
                String circleOrder = PreferenceEngine.getInstance(MXCircleActivity.this).getCircleOrder(currentUserInfo.getAccount_id());
                // Thread order: the cursor is the first non-draft item's message id and its
                // thread's last_modified_at. Every item also adds its newest reply id, or its own
                // id when it has no replies, to a comma list such as "101,205,", trailing comma
                // included.
                if (circleOrder != null && !"".equals(circleOrder) && "thread".equals(circleOrder)) {
                    if (adapter.getCount() > 0) {
                        for (MessagePO mView : adapter.getMessages()) {
                            if (!mView.isDraftItem() && last_message_id == -1) {
                                last_message_id = mView.getMessageItemPO().getId();
                                last_message_updated_time = String.valueOf(mView.getThreadVO().getLast_modified_at());
                            }
                            if (mView.getReplyList() != null && !mView.getReplyList().isEmpty()) {
                                moreMessageIds.append(mView.getReplyList().get(mView.getReplyList().size() - 1).getMessageItemPO().getId()).append(",");
                            } else {
                                moreMessageIds.append(mView.getMessageItemPO().getId()).append(",");
                            }
                        }
                    }
                } else {
                    // Other orders: the top item, if sent by the current identity, is marked as a
                    // draft so it is skipped as a cursor. The first non-draft item then supplies
                    // its newest reply id, or its own id.
                    if (adapter.getCount() > 0) {
                        MessagePO firstMessage = adapter.getMessages().get(0);
                        mFirstMessageId = firstMessage.getMessageItemPO().getId();
                        for (MessagePO mView : adapter.getMessages()) {
                            if (mFirstMessageId == mView.getMessageItemPO().getId()) {
                                if (mView.getMessageItemPO().getSender_id() == currentUserInfo.getCurrentIdentity().getId()) {
                                    mView.setDraftItem(true);
                                }
                            }

                            if (!mView.isDraftItem()) {
                                if (mView.getReplyList() != null && !mView.getReplyList().isEmpty()) {
                                    last_message_id = mView.getReplyList().get(mView.getReplyList().size() - 1).getMessageItemPO().getId();
                                } else {
                                    last_message_id = mView.getMessageItemPO().getId();
                                }
                                break;
                            }
                        }
                        // Thread time of the top item, from updated_time when non-zero, else from
                        // updated_at parsed as a number. It stays 0 when neither yields a value,
                        // so every message counts as newer.
                        if (firstMessage.getThreadVO().getUpdated_time() != 0) {
                            last_modified_thread_time = firstMessage.getThreadVO().getUpdated_time();
                        } else {
                            String updated_time = DateTimeHelper.formatDateTime(firstMessage.getThreadVO().getUpdated_at(), null);
                            if (updated_time != null && !"".equals(updated_time)) {
                                last_modified_thread_time = Long.parseLong(updated_time);
                            }
                        }

                        // Temporarily orders by last_modified_at descending (e.g. 500 before 300)
                        // to find the most recently modified non-draft thread; the adapter's own
                        // order is restored right after.
                        adapter.sort(new Comparator<MessagePO>() {

                            @Override
                            public int compare(MessagePO left, MessagePO right) {
                                return (int) (right.getThreadVO().getLast_modified_at() - left.getThreadVO().getLast_modified_at());
                            }
                        });
                        for (MessagePO mView : adapter.getMessages()) {
                            if (!mView.isDraftItem()) {
                                last_message_updated_time = String.valueOf(mView.getThreadVO().getLast_modified_at());
                                break;
                            }
                        }
                        adapter.sort();
                    }
                }

                xlist.startRefresh();

                // Captured as a final copy for the callback, where it is the threshold for marking
                // newly updated threads.
                final long lastModifiedThreadTime = last_modified_thread_time;
                // Arguments after the group id follow onLoadMore's layout: older-than stays -1
                // here, the newer-than cursor, the update time, the reply id list, and a page size
                // of 20.
                messageService.queryMessageList(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, -1, last_message_id, last_message_updated_time,
                        moreMessageIds.toString(), 20, new ErrorToastCallBack(this) {

                            @Override
                            public void failure(MXError error) {
                                super.failure(error);
                                onLoad();
                            }

                            @Override
                            public void success(Object obj) {
                                // The refresh duration is reported from the start time taken on
                                // entry, even when the response is later dropped for a changed
                                // identity.
                                long endTime = System.currentTimeMillis();
                                HashMap<String, String> map = new HashMap<String, String>();
                                MXKit.getInstance().callBackCountDurationEvent(context, "mx_circles_refresh", map, DateTimeHelper.diffMillis(endTime, startTime));
                                if (currentUserInfo.getCurrentIdentity().getId() == currentIdentityId) {
                                    ArrayList<MessagePO> list = (ArrayList<MessagePO>) obj;
                                    ArrayList<MessagePO> realMessages = new ArrayList<MessagePO>();

                                    // Items flagged as deleted are left out of the live count and
                                    // the replacement list, but the merge below still uses them to
                                    // drop their threads.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (!list.get(i).isDeleted()) {
                                            realMessages.add(list.get(i));
                                        }
                                    }

                                    boolean isThreadOrder = false;
                                    String currentOrder = PreferenceEngine.getInstance(MXCircleActivity.this).getCircleOrder(currentUserInfo.getAccount_id());
                                    if (currentOrder != null && !"".equals(currentOrder) && "thread".equals(currentOrder)) {
                                        isThreadOrder = true;
                                    }

                                    // A full page of 20 live items in non-thread order replaces
                                    // the whole list. A shorter page, or thread order, is merged
                                    // into the existing items by thread.
                                    if (realMessages.size() < 20 || isThreadOrder) {

                                        // Thread id of the top item before the merge, -1 when
                                        // empty. In thread order, only threads with a larger id
                                        // get the new marker.
                                        int currentLastMessageId = -1;
                                        if (!adapter.isEmpty()) {
                                            MessagePO lastMessagePO = (MessagePO) adapter.getItem(0);
                                            currentLastMessageId = lastMessagePO.getThreadVO().getId();
                                        }

                                        // Each returned item replaces any listed message of the
                                        // same thread. A deleted item only removes its thread,
                                        // e.g. an update to thread 9 replaces the old thread-9
                                        // entry, while a deleted one leaves no thread-9 entry.
                                        for (MessagePO morePO : list) {
                                            if (morePO.getMessageItemPO() != null) {
                                                MessagePO oldMessage = circleManager.getMessageByThreadId(adapter.getMessages(), morePO.getMessageItemPO().getThread_id());
                                                adapter.removeMessage(oldMessage);

                                                if (!morePO.isDeleted()) {
                                                    adapter.addMessage(morePO);
                                                }
                                            }
                                        }

                                        adapter.sort();
                                        List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
                                        ArrayList<MessagePO> deleteMessages = new ArrayList<MessagePO>();
                                        // This local variable shadows the field. The loop leaves
                                        // it on the last qualifying item, which becomes the field
                                        // only after filtering.
                                        MessagePO markNewMessage = null;

                                        // The last message newer than the previous refresh gets the "new" marker
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            MessagePO messagePO = (MessagePO) adapter.getItem(i);
                                            if (!joinGroups.contains(String.valueOf(messagePO.getGroupPO().getId())) && !messagePO.getGroupPO().isPublic_group()) {
                                                deleteMessages.add(messagePO);
                                                continue;
                                            }

                                            // Thread order compares thread ids against the old top
                                            // id; every non-qualifying item has its mark cleared.
                                            if (isThreadOrder) {
                                                if (messagePO.getThreadVO().getId() > currentLastMessageId) {
                                                    markNewMessage = messagePO;
                                                } else {
                                                    messagePO.setNewsMarkItem(false);
                                                }
                                            } else {
                                                // Other orders compare each thread's update time
                                                // with the captured threshold. Messages the current
                                                // identity sent itself never get the new mark.
                                                long last_modified_time = 0;
                                                if (messagePO.getThreadVO().getUpdated_time() != 0) {
                                                    last_modified_time = messagePO.getThreadVO().getUpdated_time();
                                                } else {
                                                    String updated_time = DateTimeHelper.formatDateTime(messagePO.getThreadVO().getUpdated_at(), null);
                                                    if (updated_time != null && !"".equals(updated_time)) {
                                                        last_modified_time = Long.parseLong(updated_time);
                                                    }
                                                }

                                                if (last_modified_time > lastModifiedThreadTime) {
                                                    if (messagePO.getMessageItemPO().getSender_id() != currentUserInfo.getCurrentIdentity().getId()) {
                                                        markNewMessage = messagePO;
                                                    } else {
                                                        messagePO.setNewsMarkItem(false);
                                                    }
                                                } else {
                                                    messagePO.setNewsMarkItem(false);
                                                }
                                            }
                                        }
                                        // Removal happens after the loop so indices into the
                                        // adapter stay valid while iterating.
                                        adapter.removeMessages(deleteMessages);

                                        // Only one message carries the marker: the field is
                                        // cleared, then set to the chosen message, if any.
                                        MXCircleActivity.this.markNewMessage = null;
                                        if (markNewMessage != null) {
                                            markNewMessage.setNewsMarkItem(true);
                                            MXCircleActivity.this.markNewMessage = markNewMessage;
                                        }
                                    } else {
                                        // Replacement path: the page becomes the list, then
                                        // non-joined private groups are filtered out and the rest
                                        // sorted.
                                        adapter.setMessages(realMessages);
                                        List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
                                        ArrayList<MessagePO> deleteMessages = new ArrayList<MessagePO>();
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            MessagePO messagePO = (MessagePO) adapter.getItem(i);
                                            if (!joinGroups.contains(String.valueOf(messagePO.getGroupPO().getId())) && !messagePO.getGroupPO().isPublic_group()) {
                                                deleteMessages.add(messagePO);
                                            }
                                        }
                                        adapter.removeMessages(deleteMessages);
                                        adapter.sort();
                                    }
                                    // The cache is written before the UI notification, so the next
                                    // initMessageList shows the merged result.
                                    cacheMessageList(currentIdentityId);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                            xlist.setSelection(0);
                                            onLoad();
                                        }
                                    });
                                    clearUnreadMessageCount();
                                }
                            }
                        });
            }
        } else {
            onLoad();
        }
    }

    /**
     * Re-applies the membership filter to the listed messages without a request, clears their new
     * marks, and saves the cache. Order is unchanged, since no sort runs here.
     */
    private void refreshCurrentMessages() {
        List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
        ArrayList<MessagePO> deleteMessages = new ArrayList<MessagePO>();
        Iterator<MessagePO> iterator = adapter.getMessages().iterator();
        while (iterator.hasNext()) {
            MessagePO messagePO = iterator.next();
            if (joinGroups.contains(String.valueOf(messagePO.getGroupPO().getId()))) {
                messagePO.setNewsMarkItem(false);
            } else if (messagePO.getGroupPO().isPublic_group()) {
                messagePO.setNewsMarkItem(false);
            } else {
                deleteMessages.add(messagePO);
            }
        }
        adapter.removeMessages(deleteMessages);
        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        if (CommonUtils.isNetworkAvailable(this)) {
            final int currentIdentityId = currentUserInfo.getCurrentIdentity().getId();
            currentSize = adapter.getCount();
            if (currentSize > 0) {
                older_than = ((MessagePO) adapter.getItem(currentSize - 1)).getMessageItemPO().getId();
            } else {
                older_than = -1;
            }
            messageService.queryMessageList(circleManager.getCurrentMessageQueryType(), circleManager.getCurrentGroup().getId(), -1, -1, older_than, -1, null, null, 10, new ErrorToastCallBack(this) {

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                    xlist.stopLoadMore();
                }

                @Override
                public void success(Object obj) {
                    // Besides the identity check, null user and identity are tolerated here, since
                    // the user may have been reloaded while the request ran.
                    if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null && currentUserInfo.getCurrentIdentity().getId() == currentIdentityId) {
                        ArrayList<MessagePO> list = (ArrayList<MessagePO>) obj;
                        // An empty page means there is nothing older, so load-more is turned off
                        // until onLoad re-enables it.
                        if (list == null || list.isEmpty()) {
                            xlist.setHasMore(false);
                            xlist.stopRefresh();
                            xlist.stopLoadMore();
                            xlist.setPullLoadEnable(false);
                        } else {
                            // Older items are inserted after the count taken before the request,
                            // then the whole list is sorted.
                            adapter.insertMessages(currentSize, list);
                            adapter.sort();

                            cacheMessageList(currentIdentityId);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            onLoad();
        }
    }

    /**
     * Stores the head of the list under the identity-and-group key. With more than 20 items, a
     * copy of the first 21 is stored, e.g. 35 items give 21. Otherwise the list returned by the
     * adapter is stored as is.
     */
    private void cacheMessageList(int currentIdentityId) {
        String cacheString = new StringBuilder().append(currentIdentityId).append("group").append(circleManager.getCurrentGroup().getId()).toString();
        ArrayList<MessagePO> cacheMessages = null;
        if (adapter.getCount() > 20) {
            cacheMessages = new ArrayList<MessagePO>(adapter.getMessages().subList(0, 21));
        } else {
            cacheMessages = adapter.getMessages();
        }
        AppDataCache.getInstance().setMessagePOs(cacheString, cacheMessages);
    }

    /**
     * Ends any refresh or load-more animation and stamps the refresh time. Load-more and the empty
     * image then follow the item count, and circle_delete is hidden in both cases.
     */
    private void onLoad() {
        xlist.stopRefresh();
        xlist.stopLoadMore();
        String currentTime = CommonUtils.formatCurrentTime(getString(R.string.mx_refresh_format_m_d));
        xlist.setRefreshTime(currentTime);

        if (adapter.getCount() > 0) {
            xlist.setPullLoadEnable(true);
            nodata.setVisibility(View.GONE);
            circle_delete.setVisibility(View.GONE);
        } else {
            xlist.setPullLoadEnable(false);
            nodata.setVisibility(View.VISIBLE);
            circle_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Group 0, item 0 copies the long-pressed span's text to the clipboard; group 0, item 1 hands
     * a reply delete to CircleManager's listener. It always returns false, so other handlers still
     * see the item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 0 && item.getItemId() == 0) {
            String textCopy = ((SpannableTextView.SpanMenuInfo) item.getMenuInfo()).span.getCopyText();
            ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textCopy);
            CommonUtils.showToast(this, getString(R.string.mx_toast_have_copy_to_clipboard), Toast.LENGTH_SHORT);
        }
        if (item.getGroupId() == 0 && item.getItemId() == 1) {
            CircleManager.ReplyMessageDeleteListener mItemDeleteListener = MXUIEngine.getInstance().getCircleManager().getReplyMessageDeleteListener();
            if (mItemDeleteListener != null) {
                mItemDeleteListener.onDelete();
            }
        }
        return false;
    }

    /**
     * Shows a confirm menu. On confirm, the server deletes the message, and only on success is the
     * local list changed. Shared copies of it are relabelled as deleted, it is removed, and both
     * the current group's cache and its own group's cache are updated.
     */
    @Override
    public void messageRemoved(final MessagePO message) {
        popMenu = new WorkCircleMenu(this);
        popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {

            @Override
            public void updateDataAfterChange() {
                messageService.deleteMessage(message.getMessageItemPO().getId(), new ErrorToastCallBack(MXCircleActivity.this, true, getString(R.string.mx_warning_dialog_title),
                        getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        ArrayList<MessagePO> messageList = MXCircleActivity.this.adapter.getMessages();
                        for (int i = 0; i < messageList.size(); i++) {
                            MessageItemPO sharedMessage = null;
                            MessagePO noShareMessage = messageList.get(i);
                            // A message that shares the deleted one keeps its entry; only the
                            // shared body text, plain and rich, is replaced with the deleted
                            // notice.
                            if ((sharedMessage = noShareMessage.getSharedMessagePO()) != null && sharedMessage.getId() == message.getMessageItemPO().getId()) {
                                sharedMessage.getBody().setPlain(getString(R.string.mx_warnning_message_have_been_deleted));
                                sharedMessage.getBody().setRich(getString(R.string.mx_warnning_message_have_been_deleted));
                            }
                        }
                        adapter.removeMessage(message);
                        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
                        // Cache key of the deleted message's own group, e.g. "7group42". The first
                        // entry there with the same message id is removed, so other group feeds do
                        // not show it from cache.
                        String cacheString = new StringBuilder().append(currentUserInfo.getCurrentIdentity().getId()).append("group").append(message.getMessageItemPO().getGroup_id())
                                .toString();
                        List<MessagePO> cachedMessages = AppDataCache.getInstance().getMessagePOs(cacheString);
                        if (cachedMessages != null && cachedMessages.size() > 0) {
                            for (int i = 0; i < cachedMessages.size(); i++) {
                                MessagePO delMessage = cachedMessages.get(i);
                                if (message.getMessageItemPO().getId() == delMessage.getMessageItemPO().getId()) {
                                    cachedMessages.remove(i);
                                    break;
                                }
                            }
                            AppDataCache.getInstance().setMessagePOs(cacheString, cachedMessages);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(this));
        }
    }

    /**
     * Deletes one reply on the server. On success, the reply is dropped from its parent and the
     * parent's update count is lowered by one, never below 0: 3 becomes 2, and 0 stays 0.
     */
    @Override
    public void messageReplyRemoved(MessagePO parent, MessagePO reply) {
        final MessagePO parentMessage = parent;
        final MessagePO replyMessage = reply;
        messageService.deleteMessage(replyMessage.getMessageItemPO().getId(), new ErrorToastCallBack(this, true, getResources().getString(R.string.mx_warning_dialog_title),
                getResources().getString(R.string.mx_warning_dialog_in_progress)) {

            @Override
            public void failure(MXError error) {
                super.failure(error);

            }

            @Override
            public void success(Object obj) {
                parentMessage.getReplyList().remove(replyMessage);
                WBThreadStatusPO wbThreadStatusPO = parentMessage.getThreadVO().getStats();
                int count = wbThreadStatusPO.getUpdates() - 1;
                if (count >= 0) {
                    wbThreadStatusPO.setUpdates(count);
                } else {
                    wbThreadStatusPO.setUpdates(0);
                }
                MXCircleActivity.this.cacheMessageList(MXCircleActivity.this.currentUserInfo.getCurrentIdentity().getId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A fresh share menu per call is bound to this message through MessageShareActionHandler.
     */
    @Override
    public void messageShare(MessagePO messagePO) {
        sharePopMenu = new ShareMenu(this);
        sharePopMenu.setListener(new MessageShareActionHandler(this, messagePO));
        if (!sharePopMenu.isShowing()) {
            sharePopMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(this));
        }
    }

    /**
     * The option menu gets the current identity id so its item listener can act on this message
     * and report back here.
     */
    @Override
    public void messageMoreOption(final MessagePO messagePO) {
        optionPopMenu = new MessageOptionMenu(this, currentUserInfo.getCurrentIdentity().getId(), messagePO, new MessageItemClickListener(MXCircleActivity.this, messagePO, MXCircleActivity.this));
        if (!optionPopMenu.isShowing()) {
            optionPopMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(this));
        }
    }

    /**
     * Dispatches results by request code. Codes 0 to 3 and the post-error code clear the new
     * marker and let CommonUtils apply the result to the list, then refresh the UI and cache. The
     * new-group and change-group codes act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 || requestCode == 2
                || requestCode == 1 || requestCode == 3 || requestCode == REQUEST_POST_ERROR) {
            if (markNewMessage != null) {
                markNewMessage.setNewsMarkItem(false);
            }
            CommonUtils.handleActivityResult(MXCircleActivity.this, adapter.getMessages(), adapter, requestCode, resultCode, data, circleManager.getCurrentGroup().getId());
            onLoad();
            if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
                cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
            }
        } else if (requestCode == REQUEST_NEW_GROUP_CODE) {
            if (resultCode == RESULT_OK) {
                final CirclePopCenter popCenter = circleManager.getCirclePopCenter();
                if (popCenter != null && popCenter.isShowing()) {
                    popCenter.dismiss();
                }
                // The chosen contacts become a comma-separated id list for createGroup; with no
                // contacts, users is null.
                String group_name = data.getStringExtra("group_name");
                ContactsResult contactsResult = (ContactsResult) data.getSerializableExtra("result_for_choice");
                List<WBPersonPO> persons = contactsResult.getPersonResult();
                String users = handleNewGroupUsers(persons);
                GroupApi groupApi = new GroupApi();
                groupApi.createGroup(group_name, users, new ErrorToastCallBack(MXCircleActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(
                        R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        // After creation, a new pop-up is built and handed to CircleManager so the
                        // group list reflects the new group, then rewired by initMePop.
                        CommonUtils.showToast(MXCircleActivity.this, R.string.mx_message_group_created, Toast.LENGTH_SHORT);
                        Activity activity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
                        CirclePopCenter popCenter = null;
                        if (activity != null) {
                            popCenter = new CirclePopCenter(activity, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        } else {
                            popCenter = new CirclePopCenter(MXCircleActivity.this, LayoutInflater.from(MXCircleActivity.this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        }
                        circleManager.updateCirclePopCenter(popCenter);
                        initMePop();
                    }
                });
            }
        } else if (requestCode == REQUEST_CHANGE_GROUP_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CirclePopCenter popCenter = circleManager.getCirclePopCenter();
                    if (popCenter != null && popCenter.isShowing()) {
                        popCenter.dismiss();
                    }
                    // need_reload signals a membership change. A valid group_id (not -1) is first
                    // removed from the identity's group lists.
                    boolean needReload = data.getBooleanExtra("need_reload", false);
                    if (needReload) {
                        int group_id = data.getIntExtra("group_id", -1);

                        if (group_id != -1) {
                            handleRemoveGroup(group_id);
                        }
                        Activity activity = MXUIEngine.getInstance().getCircleManager().getCustomActivity();
                        if (activity != null) {
                            new CirclePopCenter(activity, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        } else {
                            new CirclePopCenter(this, LayoutInflater.from(this).inflate(R.layout.mx_pop_work_circle, null), LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        }
                        initMePop();

                        // If the current group is now a private group the identity has not joined,
                        // isCurrentGroupJoined has already switched to followed content, and that
                        // feed is loaded.
                        boolean isCurrent = isCurrentGroupJoined();
                        if (!isCurrent && currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
                            initMessageList(currentUserInfo.getCurrentIdentity().getId());
                        }
                        refreshCurrentMessages();
                    }
                }
            }
        }
    }

    /**
     * Returns false only for a private current group missing from the joined ids, including when
     * the list is null or empty. In that case it also switches CircleManager to followed content
     * under a new "all" group, so callers must expect this side effect.
     */
    private boolean isCurrentGroupJoined() {
        boolean isCurrent = true;
        List<String> joinGroups = currentUserInfo.getCurrentIdentity().getJoined_groups();
        GroupPO currentGroup = circleManager.getCurrentGroup();
        GroupPO mDefaultGroup;

        if (circleManager.isMyAttentionQuery()) {
            isCurrent = true;
        } else if (!currentGroup.isPublic_group() && (joinGroups == null || joinGroups.isEmpty() || !joinGroups.contains(String.valueOf(currentGroup.getId())))) {
            isCurrent = false;
            circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
            mDefaultGroup = circleManager.createAllGroup();
            circleManager.setCurrentGroup(mDefaultGroup);
        }
        return isCurrent;
    }

    /**
     * Joins person ids with commas, e.g. ids 3 and 8 give "3,8". A null or empty list gives null.
     */
    private String handleNewGroupUsers(List<WBPersonPO> persons) {
        String users = null;
        if (persons != null && !persons.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (WBPersonPO wbPersonPO : persons) {
                buffer.append(wbPersonPO.getId()).append(",");
            }
            users = buffer.toString();
            // The loop always leaves a trailing comma, and this strips it.
            if (users.indexOf(",") != -1) {
                users = users.substring(0, users.length() - 1);
            }
        }
        return users;
    }

    /**
     * Removes the group id, as a string, from the identity's joined groups, display groups and
     * each display category. The identity is then written back under its network id, and the
     * updated user is stored in AppDataCache.
     */
    private void handleRemoveGroup(int groupId) {
        UserIdentity currentIdentity = currentUserInfo.getCurrentIdentity();
        List<UserGroupCategory> categories = currentIdentity.getDisplayGroupCategories();
        currentIdentity.getJoined_groups().remove(String.valueOf(groupId));
        currentIdentity.getDisplayGroups().remove(String.valueOf(groupId));
        if (categories != null && !categories.isEmpty()) {
            for (UserGroupCategory groupCategory : categories) {
                groupCategory.getGroups().remove(String.valueOf(groupId));
            }
            currentIdentity.setDisplayGroupCategories(categories);
        }
        currentUserInfo.getIdentityMap().put(String.valueOf(currentIdentity.getNetwork_id()), currentIdentity);
        AppDataCache.getInstance().setUser(currentUserInfo);
    }

    /**
     * Detaches from CircleManager and drops the network switch listener, so no reloads are driven
     * into a paused screen.
     */
    @Override
    protected void onPause() {
        if (circleManager != null) {
            circleManager.clearCircleActivity();
            circleManager.setNetworkSwitchListener(null);
        }
        super.onPause();
    }

    /**
     * Re-attaches to CircleManager, reloads the cached user, and handles any network change. It
     * then opens a pending switch group, or refreshes when needed. Without a user or identity, it
     * stops after re-attaching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (circleManager != null) {
            circleManager.setCircleActivity(this);
            circleManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {

                @Override
                public void switchNetwork(int currentNetId) {
                    // netWorkChange ignores the id it is passed and reads the network id from the
                    // cached user itself.
                    netWorkChange(currentNetId);
                }
            });
        }

        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        UserIdentity currentIdentity = null;
        if (currentUserInfo == null || (currentIdentity = currentUserInfo.getCurrentIdentity()) == null) {
            return;
        }

        // Compares the identity's network with the one last loaded, so returning after an identity
        // or network switch resets to followed content.
        if (currentNetId != currentIdentity.getNetwork_id()) {
            netWorkChange(currentNetId);
        }

        GroupPO mPushGroup = circleManager.getSwitchGroup();
        if (mPushGroup != null) {
            GroupPO currentGroup = circleManager.getCurrentGroup();
            // The pending group is applied only when it differs from the current one, and it stays
            // pending when it already matches.
            if (currentGroup == null || mPushGroup.getId() != currentGroup.getId()) {
                circleManager.setSwitchGroup(null);
                circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_GROUP_MESSAGE_LIST);
                circleManager.setCurrentGroup(mPushGroup);
                initMessageList(currentUserInfo.getCurrentIdentity().getId());
            }
        } else {
            boolean hasUnread = PreferenceEngine.getInstance(this).isCircleUnread(String.valueOf(currentUserInfo.getCurrentIdentity().getId()));
            boolean mRefreshPending = ChatSessionState.getInstance().isRefreshPending();

            // A refresh runs when the identity has unread messages and a refresh is pending, or
            // when the current group is no longer visible. Because of short-circuiting,
            // isCurrentGroupJoined, and its possible group reset, runs only when the first
            // condition is false.
            if ((hasUnread && mRefreshPending) || !isCurrentGroupJoined()) {
                xlist.setSelection(0);
                onRefresh();
                ChatSessionState.getInstance().clearRefreshPending();
            } else if (circleManager.isMyAttentionQuery()) {
            }
        }
    }

    /**
     * Resets the feed for the identity's current network: records its network id, switches to
     * followed content under a new "all" group, rewires the pop-up, and loads from cache or
     * network.
     */
    protected void netWorkChange(int net_id) {
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
            return;
        }
        currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
        circleManager.setCurrentMessageQueryType(MessageQueryType.MESSAGE_QUERY_TYPE_MY_ATTENTION);
        GroupPO groupPO = circleManager.createAllGroup();
        circleManager.setCurrentGroup(groupPO);
        initMePop();
        initMessageList(currentUserInfo.getCurrentIdentity().getId());
    }

    /**
     * Shows a new attachment menu anchored at the bottom, above the bottom bar height.
     */
    @Override
    public void onMessageAttachClick(WBNormalMessageAttachmentPO attachment) {
        AttachmentPopMenu mAttachmentPopMenu = new AttachmentPopMenu(MXCircleActivity.this, attachment);
        if (!mAttachmentPopMenu.isShowing()) {
            mAttachmentPopMenu.showAtLocation(xlist, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(MXCircleActivity.this));
        }
    }

    /**
     * Changes made inside an item are persisted to the cache before the list is redrawn.
     */
    @Override
    public void messageDataChange(Object obj) {
        cacheMessageList(currentUserInfo.getCurrentIdentity().getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the pop-up's group heights after rotation or another configuration change, at
     * most once per 1000 ms.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTimeClick >= 1000) {
            lastTimeClick = currentTime;
            CirclePopCenter circlePopCenter = circleManager.getCirclePopCenter();
            if (circlePopCenter != null) {
                circlePopCenter.resetAllGroupHeight(this);
            }
        }

    }

    /**
     * When the trimmed plain text exceeds 750 characters, the list jumps to the position one past
     * the message's index; shorter messages only trigger a redraw. A message not found in the list
     * leaves the position unchanged.
     */
    @Override
    public void onScrollTo(MessagePO po) {
        if (po.getMessageItemPO().getBody().getPlain().trim().length() > 750) {
            if (xlist == null || adapter == null) {
                return;
            }
            ArrayList<MessagePO> messageList = adapter.getMessages();
            if (messageList.isEmpty()) {
                return;
            }
            int index = messageList.indexOf(po);
            if (index != -1) {
                xlist.setSelection(index + 1);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the resume logic directly, so a host can re-attach this screen and trigger its refresh
     * checks without a lifecycle change.
     */
    public void invisibleOnScreen() {
        onResume();
    }

    /**
     * Runs the pause logic directly, detaching from CircleManager and clearing the network switch
     * listener.
     */
    public void goneOnScreen() {
        onPause();
    }

    /**
     * Lets a host that received a result on this screen's behalf feed it through the same dispatch
     * as a real activity result.
     */
    public void fakeOnActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
