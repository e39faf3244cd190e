/*
 * Lets the user reshare an existing circle message into a chosen group, with an optional note.
 * Fields such as messageInput, selectedGroup and draftChanged are inherited from
 * NewMessageTextActivity. initView inflates a share preview and binds messageInput inside it;
 * onCreate then reads the shared MessagePO from the "message" extra and fills that preview.
 * postMessage resolves the target group and sends a text message that references the original item
 * id. On success it returns the created messages and the thread id to the caller. The note is kept
 * as a per-user draft in preferences: onPause saves it and a successful send clears it.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;
import com.welbefen.kit.internal.common.view.ConversationEditText;
import com.welbefen.kit.TextFormatter;

import java.util.ArrayList;

public class NewMessageShareActivity extends NewMessageTextActivity {

    /**
     * Message being shared, read from the "message" extra. Its item, group and thread are
     * dereferenced without null checks, so the extra is required.
     */
    private MessagePO message = null;

    /**
     * Preview container inflated in initView; bindShareContent looks up its child views through
     * it.
     */
    private View shareView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (MessagePO) getIntent().getSerializableExtra("message");
        // Must run after message is assigned and after shareView has been inflated, because both
        // are dereferenced inside.
        bindShareContent();

    }

    private void bindShareContent() {
        ImageView avatar = (ImageView) shareView.findViewById(R.id.avatar);
        TextView name = (TextView) shareView.findViewById(R.id.name);
        TextView groupName = (TextView) shareView.findViewById(R.id.group_name);
        TextView content = (TextView) shareView.findViewById(R.id.content);
        // 加载头像
        CachePerson person = PersonCache.getInstance().getPerson(
                NewMessageShareActivity.this, message.getMessageItemPO().getSender_id());

        // Name and avatar keep their layout defaults when the sender is not in the person cache.
        if (person != null) {
            name.setText(person.getName());
            CommonUtils.loadAvatar(person.getAvatar_url(), avatar);
        }
        groupName.setText(message.getGroupPO().getName());
        WBTextBodyPO body = message.getMessageItemPO().getBody();
        // Starts empty so a missing body renders as empty text. A body whose rich value is null
        // leaves the content view untouched.
        String res = "";
        if (body != null) {
            res = body.getRich();
        }
        if (res != null) {
            content.setText(Html.fromHtml(res));
        }

    }

    @Override
    protected void postMessage(ArrayList<String> atPersons) {
        String messageText = messageInput.getText().toString().trim();

        // Uses the picker's group when needSendContact is set and a group was chosen, otherwise
        // the preset selectedGroupId. The value -1 means no receiver, so the send is refused with
        // a toast.
        int target_group_id;
        if (needSendContact && selectedGroup != null) {
            target_group_id = selectedGroup.getId();
        } else {
            target_group_id = selectedGroupId;
        }
        if (target_group_id == -1) {
            CommonUtils.showToast(NewMessageShareActivity.this, getResources().getString(R.string.mx_toast_receiver_select), Toast.LENGTH_SHORT);
            return;
        }
        // 发送消息
        messageSender.createTextMessage(target_group_id, String.valueOf(message.getMessageItemPO().getId()),
                null, messageText, atPersons, topicAttachments,
                new ErrorToastCallBack(NewMessageShareActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title),getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        // Result data is set only when the server returned something. The screen
                        // closes either way, so a null result finishes with no data.
                        if (obj != null) {
                            CommonUtils.showToast(NewMessageShareActivity.this, getResources().getString(R.string.mx_toast_share_share_success), Toast.LENGTH_SHORT);
                            recordGroupUse();

                            Intent data = new Intent();
                            // The caller receives the created messages under "share" and the
                            // original thread id, as a string, under "messageID".
                            data.putExtra("share", (ArrayList<MessagePO>) obj);
                            data.putExtra("messageID", String.valueOf(message.getThreadVO().getId()));
                            NewMessageShareActivity.this.setResult(Activity.RESULT_OK, data);
                            // Reset so the onPause that follows finish does not write the sent
                            // text back as a draft.
                            draftChanged = false;
                            // 发送成功清除草稿
                            if(currentUserID != -1) {
                                PreferenceEngine.getInstance(mContext).clearCircleShareDraft(currentUserID);
                            }
                        }
                        NewMessageShareActivity.this.finish();
                    }
                });
    }

    @Override
    protected void initView() {
        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.plugin);

        // Inflated without a parent, then added by hand into the plugin container of the inherited
        // root layout.
        shareView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_share, null);
        parent.addView(shareView);

        // Rebinds the inherited input to the field inside the share layout, so postMessage and
        // onPause read this field.
        messageInput = (ConversationEditText) shareView.findViewById(R.id.text);

        titleView.setText(R.string.mx_share_message);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_share);
        // Restores the saved share draft only for a known user, since -1 means no user. The draft
        // stays in preferences until a successful send clears it.
        if(currentUserID != -1) {
            String tmpMessageContent = PreferenceEngine.getInstance(this).getCircleShareDraft(currentUserID);
            if (tmpMessageContent != null && !"".equals(tmpMessageContent)) {
                // TextFormatter gives the plain stored text its spans back, and the result is
                // appended after any text already in the field.
                messageInput.getEditableText().append(TextFormatter.getInstance(this).formatContent(this,new SpannableStringBuilder(tmpMessageContent)));
            }
        }
    }

    @Override
    protected void onPause() {
        String tmpMessageContent = messageInput.getText().toString().trim();
        // Saves only when draftChanged is set, then resets the flag so a later pause does not
        // write the same text again.
        if (currentUserID != -1 && draftChanged) {
            PreferenceEngine.getInstance(this).setCircleShareDraft(tmpMessageContent, currentUserID);
            draftChanged = false;
        }
        super.onPause();
    }

}
