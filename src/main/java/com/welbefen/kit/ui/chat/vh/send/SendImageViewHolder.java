/*
 * Base for sent image rows built on ResendableMessageViewHolder. Subclasses bind the row in init,
 * and the two helpers pass image events to the shared view event handler.
 */
package com.welbefen.kit.ui.chat.vh.send;

import android.content.Context;
import android.os.Message;

import com.welbefen.kit.ResendableMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class SendImageViewHolder extends ResendableMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);
    /**
     * Posts code 3 with the message as its obj, the same code the received image rows use. Nothing
     * happens without a handler.
     */
    protected void handleImageDetailEvent(ConversationMessage chatMessage) {
        if(viewEventHandler != null) {
            final Message msg = viewEventHandler.obtainMessage(3, chatMessage);
            viewEventHandler.sendMessage(msg);
        }
    }
    /**
     * Sends empty code 99, which the video holders also send after their thumbnail loads. Nothing
     * happens without a handler.
     */
    protected void handleImageLoadedEvent() {
        if(viewEventHandler != null) {
            viewEventHandler.sendEmptyMessage(99);
        }
    }



}
