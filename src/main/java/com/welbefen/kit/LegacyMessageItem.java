/*
 * Adds the legacy third-party message body to the shared circle row. getLegacyView binds the
 * common parts first, then the helper in non-detail mode.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

@Deprecated
public class LegacyMessageItem extends CircleMessageItem {
    ThirdPartMessageItem legacyHelper;

    public LegacyMessageItem(Context context, MessageActionListener callback) {
        super(context, callback);
        legacyHelper = new ThirdPartMessageItem(context, callback);
        legacyHelper.attachLayout(currentView, attachmentContainer);
        // Tagging the root with this item lets it be recovered from the view through getTag.
        currentView.setTag(this);
    }

    public View getLegacyView(MessagePO message) {
        super.bindMessage(message);
        legacyHelper.bindMessage(message, false);
        return currentView;
    }
}
