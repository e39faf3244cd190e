package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendVideoViewHolder;

import java.util.List;

/** Sent video row: thumbnail and length, tap to play. */
public final class SendVideoHolder extends SendVideoViewHolder {

    private ChatRow row;
    private ImageView thumbView;
    private TextView durationView;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_video);
        thumbView = (ImageView) row.content.findViewById(R.id.video_thumb);
        durationView = (TextView) row.content.findViewById(R.id.video_duration);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        String url = MediaFileHelper.resolveThumbnailUrl(message);
        if (url != null && url.length() > 0) {
            ImageLoader.getInstance().displayImage(url, thumbView, AppConstants2.placeholderOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            handleThumbnailLoadedEvent();
                        }
                    });
        } else {
            thumbView.setImageResource(R.drawable.mx_default_image);
        }
        int seconds = message.getDuration();
        durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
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
