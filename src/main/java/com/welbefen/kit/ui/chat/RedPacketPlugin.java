/*
 * Red packet plugin: createPluginMessage builds a fixed JSON payload from app strings and sends it
 * under this plugin's key, and getPluginView inflates a static red packet layout.
 */
package com.welbefen.kit.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.R;

/**
 * 红包插件
 */
public class RedPacketPlugin extends MXChatPlugin {

    public RedPacketPlugin() {

    }

    @Override
    public void createPluginMessage(Context context, MXChatPluginMessageSender sender) {
        JSONObject message = new JSONObject();

        message.put("launch_url", "launchApp://chat");
        message.put("red_packet_title",
            context.getResources().getString(R.string.mx_red_packet_title));
        message.put("red_packet_description",
            context.getResources().getString(R.string.mx_red_packet_description));
        // The background and icon URL fields are sent as empty strings. Title, description and
        // trademark come from the given context's resources.
        message.put("red_packet_bg_normal_url", "");
        message.put("red_packet_bg_selected_url", "");
        message.put("red_packet_icon_url", "");
        message.put("red_packet_trademark",
            context.getResources().getString(R.string.mx_red_packet_trademask));
        // The key comes from getKey(), so setKey must run before a message is created; otherwise
        // the message carries a null key.
        sender.sendSingleMessage(new MXChatPluginMessge(message.toJSONString(), getKey()));
    }

    @Override
    public View getPluginView(Context context, String key) {
        // The key argument is not used. Inflating with a null root means the layout's root
        // parameters are not applied until the view is added to a parent.
        return LayoutInflater.from(context).inflate(R.layout.mx_chat_plugin_redpocket, null);
    }

    @Override
    public void setKey(String key) {
        super.setKey(key);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    public void setNameResStringID(int nameResStringID) {
        super.setNameResStringID(nameResStringID);
    }

}
