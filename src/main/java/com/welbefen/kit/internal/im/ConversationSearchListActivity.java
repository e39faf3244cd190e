/*
 * Shows a list of conversations matching a search keyword passed in the launching intent, either
 * by conversation and member name or by message text. onCreate reads the label, type and keyword
 * from the intent and caches the organization conversations by id. It then posts a query that
 * fills the shared conversations list the adapter displays. Results are highlighted by wrapping
 * the first keyword hit in an HTML font tag. Tapping a row opens a mail account, a custom handler
 * or the chat screen.
 */
package com.welbefen.kit.internal.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationListAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.mail.AppLoadingActivity;
import com.welbefen.kit.ui.chat.ChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationSearchListActivity extends BaseActivity {

	private ImageButton leftBtn = null;

	private TextView title = null;

	private ListView listView;

	private ConversationListAdapter adapter;

	/**
	 * The adapter is built on this exact list instance, so refreshes clear and refill it rather
	 * than replacing it.
	 */
	private List<Conversation> conversations = new ArrayList<Conversation>();

	private Handler mHandler = null;

	private UserAccount currentUserInfo;

	public static final String EXTRA_LABEL = "conversation_search_label";

	public static final String EXTRA_CONDITION = "conversation_search_condition";

	public static final String EXTRA_TYPE = "conversation_search_type";

	public static final int TYPE_CONVERSATION = 1;

	public static final int TYPE_MESSAGE = 2;

	private int searchType = TYPE_CONVERSATION;

	private String searchCondition = null;

	/**
	 * Organization conversations keyed by the string form of their conversation id; message hits
	 * are mapped back to a conversation through this map.
	 */
	private Map<String, Conversation> orgConversations = new HashMap<String, Conversation>();

	// 通过HTML标签高亮显示
	private String highlightKeyword(StringBuilder builder, String keyword, int fromIndex) {
		// Only the first case-sensitive hit at or after fromIndex is wrapped; with no hit the
		// method returns null.
		int index = builder.indexOf(keyword, fromIndex);
		String result = null;
		if (index != -1) {
			StringBuilder searchNameBuilder = new StringBuilder("...");
			// Long prefixes are cut to 7 characters before the hit plus "...". For example, "hello
			// world foo" with "foo" has its hit at 12, keeps " world foo", and yields "...
			// world<font color='#1a85ff'>foo</font>".
			if (index > 7) {
				index -= 7;
				searchNameBuilder.append(builder.substring(index));
				// The hit always sits at 3 + 7 = 10 in the trimmed copy, so searching from there
				// finds the same occurrence.
				int searchKeyIndex = searchNameBuilder.indexOf(keyword, "...".length() + 7);
				searchNameBuilder.insert(searchKeyIndex, "<font color='#1a85ff'>");
				searchKeyIndex += keyword.length();
				// The closing tag position is shifted by the opening tag's length because that tag
				// was already inserted before the keyword.
				searchNameBuilder.insert(searchKeyIndex + "<font color='#1a85ff'>".length(), "</font>");
				result = searchNameBuilder.toString();
			} else {
				// Short prefixes are tagged in place, which mutates the caller's builder.
				builder.insert(index, "<font color='#1a85ff'>");
				index += keyword.length();
				builder.insert(index + "<font color='#1a85ff'>".length(), "</font>");
				result = builder.toString();
			}
		}
		return result;
	}

	private List<Conversation> searchMessages(final String keyword, List<ConversationMessage> messages,
			Map<String, Conversation> orgConversations) {
		List<Conversation> result = new ArrayList<Conversation>();
		if (messages != null && !messages.isEmpty()) {
			for (ConversationMessage message : messages) {
				if (message != null && keyword != null) {
					// 高亮消息正文关键字
					String bodyTXT = StringHelper.stripHtmlTags(message.getBody_text());
					if (bodyTXT != null && !"".equals(bodyTXT)) {
						StringBuilder searchNameBuilder = new StringBuilder(bodyTXT);
						String bodyTXTResult = highlightKeyword(searchNameBuilder, keyword, 0);
						// If the stripped body lacks the keyword, highlightKeyword returns null
						// and the body text becomes null.
						message.setBody_text(bodyTXTResult);
					}

					Conversation orgConversation = orgConversations.get(
							String.valueOf(message.getConversation_id()));
					// Each hit message yields its own clone, so one conversation can appear
					// several times; messages whose conversation is not in the map are dropped.
					Conversation conversation = orgConversation != null
							? (Conversation) orgConversation.clone() : null;
					if (conversation != null) {
						// The clone's last-message fields are replaced with the hit message, so
						// the row previews and sorts by the match rather than the real latest
						// message.
						conversation.setLast_msg_id(message.getMessage_id());
						conversation.setLast_msg_row_id(message.getId());
						conversation.setLast_msg_text(message.getBody_text());
						conversation.setLast_msg_type(message.getMessage_type());
						conversation.setUpdate_at(message.getCreated_at());
						result.add(conversation);
					}
				}
			}
		}
		return result;
	}

	private void highlightConversations(final String keyword, List<Conversation> conversataions) {
		if (conversataions != null && !conversataions.isEmpty()) {
			for (Conversation conversation : conversataions) {
				if (conversation != null && keyword != null) {
					// 高亮会话名称关键字
					String conversationName = conversation.getConversation_name();
					if (conversationName != null && !"".equals(conversationName)) {
						StringBuilder searchNameBuilder = new StringBuilder(conversationName);
						String conversationNameStr = highlightKeyword(searchNameBuilder, keyword, 0);
						// Stores null when the name does not contain the keyword.
						conversation.setSearchHitName(conversationNameStr);
					}
					// 高亮显示成员名称中的关键字
					StringBuilder userNameBuilder = new StringBuilder();
					String names = conversation.getInterlocutor_user_name();
					boolean contained = false;
					if (names != null && !"".equals(names)) {
						// Member names are comma-separated; every matching member is highlighted
						// and joined after the "contain" label with commas.
						String[] nameGroups = names.split(",");
						for (int index = 0; index < nameGroups.length; ++index) {
							if (nameGroups[index].indexOf(keyword) != -1) {
								if (!contained) {
									userNameBuilder.append(getString(R.string.mx_label_contain));
									contained = true;
									userNameBuilder.append(highlightKeyword(
											new StringBuilder(nameGroups[index]), keyword, 0));
								} else {
									userNameBuilder.append(",");
									userNameBuilder.append(highlightKeyword(
											new StringBuilder(nameGroups[index]), keyword, 0));
								}
							}
						}
					}

					// The member summary replaces the message preview; when no member matched, the
					// preview is cleared to null.
					if (contained) {
						conversation.setLast_msg_text(userNameBuilder.toString());
					} else {
						conversation.setLast_msg_text(null);
					}
				}
			}
		}
	}

	private void refreshSearchResults() {
		// The Handler was created on the UI thread, so the database query and adapter update both
		// run there after onCreate returns.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Conversation> conversations = queryConversations();
				if (conversations != null && !conversations.isEmpty()) {
					ConversationSearchListActivity.this.conversations.clear();
					ConversationSearchListActivity.this.conversations.addAll(conversations);
					adapter.notifyDataSetChanged();
				} else {
					ConversationSearchListActivity.this.conversations.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private List<Conversation> queryConversations() {
		List<Conversation> conversations = null;
		// Both branches cap results at 99999 and need a cached user with a current identity; a
		// null keyword skips highlighting.
		if (searchType == TYPE_MESSAGE) {
			ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(this);
			List<ConversationMessage> conversationMessages = dbHelper.searchTextMessages(currentUserInfo
					.getCurrentIdentity().getId(), searchCondition, 99999);
			conversations = searchMessages(searchCondition, conversationMessages, orgConversations);
		} else {
			ConversationDbHelper dbHelper = ConversationDbHelper.getInstance(this);
			conversations = dbHelper.searchConversations(currentUserInfo.getCurrentIdentity()
					.getId(), searchCondition, 99999);
			highlightConversations(searchCondition, conversations);
		}
		return conversations;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		setContentView(R.layout.mx_conversation_search_list);
		title = (TextView) findViewById(R.id.title_name);
		title.setText(getIntent().getStringExtra(EXTRA_LABEL));
		searchType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CONVERSATION);
		searchCondition = getIntent().getStringExtra(EXTRA_CONDITION);

		// This map must be filled before refreshSearchResults, or message search would find no
		// conversations.
		List<Conversation> orgConversationList = MXUIEngine.getInstance().getChatManager()
				.getOrgConversationList(this);
		if (orgConversationList != null) {
			for (Conversation conversation : orgConversationList) {
				orgConversations.put(String.valueOf(conversation.getConversation_id()),
						conversation);
			}
		}

		leftBtn = (ImageButton) findViewById(R.id.title_left_button);

		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHandler = new Handler();
		listView = (ListView) findViewById(R.id.list);
		adapter = new ConversationListAdapter(this, conversations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks at a position equal to the list size are ignored, since no conversation
				// exists there.
				if (position != conversations.size()) {
					Conversation conversation = conversations.get(position);
					if (Conversation.CONVERSATION_TYPE_CUSTOM.equals(conversation.getType())) {
						String uri = conversation.getCustom_key();
						if (uri != null && !"".equals(uri)) {
							if (uri.startsWith("mxmail://")) {
								Uri mxUri = Uri.parse(uri);
								AppLoadingActivity.startWithAccountId(
										ConversationSearchListActivity.this, null,
										mxUri.getAuthority());
							} else {
								// Other custom keys go to the registered listener; with none
								// registered the click does nothing.
								ChatManager.CustomConversationClickListener customConversationClickListener = MXUIEngine
										.getInstance()
										.getChatManager()
										.getCustomConversationClickListener();
								if (customConversationClickListener != null) {
									customConversationClickListener.onClick(
											ConversationSearchListActivity.this,
											conversation.getCustom_key());
								}
							}
						}
					} else {
						Intent intent = new Intent(ConversationSearchListActivity.this,
								ConversationActivity.class);

						// Marks the conversation read and fills the intent before the object is
						// attached.
						CommonUtils.handleConversationRead(ConversationSearchListActivity.this,
								conversation, intent);

						// Message-search rows carry the hit message as their last message, and the
						// flag tells the chat screen this object came from a search.
						if (searchType == TYPE_MESSAGE) {
							conversation.setSearchResult(true);
						}
						intent.putExtra("conversation_object", conversation);
						startActivity(intent);
					}
				}
			}
		});
		refreshSearchResults();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
		// Returning false reports the key as unhandled even after finishing on Back.
		return false;
	}
}
