/*
 * Shows the conversations of one catalog, named by the catalog_id extra, for the cached user's
 * current identity, and lets the user open, delete, or pin and unpin them. Every refresh goes
 * through reloadConversations, which posts to mHandler on the main thread. refreshConversations
 * then reads the local database, replaces the contents of the list shared with the adapter and
 * posts an unread-count broadcast. A refresh runs at creation, on a refresh broadcast, after a
 * delete or pin change, and in onResume. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.welbefen.kit.internal.im;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationCatalogActivity extends BaseActivity {
    private ImageButton leftBtn = null;
    private TextView title = null;
    /**
     * Shared with the adapter. refreshConversations replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private List<Conversation> conversations = new ArrayList();
    private ConversationListAdapter adapter;
    private ListView conversationListView;
    /**
     * Created on the main thread in onCreate, so anything posted to it runs there, after the
     * callback that posted it returns.
     */
    private Handler mHandler = null;
    /**
     * Read again from AppDataCache before each load and in onResume, so a change of user shows up
     * on the next refresh.
     */
    private UserAccount currentUserInfo;
    private BroadcastReceiver refreshBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserInfo = AppDataCache.getInstance()
                .getCachedUser();
        setContentView(R.layout.mx_conversation_catalog_list);
        title = (TextView) (findViewById(R.id.title_name));
        // The title comes from the catalog_name extra and is left empty if none is sent.
        title.setText(getIntent().getStringExtra("catalog_name"));
        leftBtn = (ImageButton) (findViewById(R.id.title_left_button));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHandler = new Handler();
        conversationListView = (ListView) findViewById(R.id.list);
        adapter = new ConversationListAdapter(this, conversations);
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A position equal to the list size holds no conversation and is ignored.
                if (position != conversations.size()) {
                    Conversation conversation = conversations
                            .get(position);
                    Intent intent = new Intent(ConversationCatalogActivity.this,
                            ConversationActivity.class);
                    CommonUtils.handleConversationRead(
                            ConversationCatalogActivity.this, conversation,
                            intent);
                    // The unread count and unread image in the tapped row are hidden at once,
                    // before any refresh rebuilds the row.
                    View smsNum = view.findViewById(R.id.sms_num);
                    if (smsNum != null) {
                        smsNum.setVisibility(View.GONE);
                    }
                    View smsUnreadImage = view
                            .findViewById(R.id.sms_unread_image);
                    if (smsUnreadImage != null) {
                        smsUnreadImage.setVisibility(View.GONE);
                    }
                    intent.putExtra("conversation_object", conversation);
                    startActivity(intent);
                    // onResume checks this flag before it reloads.
                    ChatSessionState.getInstance().markInForeground();
                }
            }
        });

        conversationListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        if (position != conversations.size()) {
                            final Conversation selected = conversations
                                    .get(position);
                            // Rows with a positive display order get mode 0, a menu with delete
                            // only; all others get mode 1, which also offers pin or unpin. For
                            // example, display_order 3 shows one item and display_order 0 shows
                            // two.
                            int mode = 0;
                            if (selected.getDisplay_order() > 0) {
                                mode = 0;
                            } else {
                                mode = 1;
                            }

                            AlertDialog.Builder editDialog = new AlertDialog.Builder(
                                    ConversationCatalogActivity.this);
                            editDialog
                                    .setTitle(getConversationName(selected, view));
                            if (mode != 0) {
                                // Item 0 is delete. Item 1 reads unpin when the conversation is
                                // already on top, and pin otherwise.
                                String[] datas = new String[]{getString(R.string.mx_ask_delete_conversation), selected.isTop() ? getString(R.string.mx_ask_untop_conversation) : getString(R.string.mx_ask_top_conversation)};
                                editDialog.setItems(datas,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                ConversationDbHelper convMgr = ConversationDbHelper
                                                        .getInstance(ConversationCatalogActivity.this);
                                                if (which == 0) {
                                                    // The delete runs asynchronously through
                                                    // ConversationService. The list reloads only on
                                                    // success, a failure shows a toast, and the dialog
                                                    // is dismissed straight away.
                                                    new ConversationService().removeConversation(
                                                            ConversationCatalogActivity.this,
                                                            selected,
                                                            new ErrorToastCallBack(ConversationCatalogActivity.this, true, getResources()
                                                                    .getString(R.string.mx_warning_dialog_title), getString(R.string.mx_dialog_delete_inprogress_please_wait)) {
                                                                @Override
                                                                public void success(
                                                                        Object reObj) {
                                                                    reloadConversations();
                                                                }

                                                                public void failure(
                                                                        MXError error) {
                                                                    CommonUtils.showToast(
                                                                            mContext,
                                                                            R.string.mx_conversation_delete_disable_alert,
                                                                            Toast.LENGTH_SHORT);
                                                                }
                                                            });
                                                    dialog.dismiss();
                                                } else {
                                                    // The pin change is written to the database directly
                                                    // and the list reloads at once.
                                                    convMgr.toggleTop(selected);
                                                    reloadConversations();
                                                    dialog.dismiss();
                                                }
                                                // Runs after either choice, so it can run before an
                                                // asynchronous delete has finished.
                                                ChatSessionState.getInstance()
                                                        .markInForeground();
                                            }
                                        });
                            } else if (mode == 0) {
                                editDialog
                                        .setItems(
                                                new String[]{getString(R.string.mx_ask_delete_conversation)},
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        new ConversationService().removeConversation(
                                                                ConversationCatalogActivity.this,
                                                                selected,
                                                                new ErrorToastCallBack(ConversationCatalogActivity.this, true, getResources()
                                                                        .getString(R.string.mx_warning_dialog_title), getString(R.string.mx_dialog_delete_inprogress_please_wait)) {
                                                                    @Override
                                                                    public void success(
                                                                            Object reObj) {
                                                                        reloadConversations();
                                                                        // In this menu the foreground flag is set only after
                                                                        // a successful delete.
                                                                        ChatSessionState.getInstance()
                                                                                .markInForeground();
                                                                    }

                                                                    public void failure(
                                                                            MXError error) {
                                                                        CommonUtils.showToast(
                                                                                mContext,
                                                                                R.string.mx_conversation_delete_disable_alert,
                                                                                Toast.LENGTH_SHORT);
                                                                    }
                                                                });
                                                        dialog.dismiss();
                                                    }
                                                });
                            }
                            editDialog.show();
                        }
                        // The long press is always consumed, so no click follows it.
                        return true;
                    }
                });

        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, which checks the action again
        // before reloading.
        filter.addAction("com.welbefen.action.conversationList.refresh");

        refreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.welbefen.action.conversationList.refresh".equals(intent
                        .getAction()))
                    reloadConversations();
            }

        };
        // The permission argument limits delivery to senders that hold the app's signature
        // permission.
        registerReceiver(refreshBroadcastReceiver, filter, MXKit.getInstance()
                .getAppSignaturePermission(), null);

        reloadConversations();

    }

    /**
     * Posting defers the load, so calls from dialogs, callbacks or the receiver all refresh on the
     * main thread after their current work returns. The catalog id is read from the intent each
     * time.
     */
    private void reloadConversations() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String catalogID = getIntent().getStringExtra("catalog_id");
                refreshConversations(catalogID);
            }
        });
    }

    /**
     * For group chats the title is the conversation name, or a default label when the name is
     * null, followed by the member count formatted into a string resource. The count is the number
     * of comma-separated ids, so '12,34,56' gives 3. For one-to-one chats the title is the text
     * the adapter already shows in the row's name view.
     */
    private String getConversationName(Conversation conversation, View view) {
        if (conversation.isMultiUser()) {
            return conversation.getConversation_name() != null ? conversation
                    .getConversation_name()
                    + String.format(
                    getString(R.string.mx_conversation_multi_title_detail),
                    conversation.getInterlocutor_user_ids().split(",").length)
                    : getString(R.string.mx_conversation_multi_title_label)
                            + String.format(
                                    getString(R.string.mx_conversation_multi_title_detail),
                                    conversation.getInterlocutor_user_ids().split(
                                            ",").length);
        }

        return ((TextView) view.findViewById(R.id.conversation_name))
                .getText().toString();
    }

    /**
     * Returns null when no user is cached. Otherwise it lists the catalog's conversations for the
     * current identity's id.
     */
    private List<Conversation> loadConversations(String catalogID) {
        currentUserInfo = AppDataCache.getInstance()
                .getCachedUser();
        return currentUserInfo == null ? null
                : ConversationDbHelper.getInstance(this)
                        .listConversationsByCatalog(
                                currentUserInfo.getCurrentIdentity().getId(),
                                catalogID);
    }

    private void refreshConversations(String catalogID) {
        List<Conversation> conversationList = loadConversations(catalogID);
        // A null result and an empty result both leave the list empty.
        if (conversationList == null || conversationList.isEmpty()) {
            conversations.clear();
            adapter.notifyDataSetChanged();
        } else {
            conversations.clear();
            conversations.addAll(conversationList);
            adapter.notifyDataSetChanged();
        }
        // The unread broadcast is posted rather than sent here, so it runs after the list update
        // has finished.
        onLoad();
    }

    private void handleTotalUnreadCount() {
        CommonUtils.sendUnreadBroadcast(this, false);
    }

    private void onLoad() {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleTotalUnreadCount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(refreshBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
        // Back finishes the activity and consumes the key.
        case KeyEvent.KEYCODE_BACK:
            finish();
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }


    @Override
    protected void onResume() {
        super.onResume();
        currentUserInfo = AppDataCache.getInstance()
                .getCachedUser();
        // Reloads only when there is a cached user with a current identity, and only while the
        // session is marked as in foreground.
        if ((currentUserInfo != null)
                && (currentUserInfo.getCurrentIdentity() != null)
                && ChatSessionState.getInstance().isInForeground())
            reloadConversations();
    }
}
