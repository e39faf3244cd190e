/*
 * Renders a plugin-based message row in a forward-selection list and lets the user toggle it. init
 * reads the message body as JSON with a "key" naming a chat plugin and a "data" object, adds that
 * plugin's view, then turns the forward view into a selection toggle that reports through the
 * OnSelectedListener. The time header is bound last.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.MXChatPlugin;
import com.welbefen.kit.ui.chat.vh.AlonePluginViewHolder;

import java.util.List;

public final class ForwardMessageViewHolder extends AlonePluginViewHolder {

    public ForwardMessageViewHolder() {
        super();
    }

    public void setOnSelectedListener(OnSelectedListener l){
        mOnselectedListener =l;
    }
    /**
     * While selection mode is on, pushes the stored selection flag to the checkbox image;
     * otherwise nothing changes.
     */
    public void updateSelection(Boolean  isSelectedState,Boolean  isSelected){
        if(isSelectedState){
            imgbtn_message_selected.setSelected(isselected);
         }

    }

    @Override
    public void init(Context context,final int position, List<ConversationMessage> messages, Boolean showAvatar) {

        final ConversationMessage message = messages.get(position);
        JSONObject extraAndJson = null;
        // An unparsable body leaves extraAndJson null, so no plugin view is added, but the
        // selection and header are still bound.
        try {
            extraAndJson = JSONObject.parseObject(message.getBody_text());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(extraAndJson != null){
            String key = extraAndJson.getString("key");
            if(key != null && !"".equals(key)){
                MXChatPlugin plugin = MXUIEngine.getInstance().getChatManager()
                        .getChatPlugin(key);
               if(plugin != null){

                   // The "data" object gets the conversation id added before it is passed to the
                   // plugin as a JSON string.
                   JSONObject extraJsonObject = extraAndJson.getJSONObject("data");
                   extraJsonObject.put("conversation_id",message.getConversation_id());
                   View view = plugin.getPluginView(context, extraJsonObject.toJSONString());

                   if (view != null) {
                       view.setOnLongClickListener(new View.OnLongClickListener() {
                           @Override
                           public boolean onLongClick(View v) {
                               // The long press carries the message's disable list.
                               return handleLongClickEvent(v.getContext(), position, message);
                           }
                       });
                       addPluginView(view);
                   }
               }
            }
        }

        // The initial selection comes from the message's forward flag.
        isselected = messages.get(position).isForward();

        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, updates the image and notifies the listener, so the
                // listener must be set before the first tap.
                isselected = !isselected;
                imgbtn_message_selected.setSelected(isselected);
                mOnselectedListener.onSelected(isselected);
            }
        });

        displayMessageDescriptHeader(mx_message_descript_header, position, messages);

    }

}
