package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendFileViewHolder;

import java.util.List;

/** Sent file row: icon, name, size; tap opens the file once sent. */
public final class SendFileHolder extends SendFileViewHolder {

    private ChatRow row;
    private ImageView thumbView;
    private TextView nameView;
    private TextView sizeView;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_file);
        thumbView = (ImageView) row.content.findViewById(R.id.file_thumb);
        nameView = (TextView) row.content.findViewById(R.id.file_name);
        sizeView = (TextView) row.content.findViewById(R.id.file_size);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        nameView.setText(message.getName());
        sizeView.setText(CommonUtils.formatFileSize(message.getSize()));
        thumbView.setImageResource(MXFileUtils.getFileIconResId(message.getContent_type()));
        if (message.getThumbnail_url() != null && message.getThumbnail_url().length() > 0) {
            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(message.getThumbnail_url()), thumbView,
                    AppConstants2.diskOnlyOptions, AppConstants2.defaultImageLoadingListener);
        }
        // Sent files are opened by the chat screen like received ones (download or preview).
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMessageSendState() == ConversationMessage.MESSAGE_STATE_NORMAL) {
                    handleFileClickEvent(position);
                }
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
