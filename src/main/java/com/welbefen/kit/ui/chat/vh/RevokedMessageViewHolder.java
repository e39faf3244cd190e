/*
 * Abstract base for revoked-message rows; subclasses bind the row in init from the message list
 * and an index into it.
 */
package com.welbefen.kit.ui.chat.vh;

import android.content.Context;

import com.welbefen.kit.ChatMessageBaseHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class RevokedMessageViewHolder extends ChatMessageBaseHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList);
}
