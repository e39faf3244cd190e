/*
 * Shows a pull-to-refresh list of work-circle messages for a scope and query type, and handles the
 * per-message actions the adapter forwards to it. onRefresh loads a first page with no older-than
 * cursor and replaces the adapter's list; onLoadMore asks for messages older than the last row's
 * id and inserts them at the end. After each load, messages from groups the cached user has not
 * joined are dropped and the list is re-sorted. Delete, reply-delete, option, share and attachment
 * actions each open a bottom pop-up over the list, and successful changes mark the chat session
 * for refresh and the circle as unread for the current identity.
 */
package com.welbefen.kit.internal.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AttachmentPopMenu;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DensityUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.MessageItemClickListener;
import com.welbefen.kit.MessageListAdapter;
import com.welbefen.kit.MessageOptionMenu;
import com.welbefen.kit.MessageShareActionHandler;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.ShareMenu;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.WorkCircleMenu;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNormalMessageAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBThreadStatusPO;

import java.util.ArrayList;
import java.util.List;

public class DetailMessageScreen extends RelativeLayout implements MessageActionListener, XListView.XListViewListener {
    int currentSize = 0;
    /**
     * Paging cursor holding the id of the last loaded message; -1 means no older-than bound.
     */
    int older_than = -1;
    /**
     * Sent as the group filter on every query and returned by getGroupId; it starts at -1.
     */
    int groupId = -1;
    WBMessageService messageService = new WBMessageService();
    int scopeId;
    MessageQueryType queryType;
    Context context;
    MessageListAdapter adapter;
    ProgressBar firstloading;
    LinearLayout nodata;
    private XListView listView;
    private WorkCircleMenu popMenu;
    private MessageOptionMenu optionPopMenu;
    private ShareMenu sharePopMenu;


    public DetailMessageScreen(Context context, ProgressBar firstloading, LinearLayout nodata) {
        super(context);
        this.context = context;
        this.firstloading = firstloading;
        this.nodata = nodata;
        View content = LayoutInflater.from(this.context).inflate(R.layout.mx_contact_message_screen, null);
        listView = (XListView) content.findViewById(R.id.xlist);
        float density = DensityUtils.getDisplayMetrics(context).density;
        CommonUtils.applyWatermark(listView,density);
        adapter = new MessageListAdapter(context, this);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Scans the adapter's whole current list and removes every message whose group id, as a
     * string, is missing from the current identity's joined groups. For example, a message in
     * group 42 stays only if "42" is in that list. With no cached user or identity, nothing is
     * removed.
     */
    private void removeNonMemberMessages(ArrayList<MessagePO> result_messages) {
        ArrayList<MessagePO> filted_messages = new ArrayList<MessagePO>();
        ArrayList<MessagePO> messages = adapter.getMessages();
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            List<String> groups = user.getCurrentIdentity().getJoined_groups();
            for (MessagePO message : messages) {
                if (!groups.contains(String.valueOf(message.getGroupPO().getId()))) {
                    filted_messages.add(message);
                }
            }
            // Removal happens after the loop so the adapter's list is not modified while it is
            // being iterated.
            adapter.removeMessages(filted_messages);
        }
    }

    private void onLoad() {
        firstloading.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        String dateTime = CommonUtils.formatCurrentTime(context.getString(R.string.mx_refresh_format_m_d));
        listView.setRefreshTime(dateTime);
        if (this.isShown()) {
            // Counts rows after non-member messages were removed, so a page made up only of such
            // messages still shows the empty view.
            if (adapter.getCount() > 0) {
                listView.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            } else {
                listView.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the scope and query type for all later refreshes and page loads, then shows the
     * first-load spinner and fetches the first page.
     */
    public void loadMessages(int scopeId, MessageQueryType fileQueryType) {
        this.scopeId = scopeId;
        queryType = fileQueryType;
        firstloading.setVisibility(View.VISIBLE);
        onRefresh();
    }

    public ArrayList<MessagePO> getMessages() {
        return adapter.getMessages();
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public void messageDataChange(Object messageVO) {
        adapter.notifyDataSetChanged();
        // Besides redrawing, any change flags the chat session for refresh and marks the circle
        // unread for the current identity's id; this requires a cached user with an identity.
        ChatSessionState.getInstance().markRefreshPending();
        PreferenceEngine.getInstance(context).markCircleUnread(String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()));
    }

    @Override
    public void messageMoreOption(MessagePO msg) {
        int user_id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        // A new menu is built on each call, so isShowing is checked on a fresh instance and the
        // previous reference is replaced.
        optionPopMenu = new MessageOptionMenu(context, user_id, msg, new MessageItemClickListener(context, msg, this));
        if (!optionPopMenu.isShowing()) {
            // The bottom offset is the bottom bar height, and the cast requires this view's
            // context to be an Activity; the other pop-ups here do the same.
            optionPopMenu.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity) context));
        }
    }

