package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.RevokedMessageViewHolder;

import java.util.List;

/** A revoked message: a centred line saying who revoked it (the text RevokeMessageHandler stored). */
public final class RevokedMessageHolder extends RevokedMessageViewHolder {

    private View line;

    @Override
    public View createCurrentView(Context context) {
        line = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_system, null);
        return line;
    }

    @Override
    public void init(Context context, int index, List<ConversationMessage> messageList) {
        ConversationMessage message = messageList.get(index);
        String text = message.getBody_text();
        if (text == null || text.length() == 0) {
            text = context.getString(R.string.mx_conversation_message_revoke_label);
        }
        ChatRow.bindLine(this, line, text, index, messageList);
    }
}
