/*
 * Builds the long-press menu for one chat message. It inflates a bottom popup, hides the buttons
 * that do not fit the message's type, sender and send state, and wires each remaining button to
 * its action. Delete and revoke change the local database and the in-memory message cache, then
 * call the optional ConversationMenuListener so the caller can refresh its list. Copy writes plain
 * text to the clipboard, forward opens the conversation picker with the message, and collection
 * sends the message id through CollectionSaver. Every button closes the popup once its action has
 * started.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.im.ConversationSelecterActivity;

import java.util.ArrayList;
import java.util.List;

public class ConversationMessageMenu extends PopupWindow {
    private Context          mContext      = null;
    private View             contentView   = null;
    /**
     * Optional. It is notified after a local delete and after a revoke the server confirms, and
     * only if setListener was called before then.
     */
    private ConversationMenuListener listener = null;
    private TextView         deleteButton     = null;
    private TextView         copyButton     = null;
    private TextView         forwardButton     = null;
    private TextView         collectionButton     = null;
    private TextView         revokeButton     = null;

    /**
     * Every click handler captures message, and current_user_id selects whose stored conversation
     * rows are read and rewritten on delete and revoke.
     */
    public ConversationMessageMenu(final Context context, final ConversationMessage message, final int current_user_id) {
        super(context);
        mContext = context;

        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.mx_conversation_message_menu_layout, null);

        deleteButton = (TextView) contentView
                .findViewById(R.id.delete_btn);
        copyButton = (TextView) contentView
                .findViewById(R.id.copy_btn);
        forwardButton = (TextView) contentView
                .findViewById(R.id.forward_btn);
        collectionButton = (TextView) contentView
                        .findViewById(R.id.collection_btn);
        revokeButton = (TextView) contentView
                .findViewById(R.id.revoke_btn);

        // TextUtils.isEmpty also catches a null type. Such a message keeps only delete and, if the
        // later checks allow it, revoke.
        if (TextUtils.isEmpty(message.getMessage_type())) {
            copyButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            collectionButton.setVisibility(View.GONE);
            collectionButton.setVisibility(View.GONE);
        } else {
            // Only text_message keeps the copy button.
            if (!message.getMessage_type().equals("text_message")) {
                copyButton.setVisibility(View.GONE);
            } 

            // Rich content and notification messages can be neither forwarded nor collected.
            if (message.getMessage_type().equals("rich_content_message")
                    || message.getMessage_type().equals("notification")) {
                forwardButton.setVisibility(View.GONE);
                collectionButton.setVisibility(View.GONE);
            } 

            if (message.getMessage_type().equals("plugin_message")) {
                collectionButton.setVisibility(View.GONE);
            }
        }

        // Revoke is offered only when the message's sender id equals its current user id.
        if (message.getSender_id() != message.getCurrent_user_id()) {
            revokeButton.setVisibility(View.GONE);
        }

        // Any send state other than MESSAGE_STATE_NORMAL hides collection.
        if (message.getMessageSendState() != ConversationMessage.MESSAGE_STATE_NORMAL) {
            collectionButton.setVisibility(View.GONE);
        }

        if (message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_FAIL) {
            revokeButton.setVisibility(View.GONE);
        }

        // This check runs last, so it overrides the hides above. A notice_message always shows
        // copy, delete, forward and collection, even when its send state hid collection. Revoke is
        // not touched here, so a failed notice message still has no revoke button.
        if ("notice_message".equals(message.getMessage_type())) {
            copyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
            collectionButton.setVisibility(View.VISIBLE);
        }


        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setAnimationStyle(R.style.mx_popup_animation);
        // Focusable lets the popup take key events. Together with the empty BitmapDrawable
        // background, outside touches can dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // A tap on the content view's empty area, outside the buttons, closes the menu.
        contentView.setClickable(true);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content view must be focusable in touch mode to receive the key events handled
        // below.
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Menu key closes a showing popup and consumes the event. Any other key, or
                // Menu while hidden, returns false and passes on.
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_MENU) {

                    if (isShowing() == true) {
                        dismiss();
                        flag = true;
                    }
                }
                return flag;
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteMessage(message, current_user_id);
                dismiss();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is run through htmlToPlainText, so markup is not copied to the
                // clipboard.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(StringHelper.htmlToPlainText(message.getBody_text()));
                dismiss();
                CommonUtils.showToast(mContext,
                        mContext.getString(R.string.mx_toast_have_copy_to_clipboard),
                        Toast.LENGTH_SHORT);
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ConversationSelecterActivity.class);
                intent.putExtra("app2app_data_type", 5);
                // The forward flag is set on the shared message object before the object is put in
                // the intent. The picker therefore receives it marked as forwarded, and the flag
                // stays set on this object afterwards.
                message.setForward(true);
                intent.putExtra("forward_message", message);
                mContext.startActivity(intent);
                dismiss();
            }
        });
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request reports back through the callback. The menu closes at once without
                // waiting, and only success shows the favourite toast.
                CollectionSaver loader = new CollectionSaver();
                loader.collectMessage(message.getMessage_id(), new ErrorToastCallBack(mContext,
                        true, "提示", "正在处理") {
                    @Override
                    public void success(Object result) {
                        CommonUtils.showToast(mContext,
                                R.string.mx_work_circle_message_fav, Toast.LENGTH_SHORT);
                    }
                });
                dismiss();
            }
        });
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the server succeeds, the message becomes a revoked placeholder locally
                // instead of being deleted.
                ConversationService cservice = new ConversationService();
                cservice.revokeMessage(message.getConversation_id(),
                        message.getMessage_id(),
                        new ErrorToastCallBack(mContext, true,
                                mContext.getResources().getString(R.string.mx_warning_dialog_title),
                                mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
                            @Override
                            public void success(Object result) {
                                ConversationDbHelper helper = ConversationDbHelper.getInstance(mContext);
                                // Type and body are rewritten on this same message object.
                                // updateMessageType stores the new type, and replaceMessage swaps
                                // the cache entry with itself.
                                message.setMessage_type("revoked_message");
                                message.setBody_text(context.getString(R.string.mx_conversation_message_revoke_label_by_me)
                                        + context.getString(R.string.mx_conversation_message_revoke_label));
                                helper.updateMessageType(message);
                                ConversationMessageCache.getInstance().replaceMessage(message, message);

                                // The conversation's last message is read back after the type
                                // update, so the recomputed summary is built from the stored
                                // revoked state.
                                ConversationMessage cachedMessage = helper.getLatestMessage(
                                        message.getConversation_id(), current_user_id);
                                helper.updateLastMessage(cachedMessage, message.getConversation_id(), current_user_id);
                                MessageDedupCache.getInstance().addSeqPair(message.getMessage_id(),
                                        message.getCurrent_user_id());

                                if (listener != null) {
                                    listener.updateDataAfterChange();
                                }
                            }
                        });
                // The popup closes immediately. The success callback and the listener run later,
                // after the menu is gone.
                dismiss();
            }
        });
    }

    /**
     * Removes one message locally. deleteMessages takes a list, so the message is wrapped in a
     * one-item list. The conversation's latest message is read only after the delete and written
     * as its new last message. The message then leaves the in-memory cache and any upload of it is
     * cancelled, and only after that is the listener told.
     */
    private void deleteMessage(ConversationMessage message, int current_user_id) {
        ConversationDbHelper helper = ConversationDbHelper.getInstance(mContext);
        List<ConversationMessage> messageList = new ArrayList<ConversationMessage>();
        messageList.add(message);
        helper.deleteMessages(messageList, current_user_id);
        ConversationMessage cachedMessage = helper.getLatestMessage(
                message.getConversation_id(), current_user_id);
        helper.updateLastMessage(cachedMessage,
                message.getConversation_id(), current_user_id);
        ConversationMessageCache.getInstance().removeMessage(message);
        MessageSendManager.getInstance().cancelUpload(message);
        if (listener!=null){
            listener.updateDataAfterChange();
        }
    }


    public void setListener(ConversationMenuListener listener) {
        this.listener = listener;
    }



    /**
     * The host screen implements this to reload its messages after a delete or revoke has changed
     * stored data.
     */
    public interface ConversationMenuListener {
        void updateDataAfterChange();
    }
}
