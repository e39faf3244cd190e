/*
 * Searches the account's local mail database for a typed query and lists the matching messages,
 * with an "all folders" tab and a tab for the folder passed in the intent. Each text change queues
 * a delayed handler message. The handler clears the shared lists and calls runSearch, which builds
 * an SQL WHERE clause over sender, subject, recipients, content and preview. searchLocalFolder
 * runs that query, adds messages whose attachment names match, and sets trash-folder messages
 * aside in trashResults. resultList and allResultReferences grow together so a row position maps
 * to a reference. initViews must run before any search, because it opens the database and creates
 * the adapter and handler.
 */
package com.welbefen.kit.mail.k9.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.MessageReference;
import com.welbefen.kit.MessageListAdapter3;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.mail.Message;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.k9.mail.store.LockableDatabase;
import com.welbefen.kit.mail.k9.mail.store.UnavailableStorageException;
import com.welbefen.kit.mail.k9.search.SearchResult;
import com.welbefen.kit.mail.k9.search.SearchSpecification;
import com.welbefen.kit.StringUtil2;
import com.welbefen.kit.ReplyPrefixUtil;
import com.welbefen.kit.HtmlFormatter;
import com.welbefen.kit.LocalSearch;
import com.welbefen.kit.SqlQueryBuilder;
import com.welbefen.kit.MailPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the two tabs and the clear icon, and for taps on result rows.
 */
public class MailSearchActivity extends K9FragmentActivity implements OnClickListener, OnItemClickListener {

    /**
     * Positions in the row built from GET_MESSAGES_COLS or MESSAGE_COLS. For example, position 18
     * is read, 20 is answered and 21 is forwarded.
     */
    private static final int        READ_INDEX            = 18;
    private static final int        ANSWERED_INDEX        = 20;
    private static final int        PREVIEW_INDEX         = 14;
    private static final int        ROOT_INDEX            = 16;
    private static final int        DELETED_INDEX         = 17;
    private static final int        FORWARDED_INDEX       = 21;

    /**
     * Read in initViews to find the account; start() puts it on the intent.
     */
    public static final String      EXTRA_ACCOUNT_UUID    = "com.fsck.k9.search_account_uuid";

    /**
     * Names the folder for the present-folder tab; switchTab(1) compares each result's folder name
     * with it.
     */
    private static final String     EXTRA_FOLDER          = "com.fsck.k9.search_folder";
    /**
     * Read as searchThreads and passed to the adapter's thread-count switch.
     */
    private static final String     EXTRA_THREAD          = "com.fsck.k9.search_thread";
    /**
     * onItemClick puts the tapped row's MessageReference under this key for MessageList.
     */
    public static final String      EXTRA_MESSAGE_REFERENCE     = "message_reference";
    /**
     * Set to true on every intent that onItemClick sends.
     */
    public static final String      EXTRA_IS_FROM_SEARCH  = "is_from_search";

