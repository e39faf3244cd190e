package com.welbefen.kit.internal.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;

/**
 * A group chat's announcement. Everyone may read it; only the chat's creator may change it. Saving
 * sends it to the server and returns it to the caller as "Conversation_announce".
 */
public class ConversationAnnounceActivity extends BaseActivity {

    public static final String EXTRA_CONVERSATION_ID = "Conversation_id";
    public static final String EXTRA_CREATOR_ID = "Conversation_creator_id";
    public static final String EXTRA_UPDATED_AT = "Conversation_updated_at";
    public static final String EXTRA_ANNOUNCE = "Conversation_name";
    public static final String RESULT_ANNOUNCE = "Conversation_announce";

    private EditText announceInput;
    private Button rightButton;
    private int conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation_announce);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.title_right_button);
        TextView updatedAt = (TextView) findViewById(R.id.announce_updated_at);
        announceInput = (EditText) findViewById(R.id.announce_input);

        titleName.setText(R.string.mx_conversation_announce_title);
        showBackButton();

        conversationId = getIntent().getIntExtra(EXTRA_CONVERSATION_ID, -1);
        int creatorId = getIntent().getIntExtra(EXTRA_CREATOR_ID, -1);
        CharSequence announce = getIntent().getCharSequenceExtra(EXTRA_ANNOUNCE);
        String updated = getIntent().getStringExtra(EXTRA_UPDATED_AT);
        announceInput.setText(announce == null ? "" : announce);
        if (TextUtils.isEmpty(updated)) {
            updatedAt.setVisibility(View.GONE);
        } else {
            updatedAt.setText(updated);
        }

        UserAccount user = AppDataCache.getInstance().getCachedUser();
        int currentUserId = user != null && user.getCurrentIdentity() != null ? user.getCurrentIdentity().getId() : -1;
        boolean editable = currentUserId != -1 && currentUserId == creatorId;
        announceInput.setEnabled(editable);
        if (editable) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.mx_ok);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    private void save() {
        final String text = announceInput.getText().toString().trim();
        new ConversationService().setAnnouncement(conversationId, text, new ErrorToastCallBack(this, true,
                getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void success(Object result) {
                Intent data = new Intent();
                data.putExtra(RESULT_ANNOUNCE, text);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
