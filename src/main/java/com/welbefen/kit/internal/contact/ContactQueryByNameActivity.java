/*
 * Searches contacts by name. The title-bar button reads the search box and rejects input that
 * StringHelper.isDigits accepts. For other non-blank text it calls ContactApi.searchContactsGlobal
 * and, on success, fills the shared resultList and rebuilds the list adapter. Tapping a row opens
 * ContactDetailActivity for that person, the clear icon empties both the box and the list, and the
 * search button stays disabled while a request is in flight. DialHandler turns a row position
 * carried in a message into a phone call, either dialing directly or offering a number menu.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ContactListAdapter;
import com.welbefen.kit.ContactListMenuPopup;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.ui.contacts.ContactManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class ContactQueryByNameActivity extends BaseActivity {

	private ListView listView = null;
	private EditText searchNameEdit = null;
	private ImageButton leftbutton = null;
	private Button searchButton = null;

	private ImageView removeIcon = null;

	private TextView system_titleName = null;
	private LinearLayout nodata = null;
	private ProgressBar firstloading = null;

	/**
	 * One list is shared by the adapter, the item click listener and DialHandler. It is cleared
	 * and refilled in place and never reassigned, so row positions always index into the list the
	 * adapter shows.
	 */
	private List<IContact> resultList = new ArrayList<IContact>();
	private Map<String, IContact> contactMap = new LinkedHashMap<String, IContact>();

	private ContactListAdapter resultAdapter = null;

	private ContactApi contactService = null;

	private ContactListMenuPopup dialPopup = null;

	/**
	 * Handles message what 0, whose obj is the row position as a String; for example, "3" selects
	 * resultList.get(3). The person's call_phones is split on ';', so "A;B" gives two numbers and
	 * always opens the ContactListMenuPopup. A single number either opens the same popup or is
	 * dialed directly, as below. A null or empty call_phones does nothing.
	 */
	class DialHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 打电话
			case 0:
				String currentPosition = (String) msg.obj;
				ContactPeople person = (ContactPeople) resultList.get(Integer
						.parseInt(currentPosition));

				String call_phones = person.getCall_phones();
				if (call_phones != null && !"".equals(call_phones)) {
					String[] phonesArray = call_phones.split(";");
					// 一个手机号，直接动态配置是否需要拨“+”号后拨打
					if (phonesArray.length == 1) {
						// The value comes from resources, so it can differ between resource
						// configurations; an empty value always takes the direct-dial branch.
						String call_phone = getString(R.string.mx_config_dial_plus);
						// 若配置了加拨字符串且号码符合条件，则弹出拨号菜单
						if (call_phone != null && !"".equals(call_phone)
								&& StringHelper.isChinaMobile(phonesArray[0])) {
							dialPopup = new ContactListMenuPopup(
									ContactQueryByNameActivity.this,
									person.getPerson_name(),
									person.getAvatar_url(), phonesArray);

							// The popup is rebuilt for each message, so this check runs on the new
							// instance. It is anchored at the bottom of the search layout and
							// raised by the bottom bar height.
							if (!dialPopup.isShowing()) {
								dialPopup
										.showAtLocation(
												(View) findViewById(R.id.searchbar_and_contact_list),
												Gravity.BOTTOM, 0,
												CommonUtils
														.getBottomBarHeight(ContactQueryByNameActivity.this));
							}
						} else {
							// 优先交给外部拨号监听，否则直接拨打
							ContactManager.ContactDialListener dialListener = MXUIEngine
									.getInstance().getContactManager()
									.getDialListener();
							if (dialListener != null) {
								dialListener.onDial(
										ContactQueryByNameActivity.this,
										person.getPerson_name(),
										person.getAvatar_url(), phonesArray[0]);
							} else {
								CommonUtils.dialPhone(
										ContactQueryByNameActivity.this,
										phonesArray[0]);
							}
						}
					} else if (phonesArray.length > 1) {
						dialPopup = new ContactListMenuPopup(
								ContactQueryByNameActivity.this,
								person.getPerson_name(),
								person.getAvatar_url(), phonesArray);
						if (!dialPopup.isShowing()) {
							dialPopup
									.showAtLocation(
											(View) findViewById(R.id.searchbar_and_contact_list),
											Gravity.BOTTOM, 0,
											CommonUtils
													.getBottomBarHeight(ContactQueryByNameActivity.this));
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears the old results and refreshes the current adapter before the request, so stale rows
	 * vanish at once. The button stays disabled until either callback re-enables it, which stops
	 * overlapping searches from appending into the same list.
	 */
	private void searchByName(String accountNew) {
		resultList.clear();
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}

		searchButton.setEnabled(false);

		contactService.searchContactsGlobal(accountNew,
				new ErrorToastCallBack(ContactQueryByNameActivity.this) {

					@Override
					public void failure(MXError error) {
						super.failure(error);
						searchButton.setEnabled(true);
					}

					@Override
					public void success(Object data) {

						firstloading.setVisibility(View.GONE);

						@SuppressWarnings("unchecked")
						List<ContactPeople> found = (List<ContactPeople>) data;

						// Appends rather than replaces; the list was cleared at the start of
						// searchByName, so it now holds only this search's matches.
						resultList.addAll(found);

						if (resultList.isEmpty()) {
							nodata.setVisibility(View.VISIBLE);
						} else {
							nodata.setVisibility(View.GONE);
						}
						// 准备适配器数据
						prepareViewData();

						searchButton.setEnabled(true);
					}
				});
	}

	/**
	 * 跳转到详情窗口
	 */
	private void openDetail(ContactPeople ct) {
		Intent it = new Intent(ContactQueryByNameActivity.this,
				ContactDetailActivity.class);
		it.putExtra("person_id", ct.getPerson_id());
		it.putExtra("searched_person_detail", true);
		// CLEAR_TOP closes any activities above an existing ContactDetailActivity in the task, so
		// opening results one after another does not pile detail screens on each other.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	/**
	 * Empty or whitespace-only text resets the screen: an empty list, a fresh adapter and no
	 * no-data view. Digit-only text as judged by StringHelper.isDigits is refused with a toast
	 * asking for a name, and no request is sent.
	 */
	private void performSearch() {
		String accountNew = searchNameEdit.getText().toString();

		if (accountNew != null && accountNew.trim().length() != 0) {
			if (StringHelper.isDigits(accountNew)) {
				CommonUtils.showToast(ContactQueryByNameActivity.this,
						getString(R.string.mx_toast_please_input_name_to_search),
						Toast.LENGTH_SHORT);
			} else {
				searchByName(accountNew);
			}
		} else {
			resultList.clear();
			prepareViewData();
			nodata.setVisibility(View.GONE);
		}
	}

	private void initView() {

		setContentView(R.layout.mx_contact_search_name);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		firstloading = (ProgressBar) findViewById(R.id.firstloading);
		listView = (ListView) findViewById(R.id.contact_list);

		searchNameEdit = (EditText) findViewById(R.id.searchName);

		// Swaps the clear icon between its empty and non-empty drawables on each edit. removeIcon
		// is only assigned further down; this works because the watcher fires on later edits,
		// after initView returns.
		searchNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().trim().length() == 0) {
					removeIcon
							.setImageResource(R.drawable.mx_comm_delete_up);
				} else {
					removeIcon
							.setImageResource(R.drawable.mx_comm_delete_down);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		// Clears results, empties the box and resets the icon; setText("") also triggers the
		// watcher, which sets the same drawable.
		removeIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (resultList != null && resultList.size() > 0) {
					resultList.clear();
				}
				if (resultAdapter != null) {
					resultAdapter.notifyDataSetChanged();
				}
				searchNameEdit.setText("");
				removeIcon
						.setImageResource(R.drawable.mx_comm_delete_up);
			}
		});
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setVisibility(View.VISIBLE);

		leftbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ContactQueryByNameActivity.this.finish();
			}
		});

		searchButton = (Button) findViewById(R.id.title_right_button);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setText(R.string.mx_search);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});

		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_search_name);
	}

	/**
	 * 准备适配器数据
	 */
	private void prepareViewData() {

		// A new adapter is built over the same resultList on each call, so later clear() plus
		// notifyDataSetChanged on resultAdapter act on the rows being shown.
		resultAdapter = new ContactListAdapter(resultList,
				ContactQueryByNameActivity.this, 100, 200, false, 0, null);

		listView.setAdapter(resultAdapter);

		resultAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		contactService = new ContactApi();

		// Set after initView so listView exists. The position indexes resultList directly, and the
		// cast holds because only ContactPeople from search results are added to it.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openDetail((ContactPeople) resultList.get(position));
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes at once, matching the title-bar arrow, and the event is consumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ContactQueryByNameActivity.this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
