/*
 * Builds the screen for posting an event to a circle group. On top of the shared message composer
 * it adds inputs for a theme, a location and a body, plus three tappable rows that each open a
 * date-time picker for the start, end and confirm times. Each picker callback keeps three things:
 * the raw picked string for the order checks, a shortened copy for display and an ISO form for
 * sending. Sending runs commit and then validateInput, which checks the fields and the time order,
 * fixes the target group id and calls sendAttachments; the event itself is created in
 * appendUploadedFileIds, which ends the screen with the created message as its result. Persons
 * picked through the bottom bar come back through onPersonsLoaded as @mentions in the body.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateSelectListener;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.PersonListCallback;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMessageActionActivity extends NewMessageActivity implements PersonListCallback {

    /**
     * Group the event is sent to; it stays -1 until validateInput copies it from the selected
     * group or from selectedGroupId, just before sendAttachments is called.
     */
    private int sendGroupId = -1;
    EditText themeInput;
    EditText locationInput;
    EditText contentInput;
    TextView startTimeView;
    TextView endTimeView;
    TextView confirmTimeView;
    /**
     * Raw picker strings; isTimeOrderValid parses these, not the formatted copies, with the
     * year-month-day-hour-minute format resource.
     */
    String startTime;
    String endTime;
    String stopTime;
    /**
     * ISO forms passed to createEventMessage; validateInput treats a null or blank one as a
     * missing pick.
     */
    String startFormatted;
    String endFormatted;
    String stopFormatted;
    /**
     * One listener serves all three time rows and branches on the id of the row that was tapped.
     */
    View.OnClickListener timeClickListener;

    public NewMessageActionActivity() {
        // The listener is built in the constructor but touches the views only when tapped, by
        // which time onCreate has found startTimeView and the other labels.
        this.timeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimePickerDialog pickerDialog = null;
                int i = v.getId();
                // Each dialog gets that row's previous pick as its starting value, which is null
                // until the row has been picked once.
                if (i == R.id.action_start_item) {
                    pickerDialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, NewMessageActionActivity.this.getResources().getString(R.string.mx_toast_start_time_select), NewMessageActionActivity.this.startTime, new DateSelectListener() {

                        @Override
                        public void onDateSelected(String dateTime) {
                            NewMessageActionActivity.this.startTime = dateTime;
                            // The label drops the first five characters of the picked string and
                            // shows the rest.
                            NewMessageActionActivity.this.startTimeView.setText(NewMessageActionActivity.this.startTime.substring(5));
                            // the picker yields minutes only; the start time is completed with seconds
                            NewMessageActionActivity.this.startFormatted = DateTimeHelper.toIsoDateTime(NewMessageActionActivity.this.getString(R.string.mx_date_format_y_m_d_h_m_s), dateTime + ":00");
                        }
                    });
                } else if (i == R.id.action_end_item) {
                    pickerDialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, NewMessageActionActivity.this.getResources().getString(R.string.mx_toast_end_time_select), NewMessageActionActivity.this.endTime, new DateSelectListener() {

                        @Override
                        public void onDateSelected(String dateTime) {
                            // Unlike the start pick, no seconds are appended here, and the
                            // minute-level pattern is used for formatting.
                            NewMessageActionActivity.this.endFormatted = DateTimeHelper.toIsoDateTime(NewMessageActionActivity.this.getString(R.string.mx_date_format_y_m_d_h_m), dateTime);
                            NewMessageActionActivity.this.endTime = dateTime;
                            NewMessageActionActivity.this.endTimeView.setText(NewMessageActionActivity.this.endTime.substring(5));
                        }
                    });
                } else if (i == R.id.action_confirm_item) {
                    pickerDialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, NewMessageActionActivity.this.getResources().getString(R.string.mx_toast_stop_time_select), NewMessageActionActivity.this.stopTime, new DateSelectListener() {

                        @Override
                        public void onDateSelected(String dateTime) {
                            NewMessageActionActivity.this.stopFormatted = DateTimeHelper.toIsoDateTime(NewMessageActionActivity.this.getString(R.string.mx_date_format_y_m_d_h_m), dateTime);
                            NewMessageActionActivity.this.stopTime = dateTime;
                            NewMessageActionActivity.this.confirmTimeView.setText(NewMessageActionActivity.this.stopTime.substring(5));
                        }
                    });
                }
                pickerDialog.show();
            }
        };
    }

    /**
     * Checks the raw picks in two steps: the start may not be after the end, and the confirm time
     * may not be after the start, so equal times pass both checks. The first check that fails
     * shows its toast and returns false. A ParseException is only printed and counts as valid, so
     * an unparsable pick does not block sending. All three raw times must be set, which
     * validateInput ensures by checking the formatted copies first, since each callback sets both.
     */
    private boolean isTimeOrderValid() {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.mx_date_format_y_m_d_h_m));
        try {
            if (sdf.parse(startTime).after(sdf.parse(endTime))) {
                CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_start_time_late_than_end_time_warnning), Toast.LENGTH_SHORT);
                return false;
            } else if (sdf.parse(stopTime).after(sdf.parse(startTime))) {
                CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_stop_time_late_than_start_time_warnning), Toast.LENGTH_SHORT);
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void appendUploadedFileIds(final ArrayList<String> fileIds) {
        // Start of the send, used for the duration reported on success.
        long start = System.currentTimeMillis();
        addFiles(fileIds);
        String content = contentInput.getText().toString();
        String theme = themeInput.getText().toString();
        String location = locationInput.getText().toString();
        messageSender.createEventMessage(this.sendGroupId, theme, location, content, this.startFormatted, this.endFormatted, this.stopFormatted, fileIds, this.topicAttachments, new ErrorToastCallBack(NewMessageActionActivity.this, true, getResources().getString(R.string
                .mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {

            @Override
            public void success(Object data) {
                long end = System.currentTimeMillis();
                HashMap<String, String> auttrs = new HashMap<>();
                // Reports the send as a duration event with an empty attribute map; diffMillis
                // gets the end and start stamps in that order.
                MXKit.getInstance().callBackCountDurationEvent(this.context, "mx_circles_event_send", auttrs, DateTimeHelper.diffMillis(Long.valueOf(end), Long.valueOf(start)));
                CommonUtils.showToast(NewMessageActionActivity.this, R.string.mx_message_create_complete_toast_action, Toast.LENGTH_SHORT);
                NewMessageActionActivity.this.recordGroupUse();
                Intent resultData = new Intent();
                // The service result is taken as a list whose first item is the created message,
                // which is returned to the caller under messagePO.
                resultData.putExtra("messagePO", (Serializable) ((ArrayList) data).get(0));
                NewMessageActionActivity.this.setResult(Activity.RESULT_OK, resultData);
                NewMessageActionActivity.this.finish();
                // Runs after finish, so every attachment row shows the finished icon while the
                // screen closes.
                NewMessageActionActivity.this.onAttachmentsChanged();
            }

            @Override
            public void failure(MXError error) {
                super.failure(error);
            }
        });
    }

    /**
     * Reaches NewMessageActivity.appendUploadedFileIds, which passes the ids on through
     * sendMessage. Calling appendUploadedFileIds without super here would re-enter this class's
     * override and recurse.
     */
    public void addFiles(ArrayList<String> fileIds) {
        super.appendUploadedFileIds(fileIds);
    }

    @Override
    public void onPersonsLoaded(List<WBPersonPO> persons) {
        int pos = contentInput.getSelectionStart();
        Editable ed = contentInput.getEditableText();
        String names = "";
        for (WBPersonPO person : persons) {
            names = names + " @" + person.getName();
        }
        names = names + " ";
        if (pos < 0 || pos >= ed.length()) {
            ed.append(names);
        } else {
            ed.insert(pos, names);
        }
    }

    /**
     * Checks run in a fixed order: theme, start, end, confirm time, location, then time order.
     * They stop at the first failure with one toast, so each tap reports only one problem. On
     * success the group id is chosen the same way the send button chooses it, and the post itself
     * is created later in appendUploadedFileIds.
     */
    protected void validateInput() {
        String theme = themeInput.getText().toString();
        if (theme == null || theme.trim().length() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_activity_subject_input), Toast.LENGTH_SHORT);
        } else if (this.startFormatted == null || this.startFormatted.trim().length() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_activity_start_time_select), Toast.LENGTH_SHORT);
        } else if (this.endFormatted == null || this.endFormatted.trim().length() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_activity_end_time_select), Toast.LENGTH_SHORT);
        } else if (this.stopFormatted == null || this.stopFormatted.trim().length() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_activity_stop_time_select), Toast.LENGTH_SHORT);
        } else {
            String location = locationInput.getText().toString();
            if (location == null || location.trim().length() == 0) {
                CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_activity_address_input), Toast.LENGTH_SHORT);
            } else if (isTimeOrderValid()) {
                if (this.needSendContact && this.selectedGroup != null) {
                    this.sendGroupId = this.selectedGroup.getId();
                } else {
                    this.sendGroupId = this.selectedGroupId;
                }
                sendAttachments(false);
            }
        }
    }

    @Override
    public void commit() {
        validateInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titleView.setText(this.title);
        this.leftButton.setVisibility(View.VISIBLE);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setText(R.string.mx_send);
        // The event fields are inflated into the base layout's plugin container; findViewById on
        // the activity finds the inputs only because this view has been added first.
        RelativeLayout titleRootView = (RelativeLayout) this.rootView.findViewById(R.id.plugin);
        View layoutOtherContent = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_action, null);
        titleRootView.addView(layoutOtherContent);
        this.themeInput = (EditText) findViewById(R.id.action_theme);
        this.locationInput = (EditText) findViewById(R.id.action_location);
        this.contentInput = (EditText) findViewById(R.id.action_content);
        RelativeLayout actionStartItem = (RelativeLayout) layoutOtherContent.findViewById(R.id.action_start_item);
        this.startTimeView = (TextView) actionStartItem.findViewById(R.id.action_start);
        RelativeLayout actionEndItem = (RelativeLayout) layoutOtherContent.findViewById(R.id.action_end_item);
        this.endTimeView = (TextView) actionEndItem.findViewById(R.id.action_end);
        RelativeLayout actionStartConfirm = (RelativeLayout) layoutOtherContent.findViewById(R.id.action_confirm_item);
        this.confirmTimeView = (TextView) actionStartConfirm.findViewById(R.id.action_confirm);
        // All three rows share one listener that tells them apart by view id, so these row ids
        // must match the ids checked in the listener.
        actionStartItem.setOnClickListener(this.timeClickListener);
        actionEndItem.setOnClickListener(this.timeClickListener);
        actionStartConfirm.setOnClickListener(this.timeClickListener);
        // Registers this screen so that persons picked in the base class reach onPersonsLoaded.
        super.setListener(this);
        this.bottomBar2.initActionMode();
    }
}
