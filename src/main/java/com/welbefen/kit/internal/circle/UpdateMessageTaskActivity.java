/*
 * Reuses the task-creation screen from NewMessageTaskActivity to edit the checklist of an existing
 * task message. onCreate lets the parent build the views, then converts the task's check items
 * into editable items in taskItems and renders them. commit submits through submitIfValid(true).
 * The overridden appendUploadedFileIds hands the file ids to the parent's sendTask and then sends
 * updateTaskItems. On success it returns the message with the new task attachment and
 * MessageOperator.UPDATE under RESULT_OK.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbefen.kit.R;
import com.welbefen.kit.PersonCache;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.cache.CachePerson;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBNewTaskItemPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;

import java.util.ArrayList;

public class UpdateMessageTaskActivity extends NewMessageTaskActivity {

    private MessagePO message;

    /**
     * The message is read from this key, but the result puts it under "message".
     */
    public static final String MESSAGE_KEY = "message_key";

    private WBTaskAttachmentPO taskAttachment;

    @Override
    public void appendUploadedFileIds(ArrayList<String> upload_file_ids) {
        // The parent's sendTask receives the ids first. The update then targets the existing task
        // id with the edited taskItems and title.
        super.sendTask(upload_file_ids);
        int taskId = taskAttachment.getId();
        ArrayList<WBNewTaskItemPO> wbNewTaskItemPOs = taskItems;
        String title = taskThemeInput.getText().toString();
        messageSender.updateTaskItems(taskId, wbNewTaskItemPOs, title, new ErrorToastCallBack(UpdateMessageTaskActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {
            @Override
            public void success(Object obj) {
                // The response is a list, and its first element becomes the message's task. An
                // empty list would throw at get(0).
                ArrayList<WBTaskAttachmentPO> taskAttachmentPOList = (ArrayList<WBTaskAttachmentPO>) obj;
                WBTaskAttachmentPO newTaskAttachment = taskAttachmentPOList.get(0);
                message.getMessageItemPO().setTaskVO(newTaskAttachment);
                Intent replyIntent = new Intent();
                replyIntent.putExtra("message", message);
                // The operator extra tells the caller this result is an edit of an existing
                // message.
                replyIntent.putExtra("operator", MessageOperator.UPDATE);
                UpdateMessageTaskActivity.this.setResult(RESULT_OK,replyIntent);
                onAttachmentsChanged();
                UpdateMessageTaskActivity.this.finish();
            }
        });
    }

    @Override
    public void commit() {
        submitIfValid(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (MessagePO) getIntent().getSerializableExtra(MESSAGE_KEY);
        if (message != null) {
            // The group comes from the message and no contact needs to be chosen, so contact
            // sending is turned off.
            needSendContact = false;
            selectedGroupId = message.getGroupPO().getId();
            taskAttachment = message.getMessageItemPO().getTaskVO();
            titleView.setText(R.string.mx_edit_message_task);
            rightButton.setText(R.string.mx_modify);

            taskThemeInput.setText(taskAttachment.getTitle());

            // Each existing check item becomes a WBNewTaskItemPO that keeps its checked state,
            // content, id and due date. The id and due date let the update address the same items.
            // For example, an item whose assignee id is not in PersonCache gets no person, and one
            // found in the cache gets its id, name and avatar.
            for (WBTaskItemPO wbTaskItemPO : taskAttachment.getCheck_items()) {
                WBNewTaskItemPO wbNewTaskItemPO = new WBNewTaskItemPO();
                wbNewTaskItemPO.setChecked(wbTaskItemPO.isChecked());
                wbNewTaskItemPO.setTaskItemContent(wbTaskItemPO.getContent());
                String pIdString = wbTaskItemPO.getAssignee_id();
                CachePerson cachePerson = PersonCache.getInstance().getPersonById(UpdateMessageTaskActivity.this, pIdString);
                if (cachePerson != null) {
                    WBPersonPO person = new WBPersonPO();
                    person.setId(cachePerson.getPersonID());
                    person.setName(cachePerson.getName());
                    person.setAvatar_url(cachePerson.getAvatarUrlForDB());
                    wbNewTaskItemPO.setPerson(person);
                }
                wbNewTaskItemPO.setID(wbTaskItemPO.getId());
                wbNewTaskItemPO.setCompleteDate(wbTaskItemPO.getDue_date());
                taskItems.add(wbNewTaskItemPO);
            }
            renderTaskItems(taskItems);
        }

        // These views are hidden even when no message was passed.
        sendContactLayout.setVisibility(View.GONE);
        bottomBar2.setVisibility(View.GONE);
    }
}
