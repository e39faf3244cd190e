/*
 * Edits one task item: its text, an optional assignee chosen from contacts, and an optional
 * completion date. When started with a "taskItemPO" extra it works in edit mode: it prefills the
 * fields and returns the changed item with the "taskItemIndex" it received. Without that extra it
 * builds a new item. The assignee comes back from the contacts screen through request code 20, and
 * the date comes from a DateTimePickerDialog that stores both display text and a value. Saving
 * needs non-blank text and returns RESULT_OK; the back button finishes without a result.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.DateSelectListener;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

public class NewMessageTaskItemActivity extends BaseActivity {

    private ImageButton titleLeftButton;
    private Button rightButton;
    private TextView titleView;

    private EditText contentInput;

    private TextView directorView;
    private RelativeLayout directorLayout;
    private TextView completedDateView;
    private RelativeLayout completedDateLayout;

    /**
     * Recreated on each tap of the date row.
     */
    private DateTimePickerDialog dateDialog;
    /**
     * Date sent with the item. It is set only when the user picks a date, so an edit otherwise
     * keeps the existing date.
     */
    private String completeDateValue = null;
    /**
     * Date as shown to the user, also passed back to the picker as its starting value.
     */
    private String completeDateText = null;

    /**
     * Current assignee; null means none, either never chosen or cleared by a long press.
     */
    private WBPersonPO person;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The assignee is left unchanged when the picker returns no data.
        if (data != null) {
            switch (requestCode) {
                // Matches the request code used when the director row opens the contact picker.
                case 20:

                    ContactsResult result = (ContactsResult) data.getSerializableExtra("result_for_choice");

                    // The picker runs in single-choice mode, so only the first person is taken;
                    // the result list is expected to be non-empty.
                    person = result.getPersonResult().get(0);
                    if (person != null) {
                        directorView.setVisibility(View.VISIBLE);
                        directorView.setText(person.getName());
                    }
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_new_message_task_item);
        titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
        rightButton = (Button) this.findViewById(R.id.title_right_button);
        titleView = (TextView) this.findViewById(R.id.title_name);
        titleLeftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_circle_create_new_header_right);
        titleView.setText(R.string.mx_new_single_task_item);
        contentInput = (EditText) this.findViewById(R.id.single_task_content);
        directorView = (TextView) this.findViewById(R.id.director);
        completedDateView = (TextView) this.findViewById(R.id.completed_date);
        completedDateLayout = (RelativeLayout) this.findViewById(R.id.single_task_completed_date);

        Intent intent = getIntent();
        final WBNewTaskItemPO item = (WBNewTaskItemPO) intent.getSerializableExtra("taskItemPO");
        // Used only in edit mode. It is handed back unchanged so the caller knows which row to
        // replace.
        final int itemIndex = intent.getIntExtra("taskItemIndex", 0);
        if (item != null) {
            contentInput.setText(item.getTaskItemContent());
            // Places the cursor after the existing text.
            contentInput.setSelection(item.getTaskItemContent().length());

            person = item.getPerson();
            if (person != null) {
                directorView.setText(person.getName());
                directorView.setVisibility(View.VISIBLE);
            }

            // Only the display text is filled from the stored date. completeDateValue stays null,
            // so saving keeps the item's own date unless a new one is picked.
            completeDateText = DateTimeHelper.formatDateTime(item.getCompleteDate(), getString(R.string.mx_date_format_y_m_d));
            completedDateView.setText(completeDateText);
        }

        // Clears the assignee on the item too, because saving only sets a non-null person and
        // would otherwise keep the old one.
        directorView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // 将该任务项的执行人删除
                NewMessageTaskItemActivity.this.directorView.setText("");
                directorView.setVisibility(View.GONE);
                person = null;
                if (item != null) {
                    item.setPerson(null);
                }
                return true;
            }

        });
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED and ignores it.
                NewMessageTaskItemActivity.this.finish();
            }
        });

        directorLayout = (RelativeLayout) this.findViewById(R.id.single_task_director);
        directorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Single-choice picker that also lets the user choose themselves; code 20 routes
                // the answer to onActivityResult.
                MXContactsActivity.startContactActivityForResult(NewMessageTaskItemActivity.this, new ContactsParams.Builder()
                        .setMode(ContactsParams.CONTACT_SINGLE_CHOICE_MODE).setAllowSelectSelf(true).build(NewMessageTaskItemActivity.this),
                        20);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and is rejected with a toast; the untrimmed
                // text is what gets stored.
                String content = contentInput.getText().toString();
                // 检查输入的任务项内容有效性
                if (content != null && content.trim().length() != 0) {
                    Intent intent = new Intent();
                    // 若item不为空，则说明是编辑已有的任务项，并返回更新
                    if (item != null) {
                        // Edit mode updates the passed-in item in place and returns it with its
                        // original index.
                        item.setTaskItemContent(content);

                        if (completeDateValue != null && !"".equals(completeDateValue)) {
                            item.setCompleteDate(completeDateValue);
                        }

                        if (person != null) {
                            item.setPerson(person);
                        }

                        // Edited and new items both come back unchecked.
                        item.setChecked(false);
                        intent.putExtra("taskItemPO", item);
                        intent.putExtra("taskItemIndex", itemIndex);
                    } else {
                        // 否则是新建任务项，只需返回一个新组装的任务项
                        WBNewTaskItemPO newItem = new WBNewTaskItemPO();
                        newItem.setTaskItemContent(content);

                        if (completeDateValue != null && !"".equals(completeDateValue)) {
                            newItem.setCompleteDate(completeDateValue);
                        }

                        if (person != null) {
                            newItem.setPerson(person);
                        }

                        newItem.setChecked(false);
                        // New items carry no index, and the caller appends them.
                        intent.putExtra("taskItemPO", newItem);
                    }
                    NewMessageTaskItemActivity.this.setResult(Activity.RESULT_OK, intent);
                    NewMessageTaskItemActivity.this.finish();
                } else {
                    CommonUtils.showToast(NewMessageTaskItemActivity.this, NewMessageTaskItemActivity.this.getResources().getString(R.string
                            .mx_toast_task_task_item_needed), Toast.LENGTH_SHORT);
                }
            }
        });

        completedDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker starts at the date text currently shown and returns the selected day
                // as text.
                dateDialog = new DateTimePickerDialog(NewMessageTaskItemActivity.this, R.style.mx_common_dialog,
                        NewMessageTaskItemActivity.this.getResources().getString(R.string.mx_toast_task_task_complete_time_needed), completeDateText, false,
                        new DateSelectListener() {

                            @Override
                            public void onDateSelected(String text) {
                                completedDateView.setText(text);
                                completeDateText = text;
                                // Stores the end of the chosen day. The selected date text plus "
                                // 23:59:59" is parsed with the date-time pattern and passed
                                // through toIsoDateTime.
                                completeDateValue = DateTimeHelper.toIsoDateTime(getString(R.string.mx_date_format_y_m_d_h_m_s), text + " " + "23:59:59");
                            }
                        });
                dateDialog.show();

            }

        });
    }
}
