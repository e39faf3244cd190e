/*
 * Composes a task post: a required theme plus an ordered list of task items, each edited in
 * NewMessageTaskItemActivity. Items live in taskItems. Adding or editing an item starts the item
 * screen with request code 20001 or 20002; onActivityResult appends or replaces the returned item,
 * and renderTaskItems rebuilds every row from the list. commit checks the theme and calls the
 * inherited sendAttachments. sendMessage runs the inherited send step, resolves the target group
 * and creates the task message. On success it logs the send duration, returns the first created
 * message to the caller and finishes.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NewMessageTaskActivity extends NewMessageActivity {

    /**
     * Request codes that tell onActivityResult whether a returned item is new or replaces an
     * existing row.
     */
    private static final int REQUEST_ADD_ITEM = 20001;
    private static final int REQUEST_EDIT_ITEM = 20002;

    LinearLayout optionsLayout;
    RelativeLayout addItemButton;

    EditText taskThemeInput;

    /**
     * Holds the item rows and is the list sent with the task. Its order is the displayed
     * numbering.
     */
    ArrayList<WBNewTaskItemPO> taskItems = new ArrayList<WBNewTaskItemPO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // title, rootView, the title bar buttons and bottomBar2 are inherited and are dereferenced
        // here, so super.onCreate must have set them up.
        titleView.setText(title);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.mx_send);

        RelativeLayout parent = (RelativeLayout) rootView.findViewById(R.id.plugin);
        View taskView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_task, null);
        parent.addView(taskView);

        taskThemeInput = (EditText) taskView.findViewById(R.id.task_theme);
        optionsLayout = (LinearLayout) taskView.findViewById(R.id.options_layout);
        addItemButton = (RelativeLayout) taskView.findViewById(R.id.click_add);
        // Starts the item editor with no extras, so it opens in create mode and returns a new
        // item.
        addItemButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewMessageTaskActivity.this, NewMessageTaskItemActivity.class);
                NewMessageTaskActivity.this.startActivityForResult(intent, REQUEST_ADD_ITEM);
            }
        });
        bottomBar2.configureForTask();
    }

    @Override
    public void sendMessage(ArrayList<String> atPersons) {
        // Captured before sending so the success callback can report how long the whole send took.
        final long send_starttime = System.currentTimeMillis();

        // Runs the parent's send step first. This class overrides sendMessage, so sendTask is the
        // way to reach the parent version.
        sendTask(atPersons);

        String theme = taskThemeInput.getText().toString();

        // Prefers the picker's group when needSendContact is set and one was chosen, otherwise
        // selectedGroupId.
        int target_group_id;
        if (needSendContact && selectedGroup != null) {
            target_group_id = selectedGroup.getId();
        } else {
            target_group_id = selectedGroupId;
        }
        // 发送消息
        messageSender.createTaskMessage(target_group_id, theme, taskItems, atPersons, topicAttachments,
                new ErrorToastCallBack(NewMessageTaskActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title),getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                    @Override
                    public void failure(MXError error) {
                        super.failure(error);
                    }

                    @Override
                    public void success(Object obj) {
                        long send_endtime = System.currentTimeMillis();
                        HashMap<String, String> attr_dict = new HashMap<String, String>();
                        // Reports an event with an empty attribute map and the time elapsed
                        // between the start of the send and this success.
                        MXKit.getInstance().callBackCountDurationEvent(context, "mx_circles_task_send", attr_dict, DateTimeHelper.diffMillis(send_endtime, send_starttime));

                        CommonUtils.showToast(NewMessageTaskActivity.this, R.string.mx_message_create_complete_toast_task, Toast.LENGTH_SHORT);
                        recordGroupUse();

                        Intent data = new Intent();
                        // Expects obj to be a non-empty list; its first element goes back to the
                        // caller as "messagePO".
                        data.putExtra("messagePO", (Serializable) ((ArrayList) obj).get(0));
                        NewMessageTaskActivity.this.setResult(Activity.RESULT_OK, data);

                        NewMessageTaskActivity.this.finish();
                        onAttachmentsChanged();
                    }
                });
    }

    /**
     * Calls the parent's sendMessage directly, going around this class's override.
     */
    public void sendTask(ArrayList<String> atPersons) {
        super.sendMessage(atPersons);
    }

    @Override
    public void commit() {
        // A manual commit, so false is passed on to sendAttachments.
        submitIfValid(false);
    }

    /**
     * Rebuilds every row from items each time, so the numbering and the captured indices always
     * match current list positions. For example, deleting the second of three rows re-renders the
     * old third row as "2." with index 1.
     */
    public void renderTaskItems(ArrayList<WBNewTaskItemPO> items) {
        optionsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Same list object as items, not a copy, so a delete changes taskItems when the method
            // is called with it.
            final ArrayList<WBNewTaskItemPO> clonedItems = items;
            final WBNewTaskItemPO item = items.get(i);

            final View itemView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_task_option_item, null);
            TextView content = (TextView) itemView.findViewById(R.id.task_option_item_content);
            TextView director = (TextView) itemView.findViewById(R.id.director);
            TextView completedDate = (TextView) itemView.findViewById(R.id.completed_date);
            // Rows are numbered from 1, e.g. position 0 shows "1." before its content.
            content.setText((i + 1) + "." + item.getTaskItemContent());

            // The date and assignee stay blank when the item has none.
            if (item.getCompleteDate() != null && !"".equals(item.getCompleteDate())) {
                completedDate.setText(DateTimeHelper.formatDateTime(item.getCompleteDate(), "M-d"));
            }

            if(item.getPerson() != null) {
                director.setText(item.getPerson().getName());
            }

            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    Resources res = getResources();
                    CommonUtils.showConfirmDialog(NewMessageTaskActivity.this, res.getString(R.string.mx_system_tip), res.getString(R.string
                            .mx_ask_delete_task_option), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除该任务项
                            clonedItems.remove(item);
                            // 重新显示任务项
                            NewMessageTaskActivity.this.optionsLayout.removeView(itemView);
                            // Re-rendering after the removal renumbers the remaining rows and
                            // refreshes their edit indices.
                            NewMessageTaskActivity.this.renderTaskItems(clonedItems);
                            dialog.dismiss();
                        }
                    }, null, true);
                    // Returning true consumes the long press, so the click listener does not also
                    // open the editor.
                    return true;
                }

            });

            final int index = i; // index captured for the click listener
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewMessageTaskActivity.this, NewMessageTaskItemActivity.class);
                    // Passes the item and its position; the editor sends the index back so the
                    // edit replaces the right row.
                    intent.putExtra("taskItemPO", item);
                    intent.putExtra("taskItemIndex", index);
                    NewMessageTaskActivity.this.startActivityForResult(intent, REQUEST_EDIT_ITEM);
                }
            });

            this.optionsLayout.addView(itemView);
        }
    }

    /**
     * A blank or whitespace-only theme is rejected with a toast and nothing is sent.
     */
    protected void submitIfValid(boolean autoSubmit) {
        String theme = taskThemeInput.getText().toString();
        if (theme != null && theme.trim().length() != 0) {
            sendAttachments(autoSubmit);
        } else {
            CommonUtils.showToast(this, getResources().getString(R.string.mx_toast_task_task_subject_needed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    // Appended at the end, so a new item becomes the last numbered row.
                    WBNewTaskItemPO option = (WBNewTaskItemPO) data.getSerializableExtra("taskItemPO");
                    // 添加一个任务项
                    taskItems.add(option);
                    renderTaskItems(taskItems);
                }
                break;
            case REQUEST_EDIT_ITEM:
                if (resultCode == Activity.RESULT_OK) {
                    WBNewTaskItemPO option = (WBNewTaskItemPO) data.getSerializableExtra("taskItemPO");
                    // A missing index defaults to 0, which targets the first row.
                    int position = data.getIntExtra("taskItemIndex", 0);
                    /**
                     * 这里多有不是引用返回的任务项因此不能直接take出来做修改,
                     * 否则输出的该界面仍为未修改之前的内容，做了一次replace操作
                     */
                    taskItems.remove(position);
                    // Removing and then inserting at the same position keeps the other rows in
                    // order. Editing index 1 of three items, for example, leaves indices 0 and 2
                    // where they were.
                    taskItems.add(position, option);
                    // update the current view
                    renderTaskItems(taskItems);
                }
        }
    }
}
