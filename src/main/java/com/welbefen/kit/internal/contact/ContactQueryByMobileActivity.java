/*
 * Lets the user look up one contact by mobile number. The title-bar button validates the typed
 * text, shows a cancelable progress dialog and runs a global contact search through ContactApi. On
 * success the first match is opened in ContactDetailActivity. An empty or null result shows a
 * not-found toast, and a failure goes to ErrorToastCallBack's own handling. The back arrow and the
 * hardware back key both just finish the activity.
 */
package com.welbefen.kit.internal.contact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.util.List;
import java.util.regex.Pattern;

public class ContactQueryByMobileActivity extends BaseActivity {

	private EditText searchEditText = null;
	private ImageButton leftbutton = null;
	private Button searchButton = null;
	private TextView system_titleName = null;
	private ProgressDialog progressDialog;

	/**
	 * Assigned in onCreate after initView; the click listener reads this field only when the
	 * button is clicked, so the later assignment is in place before any search runs.
	 */
	private ContactApi contactService = null;

	/**
	 * Returns true only when every character is 0-9, because the pattern is anchored at both ends.
	 * The empty string also matches, so callers must check for blank input separately. Example:
	 * "12345" passes, while "123 45" and "12a4" fail.
	 */
	private boolean isDigits(String mobile) {
		Pattern pattern = Pattern.compile("^[0-9]*$");
		java.util.regex.Matcher matcher = pattern.matcher(mobile);
		return matcher.find();
	}

	private void initView() {

		LayoutInflater factory = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) factory.inflate(
				R.layout.mx_contact_search_mobile, null);
		setContentView(layout);

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_search_mobile);

		searchEditText = (EditText) findViewById(R.id.contact_search_account_et);

		searchButton = (Button) findViewById(R.id.title_right_button);
		searchButton.setText(R.string.mx_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String accountNew = searchEditText.getText().toString();
				// Blank or whitespace-only input fails the first test. Anything with a non-digit,
				// including an inner space or a plus sign, fails the second. Both cases only show
				// a toast and send no request.
				if ("".equals(accountNew.trim()) || !isDigits(accountNew)) {
					CommonUtils
							.showToast(
									ContactQueryByMobileActivity.this,
									getString(R.string.mx_toast_please_input_mobile_num),
									Toast.LENGTH_SHORT);

				} else {
					// Indeterminate and cancelable, so the user can dismiss it with back while the
					// request is still running; the reference is kept in a field so both callbacks
					// can close it.
					progressDialog = ProgressDialog
							.show(ContactQueryByMobileActivity.this,
									getString(R.string.mx_warning_dialog_title),
									getString(R.string.mx_dialog_search_in_progress_pls_wait),
									true, true);

					contactService.searchContactsGlobal(accountNew,
							new ErrorToastCallBack(
									ContactQueryByMobileActivity.this) {

								@Override
								public void failure(MXError error) {
									progressDialog.dismiss();
									super.failure(error);
								}

								@Override
								public void success(Object data) {
									progressDialog.dismiss();
									@SuppressWarnings("unchecked")
									List<ContactPeople> resultList = (List<ContactPeople>) data;
									// 取第一个查询结果打开详情
									if (resultList != null
											&& !resultList.isEmpty()) {
										// Any further matches are ignored; the detail screen
										// receives this person's id plus
										// searched_person_detail=true.
										ContactPeople people = resultList
												.get(0);
										Intent it = new Intent(
												ContactQueryByMobileActivity.this,
												ContactDetailActivity.class);
										it.putExtra("person_id",
												people.getPerson_id());
										it.putExtra("searched_person_detail",
												true);
										startActivity(it);
									} else {
										CommonUtils
												.showToast(
														ContactQueryByMobileActivity.this,
														getString(R.string.mx_toast_user_not_exist),
														Toast.LENGTH_SHORT);
									}

								}
							});

				}

			}
		});

		leftbutton = (ImageButton) findViewById(R.id.title_left_button);

		leftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ContactQueryByMobileActivity.this.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		contactService = new ContactApi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here (returns true) and simply finishes, the same as the title-bar
		// arrow; every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ContactQueryByMobileActivity.this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