    /**
     * onActivityResult handles this code by reading EXTRA_MESSAGE_UID and marking that result
     * read.
     */
    public static final int         REQUEST_VIEW_MESSAGE  = 1;
    public static final String      EXTRA_MESSAGE_UID     = "message_uid";
    private static final int        SUBJECT_INDEX         = 0;
    private static final int        SENDER_INDEX          = 1;
    private static final int        DATE_INDEX            = 2;
    private static final int        UID_INDEX             = 3;
    private static final int        TO_INDEX              = 6;
    private static final int        CC_INDEX              = 7;
    private static final int        ATTACHMENT_COUNT_INDEX   = 10;
    private static final int        FOLDER_ID_INDEX       = 13;
    /**
     * Select list for runSearch's query. It ends in a space because "FROM" is appended right after
     * it. The threads columns come from a LEFT JOIN, so they are null for messages without a
     * thread row.
     */
    private static String           GET_MESSAGES_COLS     =
            "subject, sender_list, date, uid, flags, messages.id, to_list, cc_list, "
                    + "bcc_list, reply_to_list, attachment_count, internal_date, messages.message_id, folder_id, "
                    + "preview, threads.id, threads.root, deleted, read, flagged, answered,forwarded ";
    private static String           ACCOUNT_COLS          = "account_uuid, thread_count, name";
    /**
     * Passed to toArray so the argument list comes back as a String[].
     */
    private static final String[]   EMPTY_STRING_ARRAY    = new String[0];
    private ActionBar                    actionBar;
    private MessageListAdapter3     resultAdapter;
    private LinearLayout                 searchTabLayout;
    private RelativeLayout               allFolderTab;
    private RelativeLayout               presentFolderTab;
    private View                         allFolderIndicator;
    private View                         presentFolderIndicator;
    private TextView                allFolderText;
    private TextView                presentFolderText;
    private String                  accountUuid;
    private String                  folderName;
    private boolean                 searchThreads;
    /**
     * Last query text taken from a handler message; it is also given to the adapter as the search
     * text.
     */
    private String                  condition;
    /**
     * Opened in initViews. searchLocalFolder does nothing while it is null.
     */
    private LockableDatabase        database;
    private LinearLayout                 default_tips;
    private Account                 mAccount;
    private ImageView                    nodata;
    private XListView                search_result_list;
    private ImageButton                leftBtn               = null;
    private TextView                title                 = null;
    private TextView                cancel_btn            = null;
    private EditText                search_input          = null;
    private ImageView                   remove_icon           = null;
    /**
     * Rows of the all-folders tab. The same list object is handed to the adapter when it is built.
     */
    private List<SearchResult>      resultList            = new ArrayList<SearchResult>();
    /**
     * Results whose folder is the trash, kept apart so the all tab can leave them out and the
     * present tab can add them back.
     */
    private List<SearchResult>      trashResults          = new ArrayList<SearchResult>();
    private ProgressBar                 firstloading          = null;

    /**
     * References for the all tab, matched to resultList by index; onItemClick reads them by row
     * position in mode 0.
     */
    private ArrayList<MessageReference> allResultReferences   = new ArrayList<MessageReference>();

    /**
     * References for the present tab, matched by index to the list switchTab(1) builds.
     */
    private ArrayList<MessageReference> presentResultReferences   = new ArrayList<MessageReference>();
    /**
     * Created in initViews. Each message it gets carries a query string that it runs as a search.
     */
    private Handler                 searchHandler         = null;
    /**
     * Same column order as GET_MESSAGES_COLS, so the same index constants work. The two threads
     * columns are replaced by messages.id because this list is used in a query on the messages
     * table alone.
     */
    private String[]                MESSAGE_COLS          = {"subject", "sender_list", "date", "uid", "flags", "messages.id", "to_list", "cc_list", "bcc_list", "reply_to_list", "attachment_count", "internal_date", "messages.message_id", "folder_id", "preview", "messages.id", "messages.id",   "deleted", "read", "flagged",
            "answered",
            "forwarded"};
    /**
     * 0 for the all tab and 1 for the present tab; onItemClick uses it to choose the reference
     * list.
     */
    private int                     searchMode            = 0;

    /**
     * SINGLE_TOP reuses an instance already at the top of the stack, and NEW_TASK lets a
     * non-activity context start it.
     */
    public static void start(Context context, String accountUuid, String folderId, boolean threadAware) {
        Intent intent = new Intent(context, MailSearchActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, accountUuid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_FOLDER, folderId);
        intent.putExtra(EXTRA_THREAD, threadAware);
        context.startActivity(intent);
    }

