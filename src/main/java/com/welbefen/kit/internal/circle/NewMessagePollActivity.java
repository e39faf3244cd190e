/*
 * Builds the screen for composing a poll message on top of NewMessageActivity: a theme, a list of
 * options, single or multiple choice with selection limits, change and result-visibility flags,
 * and optional start and required stop times. Options are added or edited in
 * NewMessagePollItemActivity, come back through onActivityResult, are kept in the options list and
 * are redrawn by refreshOptions. Dialog callbacks write each chosen setting into a field and its
 * label. commit validates the fields and calls sendAttachments(false). appendUploadedFileIds then
 * sends the poll through messageSender and, on success, returns the created message to the caller
 * and finishes.
 */
package com.welbefen.kit.internal.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateSelectListener;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.OptionPickerDialog;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.circle.WBVoteOptionPO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewMessagePollActivity extends NewMessageActivity {
    /**
     * Poll type values kept in pollType; radio hides the limit rows and pins both limits to 1,
     * while select shows them.
     */
    private static final String TYPE_RADIO = "radio";
    private static final String TYPE_SELECT = "select";
    /**
     * Request codes that onActivityResult uses to tell a new option from an edited one.
     */
    private static final int REQUEST_CODE_ADD_OPTION = 19991;
    private static final int REQUEST_CODE_EDIT_OPTION = 19992;
    private TextView stopTimeText;
    private LinearLayout optionsLayout;
    private EditText themeEdit;
    private RelativeLayout addOptionLayout;
    private RelativeLayout pollTypeLayout;
    private TextView pollTypeText;
    private RelativeLayout mostLayout;
    private TextView mostText;
    private RelativeLayout leastLayout;
    private TextView leastText;
    private RelativeLayout startTimeLayout;
    private TextView startTimeText;
    private RelativeLayout allowChangeLayout;
    private TextView allowChangeText;
    private RelativeLayout allowLookResultLayout;
    private TextView allowLookResultText;

    /**
     * Source of truth for the options sent with the poll. After each refreshOptions call,
     * optionsLayout holds one row per entry in the same order, so the dialogs use its child count
     * as the option count.
     */
    private List<WBVoteOptionPO> options = new ArrayList<WBVoteOptionPO>();
    private String pollType = TYPE_RADIO;
    private boolean allowChange = true;
    private boolean allowLookResult = true;
    /**
     * Selection limits sent as strings to createPollMessage. 0 means no limit, which is what
     * switching to multi-select and deleting an option set; radio sets both to 1.
     */
    private int mostSelectable = 1;
    private int leastSelectable = 1;
    /**
     * startTime and stopTime hold the picker strings shown in the labels and read by the checks.
     * The *Value fields hold the ISO form built from them, and only those are sent.
     */
    private String startTime;
    private String startTimeValue;
    private String stopTime;
    private String stopTimeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(title);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_send);
        // The poll form is inflated into the plugin container of the parent layout, and every poll
        // view below is looked up on that inflated layout.
        RelativeLayout plugin = (RelativeLayout) rootView.findViewById(R.id.plugin);
        View newLayout = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_poll, null);
        plugin.addView(newLayout);
        optionsLayout = (LinearLayout) newLayout.findViewById(R.id.poll_layout);
        themeEdit = (EditText) newLayout.findViewById(R.id.poll_theme);
        addOptionLayout = (RelativeLayout) newLayout.findViewById(R.id.click_add);

        addOptionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No extras are passed, so the item screen takes its new-option path, and the
                // result is appended to options in onActivityResult.
                Intent intent = new Intent(NewMessagePollActivity.this, NewMessagePollItemActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_OPTION);
            }
        });

        pollTypeLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_type_parent);
        pollTypeText = (TextView) newLayout.findViewById(R.id.poll_type);
        mostLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_most_layout);
        mostText = (TextView) newLayout.findViewById(R.id.poll_most);
        leastLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_least_layout);
        leastText = (TextView) newLayout.findViewById(R.id.poll_least);

        // The initial state matches the radio default of pollType: the label shows radio and the
        // limit rows stay hidden.
        pollTypeText.setText(R.string.mx_poll_the_radio);
        mostLayout.setVisibility(View.GONE);
        leastLayout.setVisibility(View.GONE);
        pollTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPollTypeDialog();
            }
        });

        mostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMostCountDialog();
            }
        });

        leastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeastCountDialog();
            }
        });

        allowChangeLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_allow_change_layout);
        allowChangeText = (TextView) newLayout.findViewById(R.id.poll_allow_change);
        allowChangeText.setText(R.string.mx_poll_is_allow_change);

        allowChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllowChangeDialog();
            }
        });

        allowLookResultLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_allow_look_result_layout);
        allowLookResultText = (TextView) newLayout.findViewById(R.id.poll_allow_look_result);
        allowLookResultText.setText(R.string.mx_poll_is_allow_change);

        allowLookResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllowLookResultDialog();
            }
        });

        startTimeLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_start_time_layout);
        startTimeText = (TextView) newLayout.findViewById(R.id.poll_start_time);
        startTimeText.setText(R.string.mx_poll_default_start_time);
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current startTime, so after a rejected pick it reopens
                // at the last accepted value.
                DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(NewMessagePollActivity.this, R.style.mx_common_dialog, NewMessagePollActivity.this.getResources()
                        .getString(R.string.mx_dialog_title_select_start_time), startTime, new DateSelectListener() {

                    @Override
                    public void onDateSelected(String selectedDate) {
                        // The new value must be stored in the field before the check because
                        // checkStartTime reads startTime, not the argument.
                        String previousStartTime = startTime;
                        startTime = selectedDate;
                        if (checkStartTime()) {
                            startTimeText.setText(startTime);
                            // The picker string carries no seconds, so ':00' is appended before it
                            // is converted with the full date-time format.
                            startTimeValue = DateTimeHelper.toIsoDateTime(NewMessagePollActivity.this.getString(R.string.mx_date_format_y_m_d_h_m_s), selectedDate + ":00");
                        } else {
                            // On rejection startTime goes back to the earlier pick, the label
                            // returns to the default text, and startTimeValue keeps whatever was
                            // set earlier.
                            startTime = previousStartTime;
                            startTimeText.setText(R.string.mx_poll_default_start_time);
                        }
                    }
                });
                dateTimePicKDialog.show();
            }
        });

        RelativeLayout stopTimeLayout = (RelativeLayout) newLayout.findViewById(R.id.poll_confirm_item);
        stopTimeText = (TextView) stopTimeLayout.findViewById(R.id.poll_confirm);
        stopTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(NewMessagePollActivity.this, R.style.mx_common_dialog, NewMessagePollActivity.this.getResources()
                        .getString(R.string.mx_dialog_title_select_stop_time), stopTime, new DateSelectListener() {

                    @Override
                    public void onDateSelected(String selectedDate) {
                        // As with the start time, the field is set before checkStopTime because
                        // that check reads both stopTime and startTime from the fields.
                        String previousStopTime = stopTime;
                        stopTime = selectedDate;
                        // On rejection stopTime, the label and stopTimeValue keep their previous
                        // values.
                        if (checkStopTime()) {
                            stopTimeText.setText(stopTime);
                            stopTimeValue = DateTimeHelper.toIsoDateTime(NewMessagePollActivity.this.getString(R.string.mx_date_format_y_m_d_h_m_s), selectedDate + ":00");
                        } else {
                            stopTime = previousStopTime;
                        }
                    }
                });
                dateTimePicKDialog.show();
            }
        });

        bottomBar2.refresh();
    }

    /**
     * Shows a picker for one selection limit; countType 0 edits the most count and any other value
     * edits the least count. A picked no-limit label is stored as 0, and any other value is parsed
     * with Integer.parseInt. A parse failure shows a toast and returns early, leaving both the
     * field and the label unchanged. On success the label shows the picked text as is.
     */
    private void showOptionCountDialog(final List<String> countList, final int countType) {
        String title = NewMessagePollActivity.this.getResources().getString(R.string.mx_poll_least_option);
        if (countType == 0) {
            title = NewMessagePollActivity.this.getResources().getString(R.string.mx_poll_most_option);
        }

        final OptionPickerDialog dialog = new OptionPickerDialog(this, title, countList, new OptionPickerDialog.OptionSelectListener() {

            @Override
            public void onOptionSelected(OptionPickerDialog dialog, String value) {
                dialog.dismiss();
                if (countType == 0) {
                    if (TextUtils.equals(value, NewMessagePollActivity.this.getResources().getString(R.string.mx_poll_option_no_limit))) {
                        mostSelectable = 0;
                    } else {
                        try {
                            mostSelectable = Integer.parseInt(value);
                        } catch (Exception e) {
                            CommonUtils.showToast(NewMessagePollActivity.this, NewMessagePollActivity.this.getResources().getString(R.string.mx_common_format_parse_err), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // Only reached after the field was stored, so the label and the field stay in
                    // step.
                    mostText.setText(value);
                } else {
                    if (TextUtils.equals(value, NewMessagePollActivity.this.getResources().getString(R.string.mx_poll_option_no_limit))) {
                        leastSelectable = 0;
                    } else {
                        try {
                            leastSelectable = Integer.parseInt(value);
                        } catch (Exception e) {
                            CommonUtils.showToast(NewMessagePollActivity.this, NewMessagePollActivity.this.getResources().getString(R.string.mx_common_format_parse_err), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    leastText.setText(value);
                }

            }
        });

        dialog.show();
    }

    /**
     * Returns false after a toast when the stop minute has already passed or ends before the start
     * minute. ':59' makes the stop minute count to its end and ':00' makes the start minute count
     * from its beginning, so picking the same minute for both, for example 10:30 and 10:30,
     * passes. A ParseException is only printed, and the check then passes.
     */
    private boolean checkStopTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(this.getString(R.string.mx_date_format_y_m_d_h_m_s));
        try {
            if (sdf.parse(stopTime + ":59").before(new Date(System.currentTimeMillis()))) {
                CommonUtils.showToast(NewMessagePollActivity.this, NewMessagePollActivity.this.getResources().getString(R.string.mx_toast_vote_stop_should_not_early_than_today),
                        Toast.LENGTH_SHORT);
                return false;
            }

            // The start comparison is skipped when startTime is null, that is when no start time
            // has been picked.
            if (startTime != "" && startTime != null) {
                if (sdf.parse(stopTime + ":59").before(sdf.parse(startTime + ":00"))) {
                    CommonUtils.showToast(NewMessagePollActivity.this,
                            NewMessagePollActivity.this.getResources().getString(R.string.mx_toast_vote_stop_should_not_early_than_vote_start), Toast.LENGTH_SHORT);
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false with a toast when the picked start minute, taken from its first second, lies
     * before now. A ParseException is printed and the check passes.
     */
    private boolean checkStartTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(this.getString(R.string.mx_date_format_y_m_d_h_m_s));
        try {
            if (sdf.parse(startTime + ":00").before(new Date(System.currentTimeMillis()))) {
                CommonUtils.showToast(NewMessagePollActivity.this, NewMessagePollActivity.this.getResources().getString(R.string.mx_toast_vote_start_should_not_early_than_today), Toast.LENGTH_SHORT);
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Choosing a type needs at least two options, counted from optionsLayout. Radio pins both
     * limits to 1 and hides their rows. Multi-select shows the rows and resets both limits to 0
     * (no limit), so limits picked under an earlier choice do not carry over.
     */
    private void showPollTypeDialog() {
        int count = optionsLayout.getChildCount();
        if (count < 2) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_two_item_at_lest), Toast.LENGTH_SHORT);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mx_poll_type);
        String[] types = {getResources().getString(R.string.mx_poll_the_radio), getResources().getString(R.string.mx_poll_multi_select)};
        builder.setItems(types, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pollType = TYPE_RADIO;
                    pollTypeText.setText(R.string.mx_poll_the_radio);
                    mostLayout.setVisibility(View.GONE);
                    leastLayout.setVisibility(View.GONE);
                    mostSelectable = 1;
                    leastSelectable = 1;
                } else {
                    pollType = TYPE_SELECT;
                    pollTypeText.setText(R.string.mx_poll_multi_select);
                    mostLayout.setVisibility(View.VISIBLE);
                    leastLayout.setVisibility(View.VISIBLE);
                    mostText.setText(R.string.mx_poll_option_no_limit);
                    leastText.setText(R.string.mx_poll_option_no_limit);
                    mostSelectable = 0;
                    leastSelectable = 0;
                }
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Item 0 sets allowChange to true and item 1 sets it to false; the label shows the chosen
     * item.
     */
    private void showAllowChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mx_poll_allow_change);
        String[] types = {getResources().getString(R.string.mx_poll_is_allow_change), getResources().getString(R.string.mx_poll_not_allow_change)};
        builder.setItems(types, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    allowChange = true;
                    allowChangeText.setText(R.string.mx_poll_is_allow_change);
                } else {
                    allowChange = false;
                    allowChangeText.setText(R.string.mx_poll_not_allow_change);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Offers the same two items as showAllowChangeDialog, but stores the choice in
     * allowLookResult.
     */
    private void showAllowLookResultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mx_poll_allow_look_result);
        String[] types = {getResources().getString(R.string.mx_poll_is_allow_change), getResources().getString(R.string.mx_poll_not_allow_change)};
        builder.setItems(types, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    allowLookResult = true;
                    allowLookResultText.setText(R.string.mx_poll_is_allow_change);
                } else {
                    allowLookResult = false;
                    allowLookResultText.setText(R.string.mx_poll_not_allow_change);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the most-count choices: the no-limit label, then each count from the current least
     * limit up to the option count, so a picked number is never below least. For example, with 4
     * options and least 2 the list is no limit, 2, 3, 4. In radio mode nothing is shown, and with
     * fewer than two options only a toast appears.
     */
    private void showMostCountDialog() {
        final List<String> countList = new ArrayList<String>();
        countList.add(getResources().getString(R.string.mx_poll_option_no_limit));
        if (TextUtils.equals(pollType, TYPE_SELECT)) {
            int count = optionsLayout.getChildCount();
            if (count < 2) {
                CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_two_item_at_lest), Toast.LENGTH_SHORT);
            } else {
                for (int i = 1; i <= count; i++) {
                    // A least of 0 gives a bound of 0, so every i from 1 to count is offered.
                    if (i >= (leastSelectable == 0 ? 0 : leastSelectable)) {
                        countList.add("" + i);
                    }
                }
                showOptionCountDialog(countList, 0);
            }
        }
    }

    /**
     * Mirror of showMostCountDialog: it offers counts from 1 up to the most limit, or up to the
     * option count when most is 0. With 4 options and most 3 the choices are no limit, 1, 2, 3.
     */
    private void showLeastCountDialog() {
        final List<String> countList = new ArrayList<String>();
        countList.add(getResources().getString(R.string.mx_poll_option_no_limit));
        if (TextUtils.equals(pollType, TYPE_SELECT)) {
            int count = optionsLayout.getChildCount();
            if (count < 2) {
                CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_two_item_at_lest), Toast.LENGTH_SHORT);
            } else {
                for (int i = 1; i <= count; i++) {
                    if (i <= (mostSelectable == 0 ? count : mostSelectable)) {
                        countList.add("" + i);
                    }
                }
                showOptionCountDialog(countList, 1);
            }
        }
    }

    @Override
    public void commit() {
        String topic = themeEdit.getText().toString();
        if (topic == null || topic.trim().length() == 0) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_input_subject), Toast.LENGTH_SHORT);
            return;
        }

        if (options.size() < 2) {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_two_item_at_lest), Toast.LENGTH_SHORT);
            return;
        }

        if (stopTimeValue == null || stopTimeValue.trim().length() == 0) {

            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_vote_stop_time_needed), Toast.LENGTH_SHORT);
            return;
        }
        if (startTimeValue == null || startTimeValue.trim().length() == 0) {
            // Only startTimeValue is filled here; startTime stays unset, so checkStopTime still
            // skips its start comparison.
            startTimeValue = DateTimeHelper.toIsoMinuteFromMillis(System.currentTimeMillis());
        }
        if (!checkStartTime() || !checkStopTime()) {
            return;
        }
        sendAttachments(false);
    }

    /**
     * Rebuilds every option row from scratch and numbers the rows from 1, so the labels and the
     * index captured by each click handler match list positions. A long press asks for
     * confirmation and then deletes the option. A tap opens NewMessagePollItemActivity with the
     * option and its index for editing.
     */
    public void refreshOptions(final List<WBVoteOptionPO> options) {
        optionsLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final WBVoteOptionPO option = options.get(i);
            final View optionView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_poll_option_item, null);
            ((TextView) optionView.findViewById(R.id.poll_option_item_content)).setText((i + 1) + "." + option.getName());
            optionView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Resources res = NewMessagePollActivity.this.getResources();
                    CommonUtils.showConfirmDialog(NewMessagePollActivity.this, res.getString(R.string.mx_system_tip), res.getString(R.string.mx_ask_delete_poll_option),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion removes the option by object and, in multi-select,
                                    // resets both limits to no limit because the old limits may
                                    // exceed the new option count. It then rebuilds the rows so
                                    // the remaining ones are renumbered.
                                    options.remove(option);
                                    optionsLayout.removeView(optionView);
                                    if (TextUtils.equals(pollType, TYPE_SELECT)) {
                                        mostText.setText(R.string.mx_poll_option_no_limit);
                                        leastText.setText(R.string.mx_poll_option_no_limit);
                                        mostSelectable = 0;
                                        leastSelectable = 0;
                                    }

                                    refreshOptions(options);
                                }
                            }, null, true);
                    return true;
                }
            });
            // Copied into a final local so the click handler keeps this row's position.
            final int index = i;
            optionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessagePollActivity.this, NewMessagePollItemActivity.class);
                    intent.putExtra("pollItemPO", option);
                    intent.putExtra("pollItemIndex", index);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_OPTION);
                }
            });
            optionsLayout.addView(optionView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An added option goes to the end, and an edited one replaces the entry at the index
        // returned by the item screen, keeping its place. Any result other than RESULT_OK leaves
        // the list untouched.
        switch (requestCode) {
            case REQUEST_CODE_ADD_OPTION:
                if (resultCode == RESULT_OK) {
                    WBVoteOptionPO option = (WBVoteOptionPO) data.getSerializableExtra("pollItemPO");
                    options.add(option);
                    refreshOptions(options);
                }
                break;
            case REQUEST_CODE_EDIT_OPTION:
                if (resultCode == RESULT_OK) {
                    WBVoteOptionPO option = (WBVoteOptionPO) data.getSerializableExtra("pollItemPO");
                    // The index defaults to 0 when the extra is missing.
                    int index = data.getIntExtra("pollItemIndex", 0);
                    options.remove(index);
                    options.add(index, option);
                    refreshOptions(options);
                }
                break;
        }
    }

    @Override
    public void appendUploadedFileIds(ArrayList<String> uploadedFileIds) {
        super.appendUploadedFileIds(uploadedFileIds);
        final long start = System.currentTimeMillis();
        ArrayList<String> names = new ArrayList<String>();
        for (WBVoteOptionPO option : options) {
            names.add(option.getName());
        }
        final UserAccount userAccount = AppDataCache.getInstance().getCachedUser();

        String topic = themeEdit.getText().toString();

        // The message goes to selectedGroupId unless needSendContact is set and a group object was
        // picked; in that case the picked group's id is used.
        int messageGroupId = selectedGroupId;
        if (needSendContact) {
            if (selectedGroup != null) {
                messageGroupId = selectedGroup.getId();
            }
        }
        // The creator name passed is the current identity of the user cached in AppDataCache.
        messageSender.createPollMessage(this, messageGroupId, userAccount.getCurrentIdentity().getName(), topic, names, mostSelectable + "", leastSelectable + "", allowChange, allowLookResult, startTimeValue, stopTimeValue,
                uploadedFileIds, topicAttachments, new ErrorToastCallBack(NewMessagePollActivity.this, true, NewMessagePollActivity.this.getResources().getString(R.string.mx_warning_dialog_title),
                        NewMessagePollActivity.this.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object mesageResult) {
                        // Despite its name, duration holds the end timestamp; the elapsed time
                        // comes from DateTimeHelper.diffMillis using it and start.
                        long duration = System.currentTimeMillis();
                        HashMap<String, String> map = new HashMap<String, String>();
                        MXKit.getInstance().callBackCountDurationEvent(context, "mx_circles_poll_send", map, DateTimeHelper.diffMillis(duration, start));
                        CommonUtils.showToast(NewMessagePollActivity.this, R.string.mx_message_create_complete_toast_poll, Toast.LENGTH_SHORT);
                        recordGroupUse();
                        Intent resultIntent = new Intent();
                        // The result is treated as a list whose first element is the created
                        // message. That element is returned under messagePO with RESULT_OK before
                        // the screen finishes.
                        ArrayList<?> list = (ArrayList<?>) mesageResult;
                        resultIntent.putExtra("messagePO", (Serializable) list.get(0));
                        NewMessagePollActivity.this.setResult(RESULT_OK, resultIntent);
                        NewMessagePollActivity.this.finish();
                        onAttachmentsChanged();

                    }
                });
    }
}
