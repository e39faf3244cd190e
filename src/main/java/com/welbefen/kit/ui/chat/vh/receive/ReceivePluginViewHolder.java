/*
 * Abstract base for received plugin rows built on DefaultMessageViewHolder; subclasses bind the
 * row in init from the message list, an index and showName.
 */
package com.welbefen.kit.ui.chat.vh.receive;

import android.content.Context;

import com.welbefen.kit.DefaultMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract class ReceivePluginViewHolder extends DefaultMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);




}