    /**
     * Adds the message at the cursor's position to the results, or, when
     * includeAttachment is set and the message is already listed, only sets its attachment name.
     */
    private void addSearchResult(Cursor cursor, String attachmentName, boolean includeAttachment) {
        boolean hasAdd = false;
        // The loop does not stop at the first match, so every entry with this uid gets the
        // attachment name.
        if (includeAttachment) {
            for (int i = 0; i < resultList.size(); i++) {
                if (resultList.get(i).getUid().equals(cursor.getString(UID_INDEX))) {
                    resultList.get(i).setAttachment_name(attachmentName);
                    hasAdd = true;
                }
            }
        }
        // Builds a new entry only when no entry was updated, so a message found by the main query
        // and again by an attachment match stays a single row.
        if (!hasAdd) {
            SearchResult searchResult = new SearchResult();
            searchResult.setAccount_uuid(accountUuid);
            searchResult.setThread_count(cursor.getInt(21));
            searchResult.setPreview(cursor.getString(PREVIEW_INDEX));
            searchResult.setFolder_id(cursor.getLong(FOLDER_ID_INDEX));
            searchResult.setAttachment_count(cursor.getInt(ATTACHMENT_COUNT_INDEX));
            searchResult.setAnswer(cursor.getInt(ANSWERED_INDEX));
            searchResult.setRead(cursor.getInt(READ_INDEX));
            searchResult.setCc_list(cursor.getString(CC_INDEX));
            searchResult.setTo_list(cursor.getString(TO_INDEX));
            searchResult.setSender_list(cursor.getString(SENDER_INDEX));
            searchResult.setData(cursor.getLong(DATE_INDEX));
            searchResult.setSubject(cursor.getString(SUBJECT_INDEX));
            searchResult.setUid(cursor.getString(UID_INDEX));
            searchResult.setAttachment_name(attachmentName);
            resultList.add(searchResult);
        }
    }

