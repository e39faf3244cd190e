/*
 * Circle row with a PluginPoll body mounted in the attachment container. getPluginView binds the
 * shared row, then the plugin body in non-detail mode, and returns the reused root view.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.welbefen.kit.internal.circle.plugin.PluginPoll;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

public class PluginMessageItem extends CircleMessageItem {
    private PluginPoll pluginPoll;

    public PluginMessageItem(Context context, MessageActionListener callback) {
        super(context, callback);
        pluginPoll = new PluginPoll(context, callback);
        pluginPoll.attachLayout(currentView, attachmentContainer);
        // Tagging the root with this item lets it be recovered from the view through getTag.
        currentView.setTag(this);
    }

    public View getPluginView(MessagePO message) {
        super.bindMessage(message);
        pluginPoll.bindMessage(message, false);
        return currentView;
    }
}
