/*
 * Circle row with a PollHelper body mounted in the attachment container. getPollView binds the
 * shared row, then the poll in non-detail mode, and returns the reused root view.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

public class PollMessageItem extends CircleMessageItem {
    private PollHelper pollHelper;

    public PollMessageItem(Context context, MessageActionListener callback) {
        super(context, callback);
        pollHelper = new PollHelper(context, callback, false);
        pollHelper.attachLayout(currentView, attachmentContainer);
        // Tagging the root with this item lets it be recovered from the view through getTag.
        currentView.setTag(this);
    }

    public View getPollView(MessagePO message) {
        super.bindMessage(message);
        pollHelper.bindMessage(message, false);
        return currentView;
    }
}
