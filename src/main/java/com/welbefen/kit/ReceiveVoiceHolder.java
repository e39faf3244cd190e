package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVoiceViewHolder;

import java.util.List;

/** Received voice message row: length, new-voice dot, tap to play. */
public final class ReceiveVoiceHolder extends ReceiveVoiceViewHolder {

    private ChatRow row;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, false, R.layout.mx_chat_content_voice_from);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        row.bind(this, context, position, data, selectable);
        row.bindVoice(context, data.get(position), position, playVoiceEngine);
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
