package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendImageViewHolder;

import java.util.List;

/** Sent picture row: the thumbnail (local while uploading), tap for the picture. */
public final class SendImageHolder extends SendImageViewHolder {

    private ChatRow row;
    private ImageView imageView;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_image);
        imageView = (ImageView) row.content.findViewById(R.id.image_content);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        String url = MediaFileHelper.resolveThumbnailUrl(message);
        if (url != null && url.length() > 0) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, imageView, AppConstants2.placeholderOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            handleImageLoadedEvent();
                        }
                    });
        } else {
            imageView.setVisibility(View.GONE);
        }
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
