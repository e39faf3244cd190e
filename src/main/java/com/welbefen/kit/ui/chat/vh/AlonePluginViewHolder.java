/*
 * Base for chat rows that show a plugin on its own. createCurrentView inflates the standalone
 * plugin layout and keeps the header, plugin container, selection button and forward-click view in
 * fields. Subclasses then bind the row in init and place their plugin view through addPluginView.
 */
package com.welbefen.kit.ui.chat.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welbefen.kit.ChatMessageBaseHolder;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.List;

public abstract  class AlonePluginViewHolder extends ChatMessageBaseHolder {

    protected View currentView = null;
    protected ImageButton imgbtn_message_selected = null;
    /**
     * Final, so every subclass uses this layout and field binding. The fields stay null until this
     * method runs, and addPluginView depends on pluginContent being set here.
     */
    @Override
    public final View createCurrentView(Context context) {
        // Inflated with a null parent, so the root's XML layout params take effect only once the
        // caller attaches the view.
        currentView = LayoutInflater.from(context).inflate(R.layout.mx_conversation_message_plugin_alone,null);
        mx_message_descript_header = (LinearLayout) currentView.findViewById(R.id.mx_message_descript_header);
        pluginContent = (LinearLayout)currentView.findViewById(R.id.plugin_content);
        imgbtn_message_selected = (ImageButton)currentView.findViewById(R.id.message_forward_selected);
        forwardView = currentView.findViewById(R.id.forward_click_view);
        return currentView;
    }
    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);


    /*PLUGIN FIELD*/
    protected LinearLayout mx_message_descript_header;
    protected LinearLayout pluginContent = null;
    protected Boolean isselected = false;
    protected View forwardView = null;
    protected ChatMessageBaseHolder.OnSelectedListener mOnselectedListener ;
    /**
     * Keeps at most one plugin view in the container by clearing it before adding. It does nothing
     * if createCurrentView has not run yet or if the given view is null.
     */
    protected void addPluginView(View pluginview){
        if(pluginContent != null && pluginview != null){
            pluginContent.removeAllViews();
            pluginContent.addView(pluginview);
        }
    }

    /*PLUGIN FIELD*/

}
