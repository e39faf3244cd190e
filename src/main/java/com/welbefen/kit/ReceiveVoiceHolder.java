package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.ui.chat.vh.receive.ReceiveVoiceViewHolder;

import java.util.List;

/** Received voice message row: duration, new-voice dot, tap to play. */
public final class ReceiveVoiceHolder extends ReceiveVoiceViewHolder {

    private ChatRow row;
    private ImageView voiceIcon;
    private TextView durationView;
    private View newFlag;

    @Override
    public View createCurrentView(Context context) {
        row = new ChatRow(context, false, R.layout.mx_chat_content_voice_from);
        voiceIcon = (ImageView) row.content.findViewById(R.id.voice_icon);
        durationView = (TextView) row.content.findViewById(R.id.voice_duration);
        newFlag = row.root.findViewById(R.id.voice_new_flag);
        return row.root;
    }

    @Override
    public void init(final Context context, final int position, final List<ConversationMessage> data, Boolean selectable) {
        final ConversationMessage message = data.get(position);
        row.bind(this, context, position, data, selectable);
        durationView.setText(context.getString(R.string.mx_conversation_voice_duration, message.getDuration()));
        boolean playing = playVoiceEngine != null && playVoiceEngine.isPlaying()
                && playVoiceEngine.getPlayingVoicePosition() == position;
        voiceIcon.setSelected(playing);
        if (newFlag != null) {
            newFlag.setVisibility(message.isNewVoiceMessage() ? View.VISIBLE : View.GONE);
        }
        // A tap plays the voice, or stops it when this row is the one playing.
        row.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playVoiceEngine == null) {
                    return;
                }
                if (playVoiceEngine.isPlaying() && playVoiceEngine.getPlayingVoicePosition() == position) {
                    playVoiceEngine.stopPlayVoice();
                } else {
                    playVoiceEngine.playVoice(position);
                }
            }
        });
    }

    public void setOnSelectedListener(ChatMessageBaseHolder.OnSelectedListener listener) {
        row.onSelectedListener = listener;
    }

    public void updateSelection(Boolean selectable, Boolean selected) {
        row.updateSelection(selectable, selected);
    }
}
