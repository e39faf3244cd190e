/*
 * Base for rows whose message can be resent; handleResendEvent posts code 8 with the row position
 * as a string, or nothing when no handler is set.
 */
package com.welbefen.kit;

import android.os.Message;

public abstract class ResendableMessageViewHolder extends ChatMessageBaseHolder {

    public ResendableMessageViewHolder() {
        super();
    }

    protected void handleResendEvent(int position) {
        if (viewEventHandler != null) {
            Message msg = viewEventHandler.obtainMessage(8, String.valueOf(position));
            viewEventHandler.sendMessage(msg);
        }
    }

}
