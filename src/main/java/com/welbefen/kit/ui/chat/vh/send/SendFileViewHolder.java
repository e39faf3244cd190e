/*
 * Abstract base for sent file rows built on ResendableMessageViewHolder; subclasses bind the row
 * in init from the message list, an index and showName.
 */
package com.welbefen.kit.ui.chat.vh.send;

import android.content.Context;

import com.welbefen.kit.ResendableMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class SendFileViewHolder extends ResendableMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);
}
