/*
 * Base for received video rows. Subclasses bind the row in init, and the helpers pass start and
 * thumbnail events to the shared view event handler.
 */
package com.welbefen.kit.ui.chat.vh.receive;

import android.content.Context;
import android.os.Message;

import com.welbefen.kit.DefaultMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class ReceiveVideoViewHolder extends DefaultMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);
    /**
     * Sends the row index as a String under code 4, so index 5 arrives as "5" and the receiver has
     * to parse it back. Nothing happens without a handler.
     */
    protected void handleVideoStartEvent(int index) {
        if(viewEventHandler != null) {
            final Message msg = viewEventHandler.obtainMessage(4, String.valueOf(index));
            viewEventHandler.sendMessage(msg);
        }
    }
    /**
     * Sends code 99, the same code the image holders use for their loaded event.
     */
    protected void handleThumbnailLoadedEvent() {
        if(viewEventHandler != null) {
            viewEventHandler.sendEmptyMessage(99);
        }
    }



}
