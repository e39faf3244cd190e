package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.plugin.web.MXWebActivity;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveShareLinkViewHolder;

import java.util.List;

/** Received shared link row: title, description, thumbnail. */
public final class ReceiveShareLinkHolder extends ReceiveShareLinkViewHolder {

    private ChatRow row;
    private TextView titleView;
    private TextView descView;
    private ImageView thumbView;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, false, R.layout.mx_chat_content_link);
        titleView = (TextView) row.content.findViewById(R.id.link_title);
        descView = (TextView) row.content.findViewById(R.id.link_desc);
        thumbView = (ImageView) row.content.findViewById(R.id.link_thumb);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        final ShareLink link = message.getShareLink();
        if (link == null) {
            titleView.setText("");
            descView.setText("");
            return;
        }
        titleView.setText(link.getTitle());
        descView.setText(link.getDesc());
        thumbView.setImageResource(R.drawable.mx_default_image);
        if (link.getThumbnail() != null && link.getThumbnail().length() > 0) {
            ImageLoader.getInstance().displayImage(UrlUtils.resolveUrl(link.getThumbnail()), thumbView,
                    AppConstants2.thumbnailOptions, AppConstants2.defaultImageLoadingListener);
        }
        // A link shared from the work circle carries the thread id as source id: the chat screen
        // opens the thread. Any other link opens as a web page.
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int feedId = parseId(link.getSource_id());
                if (feedId > 0 && link.getSource_type() == null) {
                    handleShareLinkEvent(feedId);
                } else if (link.getUrl() != null) {
                    MXWebActivity.loadUrl(context, UrlUtils.resolveUrl(link.getUrl()));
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

    private static int parseId(String id) {
        try {
            return id == null ? -1 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
