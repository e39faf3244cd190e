/*
 * Shows the current identity's VIP contacts from the local conversation database, sorted, with a
 * side letter bar for jumping to a first letter. Each resume calls loadData, which shows the local
 * list and, once per activity instance, calls syncContacts to send the local ids through
 * ContactApi. The sync callback sets contactsSynced and reloads, so the second pass skips syncing
 * and ends in onLoad, which builds the letter index. A long press removes a VIP on the server,
 * then locally, then reloads. Search typing is debounced through searchHandler, and a blank query
 * reloads the full list.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ContactComparator;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.VipContactAdapter;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class VipContactActivity extends BaseActivity {

	private UserAccount currentUserInfo;
	/**
	 * The adapter is built on this same list object, so it is changed in place with clear/addAll
	 * and then notifyDataSetChanged; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<ContactPeople> contactList = new ArrayList<ContactPeople>();

	private ListView listView = null;
	private EditText searchEdit = null;
	private ImageButton leftbutton = null;
	private ImageView removeIcon = null;
	/**
	 * Static, so one worker thread is shared by every instance of this activity, and its tasks run
	 * one at a time in submission order.
	 */
	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();
	private ProgressBar firstloading = null;
	private TextView noDataView = null;
	private LinearLayout indexBar = null;
	private Handler searchHandler = null;
	/**
	 * Time of the previous non-empty keystroke, used to drop a still-pending search when the next
	 * keystroke comes within 500 ms.
	 */
	private long lastSearchTime = 0;

	private ContactApi contactApi = null;
	private VipContactAdapter adapter = null;
	/**
	 * Set to true after the sync succeeds or fails, so loadData asks the server at most once per
	 * activity instance; nothing shown resets it.
	 */
	private boolean contactsSynced = false;

	// 右侧滑动导航条
	private String[] indexLetters = { "#", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	/**
	 * Pixel height of one letter row, found by dividing the bar's height by the 27 letters; it
	 * stays zero until the bar has been laid out.
	 */
	private int indexItemHeight = 0;
	/**
	 * Maps a first letter to the index, in the sorted contactList, of the first contact with that
	 * letter; onLoad rebuilds it.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

	private LinearLayout indexPanel = null;
	private TextView indexToast = null;

	private void initListListeners() {

		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A position equal to contactList.size() is past the last contact, so that row
				// opens no dialog.
				if (position != contactList.size()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							VipContactActivity.this);
					final ContactPeople person = contactList.get(position);
					builder.setMessage(R.string.mx_ask_delete_vip);

					builder.setPositiveButton(R.string.mx_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// The server is updated first, and the local row is deleted
									// and the list reloaded only in success, so the database is
									// unchanged if the request fails.
									VipContactActivity.this.contactApi
											.updateVipContact(false,
													person.getPerson_id(),
													new ErrorToastCallBack(
															VipContactActivity.this) {

														@Override
														public void success(
																Object result) {
															ConversationDbHelper.getInstance(VipContactActivity.this)
																	.deleteVipContact(
																			VipContactActivity.this.currentUserInfo
																					.getCurrentIdentity()
																					.getId(),
																			person.getPerson_id());
															loadData();
														}
													});
									// The dialog closes at once and does not wait for the request.
									dialog.dismiss();
								}
							});

					builder.setNegativeButton(R.string.mx_cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					builder.create().show();
				}

				// Returns true on every row, so the long press is consumed and no click fires
				// after it.
				return true;

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != contactList.size()) {
					ContactPeople people = contactList.get(position);
					openContactDetail(people.getPerson_id());
				}
			}

		});

	}

	private void initTitleBar() {

		leftbutton = (ImageButton) this.findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				clearSearchOrExit();
			}
		});

		// 添加标题
		TextView titleName = (TextView) this.findViewById(R.id.title_name);
		titleName.setText(R.string.mx_vip_contact);

	}

	/**
	 * A blank search box finishes the activity; otherwise clearing the text sends a blank query
	 * through the TextWatcher, which reloads the full list. The result is always true, so the back
	 * key counts as handled.
	 */
	private boolean clearSearchOrExit() {
		if (searchEdit.getText().toString() == null
				|| "".equals(searchEdit.getText().toString().trim())) {
			finish();
		} else {
			searchEdit.setText("");
		}
		return true;
	}

	/**
	 * The bar is hidden while it is measured. Before layout its height is zero, so this retries
	 * every second until it has a height; for example, 540 px gives 20 px per letter.
	 */
	private void showIndexBar() {
		indexBar.setVisibility(View.INVISIBLE);
		indexItemHeight = indexBar.getHeight() / indexLetters.length;
		if (indexItemHeight > 0) {
			indexBar.setVisibility(View.VISIBLE);
			buildIndexBar();
		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showIndexBar();
				}
			}, 1000);
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void buildIndexBar() {
		if (indexLetters != null) {
			indexBar.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, indexItemHeight);
			for (int i = 0; i < indexLetters.length; i++) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(lp);
				tv.setPadding(0, 0, 0, 0);
				// The text is three quarters of the row height, so a 20 px row gets 15 px text.
				tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
						indexItemHeight * 3 / 4);
				tv.setText(indexLetters[i]);
				indexBar.addView(tv);
			}
			indexBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The touch y divided by the row height gives the letter index; at y = 130
					// with 20 px rows this is 6, which is "F". The int cast truncates toward zero,
					// so a y slightly above the bar (for example -15, which is -0.75 rows) still
					// maps to index 0.
					int ev = (int) (event.getY() / indexItemHeight);
					if (ev > -1 && ev < indexLetters.length) {

						String key = indexLetters[ev];
						if (letterPositions.containsKey(key)) {
							int pos = letterPositions.get(key);
							// Header views come before the data rows in ListView positions, so
							// their count is added to the contact index.
							if (listView.getHeaderViewsCount() > 0) {
								listView.setSelectionFromTop(
										pos + listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(pos, 0);
							}
						} else {
							// "#" with no matching contact scrolls to the top; any other letter
							// with no contacts leaves the list in place but still shows the letter
							// in the toast.
							if (key.equals("#")) {
								listView.setSelectionFromTop(0, 0);
							}
						}
						indexPanel.setVisibility(View.VISIBLE);
						indexToast.setText(indexLetters[ev]);
					}

					// On down the bar is highlighted, and on up the highlight and the letter panel
					// are cleared.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						indexBar.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.mx_contact_sidebar));
						break;
					case MotionEvent.ACTION_MOVE:

						break;
					case MotionEvent.ACTION_UP:
						indexBar.setBackgroundResource(0);
						indexPanel.setVisibility(View.GONE);
						break;
					}
					return true;
				}
			});
		}
	}

	private void initView() {

		// The layout must be set before any findViewById call below.
		setContentView(R.layout.mx_vip_contacts);

		this.noDataView = (TextView) this.findViewById(R.id.nodata);
		this.firstloading = (ProgressBar) this
				.findViewById(R.id.firstloading);
		this.listView = (ListView) this.findViewById(R.id.contact_list);
		this.indexBar = (LinearLayout) this.findViewById(R.id.index_bar);
		this.indexPanel = (LinearLayout) this.findViewById(R.id.index);
		this.indexToast = (TextView) this
				.findViewById(R.id.show_head_toast_text);

		this.searchEdit = (EditText) this.findViewById(R.id.searchName);
		this.searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// Returning true for NEXT and DONE consumes those keyboard actions, so
						// their default action does not run; the search itself is driven by the
						// TextWatcher.
						boolean handler = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							handler = true;
						}
						return handler;
					}
				});

		this.searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank text cancels any pending search and sends its message with no delay, so
				// the full list comes back at once.
				if (s.toString().trim().length() == 0) {
					VipContactActivity.this.removeIcon.setVisibility(View.GONE);
					VipContactActivity.this.searchHandler.removeMessages(0);
					Message msg = VipContactActivity.this.searchHandler
							.obtainMessage(0, s.toString());
					VipContactActivity.this.searchHandler.sendMessage(msg);
				} else {
					VipContactActivity.this.removeIcon
							.setVisibility(View.VISIBLE);
					long currentTime = System.currentTimeMillis();
					// This is a debounce. For keystrokes at 0, 300 and 700 ms, the messages due at
					// 500 and 800 ms are removed, and only the one due at 1200 ms runs.
					if (currentTime - VipContactActivity.this.lastSearchTime < 500) {
						VipContactActivity.this.searchHandler.removeMessages(0);
					}
					VipContactActivity.this.lastSearchTime = currentTime;

					Message msg = VipContactActivity.this.searchHandler
							.obtainMessage(0, s.toString());
					VipContactActivity.this.searchHandler.sendMessageDelayed(
							msg, 500);
				}

			}
		});

		this.removeIcon = (ImageView) this
				.findViewById(R.id.remove_icon);
		this.removeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VipContactActivity.this.noDataView.setVisibility(View.GONE);
				VipContactActivity.this.searchEdit.setText("");
			}
		});

		// Created on the UI thread in onCreate, so it handles messages there. A blank keyword
		// reloads the list from the database; any other keyword posts a task to the executor that
		// shows the loading indicator.
		this.searchHandler = new Handler() {
			public void handleMessage(final android.os.Message msg) {
				final String searchKeyword = (String) msg.obj;
				if (searchKeyword == null
						|| searchKeyword.trim().length() == 0) {
					VipContactActivity.this.loadData();
				} else {

					VipContactActivity.executor
							.submit(new Runnable() {

								@Override
								public void run() {
									try {
										// The task runs on the executor thread, so touching views
										// needs runOnUiThread.
										VipContactActivity.this
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														VipContactActivity.this.firstloading
																.setVisibility(View.VISIBLE);
													}
												});

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}

			}
		};

		initTitleBar();
	}

	/**
	 * An empty local list with no sync yet starts a sync with no ids and returns, and the sync
	 * callback reloads. A non-empty list is shown at once and then synced with its ids. After the
	 * sync, both branches reach onLoad. This needs currentUserInfo to have a current identity.
	 */
	private void loadData() {

		List<ContactPeople> vipContacts = ConversationDbHelper.getInstance(this).listVipContacts(currentUserInfo
				.getCurrentIdentity().getId());
		if (vipContacts == null || vipContacts.isEmpty()) {
			if (!contactsSynced) {
				syncContacts(null);
				return;
			}
			contactList.clear();
			prepareViewData();
		} else {
			contactList.clear();
			contactList.addAll(vipContacts);
			prepareViewData();
			if (!contactsSynced) {
				syncContacts(vipContacts);
				return;
			}
		}

		onLoad();
	}

	/**
	 * It relies on prepareViewData having sorted the list, and the first contact for each key
	 * wins; if rows 0 and 1 give the same letter, that letter maps to 0. Keys come from
	 * StringHelper.getFirstLetter, and only keys that appear in indexLetters can be reached from
	 * the bar.
	 */
	private void onLoad() {

		if (contactList != null && contactList.size() > 0) {
			noDataView.setVisibility(View.GONE);

			this.letterPositions.clear();
			for (int j = 0; j < this.contactList.size(); j++) {
				String nameJianpin;
				nameJianpin = StringHelper.getFirstLetter(this.contactList
						.get(j).getShort_pinyin());
				if (!this.letterPositions.keySet().contains(nameJianpin)) {
					this.letterPositions.put(nameJianpin, j);
				}
			}
			showIndexBar();
		} else {
			noDataView.setVisibility(View.VISIBLE);
			indexBar.setVisibility(View.GONE);
		}

	}

	private void openContactDetail(int personID) {
		CommonUtils.openContactDetail(this, personID);
	}

	/**
	 * Sorting before notifying keeps the adapter rows and the letterPositions indices in the same
	 * order.
	 */
	private void prepareViewData() {
		if (contactList != null && !contactList.isEmpty()) {
			Collections.sort(contactList, new ContactComparator());
		}
		adapter.notifyDataSetChanged();
	}

	private void syncContacts(List<ContactPeople> contacts) {
		// With no network there is no call and contactsSynced stays false, so the next loadData
		// tries the sync again.
		if (!CommonUtils.isNetworkAvailable(this)) {
			onLoad();
		} else {
			firstloading.setVisibility(View.VISIBLE);
			List<String> personIds = new ArrayList<String>();

			// A null or empty list sends an empty id list.
			if (contacts != null && !contacts.isEmpty()) {
				for (ContactPeople contact : contacts) {
					personIds.add(String.valueOf(contact.getPerson_id()));
				}
			}

			this.contactApi.syncVipContacts(
					this.currentUserInfo.getCurrentIdentity().getId(),
					personIds, new ErrorToastCallBack(this) {

						@Override
						public void success(Object result) {
							firstloading.setVisibility(View.GONE);
							// The flag is set before loadData; otherwise the reload would call
							// syncContacts again, without end.
							contactsSynced = true;
							loadData();
						}

						public void failure(MXError error) {
							// The flag is also set on failure, so a failing server does not cause
							// repeated retries, and the list already loaded is still shown and
							// indexed.
							contactsSynced = true;
							super.failure(error);
							firstloading.setVisibility(View.GONE);
							onLoad();
						}

					});

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The bar's height changes after a rotation, so the rows are measured again after a 250 ms
		// delay, which gives the new layout time to run.
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showIndexBar();
			}
		}, 250);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.currentUserInfo = AppDataCache.getInstance().getCachedUser();
		initView();

		this.contactApi = new ContactApi();
		// contactApi and adapter are created after initView. loadData, called from onResume after
		// onCreate, needs both.
		this.adapter = new VipContactAdapter(this, contactList);
		this.listView.setAdapter(adapter);
		initListListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return clearSearchOrExit();
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the list is refreshed on returning from a contact detail; the
		// server sync still happens only once.
		loadData();
		super.onResume();
		Handler handler = new Handler(getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The index bar is set up only when there are contacts to jump to.
				if (!contactList.isEmpty()) {
					showIndexBar();
				}
			}
		}, 250);
	}
}
