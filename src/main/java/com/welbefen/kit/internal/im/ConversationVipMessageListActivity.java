/*
 * Lists one conversation's messages from the senders named in the vip-id extra, starting from a
 * given message id, and returns the tapped message to the caller. onCreate wires the title bar and
 * a SearchResultAdapter that shares the vipMessages list, then posts the database query to a
 * main-thread Handler. The query result is stripped of revoked and system messages before the
 * adapter is notified. Selecting a row puts the message into the result intent with RESULT_OK and
 * finishes; back or the title button finish without calling setResult.
 */
package com.welbefen.kit.internal.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.R;
import com.welbefen.kit.SearchResultAdapter;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示 某一特定会话 vip联系人消息的Activity
 */
public class ConversationVipMessageListActivity extends BaseActivity {

	/**
	 * Intent extra keys shared with callers: the first three are inputs read in queryVipMessages,
	 * and the last names the chosen message in the returned result.
	 */
	public static final String EXTRA_VIP_MESSAGE_CONVERSATION_ID = "vip_message_conversation_id";
	public static final String EXTRA_VIP_MESSAGE_SEARCH_START_ID = "vip_message_search_start_id";
	public static final String EXTRA_VIP_MESSAGE_VIP_IDS = "vip_message_vip_ids";
	public static final String EXTRA_SELECTED_VIP_MESSAGE_RESULT = "selectedVipMessageResult";
	private ImageButton leftBtn = null;
	private TextView title = null;
	private ListView messageListView;
	private SearchResultAdapter messageAdapter;
	private UserAccount currentUserInfo;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, and the adapter
	 * picks up the change after notifyDataSetChanged.
	 */
	private List<ConversationMessage> vipMessages = new ArrayList<ConversationMessage>();

	private Handler mHandler = null;
	/**
	 * Stays 0 until a row is chosen, then is set to RESULT_OK just before finishWithResult.
	 */
	private int resultCode = 0;
	private Intent resultIntent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		setContentView(R.layout.mx_conversation_vip_message_list);
		title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.mx_vip_contact);
		leftBtn = (ImageButton) findViewById(R.id.title_left_button);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created on the main thread in onCreate, so posted work runs on the main thread after
		// onCreate returns.
		mHandler = new Handler();

		messageListView = (ListView) findViewById(R.id.list);
		messageAdapter = new SearchResultAdapter(this, vipMessages);
		messageListView.setAdapter(messageAdapter);

		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A position equal to the list size is ignored so get() is never called one past
				// the end; null messages are ignored too.
				if (position != vipMessages.size()) {
					ConversationMessage message = vipMessages.get(position);
					if (message != null) {
						resultCode = Activity.RESULT_OK;
						finishWithResult(message);
					}
				}
			}
		});

		loadVipMessages();
	}

	/**
	 * Runs the query later on the main thread; both outcomes clear the list first so no stale rows
	 * remain.
	 */
	private void loadVipMessages() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				List<ConversationMessage> result = queryVipMessages();
				if (result == null || result.isEmpty()) {
					vipMessages.clear();
					messageAdapter.notifyDataSetChanged();
				} else {
					vipMessages.clear();
					for (ConversationMessage message : result) {
						// Revoked and system messages are dropped; every other type is kept in
						// query order.
						if (!(ConversationMessage.MESSAGE_TYPE_REVOKED_MESSAGE.equals(message.getMessage_type())
								|| ConversationMessage.MESSAGE_TYPE_SYSTEM_MESSAGE.equals(message.getMessage_type()))) {
							vipMessages.add(message);
						}
					}

					messageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Returns null, which leaves the list empty, when no user or identity is cached or either int
	 * extra is missing (-1); the vip-id string is passed on as is, even if null.
	 */
	private List<ConversationMessage> queryVipMessages() {
		if (currentUserInfo == null || currentUserInfo.getCurrentIdentity() == null) {
			return null;
		}
		int conversationId = getIntent().getIntExtra(EXTRA_VIP_MESSAGE_CONVERSATION_ID, -1);
		int searchStartId = getIntent().getIntExtra(EXTRA_VIP_MESSAGE_SEARCH_START_ID, -1);
		String vip_ids = getIntent().getStringExtra(EXTRA_VIP_MESSAGE_VIP_IDS);
		if (conversationId == -1 || searchStartId == -1) {
			return null;
		}

		// Passes the conversation id, the current identity id, the start id and the vip-id string
		// to the database helper, in that order.
		return ConversationDbHelper.getInstance(ConversationVipMessageListActivity.this)
			.listMessagesFromSenders(conversationId, currentUserInfo.getCurrentIdentity().getId(), searchStartId, vip_ids);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return false;
	}

	/**
	 * Uses the resultCode set beforehand by the click handler; the message goes into the shared
	 * resultIntent under EXTRA_SELECTED_VIP_MESSAGE_RESULT.
	 */
	private void finishWithResult(ConversationMessage message) {
		resultIntent.putExtra(EXTRA_SELECTED_VIP_MESSAGE_RESULT, message);
		setResult(resultCode, resultIntent);
		finish();
	}
}
