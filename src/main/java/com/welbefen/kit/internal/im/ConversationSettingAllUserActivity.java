/*
 * Shows the members of a conversation in a searchable list, lets an admin remove a member by long
 * press, and lets any user add members through the contacts picker. Member data arrives in the
 * launch Intent and is kept in four stores that must stay in step: allPeople, userIds, the
 * peopleByKey search index and filteredPeople. prepareViewData copies filteredPeople into
 * visiblePeople, which is the adapter's list. Typing posts the keyword to searchHandler, which
 * scans the index on a worker pool and hands the hits to resultHandler on the main thread. After
 * any successful server change, going back returns the updated Conversation with RESULT_OK;
 * otherwise the activity just finishes.
 */
package com.welbefen.kit.internal.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationService;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.ContactAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class ConversationSettingAllUserActivity extends BaseActivity {

	/**
	 * Intent extra keys: the caller passes the Conversation, the member list and the admin flag,
	 * and reads the updated Conversation back under CONVERSATION_RESULT_KEY.
	 */
	public static final String CONVERSATION_KEY = "conversation_key";
	public static final String CONVERSATION_USERS_KEY = "conversation_users_key";
	public static final String CONVERSATION_IS_ADMIN = "conversation_is_admin";
	public static final String CONVERSATION_RESULT_KEY = "conversation_result_key";

	/**
	 * Request code that onActivityResult matches to handle the contacts picker's answer.
	 */
	private static final int REQUEST_CONTACTS = 1010;

	private Conversation mConversation = null;
	/**
	 * Set only after a successful remove or invite; onBackRequested uses it to decide whether a
	 * result is returned.
	 */
	private boolean dataChanged = false;
	private boolean isAdmin = false;

	/**
	 * The current search hits, or all members when the search box is empty; the click handlers
	 * index into this list.
	 */
	private List<ContactPeople> filteredPeople;
	/**
	 * The adapter's backing list, refilled from filteredPeople by prepareViewData.
	 */
	private List<ContactPeople> visiblePeople;
	private List<ContactPeople> allPeople;
	/**
	 * Member ids as strings, used as the picker's preselection and to skip people who are already
	 * members.
	 */
	private List<String> userIds;
	/**
	 * Search index keyed by "name|id[|short pinyin][|pinyin]"; two people with the same key keep
	 * only the last one put. A ConcurrentHashMap lets worker threads iterate it while the main
	 * thread edits it without a ConcurrentModificationException.
	 */
	private Map<String, ContactPeople> peopleByKey;

	private ListView listView = null;
	private EditText searchEdit = null;
	private ImageButton leftbutton = null;
	private Handler searchHandler = null;
	private Handler resultHandler = null;
	private ContactAdapter adapter = null;
	private ExecutorService searchExecutor = null;
	/**
	 * Latest keyword, written by searchHandler; resultHandler drops results for any other keyword.
	 */
	private String searchKeyword = null;
	private ConversationService service = null;
	private int resultCode = 0;
	private Intent resultIntent = new Intent();
	private ImageButton rightButton = null;
	private ImageView removeIcon;
	private ImageView nodata;

	public ConversationSettingAllUserActivity() {
		this.visiblePeople = new ArrayList<ContactPeople>();
		this.peopleByKey = new ConcurrentHashMap<String, ContactPeople>();
		this.filteredPeople = new ArrayList<ContactPeople>();
		allPeople = new ArrayList<ContactPeople>();
		this.userIds = new ArrayList<String>();
		// Up to ten searches can run at once, one per keystroke, so results may arrive out of
		// order.
		this.searchExecutor = Executors.newFixedThreadPool(10);
	}

	/**
	 * Drops the first allPeople entry with this id and rebuilds the comma list without it. For
	 * example ["3","7","9"] with 7 gives "3,9," and then "3,9"; if only the removed id was present
	 * the result is "". Integer.parseInt throws NumberFormatException on an entry that is not a
	 * number.
	 */
	private String removeUserId(String[] userids, int userId) {
		for (int j = 0; j < allPeople.size(); j++) {
			if (allPeople.get(j).getPerson_id() == userId) {
				allPeople.remove(j);
				break;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < userids.length; i++) {
			if (userId != Integer.parseInt(userids[i])) {
				sb.append(userids[i]).append(",");
			}
		}
		String remainingIds = sb.toString();
		// Any comma means the builder ended with a trailing comma, so the last character is cut
		// off.
		int end = remainingIds.indexOf(",");
		if (end != -1) {
			return remainingIds.substring(0, remainingIds.length() - 1);
		}
		return remainingIds;

	}

	private void bindListListeners() {

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// the footer sits at position == size
				if (position != filteredPeople.size()) {
					ContactPeople people = filteredPeople.get(position);
					CommonUtils.openContactDetail(ConversationSettingAllUserActivity.this, people.getPerson_id());
				}

			}
		});
		// Removing members is only wired up for admins; other users get the tap action only.
		if (isAdmin) {
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
					// The footer position is not consumed. The signed-in user's own row is
					// consumed without showing a dialog, so an admin cannot remove themselves.
					if (i == filteredPeople.size()) {
						return false;
					} else if (filteredPeople.get(i).getPerson_id() == AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()) {
						return true;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ConversationSettingAllUserActivity.this);
					final ContactPeople people = filteredPeople.get(i);
					builder.setMessage(R.string.mx_message_setting_alluser_ask_delete);

					builder.setPositiveButton(R.string.mx_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The server call comes first; local lists change only in success, so
							// a failure leaves the screen as it was.
							service.removeMember(mConversation.getConversation_id(), people.getPerson_id(),
									new ErrorToastCallBack(ConversationSettingAllUserActivity.this, true, "提示", "正在处理") {
										@Override
										public void failure(MXError error) {
											super.failure(error);
										}

										@Override
										public void success(Object result) {
											dataChanged = true;
											String[] userids = mConversation.getInterlocutor_user_ids().split(",");
											// Updates the picker preselection and the
											// conversation's id string; removeUserId also drops
											// the person from allPeople.
											userIds.remove(String.valueOf(people.getPerson_id()));
											mConversation.setInterlocutor_user_ids(removeUserId(userids, people.getPerson_id()));
											mConversation.convertInterlocutor_user_name(mContext);

											// The key must be rebuilt exactly as it was built when
											// the person was put into the index, or the remove
											// misses and the person still shows up in searches.
											String key = people.getPerson_name() + "|" + people.getPerson_id();

											if (people.getShort_pinyin() != null && !"".equals(people.getShort_pinyin())) {
												key += "|" + people.getShort_pinyin();
											}

											if (people.getPinyin() != null && !"".equals(people.getPinyin())) {
												key += "|" + people.getPinyin();
											}

											peopleByKey.remove(key);
											// Resets the list to all members, discarding any
											// search hits even though the search text stays in the
											// box.
											filteredPeople.clear();
											filteredPeople.addAll(allPeople);
											((TextView) findViewById(R.id.title_name)).setText(String.format(
													getString(R.string.mx_message_setting_alluser_title), allPeople.size()));
											prepareViewData();
										}
									});
						}
					});
					builder.setNegativeButton(R.string.mx_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog create = builder.create();
					create.show();

					return true;
				}
			});
		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title_name)).setText(String.format(getString(R.string.mx_message_setting_alluser_title), allPeople.size()));
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackRequested();
			}
		});
		rightButton = (ImageButton) findViewById(R.id.right_btn_new_public_account);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the multi-choice picker with current members preselected; the answer comes
				// back in onActivityResult.
				ContactsParams params = new ContactsParams.Builder().setMode(ContactsParams.CONTACT_MULTI_COHICE_MODE)
						.setSelectedPersons(userIds).build(ConversationSettingAllUserActivity.this);
				MXContactsActivity.startContactActivityForResult(ConversationSettingAllUserActivity.this, params, REQUEST_CONTACTS);
			}
		});
	}

	/**
	 * Returns true so the back key is always consumed.
	 */
	private boolean onBackRequested() {
		if (dataChanged) {
			setResultAndFinish();
		} else {
			finish();
		}
		return true;
	}

	/**
	 * Substring match on the composite key, so a keyword can match part of a name, an id or either
	 * pinyin form. For example "li|1" matches a key "li|12|l|li". Runs on a worker thread.
	 */
	private List<ContactPeople> searchPeople(String keyword) {
		List<ContactPeople> searchedPeople = new ArrayList<ContactPeople>();
		Set<Entry<String, ContactPeople>> entries = peopleByKey.entrySet();
		for (Entry<String, ContactPeople> entry : entries) {
			if (entry.getKey().contains(keyword)) {
				searchedPeople.add(entry.getValue());
			}
		}
		return searchedPeople;
	}

	private void setResultAndFinish() {

		resultCode = Activity.RESULT_OK;
		resultIntent.putExtra(CONVERSATION_RESULT_KEY, mConversation);
		setResult(resultCode, resultIntent);
		finish();
	}

	/**
	 * Must run before initView, because the title count and the admin check read allPeople and
	 * isAdmin.
	 */
	private void handleIntentData() {
		isAdmin = getIntent().getBooleanExtra(CONVERSATION_IS_ADMIN, false);
		Serializable serializable = getIntent().getSerializableExtra(CONVERSATION_USERS_KEY);
		if (serializable != null) {
			List<ContactPeople> users = (List<ContactPeople>) serializable;
			if (users != null && !users.isEmpty()) {
				for (ContactPeople people : users) {
					// Null entries are skipped; each other person goes into all four stores so
					// searching, the picker preselection and the title count agree.
					if (people != null) {
						String key = people.getPerson_name() + "|" + people.getPerson_id();

						if (people.getShort_pinyin() != null && !"".equals(people.getShort_pinyin())) {
							key += "|" + people.getShort_pinyin();
						}

						if (people.getPinyin() != null && !"".equals(people.getPinyin())) {
							key += "|" + people.getPinyin();
						}

						peopleByKey.put(key, people);
						allPeople.add(people);
						userIds.add(String.valueOf(people.getPerson_id()));
						filteredPeople.add(people);
					}
				}
			}

		}
		mConversation = (Conversation) getIntent().getSerializableExtra(CONVERSATION_KEY);
	}

	private void initView() {
		setContentView(R.layout.mx_conversation_at_people);
		nodata = (ImageView) findViewById(R.id.nodata);
		listView = (ListView) findViewById(R.id.contact_list);
		searchEdit = (EditText) findViewById(R.id.searchName);
		searchEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The clear icon is shown only when the trimmed text is non-empty.
				if (s.toString().trim().length() == 0) {
					removeIcon.setVisibility(View.GONE);
				} else {
					removeIcon.setVisibility(View.VISIBLE);
				}
				Message message = searchHandler.obtainMessage(0, s.toString().trim());
				searchHandler.sendMessage(message);

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		removeIcon = (ImageView) findViewById(R.id.remove_icon);
		removeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

		this.searchHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// filteredPeople is emptied right away, but the list keeps its old rows until
				// prepareViewData runs.
				filteredPeople.clear();
				final String keyword = (String) msg.obj;
				searchKeyword = keyword;
				// A blank keyword restores the full list at once without using the pool.
				if (keyword != null && keyword.trim().length() != 0) {

					searchExecutor.submit(new Runnable() {
						@Override
						public void run() {
							try {
								// Exceptions are caught and printed so a failed scan posts nothing
								// and leaves the current list as it is.
								List<ContactPeople> searchedPeople = searchPeople(keyword);
								if (searchedPeople != null) {
									Message message = resultHandler.obtainMessage(0, searchedPeople);
									// The keyword travels with the message so that resultHandler
									// can drop stale results.
									message.getData().putString("keyword", keyword);
									resultHandler.sendMessage(message);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				} else {
					filteredPeople.addAll(allPeople);
					prepareViewData();
				}
			}
		};

		// Runs on the main thread and replaces the list with the results of the latest keyword only.
		this.resultHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				String resultKeyword = msg.getData().getString("keyword");
				if (resultKeyword == null || !resultKeyword.equals(searchKeyword)) {
					return;
				}
				List<ContactPeople> results = (List<ContactPeople>) msg.obj;
				filteredPeople.clear();
				filteredPeople.addAll(results);
				prepareViewData();
			}
		};

		initTitleBar();
	}

	/**
	 * Requires adapter to exist, so it can only run after onCreate builds it. The no-data image
	 * shows whenever the filter is empty.
	 */
	private void prepareViewData() {
		visiblePeople.clear();
		if (!filteredPeople.isEmpty()) {
			nodata.setVisibility(View.GONE);
			visiblePeople.addAll(filteredPeople);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker may return no Intent, and then nothing happens.
		if (data != null) {
			switch (requestCode) {
				case REQUEST_CONTACTS:
					final ContactsResult contactsResult = (ContactsResult) data.getSerializableExtra("result_for_choice");
					final List<WBPersonPO> contactResults = contactsResult.getPersonResult();
					// Holds only newly chosen ids; this local shadows the userIds field, which is
					// updated later in success.
					final List<String> userIds = new ArrayList<String>();
					for (int i = 0; i < contactResults.size(); i++) {
						String id = String.valueOf(contactResults.get(i).getId());
						if (!this.userIds.contains(id)) {
							userIds.add(id);
						}
					}
					// If every chosen person is already a member, no server call is made.
					if (!userIds.isEmpty()) {
						service.inviteMembers(mConversation.getConversation_id(), userIds,
								new ErrorToastCallBack(ConversationSettingAllUserActivity.this, true, "提示", "正在处理") {
									@Override
									public void failure(MXError error) {
										super.failure(error);
									}

									@Override
									public void success(Object result) {
										if (result != null) {
											Conversation conversation = (Conversation) result;
											dataChanged = true;
											// The server's Conversation replaces the local one,
											// but notify, top and state are carried over from the
											// old object.
											conversation.setNotify(mConversation.getNotify());
											conversation.setTop_at(mConversation.getTop_at());
											conversation.setState(mConversation.getState());
											mConversation = conversation;
											for (int i = 0; i < contactResults.size(); i++) {
												String id = String.valueOf(contactResults.get(i).getId());
												if (!ConversationSettingAllUserActivity.this.userIds.contains(id)) {
													// ContactPeople rows are built from the picker data
													// and indexed with the same key format as
													// handleIntentData.
													ContactPeople people = new ContactPeople(IContact.ContactType.PEOPLE);
													people.setPerson_id(contactResults.get(i).getId());
													people.setPerson_name(contactResults.get(i).getName());
													people.setLogin_name(contactResults.get(i).getLogin_name());

													people.setAvatar_url(contactResults.get(i).getAvatar_urlForDB());
													people.setPinyin(contactResults.get(i).getPinyin());
													people.setShort_pinyin(contactResults.get(i).getShort_pinyin());
													String key = people.getPerson_name() + "|" + people.getPerson_id();

													if (people.getShort_pinyin() != null && !"".equals(people.getShort_pinyin())) {
														key += "|" + people.getShort_pinyin();
													}

													if (people.getPinyin() != null && !"".equals(people.getPinyin())) {
														key += "|" + people.getPinyin();
													}
													peopleByKey.put(key, people);
													allPeople.add(people);
												}

											}
											ConversationSettingAllUserActivity.this.userIds.addAll(userIds);
											filteredPeople.clear();
											filteredPeople.addAll(allPeople);
											((TextView) findViewById(R.id.title_name)).setText(String.format(
													getString(R.string.mx_message_setting_alluser_title), allPeople.size()));
											prepareViewData();

											// Calls removeImageCache with the server host plus the
											// avatar URL of the updated conversation.
											String key = MXKit.getInstance().getKitConfiguration().getServerHost() + mConversation.getAvatar_url();
											CommonUtils.removeImageCache(key);
										}
									}
								});

					}

					break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.handleIntentData();
		initView();
		service = new ConversationService();
		// The adapter shares visiblePeople, so prepareViewData refreshes it by changing that list.
		adapter = new ContactAdapter(this, visiblePeople);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.mx_list_divider_footer, null);
		// The footer is added before setAdapter; its position equals filteredPeople.size(), which
		// the click handlers check.
		listView.addFooterView(view);
		listView.setAdapter(adapter);
		prepareViewData();
		bindListListeners();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed and the pool is shut down with interrupts, so queued
		// searches do not post results after destroy.
		if (searchHandler != null) {
			searchHandler.removeCallbacksAndMessages(null);
		}
		if (resultHandler != null) {
			resultHandler.removeCallbacksAndMessages(null);
		}
		searchExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return onBackRequested();
		}
		return super.onKeyDown(keyCode, event);
	}
}
