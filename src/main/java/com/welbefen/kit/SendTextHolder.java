package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.send.SendTextViewHolder;

import java.util.List;

/** Sent text message row. */
public final class SendTextHolder extends SendTextViewHolder {

    private ChatRow row;
    private TextView textView;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_text_to);
        textView = (TextView) row.content.findViewById(R.id.text_content);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        String body = message.getBody_text() == null ? "" : message.getBody_text();
        // Text bodies may carry simple HTML (links, line breaks) and smiley keys.
        textView.setText(TextFormatter.getInstance(context).format(context,
                new SpannableStringBuilder(Html.fromHtml(StringHelper.toHtmlLineBreaks(body) == null ? "" : StringHelper.toHtmlLineBreaks(body)))));
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
