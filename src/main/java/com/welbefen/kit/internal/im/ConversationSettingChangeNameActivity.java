/*
 * Renames a conversation. The current name and id come from the "Conversation_name" and
 * "Conversation_id" extras. Save rejects a blank name with a toast; otherwise it calls the service
 * and, on success, returns the name under "Conversation_name" with RESULT_OK. Back and the left
 * button finish without a result.
 */
package com.welbefen.kit.internal.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;

public class ConversationSettingChangeNameActivity extends BaseActivity {


	private EditText nameEdit = null;
	private ImageButton leftbutton = null;
	private Button saveButton = null;
	private TextView system_titleName = null;
	private ConversationService service = null;
	/**
	 * Stays -999 when the extra is missing and is then passed to renameConversation as it is.
	 */
	private int conversationID = -999;

	private void initView() {
		setContentView(R.layout.mx_conversation_message_setting_change_name);
		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_message_setting_change_title);
		String conversationName = this.getIntent().getStringExtra("Conversation_name");
		nameEdit = (EditText) this.findViewById(R.id.changed_name);
		// Only a non-empty name is filled in, and the cursor is placed after its last character.
		if (conversationName != null && !"".equals(conversationName)) {
			nameEdit.setText(conversationName);
			nameEdit.setSelection(conversationName.length());
		}
		conversationID = this.getIntent().getIntExtra("Conversation_id", -999);
		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText(R.string.mx_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nameEdit.getText().toString();
				// Only the emptiness check trims; the name that is sent and returned keeps any
				// leading or trailing spaces.
				if ("".equals(name.trim())) {
					String toastMsg = ConversationSettingChangeNameActivity.this.getString(R.string.mx_toast_input_group_chat_name);
					CommonUtils.showToast(ConversationSettingChangeNameActivity.this, toastMsg, Toast.LENGTH_SHORT);
				} else {
					service.renameConversation(conversationID, name,
							new ErrorToastCallBack(ConversationSettingChangeNameActivity.this, true, getResources().getString(R.string.mx_warning_dialog_title),
									getResources().getString(R.string.mx_warning_dialog_in_progress)) {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object result) {
									// Finishing happens only on success; on failure the base
									// callback handles it and the user can edit and retry.
									Intent intent = new Intent();
									intent.putExtra("Conversation_name", name);
									ConversationSettingChangeNameActivity.this.setResult(Activity.RESULT_OK, intent);
									ConversationSettingChangeNameActivity.this.finish();
								}
							});

				}

			}
		});
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is created before the views so it exists before any save click.
		service = new ConversationService();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// No result is set here, so the caller receives RESULT_CANCELED.
				this.finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
