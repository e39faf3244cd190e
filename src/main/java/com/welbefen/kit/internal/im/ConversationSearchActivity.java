/*
 * Searches the current user's conversations and text messages as the user types, and shows the
 * hits in two result sections. Typing is debounced through searchHandler on the main thread, which
 * hands each keyword to a static single-thread executor. The background task queries
 * ConversationDbHelper for conversations and for text messages, wraps keyword hits in font tags,
 * and posts both lists back to the UI thread. Message hits are shown as copies of conversations
 * cached in conversationMap at startup. Taps on results arrive as Handler messages in
 * ConversationClickHandler, which opens the conversation or a custom target.
 */
package com.welbefen.kit.internal.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.bean.im.ConversationMessage;
import com.welbefen.kit.internal.common.view.SearchResultConversation;
import com.welbefen.kit.mail.AppLoadingActivity;
import com.welbefen.kit.ui.chat.ChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConversationSearchActivity extends BaseActivity {

    private ImageButton leftBtn = null;
    private TextView title = null;
    private TextView cancel_btn = null;
    private EditText search_input = null;
    private ImageView remove_icon = null;
    private LinearLayout default_tips;
    private Handler searchHandler = null;
    /**
     * Time of the last non-blank text change, used to drop a still-pending search when keys come
     * quickly.
     */
    private long lastSearchTime = 0;
    private LinearLayout nodata;
    private SearchResultConversation searchResultMessage;
    private SearchResultConversation searchResultConversation;
    /**
     * Static and single-threaded, so searches from every instance run one at a time in the order
     * they were submitted.
     */
    private static ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    private Handler mHandler = null;
    private int currentUserID = -1;
    /**
     * Organisation conversations keyed by the string form of their conversation ID; filled in
     * onCreate and read by the background search.
     */
    private Map<String, Conversation> conversationMap = new HashMap<String, Conversation>();

    /**
     * Receives taps from both result views; msg.obj must be a Conversation, and the what value
     * selects the search-result flag.
     */
    class ConversationClickHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            Conversation conversation = (Conversation) msg.obj;

            // Custom conversations open a target from their custom key, and nothing happens when
            // that key is null or empty.
            if (Conversation.CONVERSATION_TYPE_CUSTOM.equals(conversation.getType())) {// 自定义的消息可以跳转
                String customKey = conversation.getCustom_key();
                if (customKey != null && !"".equals(customKey)) {
                    if (customKey.startsWith("mxmail://")) {
                        AppLoadingActivity.startWithAccountId(ConversationSearchActivity.this, null, Uri.parse(customKey).getAuthority());

                    } else {
                        ChatManager.CustomConversationClickListener listener = MXUIEngine.getInstance().getChatManager().getCustomConversationClickListener();
                        if (listener != null) {
                            listener.onClick(ConversationSearchActivity.this, conversation.getCustom_key());
                        }
                    }
                }
            } else {
                Intent intent = new Intent(ConversationSearchActivity.this, ConversationActivity.class);
                CommonUtils.handleConversationRead(ConversationSearchActivity.this, conversation, intent);
                // When the sender passes what 1, the conversation is flagged as a search result
                // before it is put into the ConversationActivity intent.
                if (what == 1) {
                    conversation.setSearchResult(true);
                }
                intent.putExtra("conversation_object", conversation);
                ConversationSearchActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * 高亮并查找出关键词
     * 
     * @param content
     *            用来查找关键词的字符串
     * @param conditions
     *            关键词
     */
    private String highlightKeyword(StringBuilder content, String conditions, int initIndex) {
        // Returns null when conditions does not occur at or after initIndex. Only the first such
        // occurrence is tagged. A hit past index 7 keeps seven characters of leading context after
        // an ellipsis. An earlier hit keeps the whole string and is tagged in place, which also
        // changes the caller's builder.
        String result = null;
        StringBuilder builder = new StringBuilder("...");
        // 取得conditions在content中出现的位置
        int index = content.indexOf(conditions, initIndex);
        if (index != -1) {// 如果conditions在content中出现
            if (index > 7) {// 关键词前面的内容过长时截断，并保留省略号
                // For example, content "0123456789KEY" with keyword "KEY" at index 10 gives "..."
                // plus "3456789KEY". The keyword then sits at 3 + 7 = 10, exactly where the next
                // indexOf starts looking.
                builder.append(content.substring(index - 7));
                int indexOfTip = builder.indexOf(conditions, "...".length() + 7);
                builder.insert(indexOfTip, "<font color='#1a85ff'>");
                // The closing tag goes right after the keyword, shifted by the length of the
                // opening tag just inserted.
                builder.insert(indexOfTip + conditions.length() + "<font color='#1a85ff'>".length(), "</font>");
                result = builder.toString();
            } else {// 否则不截断，不加省略号
                // For example, "abKEYc" with the keyword at index 2 gets the opening tag before K
                // and the closing tag after Y, with no ellipsis.
                content.insert(index, "<font color='#1a85ff'>");
                content.insert(index + conditions.length() + "<font color='#1a85ff'>".length(), "</font>");
                result = content.toString();
            }
        }
        return result;
    }

    /**
     * 查找消息类型对话
     * 
     * @param keyword
     *            关键词
     * @param messages
     *            消息
     * @param conversationMap
     *            以对话ID为键的对话缓存
     * @return 命中消息所在的对话列表
     */
    private List<Conversation> searchMessageConversations(String keyword, List<ConversationMessage> messages, Map<String, Conversation> conversationMap) {
        // Builds one entry per message whose conversation is cached. Two hits in one conversation
        // therefore give two entries, and messages from conversations missing from the map are
        // dropped.
        List<Conversation> result = new ArrayList<Conversation>();
        if (messages != null && !messages.isEmpty()) {
            for (ConversationMessage message : messages) {
                if (message != null && keyword != null) {
                    String content = message.getBody_text();
                    // HTML is stripped first, so the keyword search and the inserted font tags
                    // work on plain text.
                    content = StringHelper.stripHtmlTags(content);
                    if (content != null && !"".equals(content)) {
                        String hitString = highlightKeyword(new StringBuilder(content), keyword, 0);
                        // When the keyword is not found, the message's body text is left
                        // unchanged; otherwise the message's own body text is replaced by the
                        // highlighted snippet.
                        if (!TextUtils.isEmpty(hitString)) {
                            message.setBody_text(hitString);
                        }
                    }

                    Conversation cachedConversation = conversationMap.get(String.valueOf(message.getConversation_id()));
                    // The cached conversation is cloned, so copying message fields onto it leaves
                    // the entry in conversationMap untouched for later searches.
                    Conversation targetConversation = cachedConversation != null ? (Conversation) cachedConversation.clone() : null;
                    if (targetConversation != null) {
                        // These fields make the entry show and point at the matching message
                        // rather than the conversation's own last message.
                        targetConversation.setLast_msg_id(message.getMessage_id());
                        targetConversation.setLast_msg_row_id(message.getId());
                        targetConversation.setLast_msg_text(message.getBody_text());
                        targetConversation.setLast_msg_type(message.getMessage_type());
                        targetConversation.setUpdate_at(message.getCreated_at());
                        result.add(targetConversation);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 高亮对话,分别在对话名称和对话的参与人中查找关键词
     * 
     * @param keyword
     *            关键词
     * @param conversations
     *            需要被查找的对话列表
     */
    private void highlightConversations(String keyword, List<Conversation> conversations) {
        // Works in place on the given list: a name hit goes into searchHitName, and participant
        // hits replace last_msg_text.
        if (conversations != null && !conversations.isEmpty()) {
            for (Conversation conversation : conversations) {
                if (conversation != null && keyword != null) {
                    // 在对话名称中查找关键词
                    String conversationTitle = conversation.getConversation_name();
                    if (conversationTitle != null && !"".equals(conversationTitle)) {
                        // Becomes null when the name does not contain the keyword.
                        conversationTitle = highlightKeyword(new StringBuilder(conversationTitle), keyword, 0);
                        conversation.setSearchHitName(conversationTitle);
                    }

                    // 在对话的参与人中查找关键词
                    String userNameStr = conversation.getInterlocutor_user_name();
                    StringBuilder nameBuilder = new StringBuilder();
                    boolean isSearchResult = false;
                    if (userNameStr != null && !"".equals(userNameStr)) {
                        // Participants are a comma-separated list. For example, "Ann,Bob,Annie"
                        // with keyword "Ann" gives the contain label, a highlighted Ann, a comma
                        // and a highlighted Annie, while Bob is skipped.
                        String[] usernames = userNameStr.split(",");
                        for (int i = 0; i < usernames.length; i++) {
                            if (usernames[i].indexOf(keyword) != -1) {
                                if (!isSearchResult) {
                                    isSearchResult = true;
                                    nameBuilder.append(getString(R.string.mx_label_contain));
                                    nameBuilder.append(highlightKeyword(new StringBuilder(usernames[i]), keyword, 0));
                                } else {
                                    nameBuilder.append(",");
                                    nameBuilder.append(highlightKeyword(new StringBuilder(usernames[i]), keyword, 0));
                                }
                            }
                        }
                    }

                    if (isSearchResult) {
                        conversation.setLast_msg_text(nameBuilder.toString());
                    } else {
                        // With no participant hit, the last-message text is cleared rather than
                        // left as the conversation's real last message.
                        conversation.setLast_msg_text(null);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_conversation_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Requires a cached user with a current identity; this ID scopes both database searches.
        this.currentUserID = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        // 缓存起来所有对话信息，在消息查找时会用到
        List<Conversation> orgConversations = MXUIEngine.getInstance().getChatManager().getOrgConversationList(this);
        // A null list from the chat manager leaves the map empty, and then every message hit is
        // dropped.
        if (orgConversations != null) {
            for (Conversation conversation : orgConversations) {
                if (conversation != null) {
                    this.conversationMap.put(String.valueOf(conversation.getConversation_id()), conversation);
                }
            }
        }
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.mx_common_search);
        default_tips = (LinearLayout) findViewById(R.id.default_tips);
        leftBtn = (ImageButton) findViewById(R.id.title_left_button);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConversationSearchActivity.this.finish();
            }
        });
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConversationSearchActivity.this.finish();
            }
        });
        nodata = (LinearLayout) findViewById(R.id.nodata);
        search_input = (EditText) findViewById(R.id.search_input);
        // The watcher uses remove_icon, searchHandler and the result views, which are assigned
        // later in onCreate. This works only because the text changes after setup has finished.
        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only input cancels any pending search and resets the screen
                // to the tips with empty result sections.
                if (s.toString().trim().length() == 0) {
                    remove_icon.setVisibility(View.GONE);
                    searchHandler.removeMessages(0);
                    nodata.setVisibility(View.GONE);
                    default_tips.setVisibility(View.VISIBLE);

                    searchResultConversation.setConversations(null, false);
                    searchResultMessage.setConversations(null, false);
                } else {
                    remove_icon.setVisibility(View.VISIBLE);
                    default_tips.setVisibility(View.GONE);
                    long currentTime = System.currentTimeMillis();

                    // Each non-blank change schedules a search 500 ms later, and a change within
                    // 500 ms of the previous one removes the pending search first. For example,
                    // keys at 0, 200 and 400 ms give one search, at 900 ms. A search already
                    // handed to the executor is not withdrawn.
                    if (currentTime - ConversationSearchActivity.this.lastSearchTime < 500) {
                        searchHandler.removeMessages(0);
                    }

                    ConversationSearchActivity.this.lastSearchTime = currentTime;
                    Message msg = searchHandler.obtainMessage(0, s.toString());
                    searchHandler.sendMessageDelayed(msg, 500);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_input.setText("");
            }
        });
        // Created on the main thread, so handleMessage runs there and only hands the work over to
        // searchExecutor.
        searchHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                final String keyword = (String) msg.obj;
                // The keyword is the untrimmed text, so surrounding spaces become part of the
                // database query and the highlighting.
                if (keyword != null && keyword.trim().length() > 0) {
                    searchExecutor.submit(new Runnable() {

                        @Override
                        public void run() {
                            // Both queries and all highlighting run on the executor thread,
                            // keeping database work off the main thread.
                            final List<Conversation> conversations = ConversationDbHelper.getInstance(ConversationSearchActivity.this).searchConversations(
                                    ConversationSearchActivity.this.currentUserID,
                                    keyword, 5);
                            highlightConversations(keyword, conversations);

                            // 查找对话记录
                            final List<ConversationMessage> messages = ConversationDbHelper.getInstance(ConversationSearchActivity.this).searchTextMessages(
                                    ConversationSearchActivity.this.currentUserID, keyword,
                                    5);
                            // Message hits become conversation copies built from conversationMap.
                            final List<Conversation> searchResultConversations = searchMessageConversations(keyword, messages, conversationMap);

                            try {
                                // Views are touched only inside runOnUiThread; the final lists
                                // captured above are what the UI runnable reads.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Each section label opens ConversationSearchListActivity
                                        // with the same keyword; the message-content section
                                        // passes type 2 and the conversation section passes type
                                        // 1.
                                        searchResultMessage.setLabel(
                                                getString(R.string.mx_label_conversation_content),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(
                                                                ConversationSearchActivity.this,
                                                                ConversationSearchListActivity.class);
                                                        intent.putExtra(
                                                                "conversation_search_label",
                                                                getString(R.string.mx_label_conversation_content));
                                                        intent.putExtra(
                                                                "conversation_search_condition", keyword);
                                                        intent.putExtra(
                                                                "conversation_search_type", 2);
                                                        startActivity(intent);
                                                    }
                                                });
                                        searchResultMessage.setConversations(searchResultConversations, true);

                                        searchResultConversation
                                                .setLabel(
                                                        getString(R.string.mx_common_conversation),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(
                                                                        ConversationSearchActivity.this,
                                                                        ConversationSearchListActivity.class);
                                                                intent.putExtra(
                                                                        "conversation_search_label",
                                                                        getString(R.string.mx_common_conversation));
                                                                intent.putExtra(
                                                                        "conversation_search_condition",
                                                                        keyword);
                                                                intent.putExtra(
                                                                        "conversation_search_type",
                                                                        1);
                                                                startActivity(intent);
                                                            }
                                                        });
                                        searchResultConversation.setConversations(conversations, false);

                                        // The no-data view is shown only when both lists are null
                                        // or empty.
                                        if ((conversations == null || conversations
                                                .isEmpty()) && (searchResultConversations == null || searchResultConversations.isEmpty())) {
                                            nodata.setVisibility(View.VISIBLE);
                                        } else {
                                            nodata.setVisibility(View.GONE);
                                        }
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
        searchResultMessage = (SearchResultConversation) findViewById(R.id.search_result_message);
        searchResultConversation = (SearchResultConversation) findViewById(R.id.search_result_conversation);

        // Both result views share one click handler, which decides what to open from the tapped
        // conversation.
        mHandler = new ConversationClickHandler();
        searchResultMessage.setHandler(mHandler);
        searchResultConversation.setHandler(mHandler);
        // The keyboard is forced open 200 ms after setup, overriding the always-hidden soft input
        // state set at the start of onCreate.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_input, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back finishes the activity directly; false is returned for every key, including back.
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        }
        return false;
    }
}
