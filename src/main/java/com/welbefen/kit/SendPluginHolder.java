package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.ui.chat.MXChatPlugin;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.bean.im.RedPacketMessage;
import com.welbefen.kit.ui.chat.vh.send.SendPluginViewHolder;

import java.util.List;

/** Sent plugin message row (contact card, red packet ...), drawn by the plugin of its key. */
public final class SendPluginHolder extends SendPluginViewHolder {

    private ChatRow row;
    private LinearLayout pluginContent;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, true, R.layout.mx_chat_content_plugin);
        pluginContent = (LinearLayout) row.content.findViewById(R.id.plugin_content);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        pluginContent.removeAllViews();
        JSONObject body = null;
        try {
            body = JSONObject.parseObject(message.getBody_text());
        } catch (Exception e) {
            Logger2.logFormat("error", "[SendPluginHolder] plugin body not read: {}", e.getMessage());
        }
        if (body == null || body.getString("key") == null) {
            return;
        }
        // The registered chat plugin of the key draws the message, as for received plugins.
        MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager().getChatPlugin(body.getString("key"));
        if (plugin != null) {
            View pluginView = plugin.getPluginView(context, body.getString("data"));
            if (pluginView != null && "red_packet".equals(body.getString("key"))) {
                // the red packet's view comes empty: its texts come from the data, as
                // PluginReceiveViewHolder writes them into a received one
                RedPacketMessage redPacket = body.getObject("data", RedPacketMessage.class);
                ((TextView) pluginView.findViewById(R.id.tv_red_title)).setText(redPacket.getRed_packet_title());
                ((TextView) pluginView.findViewById(R.id.tv_red_description)).setText(redPacket.getRed_packet_description());
                ((TextView) pluginView.findViewById(R.id.tv_red_trademark)).setText(redPacket.getRed_packet_trademark());
            }
            if (pluginView != null) {
                pluginContent.addView(pluginView);
                pluginView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return handleLongClickEvent(v.getContext(), position, message);
                    }
                });
            }
        }
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
