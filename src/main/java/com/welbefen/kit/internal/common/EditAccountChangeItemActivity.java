/*
 * Edits one account field: the intent names it with "edit_item", prefills it from "item_value" and
 * titles the screen with "item_name". Save trims the input, blocks an empty value only for "name",
 * and sends the rest through UserService.saveAccountInfo. On success the new value goes back as
 * "change_value" and "change_column" with RESULT_OK, and the screen finishes. A name change is
 * also written into the cached user's current identity and its identity-map entry before the user
 * is stored again.
 */
package com.welbefen.kit.internal.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.UserService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;

public class EditAccountChangeItemActivity extends BaseActivity {

	private EditText itemInput = null;

	private ImageButton leftbutton = null;

	private Button saveButton = null;

	private TextView system_titleName = null;

	private UserService profileApi = null;

	private String itemName = null;

	private String editItem = null;

	private String itemValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		profileApi = new UserService();

		initView();
	}

	private void initView() {
		setContentView(R.layout.mx_edit_account_change_item);

		system_titleName = (TextView) findViewById(R.id.title_name);

		editItem = getIntent().getStringExtra("edit_item");
		itemValue = getIntent().getStringExtra("item_value");

		itemInput = (EditText) this.findViewById(R.id.item);
		// A null or empty value leaves the field blank; otherwise the cursor is placed after the
		// prefilled text.
		if (itemValue != null && !"".equals(itemValue)) {
			itemInput.setText(itemValue);
			itemInput.setSelection(itemValue.length());
		}
		itemName = getIntent().getStringExtra("item_name");
		system_titleName.setText(itemName);

		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText(R.string.mx_save);
		saveButton.setVisibility(Button.VISIBLE);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String save_value = itemInput.getText().toString()
						.trim();
				// Only the name may not be empty; other fields can be saved as an empty string.
				if ("name".equals(editItem) && "".equals(save_value)) {
					CommonUtils
							.showToast(
									EditAccountChangeItemActivity.this,
									getString(R.string.mx_toast_please_input_name_to_change),
									Toast.LENGTH_SHORT);
				} else {
					profileApi.saveAccountInfo(save_value, editItem,
							new ErrorToastCallBack(
									EditAccountChangeItemActivity.this, true,
									getResources().getString(
											R.string.mx_warning_dialog_title),
									getResources().getString(
											R.string.mx_warning_dialog_in_progress)) {

								@Override
								public void failure(MXError e) {
									super.failure(e);
								}

								@Override
								public void success(Object result) {
									if ("name".equals(editItem)) {
										UserAccount acount = AppDataCache
												.getInstance().getCachedUser();
										// The identity map is keyed by the current identity's
										// network id as a String; the name is set both on the
										// current identity and on that map entry.
										UserIdentity currentIdentity = acount
												.getIdentityMap().get(
														String.valueOf(acount
																.getCurrentIdentity()
																.getNetwork_id()));
										acount.getCurrentIdentity().setName(
												save_value);
										currentIdentity.setName(save_value);
										AppDataCache.getInstance().setUser(
												acount);
									}
									String changeValue = save_value;

									// For department the value comes from the server's JSON reply
									// under the same key, falling back to the original item_value
									// when that reply has it empty.
									if ("department".equals(editItem)) {

										JSONObject object = (JSONObject) result;

										changeValue = object
												.getString(editItem);

										if (TextUtils.isEmpty(changeValue)) {
											changeValue = itemValue;
										}

									}

									Intent intent = new Intent();
									intent.putExtra("change_value", changeValue);
									intent.putExtra("change_column", editItem);

									setResult(RESULT_OK, intent);
									finish();
								}
							});
				}
			}
		});

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Back finishes without setting a result, the same as the left title button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
