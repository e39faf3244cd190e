/*
 * Circle row with a CommentHelper body mounted in the attachment container. getSimpleView binds
 * the shared row, then the text body in non-detail mode, and returns the reused root view.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

public class SimpleMessageItem extends CircleMessageItem {
    private CommentHelper messageHelper;

    public SimpleMessageItem(Context context, MessageActionListener callback) {
        super(context, callback);
        messageHelper = new CommentHelper(context, false, callback);
        messageHelper.attachLayout(currentView, attachmentContainer);
        // Tagging the root with this item lets it be recovered from the view through getTag.
        currentView.setTag(this);
    }

    public View getSimpleView(MessagePO message) {
        super.bindMessage(message);
        messageHelper.bindMessage(message, false);
        return currentView;
    }
}
