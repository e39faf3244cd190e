package com.welbefen.kit.ui.chat.vh;

import android.content.Context;
import android.os.Message;

import com.welbefen.kit.ChatMessageBaseHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.ConversationMessageArticle;

import java.util.List;

/**
 * Row of a notification message; newsPosition is the id of the message that shows the news mark.
 */
public abstract class NotificationMessageViewHolder extends ChatMessageBaseHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList);

    public abstract void init(Context context, int newsPosition, int index, List<ConversationMessage> messageList);

    /**
     * Posts code 2 with the article, as the article rows do. Nothing happens when no handler is
     * set.
     */
    protected void handleDetailEvent(ConversationMessageArticle article) {
        if (viewEventHandler != null) {
            final Message msg = viewEventHandler.obtainMessage(2, article);
            viewEventHandler.sendMessage(msg);
        }
    }
}
