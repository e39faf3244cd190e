package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendImageViewHolder;

import java.util.List;

/** Sent picture row: the thumbnail, tap for the picture. */
public final class SendImageHolder extends SendImageViewHolder {

    private ChatRow row;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_image);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        row.bind(this, context, position, data, selectable);
        final ConversationMessage message = data.get(position);
        row.bindThumbnail(R.id.image_content, message, new Runnable() {
            @Override
            public void run() {
                handleImageLoadedEvent();
            }
        });
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleImageDetailEvent(message);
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
