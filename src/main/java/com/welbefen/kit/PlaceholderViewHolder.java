package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A message kind this version cannot show: a fixed small row saying so (the big form is
 * PlaceholderPluginViewHolder).
 */
public final class PlaceholderViewHolder extends ChatMessageBaseHolder {

    public PlaceholderViewHolder() {
        super();
    }

    @Override
    public View createCurrentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_item_placeholder, null);
    }
}
