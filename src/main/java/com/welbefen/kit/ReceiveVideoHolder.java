package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVideoViewHolder;

import java.util.List;

/** Received video row: thumbnail and length, tap to play. */
public final class ReceiveVideoHolder extends ReceiveVideoViewHolder {

    private ChatRow row;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, false, R.layout.mx_chat_content_video);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        row.bind(this, context, position, data, selectable);
        row.bindThumbnail(R.id.video_thumb, data.get(position), new Runnable() {
            @Override
            public void run() {
                handleThumbnailLoadedEvent();
            }
        });
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVideoStartEvent(position);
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
