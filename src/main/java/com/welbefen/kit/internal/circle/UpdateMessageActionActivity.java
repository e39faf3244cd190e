/*
 * Reuses the event-creation screen from NewMessageActionActivity to edit an existing event
 * message. onCreate lets the parent build the views, then, when the intent carries a "message",
 * fills the form from that message's activity attachment and relabels the title and button. The
 * confirm button runs validateInput. The overridden appendUploadedFileIds sends updateEvent for
 * the attachment. On success it stores the returned attachment in the message, returns the message
 * with RESULT_OK and finishes.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.ArrayList;

public class UpdateMessageActionActivity extends NewMessageActionActivity{

    /**
     * message and activityAttachment are set only when the intent carries "message".
     * appendUploadedFileIds reads both.
     */
    MessagePO message;

    ActivityAttachmentPO activityAttachment;

    @Override
    public void appendUploadedFileIds(ArrayList<String> upload_file_ids) {
        // Uploaded file ids are passed to the parent's addFiles before the update request is
        // built.
        super.addFiles(upload_file_ids);
        // The attachment's api_url is the identifier sent as the event id.
        String activityId = activityAttachment.getApi_url();
        String content = contentInput.getText().toString();
        String title = themeInput.getText().toString();
        String location = locationInput.getText().toString();
        // startFormatted, endFormatted and stopFormatted were seeded in onCreate from the
        // attachment, so times the user did not change are sent back unchanged.
        messageSender.updateEvent(activityId, title, location, content, startFormatted, endFormatted, stopFormatted, new ErrorToastCallBack(UpdateMessageActionActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void success(Object obj) {
                CommonUtils.showToast(UpdateMessageActionActivity.this, UpdateMessageActionActivity.this.getResources().getString(R.string.mx_toast_change_success), Toast.LENGTH_SHORT);
                // The response is cast to ActivityAttachmentPO and replaces the message's
                // activity, so the caller receives the updated message under "message".
                ActivityAttachmentPO activity = (ActivityAttachmentPO) obj;
                message.getMessageItemPO().setActivityVO(activity);
                Intent replyIntent = new Intent();
                replyIntent.putExtra("message", message);
                UpdateMessageActionActivity.this.setResult(RESULT_OK,replyIntent);
                onAttachmentsChanged();
                UpdateMessageActionActivity.this.finish();
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = (MessagePO) getIntent().getSerializableExtra("message");

        if (message != null) {
            activityAttachment = message.getMessageItemPO().getActivityVO();
            titleView.setText(R.string.mx_edit_message_action);
            rightButton.setText(R.string.mx_modify);

            // The raw attachment values go into the *Formatted fields that are sent. The *Time
            // fields are reformatted with the date pattern resource for display only.
            startFormatted = activityAttachment.getStart(this);
            endFormatted = activityAttachment.getEnd(this);
            stopFormatted = activityAttachment.getConfirm_end_time(this);

            startTime = DateTimeHelper.formatDateTime(activityAttachment.getStart(this), getString(R.string.mx_date_format_y_m_d_h_m));
            endTime = DateTimeHelper.formatDateTime(activityAttachment.getEnd(this), getString(R.string.mx_date_format_y_m_d_h_m));
            stopTime = DateTimeHelper.formatDateTime(activityAttachment.getConfirm_end_time(this), getString(R.string.mx_date_format_y_m_d_h_m));

            themeInput.setText(activityAttachment.getTitle());
            // substring(5) drops the first five characters of each formatted time to make the
            // shorter label. A formatted string shorter than five characters would throw here.
            startTimeView.setText(startTime.substring(5));
            endTimeView.setText(endTime.substring(5));
            confirmTimeView.setText(stopTime.substring(5));
            locationInput.setText(activityAttachment.getLocation(this));
            contentInput.setText(activityAttachment.getDescription(this));
        }

        // These views are set up whether or not a message was passed.
        bottomBar2.setVisibility(View.GONE);
        // Replaces the parent's confirm listener so that the button runs validateInput.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

}
