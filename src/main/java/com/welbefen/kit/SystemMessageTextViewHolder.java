package com.welbefen.kit;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.SystemMessageViewHolder;

import java.util.List;

/** A system message of a conversation (member joined, name changed ...): a centred line of text. */
public final class SystemMessageTextViewHolder extends SystemMessageViewHolder {

    private LinearLayout header;
    private TextView textView;

    @Override
    public View createCurrentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_system, null);
        header = (LinearLayout) view.findViewById(R.id.mx_message_descript_header);
        textView = (TextView) view.findViewById(R.id.system_text);
        return view;
    }

    @Override
    public void init(Context context, int index, List<ConversationMessage> messageList) {
        ConversationMessage message = messageList.get(index);
        String text = message.getBody_text();
        textView.setText(text == null ? "" : Html.fromHtml(text));
        displayMessageDescriptHeader(header, index, messageList);
    }
}
