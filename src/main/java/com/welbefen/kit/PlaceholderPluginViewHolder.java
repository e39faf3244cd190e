/*
 * Shows a fixed placeholder row: createCurrentView inflates the big placeholder layout and init
 * binds nothing, so the row carries no message content, time header or click handling.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceivePluginViewHolder;

import java.util.List;

public final class PlaceholderPluginViewHolder extends ReceivePluginViewHolder {

    private View      currentView        = null;

    public PlaceholderPluginViewHolder() {
        super();
    }

    @Override
    public View createCurrentView(Context context) {
        currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_placeholder_big, null);
        return currentView;
    }

    /**
     * Leaves the layout exactly as inflated, whatever message sits at position.
     */
    @Override
    public void init(Context context, int position, List<ConversationMessage> messages, Boolean showAvatar) {

    }

}
