package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendTextViewHolder;

import java.util.List;

/** Sent text message row. */
public final class SendTextHolder extends SendTextViewHolder {

    private ChatRow row;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_text_to);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        row.bind(this, context, position, data, selectable);
        row.bindText(context, data.get(position));
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
