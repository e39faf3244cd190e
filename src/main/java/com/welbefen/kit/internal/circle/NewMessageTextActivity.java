package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.PersonListCallback;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.TextFormatter;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.view.ConversationEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a plain text post to a circle group, with attachments, mentions and topics. The text is
 * kept per identity as a draft until it is sent. Pictures handed over by another app
 * ("app2app_data_type" 1 or 2, the pictures in ChatSessionState's pending data) start out as
 * attachments. The new post returns to the caller as "messagePO".
 */
public class NewMessageTextActivity extends NewMessageActivity implements PersonListCallback {

    public static final String EXTRA_APP2APP_DATA_TYPE = "app2app_data_type";
    public static final String EXTRA_CONFIRM_AFTER_SHARE = "app2app_confirm_after_share";

    ConversationEditText messageInput;
    /**
     * The current identity; -1 when no user is cached, and then no draft is read or written.
     */
    int currentUserID = -1;
    /**
     * Set by every edit of the text, cleared once the draft is stored or the post is sent.
     */
    boolean draftChanged = false;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            currentUserID = user.getCurrentIdentity().getId();
        }
        setListener(this);
        initView();
        if (defaultText != null && messageInput.getText().length() == 0) {
            messageInput.setText(defaultText);
        }
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                draftChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        attachSharedPictures();
    }

    /**
     * Places the text box and fills it from the stored draft.
     */
    protected void initView() {
        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.plugin);
        View textView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_text, null);
        parent.addView(textView);
        messageInput = (ConversationEditText) textView.findViewById(R.id.text);

        titleView.setText(title != null ? title : getString(R.string.mx_top_right_circle_message));
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_send);
        if (currentUserID != -1) {
            String draft = PreferenceEngine.getInstance(this).getCircleMessageDraft(currentUserID);
            if (!TextUtils.isEmpty(draft)) {
                messageInput.getEditableText().append(TextFormatter.getInstance(this).formatContent(this, new SpannableStringBuilder(draft)));
            }
        }
    }

    /**
     * Pictures shared by another app become attachments, as if picked from the gallery.
     */
    @SuppressWarnings("unchecked")
    private void attachSharedPictures() {
        int dataType = getIntent().getIntExtra(EXTRA_APP2APP_DATA_TYPE, -1);
        if (dataType != 1 && dataType != 2) {
            return;
        }
        Object pending = ChatSessionState.getInstance().getPendingData();
        ChatSessionState.getInstance().clearPendingData();
        List<Uri> uris = new ArrayList<Uri>();
        if (pending instanceof Uri) {
            uris.add((Uri) pending);
        } else if (pending instanceof List) {
            for (Object item : (List<Object>) pending) {
                if (item instanceof Uri) {
                    uris.add((Uri) item);
                }
            }
        }
        List<String> paths = new ArrayList<String>();
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
            if (path == null) {
                path = CommonUtils.getFilePathFromUri(this, uri);
            }
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty()) {
            Intent data = new Intent();
            data.putExtra("all_path", paths.toArray(new String[paths.size()]));
            data.putExtra("IS_ORIGN_IMAGE_ENABLE", false);
            onActivityResult(3, Activity.RESULT_OK, data);
        }
    }

    /**
     * Sends once the attachments are uploaded. An empty post (no text, no attachment) is refused.
     */
    @Override
    public void commit() {
        if (messageInput.getText().toString().trim().length() == 0 && getAttachments().isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.mx_toast_message_content_needed), Toast.LENGTH_SHORT);
            return;
        }
        sendAttachments(false);
    }

    @Override
    public void sendMessage(ArrayList<String> ids) {
        super.sendMessage(ids);
        postMessage(ids);
    }

    /**
     * Posts the text to the chosen group with the given attachment ids.
     */
    protected void postMessage(ArrayList<String> attachmentIds) {
        String messageText = messageInput.getText().toString().trim();
        int targetGroupId = needSendContact && selectedGroup != null ? selectedGroup.getId() : selectedGroupId;
        if (targetGroupId == -1) {
            CommonUtils.showToast(this, getString(R.string.mx_toast_receiver_select), Toast.LENGTH_SHORT);
            return;
        }
        messageSender.createTextMessage(targetGroupId, null, null, messageText, attachmentIds, topicAttachments,
                new ErrorToastCallBack(this, true, getString(R.string.mx_warning_dialog_title), getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        CommonUtils.showToast(NewMessageTextActivity.this, R.string.mx_message_create_complete_toast, Toast.LENGTH_SHORT);
                        recordGroupUse();
                        draftChanged = false;
                        if (currentUserID != -1) {
                            PreferenceEngine.getInstance(mContext).clearCircleMessageDraft(currentUserID);
                        }
                        if (obj instanceof List && !((List<?>) obj).isEmpty()) {
                            Intent data = new Intent();
                            data.putExtra("messagePO", (Serializable) ((List<?>) obj).get(0));
                            setResult(Activity.RESULT_OK, data);
                        }
                        onAttachmentsChanged();
                        finish();
                    }
                });
    }

    /**
     * After sending a post shared from another app, whether to ask if the user goes back to that
     * app or stays here (extra "app2app_confirm_after_share").
     */
    boolean shouldShowSuccessDialog() {
        return getIntent().getBooleanExtra(EXTRA_CONFIRM_AFTER_SHARE, false);
    }

    /**
     * Mentioned people are written into the text at the cursor as "@name".
     */
    @Override
    public void onPersonsLoaded(List<WBPersonPO> persons) {
        StringBuilder names = new StringBuilder();
        for (WBPersonPO person : persons) {
            names.append(" @").append(person.getName());
        }
        names.append(" ");
        Editable editable = messageInput.getEditableText();
        int position = messageInput.getSelectionStart();
        if (position < 0 || position >= editable.length()) {
            editable.append(names);
        } else {
            editable.insert(position, names);
        }
    }

    /**
     * Keeps the changed text as the identity's draft.
     */
    @Override
    protected void onPause() {
        if (currentUserID != -1 && draftChanged) {
            PreferenceEngine.getInstance(this).setCircleMessageDraft(messageInput.getText().toString().trim(), currentUserID);
            draftChanged = false;
        }
        super.onPause();
    }
}
