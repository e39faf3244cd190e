package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MessageActionListener;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;

import java.util.List;

/**
 * The replies under a circle message, one line each: the replier's name (a link to the person)
 * and the reply's text. A long press on one of the user's own replies hands it to the listener's
 * messageReplyRemoved, which deletes it.
 */
public class MessageReply extends LinearLayout {

    public MessageReply(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MessageReply(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindReplies(final MessagePO message, List<MessagePO> replies, final MessageActionListener listener) {
        removeAllViews();
        if (replies == null || replies.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        int currentId = user != null && user.getCurrentIdentity() != null ? user.getCurrentIdentity().getId() : -1;
        for (final MessagePO reply : replies) {
            if (reply == null || reply.getMessageItemPO() == null) {
                continue;
            }
            int senderId = reply.getMessageItemPO().getSender_id();
            StringBuilder line = new StringBuilder();
            CachePerson person = PersonCache.getInstance().getPerson(getContext(), senderId);
            if (person != null) {
                line.append("<a href=\"#users/").append(person.getPersonID()).append("\">")
                        .append(TextUtils.htmlEncode(person.getName() == null ? "" : person.getName())).append("</a>: ");
            }
            WBTextBodyPO body = reply.getMessageItemPO().getBody();
            if (body != null) {
                if (!TextUtils.isEmpty(body.getRich())) {
                    line.append(body.getRich());
                } else if (body.getPlain() != null) {
                    line.append(TextUtils.htmlEncode(body.getPlain()));
                }
            }
            SpannableTextView replyView = new SpannableTextView(getContext());
            replyView.setText(line.toString());
            if (senderId == currentId && listener != null) {
                replyView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.messageReplyRemoved(message, reply);
                        return true;
                    }
                });
            }
            addView(replyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
