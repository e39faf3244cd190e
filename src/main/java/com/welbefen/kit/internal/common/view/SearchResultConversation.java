package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.Conversation;

import java.util.List;

/**
 * One section of the chat search screen: a label row (a tap on it lists all hits) and the hit
 * conversations, drawn as in the conversation list. A tap on a hit sends the handler a message
 * whose obj is the conversation and whose what is 1 for hits in message text, 0 otherwise.
 */
public class SearchResultConversation extends LinearLayout {

    private final TextView labelView;
    private final LinearLayout rows;
    private Handler handler;

    public SearchResultConversation(Context context) {
        this(context, null);
    }

    public SearchResultConversation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        labelView.setPadding(padding, padding, padding, padding);
        labelView.setTextColor(getResources().getColor(R.color.mx_tab_switcher_selected));
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setLabel(String label, OnClickListener moreListener) {
        labelView.setText(label);
        labelView.setOnClickListener(moreListener);
    }

    /**
     * Shows the hits; null or none hides the section.
     */
    public void setConversations(final List<Conversation> conversations, final boolean messageHits) {
        rows.removeAllViews();
        if (conversations == null || conversations.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ConversationListAdapter adapter = new ConversationListAdapter(getContext(), conversations);
        for (int i = 0; i < conversations.size(); i++) {
            final Conversation conversation = conversations.get(i);
            View row = adapter.getView(i, null, rows);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(messageHits ? 1 : 0, conversation));
                    }
                }
            });
            rows.addView(row);
        }
    }
}
