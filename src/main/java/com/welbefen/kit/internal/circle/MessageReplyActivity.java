package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.view.ConversationEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a reply to a circle message (extra "replied_to_id"), optionally addressed to one person
 * ("reply_to_user", shown by "reply_to_name"). The unsent text is kept per identity as the reply
 * draft. The new replies return to the caller as "reply".
 */
public class MessageReplyActivity extends BaseActivity {

    public static final String EXTRA_REPLIED_TO_ID = "replied_to_id";
    public static final String EXTRA_SEND_GROUP = "send_group_key";
    public static final String EXTRA_REPLY_TO_NAME = "reply_to_name";
    public static final String EXTRA_REPLY_TO_USER = "reply_to_user";
    public static final String RESULT_REPLY = "reply";

    private ConversationEditText replyInput;
    private int currentUserId = -1;
    private boolean sent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_message_reply);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        replyInput = (ConversationEditText) findViewById(R.id.text);

        titleName.setText(R.string.mx_message_reply_title);
        showBackButton();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_send);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });

        String replyToName = getIntent().getStringExtra(EXTRA_REPLY_TO_NAME);
        if (!TextUtils.isEmpty(replyToName)) {
            replyInput.setHint(getString(R.string.mx_message_reply_to, replyToName));
        }
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            currentUserId = user.getCurrentIdentity().getId();
            String draft = PreferenceEngine.getInstance(this).getCircleReplyDraft(currentUserId);
            if (!TextUtils.isEmpty(draft)) {
                replyInput.setText(draft);
                replyInput.setSelection(replyInput.getText().length());
            }
        }
    }

    void sendReply() {
        String body = replyInput.getText().toString().trim();
        if (body.length() == 0) {
            CommonUtils.showToast(this, getString(R.string.mx_toast_message_content_needed), Toast.LENGTH_SHORT);
            return;
        }
        String repliedTo = getIntent().getStringExtra(EXTRA_REPLIED_TO_ID);
        String replyToUser = getIntent().getStringExtra(EXTRA_REPLY_TO_USER);
        new WBMessageService().createReply(body, new ArrayList<String>(), repliedTo, null, replyToUser,
                new ErrorToastCallBack(this, true, getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void success(Object result) {
                        sent = true;
                        if (currentUserId != -1) {
                            PreferenceEngine.getInstance(MessageReplyActivity.this).clearCircleReplyDraft(currentUserId);
                        }
                        ArrayList<MessagePO> replies = new ArrayList<MessagePO>();
                        if (result instanceof List) {
                            replies.addAll((List<MessagePO>) result);
                        }
                        Intent data = new Intent();
                        data.putExtra(RESULT_REPLY, (Serializable) replies);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }

    /**
     * An unsent reply is kept as the identity's reply draft.
     */
    @Override
    protected void onPause() {
        if (!sent && currentUserId != -1) {
            String text = replyInput.getText().toString().trim();
            if (text.length() > 0) {
                PreferenceEngine.getInstance(this).setCircleReplyDraft(text, currentUserId);
            } else {
                PreferenceEngine.getInstance(this).clearCircleReplyDraft(currentUserId);
            }
        }
        super.onPause();
    }
}