    /**
     * Runs the message query, adds messages whose attachment names contain the query,
     * moves trash messages out of the list and refreshes the result view.
     */
    private void searchLocalFolder(final LocalStore.LocalFolder folder, final String queryString,
                                   final String sqlQuery, final String[] sqlQueryArgs) throws MessagingException {
        // The query cannot run without the database opened in initViews.
        if (database == null) {
            return;
        }
        // The callback's Integer result is always 0 and is not used here.
        database.execute(false, new LockableDatabase.DbCallback<Integer>() {
            @Override
            public Integer doDbWork(SQLiteDatabase db) throws LockableDatabase.WrappedException,
                    UnavailableStorageException {
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sqlQuery, sqlQueryArgs);
                    // Each row is added to both resultList and allResultReferences, which keeps
                    // the two aligned by index.
                    while (cursor.moveToNext()) {
                        addSearchResult(cursor, null, false);
                        addMessageReference(cursor);
                    }
                    // Closed before the variable is reused, so the finally block only has to close
                    // the last cursor.
                    cursor.close();
                    List<String> attachment_names = new ArrayList<String>();
                    List<Long> message_ids = new ArrayList<Long>();
                    // Reads every attachment row and filters in Java rather than in SQL.
                    cursor = db.query("attachments", new String[]{
                            "message_id", "name"}, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        String attachment_name = HtmlFormatter.decode(cursor.getString(1));
                        // Names are decoded first, then matched case-insensitively as substrings.
                        // For example, the query "Rep" matches "report.pdf". Null names are
                        // skipped.
                        if (attachment_name != null && (attachment_name.toLowerCase()).contains(queryString.toLowerCase())) {
                            attachment_names.add(attachment_name);
                            // message_ids and attachment_names are kept parallel by index, so
                            // entry i of one belongs to entry i of the other.
                            message_ids.add(cursor.getLong(0));
                        }
                    }
                    cursor.close();
                    // Looks up each matching attachment's message by id, once per attachment.
                    for (int i = 0; i < message_ids.size(); i++) {
                        cursor = db.query("messages", MESSAGE_COLS, "id = ?", new String[]{
                                Long.toString(message_ids.get(i))}, null, null, null);
                        while (cursor.moveToNext()) {
                            String attachment_name = attachment_names.get(i);
                            // A reference is added only if addSearchResult appended a row. If the
                            // message is already listed, only its attachment name changes and the
                            // size stays the same, so the two lists stay aligned.
                            int sizeBefore = resultList.size();
                            addSearchResult(cursor, attachment_name, true);
                            if (resultList.size() > sizeBefore) {
                                addMessageReference(cursor);
                            }
                        }
                        cursor.close();
                    }
                    // Gives the adapter the list before the trash scan, because getMessage(i)
                    // reads from the adapter.
                    resultAdapter.setMessages(resultList);
                    // Entries whose adapter message is null are skipped.
                    for (int i = 0; i < resultList.size(); i++) {
                        Message message = resultAdapter.getMessage(i);
                        if (message != null) {
                            String trashkey = getString(R.string.mx_mail_special_mailbox_name_trash);
                            String foldername = message.getFolder().getName();
                            // A message counts as trash when its folder is named either "Deleted
                            // Messages" or the localized trash name.
                            if (foldername.equals("Deleted Messages") || foldername.equals(trashkey)) {
                                // When folderName equals both names, trash messages are set aside
                                // only in mode 0; in every other case they always are.
                                if (folderName.equals("Deleted Messages") && folderName.equals(trashkey)) {
                                    if (searchMode == 0) {
                                        // The contains check keeps each trash entry from being
                                        // added twice.
                                        if (!trashResults.contains(resultList.get(i)))
                                            trashResults.add(resultList.get(i));
                                    }
                                } else {
                                    if (!trashResults.contains(resultList.get(i)))
                                        trashResults.add(resultList.get(i));
                                }
                            }
                        }
                    }
                    // Removes each set-aside entry from resultList. The == test matches the exact
                    // object, not just an equal uid.
                    if (trashResults != null && trashResults.size() > 0) {
                        for (int i = 0; i < trashResults.size(); i++) {
                            String trashUid = trashResults.get(i).getUid();
                            for (int j = 0; j < resultList.size(); j++) {
                                if (!TextUtils.isEmpty(trashUid) && trashUid.equals((resultList.get(j).getUid()))
                                        && resultList.get(j) == trashResults.get(i)) {
                                    // The reference at the same index goes too, keeping the lists
                                    // aligned. j-- re-checks the slot the next entry shifted into.
                                    // For example, removing T from [A,T,B] at j=1 gives [A,B]; j
                                    // drops to 0, and the next pass checks B at 1.
                                    resultList.remove(j);
                                    allResultReferences.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                    resultAdapter.setMessages(resultList);
                    resultAdapter.notifyDataSetChanged();
                    // Ends the list's refresh and load-more states before the empty check below.
                    search_result_list.stopRefresh();
                    search_result_list.stopLoadMore();
                    // With results, load-more is enabled but marked as having no more. With none,
                    // load-more is disabled and the empty image is shown.
                    if (resultAdapter.getCount() > 0) {
                        search_result_list.setHasMore(false);
                        search_result_list.setPullLoadEnable(true);
                        nodata.setVisibility(View.GONE);
                    } else {
                        search_result_list.setPullLoadEnable(false);
                        nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d("MXMail", "Got an exception", e);
                } finally {
                    // Closes whichever cursor was open when the block ended, including after an
                    // exception part way through.
                    ReplyPrefixUtil.closeCursor(cursor);
                }
                return 0;
            }
        });
    }

    /**
     * Mode 0 shows all results without trash and mode 1 shows results in folderName; any other
     * value does nothing.
     */
    private void switchTab(int mode) {
        switch (mode) {
            case 0:
                searchMode = 0;
                highlightAllTab();
                if (trashResults != null && trashResults.size() > 0) {
                    for (int i = 0; i < trashResults.size(); i++) {
                        // Removal uses the list's equals-based remove, one entry per trash result;
                        // allResultReferences is not touched here.
                        resultList.remove(trashResults.get(i));
                    }
                }
                if (resultList != null && resultList.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Tells the adapter which tab is active.
                resultAdapter.setSelectedPosition(0);
                resultAdapter.setMessages(resultList);
                resultAdapter.notifyDataSetChanged();
                break;
            case 1:
                searchMode = 1;
                highlightPresentTab();
                if (presentResultReferences != null && presentResultReferences.size() > 0) {
                    // Rebuilt from scratch on every switch so the references match the new
                    // presentResultList.
                    presentResultReferences.clear();
                }
                List<SearchResult> presentResultList = new ArrayList<SearchResult>();
                // Trash entries are added back to resultList so a present folder that is the trash
                // can still show them.
                if (trashResults != null && trashResults.size() > 0) {
                    for (int i = 0; i < trashResults.size(); i++) {
                        if (!resultList.contains(trashResults.get(i))) {
                            resultList.add(trashResults.get(i));
                        }
                    }
                }
                // Opens each result's folder by id to read its name. This builds a new LocalStore
                // for every row.
                for (int i = 0; i < resultList.size(); i++) {
                    long mFolderId = resultList.get(i).getFolder_id();
                    try {
                        LocalStore tLocalStore = new LocalStore(mAccount, getApplication());
                        LocalStore.LocalFolder localFolder = tLocalStore.new LocalFolder(mFolderId);
                        localFolder.open(0);
                        String localFolderName = localFolder.getName();
                        // Empty folder names never match. A match adds the row and its reference
                        // together, so both present lists share the same index.
                        if (!TextUtils.isEmpty(localFolderName) && localFolderName.equals(folderName)) {
                            presentResultList.add(resultList.get(i));
                            MessageReference ref = new MessageReference();
                            ref.folderName = localFolder.getName();
                            ref.accountUuid = localFolder.getAccount().getUuid();
                            ref.uid = resultList.get(i).getUid();
                            presentResultReferences.add(ref);
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                }
                if (presentResultList != null && presentResultList.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Shows presentResultList while resultList itself is left unchanged.
                resultAdapter.setSelectedPosition(1);
                resultAdapter.setMessages(presentResultList);
                resultAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Each call queues its own message 500 ms ahead, and earlier ones are not removed. Quick
     * typing can therefore start several searches, and each one clears the lists before it runs.
     */
    private void scheduleSearch(String request) {
        android.os.Message message = searchHandler.obtainMessage(0, request);
        searchHandler.sendMessageDelayed(message, 500L);
    }

    /**
     * Builds one CONTAINS condition on the query for each of sender, subject, to, cc, bcc, message
     * contents and preview. It joins them through LocalSearch and turns them into a WHERE clause
     * with bound arguments.
     */
    private void runSearch(String query) throws MessagingException {
        LocalSearch searchSpec = new LocalSearch(getString(R.string.mx_mail_search_results));
        searchSpec.setManualSearch(true);
        searchSpec.and(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SUBJECT, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.MESSAGE_CONTENTS, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.PREVIEW, SearchSpecification.Attribute.CONTAINS, query));
        searchSpec.addAccountUuid("allAccounts");
        String where = null;
        List<String> args = null;
        StringBuilder whereBuilder = new StringBuilder();
        args = new ArrayList<String>();
        // Fills whereBuilder with the clause text and args with the values for its placeholders.
        SqlQueryBuilder.buildWhereClause(mAccount, searchSpec.getConditions(), whereBuilder, args);
        where = whereBuilder.toString();
        where = SqlQueryBuilder.addPrefixToSelection(new String[]{"id"}, "messages.", where);
        // Leaves out rows whose deleted flag is set, and rows whose empty flag is 1, then sorts
        // newest first. The search clause is appended only when it is not empty.
        String sqlQuery =
                "SELECT " + MailSearchActivity.GET_MESSAGES_COLS + "FROM messages " + "LEFT JOIN threads ON (threads.message_id = messages.id) " + "LEFT JOIN folders ON (folders.id = messages.folder_id) " + "WHERE " + "((empty IS NULL OR empty != 1) AND deleted = 0)" + (StringUtil2.isNullOrEmpty(where) ? "" : " AND (" + where + ")") + " ORDER BY date DESC";
        if (MXMail.DEBUG) {
            Log.d("MXMail", "Query = " + sqlQuery);
        }
        // The raw query string is passed as well, for the attachment-name match.
        searchLocalFolder(null, query, sqlQuery, args.toArray(EMPTY_STRING_ARRAY));
    }

    private void initViews() {
        // Keeps the keyboard hidden at first; the delayed runnable below shows it after 200 ms.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.mx_common_search);
        leftBtn = (ImageButton) findViewById(R.id.title_left_button);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupActionBar();
        nodata = (ImageView) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        search_input = (EditText) findViewById(R.id.search_input);
        default_tips = (LinearLayout) findViewById(R.id.default_tips);
        searchTabLayout = (LinearLayout) findViewById(R.id.ll_mx_activity_mail_search_tab);
        allFolderTab = (RelativeLayout) findViewById(R.id.rl_mx_activity_mail_search_tab_folder_all);
        presentFolderTab = (RelativeLayout) findViewById(R.id.rl_mx_activity_mail_search_tab_folder_present);
        allFolderIndicator = findViewById(R.id.view_scroll_bar_bottom_all);
        presentFolderIndicator = findViewById(R.id.view_scroll_bar_bottom_present);
        allFolderText = (TextView) findViewById(R.id.tv_folder_all);
        presentFolderText = (TextView) findViewById(R.id.tv_folder_present);
        search_result_list = (XListView) findViewById(R.id.search_result_list);
        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        remove_icon.setOnClickListener(this);
        allFolderTab.setOnClickListener(this);
        presentFolderTab.setOnClickListener(this);
        // Account, folder and thread flag come only from the launching intent.
        accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
        mAccount = MailAccountManager.getInstance(this).getAccount(accountUuid);
        folderName = getIntent().getStringExtra(EXTRA_FOLDER);
        searchThreads = getIntent().getBooleanExtra(EXTRA_THREAD, false);
        // Opens the account's database directly. A MessagingException is only printed, and later
        // searches then depend on whether database was set.
        try {
            LocalStore tLocalStore = new LocalStore(mAccount, getApplication());
            database = new LockableDatabase(getApplication(), mAccount.getUuid(), tLocalStore.new StoreSchemaDefinition());
            database.setStorageProviderId(mAccount.getLocalStorageProviderId());
            database.open();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // The keyboard's search action hides the keyboard and queues a search of the current text;
        // any other action is left to the default handling.
        search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    scheduleSearch(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is only whitespace counts as empty. The view goes back to its tips
                // state, and the adapter and trash list are cleared.
                if (s.toString().trim().length() == 0) {
                    search_result_list.setPullLoadEnable(false);
                    remove_icon.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    default_tips.setVisibility(View.VISIBLE);
                    searchTabLayout.setVisibility(View.GONE);
                    if (trashResults != null) {
                        trashResults.clear();
                    }
                    resultAdapter.clear();
                    resultAdapter.notifyDataSetChanged();
                } else {
                    // Trash entries from the previous query are dropped before the new search is
                    // queued.
                    if (trashResults != null) {
                        trashResults.clear();
                    }
                    scheduleSearch(s.toString());
                    remove_icon.setVisibility(View.VISIBLE);
                    default_tips.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Created in initViews on the main thread, so searches and their view updates run on that
        // thread.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Ignores a queued message if the input was cleared while it waited.
                if (!TextUtils.isEmpty(search_input.getText().toString())) {
                    condition = (String) msg.obj;
                    resultAdapter.setSearchText(condition);
                    if (null != condition && condition.trim().length() > 0) {
                        try {
                            firstloading.setVisibility(View.GONE);
                            searchTabLayout.setVisibility(View.VISIBLE);
                            highlightAllTab();
                            searchMode = 0;
                            resultAdapter.setSelectedPosition(0);
                            // All three lists are cleared so a new search replaces results instead
                            // of adding to them.
                            if (resultList != null && resultList.size() > 0) {
                                resultList.clear();
                            }
                            if (allResultReferences != null && allResultReferences.size() > 0) {
                                allResultReferences.clear();
                            }
                            if (trashResults != null && trashResults.size() > 0) {
                                trashResults.clear();
                            }
                            runSearch(condition);
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_input, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        // The adapter is built around resultList, the same list the search fills.
        resultAdapter = new MessageListAdapter3(this, resultList, accountUuid, folderName);
        search_result_list.setPullRefreshEnable(false);
        search_result_list.setPullLoadEnable(false);
        search_result_list.setAdapter(resultAdapter);
        search_result_list.setOnItemClickListener(this);
        resultAdapter.setThreadCountEnabled(searchThreads);
        resultAdapter.setSelectedPosition(0);
        // Any change in scroll state hides the keyboard.
        search_result_list.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager) MailSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MailSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onXScrolling(View v) {
            }
        });
        nodata.setVisibility(View.GONE);
    }

    /**
     * Colours the all tab's indicator and text as active and the present tab's as inactive.
     */
    private void highlightAllTab() {
        allFolderIndicator.setBackgroundColor(this.getResources().getColor(R.color.mx_title_bar_color));
        presentFolderIndicator.setBackgroundColor(this.getResources().getColor(R.color.mx_mail_search_tab_bottom_gray));
        presentFolderText.setTextColor(this.getResources().getColor(R.color.mx_black));
        allFolderText.setTextColor(this.getResources().getColor(R.color.mx_title_bar_color));
    }

    /**
     * Reverse of highlightAllTab: the present tab looks active and the all tab inactive.
     */
    private void highlightPresentTab() {
        allFolderIndicator.setBackgroundColor(this.getResources().getColor(R.color.mx_mail_search_tab_bottom_gray));
        presentFolderIndicator.setBackgroundColor(this.getResources().getColor(R.color.mx_title_bar_color));
        presentFolderText.setTextColor(this.getResources().getColor(R.color.mx_title_bar_color));
        allFolderText.setTextColor(this.getResources().getColor(R.color.mx_black));
    }

    /**
     * Builds a reference from the cursor's folder id and uid and appends it to
     * allResultReferences, then returns that list. If the folder fails to open, the account uuid
     * and folder name stay unset, but the reference is still appended so the lists stay aligned.
     */
    public ArrayList<MessageReference> addMessageReference(Cursor cursor) {
        MessageReference ref = new MessageReference();
        int mfolderId = cursor.getInt(FOLDER_ID_INDEX);
        try {
            LocalStore tLocalStore = new LocalStore(mAccount, getApplication());
            LocalStore.LocalFolder localFolder = tLocalStore.new LocalFolder(mfolderId);
            localFolder.open(0);
            ref.accountUuid = localFolder.getAccount().getUuid();
            ref.folderName = localFolder.getName();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        ref.uid = cursor.getString(UID_INDEX);

        allResultReferences.add(ref);
        return allResultReferences;
    }

    /**
     * Configures the action bar and then hides it; the layout's own title bar is used instead.
     */
    @Override
    protected void setupActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.mx_icon_title_bar_folder);
        actionBar.setCustomView(R.layout.mx_mail_actionbar_custom);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the message view, every entry with the returned uid is marked read and
        // the list is redrawn.
        if (resultCode == RESULT_OK) switch (requestCode) {
            case REQUEST_VIEW_MESSAGE:
                String uid = data.getStringExtra(EXTRA_MESSAGE_UID);
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getUid().equals(uid)) {
                        resultList.get(i).setRead(1);
                        resultAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_mx_activity_mail_search_tab_folder_all) {
            switchTab(0);
        } else if (view.getId() == R.id.rl_mx_activity_mail_search_tab_folder_present) {
            switchTab(1);
        } else if (view.getId() == R.id.remove_icon) {
            // Clearing the text fires the TextWatcher's empty branch, which resets the views and
            // lists.
            search_input.setText("");
            searchMode = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_activity_mail_search);
        initViews();
    }

    /**
     * position is used as an index into the reference list for the current tab, which holds
     * because each reference list is built in step with its row list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MailPreferences.clearBackFromDraft(this);
        Intent intent = new Intent(this, MessageList.class);
        intent.putExtra(EXTRA_IS_FROM_SEARCH, true);
        if (searchMode == 0) {
            intent.putExtra(EXTRA_MESSAGE_REFERENCE, allResultReferences.get(position));
        } else {
            intent.putExtra(EXTRA_MESSAGE_REFERENCE, presentResultReferences.get(position));
        }
        startActivityForResult(intent, REQUEST_VIEW_MESSAGE);
    }

    /**
     * Back finishes the activity. The method returns false for every key and does not pass keys to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
