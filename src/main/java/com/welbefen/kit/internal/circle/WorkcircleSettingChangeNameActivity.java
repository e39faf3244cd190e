/*
 * Edits a group's name and returns the new name to the caller. onCreate creates the GroupApi, then
 * initView sets the layout, pre-fills the field from the "group_name" extra and wires the save and
 * back buttons. Saving a name that is not blank calls changeGroupName. On success the screen
 * returns the name under "group_name" with RESULT_OK and finishes. A blank name only shows the
 * hint toast.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.GroupApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;

public class WorkcircleSettingChangeNameActivity extends BaseActivity {

    private EditText nameEdit = null;

    private ImageButton leftbutton = null;

    private Button saveButton = null;

    private TextView system_titleName = null;

    /**
     * This is created in onCreate before initView, because the save listener calls it.
     */
    private GroupApi groupManager = null;

    /**
     * Holds -999 when the intent has no "group_id". That value is sent to changeGroupName as is.
     */
    private int groupId = -999;

    private void initView() {
        // setContentView runs inside initView, so it must come before every findViewById below.
        setContentView(R.layout.mx_conversation_message_setting_change_name);

        system_titleName = (TextView) findViewById(R.id.title_name);
        system_titleName.setText(R.string.mx_work_circle_setting_change_title);

        String groupName = this.getIntent().getStringExtra("group_name");

        nameEdit = (EditText) findViewById(R.id.changed_name);

        // The field is pre-filled only with a non-empty name, and the cursor is placed at its end.
        if (groupName != null && !"".equals(groupName)) {
            nameEdit.setText(groupName);
            nameEdit.setSelection(groupName.length());
        }

        groupId = this.getIntent().getIntExtra("group_id", -999);

        saveButton = (Button) findViewById(R.id.title_right_button);
        saveButton.setText(R.string.mx_save);
        saveButton.setVisibility(Button.VISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String name = nameEdit.getText().toString();
                // The trimmed text is used only for this check. For example, "  " is rejected,
                // while " Team " is sent and returned with its spaces.
                if (!"".equals(name.trim())) {
                    groupManager.changeGroupName(groupId, name, new ErrorToastCallBack(WorkcircleSettingChangeNameActivity.this, true,
                            getResources().getString(R.string.mx_warning_dialog_title), getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                        @Override
                        public void failure(MXError error) {
                            super.failure(error);
                        }

                        @Override
                        public void success(Object obj) {
                            // The result carries the name exactly as sent. On failure nothing is
                            // set and the screen stays open.
                            Intent intent = new Intent();
                            intent.putExtra("group_name", name);
                            WorkcircleSettingChangeNameActivity.this.setResult(RESULT_OK, intent);
                            WorkcircleSettingChangeNameActivity.this.finish();
                        }
                    });

                } else {
                    CommonUtils.showToast(WorkcircleSettingChangeNameActivity.this, R.string.mx_create_group_name_hint, Toast.LENGTH_SHORT);
                }

            }
        });

        leftbutton = (ImageButton) findViewById(R.id.title_left_button);

        // The back arrow finishes without calling setResult, so the caller gets the default
        // canceled result.
        leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupManager = new GroupApi();
        initView();
    }

    /**
     * The back key finishes the screen and consumes the event. Every other key goes to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;

        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }

}
