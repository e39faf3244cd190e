package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveShareLinkViewHolder;

import java.util.List;

/** Received shared link row: title, description, thumbnail. */
public final class ReceiveShareLinkHolder extends ReceiveShareLinkViewHolder {

    private ChatRow row;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, false, R.layout.mx_chat_content_link);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        row.bind(this, context, position, data, selectable);
        row.bindLink(context, data.get(position), new ChatRow.ThreadOpener() {
            @Override
            public void openThread(int feedId) {
                handleShareLinkEvent(feedId);
            }
        });
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
