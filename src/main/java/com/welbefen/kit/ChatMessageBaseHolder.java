/*
 * Shared base for chat message row holders: a subclass inflates its row in createCurrentView, then
 * uses these helpers to fill in the time header, avatar, sender name and selection views. Gestures
 * are not handled here but turned into android.os.Message objects posted to the Handler given
 * through setViewEventHandler, mostly with the row position as a string in obj: 5 for long click,
 * 6 for avatar click and 15 for file click, while 7 carries an "@name " mention text instead.
 * While no handler is set, every event helper sends nothing, and the boolean ones report false.
 * The sender name is shown only after setNeedSenderName(true).
 */
package com.welbefen.kit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class ChatMessageBaseHolder {

    /**
     * Callback that receives the new selection state; ForwardMessageViewHolder calls it each time
     * its row is toggled.
     */
    public interface OnSelectedListener {

        void onSelected(Boolean isSelected);
    }

    /**
     * Read by displayUserName; while false, the name view is hidden whatever name is passed.
     */
    private boolean isNeedSenderName         = false;

    /**
     * Target for all gesture events; while null, every event is dropped without error.
     */
    protected Handler     viewEventHandler  = null;

    public ChatMessageBaseHolder() {

    }

    public abstract View createCurrentView(Context context);

    /**
     * Shows the new-message reminder from the message flag and decides on the time stamp. Only
     * messages in MESSAGE_STATE_NORMAL can show a time. The first row always shows it, and a later
     * row shows it when more than 3 minutes (180000 ms) have passed since the previous message or
     * when isNeedTime is set.
     */
    protected void displayMessageDescriptHeader(LinearLayout mx_message_descript_header, int position, List<ConversationMessage> messages) {
        RelativeLayout mx_message_items_new_reminder = (RelativeLayout) mx_message_descript_header.findViewById(R.id.mx_message_items_new_reminder);
        TextView message_time = (TextView) mx_message_descript_header.findViewById(R.id.message_time);
        ConversationMessage message = messages.get(position);
        if (message.isNewMessageIconShown()) {
            mx_message_items_new_reminder.setVisibility(View.VISIBLE);
        } else {
            mx_message_items_new_reminder.setVisibility(View.GONE);
        }
        if (message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_NORMAL) {
            // created_at is read as epoch milliseconds; a non-numeric value throws
            // NumberFormatException here, while the previous message's value below is caught.
            long time = Long.parseLong(message.getCreated_at());
            if (position == 0) {
                message_time.setText((new DateTime(time)).toString(message_time.getContext().getString(R.string.mx_date_format_m_d_h_m)));
                message_time.setVisibility(View.VISIBLE);
            } else {
                ConversationMessage message_before = messages.get(position - 1);
                // If the previous timestamp cannot be parsed it stays 0, the gap rule is skipped
                // and only isNeedTime can show the time.
                long time_before = 0;
                try {
                    time_before = Long.parseLong(message_before.getCreated_at());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: previous 1000000, current 1200000 gives a 200000 ms gap, above 180000,
                // so the time shows; with current 1100000 the gap is 100000 and the time hides
                // unless isNeedTime is true.
                if ((time_before != 0 && (time - time_before) > (1000 * 60 * 3)) || message.isNeedTime()) {
                    message_time.setText((new DateTime(time)).toString(message_time.getContext().getString(R.string.mx_date_format_m_d_h_m)));
                    message_time.setVisibility(View.VISIBLE);
                } else {
                    message_time.setVisibility(View.GONE);
                }
            }
        } else {
            message_time.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar with the kit's avatar display options. A null URL leaves whatever image and
     * click listener the view already had.
     */
    protected void displayUserAvatar(ImageView avatar, String avatarUrl, final int position) {
        ImageLoader iloader = ImageLoader.getInstance();
        if (avatarUrl != null) {
            iloader.displayImage(avatarUrl, avatar, MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewEventHandler != null) {
                        // Code 6 with the position captured at bind time, as a string.
                        Message msg = viewEventHandler.obtainMessage(6, String.valueOf(position));
                        viewEventHandler.sendMessage(msg);
                    }

                }
            });
        }

    }

    /**
     * Shows the name only when sender names are enabled and the name is non-empty; a null view is
     * ignored in every case.
     */
    protected void displayUserName(TextView userName, String name) {
        if (isNeedSenderName && userName != null) {
            if (name != null && !"".equals(name)) {
                userName.setText(name);
                userName.setVisibility(View.VISIBLE);
            } else {
                userName.setVisibility(View.GONE);
            }
        } else if (userName != null) {
            userName.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the long-press menu labels to disable, as localized strings. Each rule adds a label
     * only if it is absent, so a label appears at most once even when several rules hit it; for
     * example, a failed rich_content_message gets the collection label from two rules but lists it
     * once.
     */
    protected List<String> getDisableItems(Context context, ConversationMessage message) {
        List<String> disableItemList = new ArrayList<String>();
        // 复制：只有普通消息或者是通知消息才能显示
        if (!message.getMessage_type().equals("text_message") && !message.getMessage_type().equals("notice_message")) {
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_copy_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_copy_conversation_message));
            }
        }
        // Rich content and notification messages also cannot be forwarded, collected or opened
        // through the more item.
        if (message.getMessage_type().equals("rich_content_message") || message.getMessage_type().equals("notification")) {
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_forward_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_forward_conversation_message));
            }
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_collection_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_collection_conversation_message));
            }
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_more_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_more_conversation_message));
            }
        }
        // The cancel item is disabled when the sender id differs from the current user id.
        if ((message.getSender_id() != message.getCurrent_user_id())) {
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_cancel_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_cancel_conversation_message));
            }
        }
        // Any send state other than MESSAGE_STATE_NORMAL disables collection.
        if (message.getMessageSendState() != ConversationMessage.MESSAGE_STATE_NORMAL) {
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_collection_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_collection_conversation_message));
            }
        }
        // A failed message also disables cancel, even when it is the user's own message.
        if (message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_FAIL) {
            if (!disableItemList.contains(context.getResources().getString(R.string.mx_ask_cancel_conversation_message))) {
                disableItemList.add(context.getResources().getString(R.string.mx_ask_cancel_conversation_message));
            }
        }
        // An empty list means nothing is disabled; handleLongClickEvent then attaches no Bundle.
        return disableItemList;
    }

    protected boolean handleAtEvent(String sendername) {
        boolean result = false;
        if (sendername != null && !"".equals(sendername) && viewEventHandler != null) {
            Message msg = viewEventHandler.obtainMessage(7, "@"+sendername+" ");
            viewEventHandler.sendMessage(msg);
            result = true;
        }
        return result;
    }

    /**
     * Posts code 15 with the position; true only if a handler received it.
     */
    protected boolean handleFileClickEvent(int position) {
        boolean result = false;
        if (viewEventHandler != null) {
            Message msg = viewEventHandler.obtainMessage(15, String.valueOf(position));
            viewEventHandler.sendMessage(msg);
            result = true;
        }
        return result;
    }

    /**
     * Code 5 without a disable list, so the receiver finds no "disableItems" data.
     */
    protected boolean handleLongClickEvent(int position) {
        boolean result = false;
        if (viewEventHandler != null) {
            Message msg = viewEventHandler.obtainMessage(5, String.valueOf(position));
            viewEventHandler.sendMessage(msg);
            result = true;
        }
        return result;
    }

    /**
     * Same code 5, but attaches the labels from getDisableItems as a String[] under
     * "disableItems". Returns true only when a handler exists, which is what tells the long-click
     * listener the gesture was consumed.
     */
    protected boolean handleLongClickEvent(Context context, int position,
            ConversationMessage message) {
        boolean result = false;
        if (viewEventHandler != null) {
            Message msg = viewEventHandler.obtainMessage(5, String.valueOf(position));
            List<String> disableItemList = this.getDisableItems(context,message);
            if(disableItemList != null && disableItemList.size()>0){
                Bundle b = new Bundle();
                String[] strings = new String[disableItemList.size()];
                for(int i=0;i<disableItemList.size();i++){
                    strings[i] = disableItemList.get(i);
                }
                b.putStringArray("disableItems", strings);
                msg.setData(b);
            }
            viewEventHandler.sendMessage(msg);
            result = true;
        }
        return result;
    }

    /**
     * Affects only displayUserName calls made after it.
     */
    public void setNeedSenderName(boolean isNeedSenderName) {
        this.isNeedSenderName = isNeedSenderName;
    }

    /**
     * 根据选中状态同时显示或隐藏两个视图
     */
    protected void setSelectedView(View rootContainer, View v, Boolean isSelectedState) {
        // Both views follow the same flag; a null Boolean throws on unboxing.
        if (isSelectedState) {
            rootContainer.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
        } else {
            rootContainer.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
        }
    }
    public void setViewEventHandler(Handler handler) {
        this.viewEventHandler = handler;
    }
}