    @Override
    public void messageRemoved(final MessagePO message) {
        // Deletion runs only when the menu's listener fires updateDataAfterChange; opening the
        // menu alone deletes nothing.
        popMenu = new WorkCircleMenu(context);
        popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {
            @Override
            public void updateDataAfterChange() {
                // The callback gets the warning-dialog title and in-progress strings, and the
                // local row is removed only in success, after the service call completes.
                messageService.deleteMessage(message.getMessageItemPO().getId(), new ErrorToastCallBack(context, true, context.getResources().getString(R.string.mx_warning_dialog_title), context.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object result) {
                        adapter.removeMessage(message);
                        adapter.notifyDataSetChanged();
                        ChatSessionState.getInstance().markRefreshPending();
                        PreferenceEngine.getInstance(context).markCircleUnread(String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()));
                    }
                });
            }
        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity) context));
        }
    }

    @Override
    public void messageReplyRemoved(final MessagePO message, final MessagePO messageReply) {
        popMenu = new WorkCircleMenu(context);
        popMenu.setTitle(R.string.mx_work_circle_delete_message_reply);
        popMenu.setListener(new WorkCircleMenu.WorkCircleMenuListener() {
            @Override
            public void updateDataAfterChange() {
                messageService.deleteMessage(messageReply.getMessageItemPO().getId(), new ErrorToastCallBack(context, true, context.getResources().getString(R.string.mx_warning_dialog_title), context.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object result) {
                        // The reply is removed from the parent's reply list in place, so the next
                        // redraw shows the change without reloading.
                        List<MessagePO> messagePOs = message.getReplyList();
                        messagePOs.remove(messageReply);
                        WBThreadStatusPO stats = message.getThreadVO().getStats();
                        // The thread's update count is decremented but floored at 0; for example,
                        // 1 becomes 0, and 0 stays 0 rather than becoming -1.
                        int updates = stats.getUpdates() - 1;

                        if (updates >= 0) {
                            stats.setUpdates(updates);
                        } else {
                            stats.setUpdates(0);
                        }
                        adapter.notifyDataSetChanged();
                        ChatSessionState.getInstance().markRefreshPending();
                        PreferenceEngine.getInstance(context).markCircleUnread(String.valueOf(AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()));
                    }
                });
            }
        });
        if (!popMenu.isShowing()) {
            popMenu.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity) context));
        }
    }

    @Override
    public void onMessageAttachClick(WBNormalMessageAttachmentPO attachment) {
        AttachmentPopMenu optionMenu = new AttachmentPopMenu(context, attachment);
        if (!optionMenu.isShowing()) {
            optionMenu.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity) context));
        }
    }

    @Override
    public void messageShare(MessagePO message) {
        sharePopMenu = new ShareMenu(context);
        // Share choices are handled by MessageShareActionHandler for this message, which also
        // needs the context to be an Activity.
        sharePopMenu.setListener(new MessageShareActionHandler((Activity) context, message));
        if (!sharePopMenu.isShowing()) {
            sharePopMenu.showAtLocation(listView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight((Activity) context));
        }
    }

    @Override
    public void onRefresh() {
        // Refresh puts the cursor back to -1 so the query has no older-than bound; the same page
        // size of 10 is passed by onLoadMore.
        older_than = -1;
        messageService.queryMessageList(queryType, groupId, scopeId, -1, older_than, -1, null, null, 10, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                // Unlike the failure path in onLoadMore, this calls onLoad, so the spinners stop
                // and the empty view reflects the rows still present.
                onLoad();
            }

            @Override
            public void success(Object result) {
                ArrayList<MessagePO> result_messages = (ArrayList<MessagePO>) result;
                // The list is replaced first, then filtered by group membership, then sorted, so
                // sorting only sees the messages that remain.
                adapter.setMessages(result_messages);
                removeNonMemberMessages(result_messages);
                adapter.sort();
                adapter.notifyDataSetChanged();
                onLoad();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The cursor is the id of the last row in the adapter; for example, with 10 rows it is row
        // 9's message id. With no rows it falls back to -1, the same as a refresh.
        currentSize = adapter.getCount();
        if (currentSize > 0) {
            older_than = ((MessagePO) adapter.getItem(currentSize - 1)).getMessageItemPO().getId();
        } else {
            older_than = -1;
        }
        messageService.queryMessageList(queryType, groupId, scopeId, -1, older_than, -1, null, null, 10, new ErrorToastCallBack(context) {
            @Override
            public void failure(MXError error) {
                super.failure(error);
                listView.stopLoadMore();
            }

            @Override
            public void success(Object result) {
                ArrayList<MessagePO> result_messages = (ArrayList<MessagePO>) result;
                // An empty or null page disables load-more and stops the spinners without calling
                // onLoad, so the empty view keeps its state.
                if (result_messages == null || result_messages.isEmpty()) {
                    firstloading.setVisibility(View.GONE);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    listView.setPullLoadEnable(false);
                } else {
                    // New messages are inserted at the old row count, after the existing rows,
                    // before filtering and sorting reorder them.
                    adapter.insertMessages(currentSize, result_messages);
                    removeNonMemberMessages(result_messages);
                    adapter.sort();
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }
        });
    }

    @Override
    public void onScrollTo(MessagePO messagePO) {

    }
}
