package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.SystemMessageViewHolder;

import java.util.List;

/** A system message of a conversation (member joined, name changed ...): a centred line of text. */
public final class SystemMessageTextViewHolder extends SystemMessageViewHolder {

    private View line;

    @Override
    public View createCurrentView(Context context) {
        line = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_system, null);
        return line;
    }

    @Override
    public void init(Context context, int index, List<ConversationMessage> messageList) {
        String text = messageList.get(index).getBody_text();
        ChatRow.bindLine(this, line, text == null ? "" : Html.fromHtml(text), index, messageList);
    }
}
