/*
 * Base for received voice rows. Subclasses bind the row in init, and playback uses a
 * PlayVoiceEngine supplied from outside through setPlayVoiceEngine.
 */
package com.welbefen.kit.ui.chat.vh.receive;

import android.content.Context;

import com.welbefen.kit.DefaultMessageViewHolder;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.PlayVoiceEngine;

import java.util.List;

public abstract class ReceiveVoiceViewHolder extends DefaultMessageViewHolder {

    public abstract void init(Context context, int index, List<ConversationMessage> messageList, Boolean showName);
    /**
     * Stays null until setPlayVoiceEngine is called, so subclasses must check it before use.
     */
    protected PlayVoiceEngine playVoiceEngine = null;
    public void setPlayVoiceEngine(PlayVoiceEngine playVoiceEngine) {
        this.playVoiceEngine = playVoiceEngine;
    }



}
