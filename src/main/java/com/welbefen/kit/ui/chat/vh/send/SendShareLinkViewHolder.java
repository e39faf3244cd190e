/*
 * Base for sent share-link rows. Subclasses bind the row in init, and a link event goes to the
 * shared view event handler.
 */
package com.welbefen.kit.ui.chat.vh.send;

import android.content.Context;
import android.os.Message;

import com.welbefen.kit.ResendableMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class SendShareLinkViewHolder extends ResendableMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);
    /**
     * Sends the feed id as a String under code 9, so feed_id 42 arrives as "42". Nothing happens
     * without a handler.
     */
    protected void handleShareLinkEvent(int feed_id) {
        if(viewEventHandler != null) {
            final Message msg = viewEventHandler.obtainMessage(9,String.valueOf(feed_id));
            viewEventHandler.sendMessage(msg);
        }
    }

}
