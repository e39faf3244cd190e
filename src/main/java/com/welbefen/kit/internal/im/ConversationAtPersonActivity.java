/*
 * Lets the user pick one person from candidates passed in the launching intent and returns that
 * person as the activity result, with a search box that filters the list by name or pinyin.
 * handleIntentData fills a lookup map keyed by name and pinyin, plus the unfiltered and filtered
 * lists. onCreate must run it before initView, and must create the adapter before prepareViewData
 * is called. Each text change goes to searchHandler, which clears filteredPeople and then either
 * restores every candidate or runs searchPeople on the thread pool; resultHandler adds back only
 * the newest result. prepareViewData then copies filteredPeople into displayedPeople, the list the
 * adapter reads.
 */
package com.welbefen.kit.internal.im;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ContactAdapter;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class ConversationAtPersonActivity extends BaseActivity {

    /** Key used to return the selected {@link ContactPeople} back to the caller. */
    public static final String CONVERSATION_PEOPLE_RESULT_KEY = "conversation_people_result";
    /** Key used to return the selected user id back to the caller. */
    public static final String CONTACT_USER_ID_KEY = "contact_user_id";
    /** Key used to indicate the activity is running in new-admin-selection mode. */
    public static final String NEW_ADMIN_KEY = "new_admin";
    /** Key used to pass the {@link ContactPeople} candidates that can be selected. */
    public static final String CONTACT_PEOPLES_KEY = "contact_peoples";
    /** Key used to pass the optional activity title from the caller. */
    public static final String CONTACT_PEOPLES_TITLE_KEY = "contact_peoples_title";
    /** Key used to return the selected user's display name back to the caller. */
    public static final String CONVERSATION_AT_RESULT_KEY = "conversation_at_result";
    /** Key used to echo the caller's index back in the result. */
    public static final String CONTACT_AT_INDEX_KEY = "contact_at_index";
    /**
     * Set from the NEW_ADMIN_KEY extra. When true, a tap first asks for confirmation in a dialog
     * instead of returning the person at once.
     */
    private boolean newAdminMode;
    /**
     * Backing list handed to the adapter. Only prepareViewData changes it, by copying
     * filteredPeople, so the adapter sees one update per finished search.
     */
    private List<ContactPeople> displayedPeople = new ArrayList();
    /**
     * Current search result. Positions from the list view index into it, and searchHandler empties
     * it at every new request.
     */
    private List<ContactPeople> filteredPeople = new ArrayList();
    /**
     * Every candidate except the current identity, in intent order. It is copied back into
     * filteredPeople whenever the search text is blank.
     */
    private List<ContactPeople> allPeople = new ArrayList();
    /**
     * Search index keyed by the name, then the short pinyin and full pinyin joined with '|' when
     * present. It also holds the current identity, so a search can return that person. Candidates
     * with equal keys overwrite each other, which leaves only the last one searchable.
     */
    private Map<String, ContactPeople> peopleByKey = new HashMap();
    private ListView listView = null;
    private EditText searchNameEdit = null;
    private ImageButton leftbutton = null;
    private ImageView removeIcon = null;
    private ImageView nodata = null;
    /**
     * Starts at 0 (Activity.RESULT_CANCELED) and is set to -1 (Activity.RESULT_OK) just before
     * returnPerson passes it to setResult.
     */
    private int resultCode = 0;
    private Intent resultIntent = new Intent();
    private Handler searchHandler = null;
    private Handler resultHandler = null;
    private ContactAdapter peopleAdapter = null;
    /**
     * Runs searchPeople off the main thread; onDestroy shuts it down.
     */
    private ExecutorService searchExecutor = Executors.newFixedThreadPool(10);
    /**
     * Counts search requests so that only the result of the latest one is shown.
     */
    private int searchGeneration = 0;

    private void setItemClickListener() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The footer divider added in onCreate occupies the position just past the last
                // person, so a tap on it does nothing.
                if (position != ConversationAtPersonActivity.this.filteredPeople
                        .size()) {
                    if (ConversationAtPersonActivity.this.newAdminMode) {
                        String name = ConversationAtPersonActivity.this.filteredPeople
                                .get(position).getPerson_name();
                        ConversationAtPersonActivity.this.showNewAdminDialog(
                                position, name);
                    } else {
                        ContactPeople contactPeople = ConversationAtPersonActivity.this.filteredPeople
                                .get(position);
                        ConversationAtPersonActivity.this.resultCode = -1;
                        ConversationAtPersonActivity.this
                                .returnPerson(contactPeople);
                    }

                }
            }
        });
    }

    private void initTitleBar() {

        String title = getIntent().getStringExtra(CONTACT_PEOPLES_TITLE_KEY);

        // An absent or empty title extra falls back to the default string resource.
        if (title != null && !"".equals(title)) {
            TextView titleText = (TextView) findViewById(R.id.title_name);
            titleText.setText(title);
        } else {
            TextView titleText = (TextView) findViewById(R.id.title_name);
            titleText.setText(R.string.mx_conversation_at_person);
        }

        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
            }

        });
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED. It returns true
     * so that onKeyDown reports the back key as handled.
     */
    private boolean exitActivity() {
        finish();
        return true;
    }

    /**
     * Scans every key with a case-sensitive contains, and results follow HashMap order rather than
     * intent order. For a person named 'Li Lei' with short pinyin 'll' and pinyin 'lilei', the key
     * is 'Li Lei|ll|lilei', so 'll', 'lil' and 'Lei' all match but 'li lei' does not. It runs on a
     * pool thread and only reads peopleByKey, which handleIntentData fills once.
     */
    private List<ContactPeople> searchPeople(String keyword) {
        List<ContactPeople> tempPeople = new ArrayList();
        Iterator<Map.Entry<String, ContactPeople>> iter = this.peopleByKey.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, ContactPeople> entry = iter.next();
            if (entry.getKey().contains(keyword)) {
                tempPeople.add(entry.getValue());
            }
        }

        return tempPeople;
    }

    /**
     * Puts the id, the name, the whole ContactPeople and the caller's CONTACT_AT_INDEX_KEY value
     * into the result intent, then finishes. The index is -1 if the caller sent none. Callers must
     * set resultCode before calling this.
     */
    private void returnPerson(ContactPeople contactPeople) {
        this.resultIntent.putExtra(CONTACT_USER_ID_KEY,
                contactPeople.getPerson_id());
        this.resultIntent.putExtra(CONVERSATION_AT_RESULT_KEY,
                contactPeople.getPerson_name());
        this.resultIntent.putExtra(CONVERSATION_PEOPLE_RESULT_KEY, contactPeople);
        this.resultIntent.putExtra(CONTACT_AT_INDEX_KEY, getIntent().getIntExtra(CONTACT_AT_INDEX_KEY, -1));
        ConversationAtPersonActivity.this.setResult(
                ConversationAtPersonActivity.this.resultCode,
                ConversationAtPersonActivity.this.resultIntent);
        finish();
    }

    /**
     * Reads the mode flag and the candidate list from the intent. Nothing is loaded when there is
     * no cached user or current identity, or when the extra is absent or empty; every list then
     * stays empty and the no-data image is shown. Null entries are skipped.
     */
    private void handleIntentData() {
        this.newAdminMode = getIntent().getBooleanExtra(NEW_ADMIN_KEY, false);
        Serializable peopleSerializable = getIntent().getSerializableExtra(
                CONTACT_PEOPLES_KEY);
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null && user.getCurrentIdentity() != null) {
            int current_user = user.getCurrentIdentity().getId();
            if (peopleSerializable != null) {
                // The extra is cast without a check, and each element is cast to ContactPeople
                // below.
                List peopleList = (List) peopleSerializable;
                if (peopleList != null && !peopleList.isEmpty()) {
                    Iterator iter = peopleList.iterator();

                    while (iter.hasNext()) {
                        ContactPeople people = (ContactPeople) iter.next();
                        if (people != null) {
                            String key = people.getPerson_name();
                            if (people.getShort_pinyin() != null
                                    && !"".equals(people.getShort_pinyin())) {
                                key = key + "|" + people.getShort_pinyin();
                            }

                            if (people.getPinyin() != null
                                    && !"".equals(people.getPinyin())) {
                                key = key + "|" + people.getPinyin();
                            }

                            this.peopleByKey.put(key, people);
                            // The current identity is left out of the visible lists, but it was
                            // already added to peopleByKey above.
                            if (people.getPerson_id() != current_user) {
                                this.allPeople.add(people);
                                this.filteredPeople.add(people);
                            }
                        }
                    }
                }
            }
        }

    }

    private void initView() {
        setContentView(R.layout.mx_conversation_at_people);
        this.nodata = (ImageView) findViewById(R.id.nodata);
        this.listView = (ListView) findViewById(R.id.contact_list);
        this.searchNameEdit = (EditText) findViewById(R.id.searchName);
        // The watcher uses removeIcon and searchHandler, which are assigned further down, so the
        // field's text must not change before initView finishes.
        this.searchNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                    int arg3) {
                // Text made only of whitespace counts as empty: the clear icon hides and the
                // trimmed, empty keyword restores the full list.
                if (s.toString().trim().length() == 0) {
                    removeIcon.setVisibility(View.GONE);
                } else {
                    removeIcon.setVisibility(View.VISIBLE);
                }

                Message searchPersonMessage = searchHandler.obtainMessage(0,
                        s.toString().trim());
                searchHandler.sendMessage(searchPersonMessage);
            }
        });
        this.removeIcon = (ImageView) findViewById(R.id.remove_icon);
        removeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this icon and restores every
                // candidate.
                searchNameEdit.setText("");
            }

        });
        // Runs on the main thread for each keystroke. Clearing filteredPeople and raising the
        // generation here means resultHandler rejects any result still queued from an older
        // request, including one that arrives after the text was blanked. For example, typing 'a'
        // then 'ab' gives generations 1 and 2. If the result for 'a' lands after 2 was issued, its
        // arg1 of 1 no longer matches and it is dropped.
        this.searchHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                filteredPeople.clear();
                final int generation = ++searchGeneration;
                final String keyword = (String) message.obj;
                if (keyword != null && keyword.trim().length() != 0) {
                    searchExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<ContactPeople> targetPeople = searchPeople(keyword);
                                if (targetPeople != null) {
                                    Message peopleMessage = resultHandler
                                            .obtainMessage(0, generation, 0, targetPeople);
                                    resultHandler.sendMessage(peopleMessage);
                                }
                            } catch (Exception e) {
                                // A failed search posts nothing, so the list keeps showing its
                                // previous contents until the next request.
                                e.printStackTrace();
                            }

                        }

                    });
                } else {
                    // A blank keyword shows every candidate again synchronously, without using the
                    // pool.
                    filteredPeople.addAll(allPeople);
                    prepareViewData();
                }
            }
        };

        // Appends the result of the latest search to filteredPeople, which was cleared when that
        // search was requested. Results of older searches are dropped.
        this.resultHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                @SuppressWarnings("unchecked")
                List<ContactPeople> targetPeople = (List<ContactPeople>) message.obj;
                if (message.arg1 != searchGeneration) {
                    return;
                }
                filteredPeople.addAll(targetPeople);
                prepareViewData();
            }

        };
        initTitleBar();
    }

    private void prepareViewData() {
        // When filteredPeople is empty, the no-data image is shown and the adapter is notified of
        // the emptied list.
        this.displayedPeople.clear();
        if (!filteredPeople.isEmpty()) {
            nodata.setVisibility(View.GONE);
            this.displayedPeople.addAll(filteredPeople);
            this.peopleAdapter.notifyDataSetChanged();
        } else {
            nodata.setVisibility(View.VISIBLE);
            this.peopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * name only fills the message. When OK is pressed, filteredPeople is read again at position
     * and that person is returned as RESULT_OK. Cancel only dismisses the dialog.
     */
    private void showNewAdminDialog(final int position, String name) {
        new AlertDialog.Builder(this)
                .setMessage(
                        String.format(
                                getResources()
                                        .getString(
                                                R.string.mx_label_group_select_new_admin_detail),
                                name))
                .setPositiveButton(
                        getResources().getString(R.string.mx_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                ContactPeople targetPerson = filteredPeople
                                        .get(position);
                                resultCode = -1;
                                returnPerson(targetPerson);
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.mx_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call comes before setContentView in initView, because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The lists are filled before the views exist. The adapter wraps displayedPeople only
        // after initView has run, and prepareViewData needs both.
        handleIntentData();
        initView();
        this.peopleAdapter = new ContactAdapter(this, this.displayedPeople);
        View view = LayoutInflater.from(this).inflate(
                R.layout.mx_list_divider_footer, null);
        // Added before setAdapter. This footer row is the extra position that the click listener
        // ignores.
        this.listView.addFooterView(view);
        this.listView.setAdapter(this.peopleAdapter);
        prepareViewData();
        setItemClickListener();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages and interrupting running searches stops the handlers from
        // touching views after the activity is gone.
        searchHandler.removeCallbacksAndMessages(null);
        resultHandler.removeCallbacksAndMessages(null);
        searchExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
        // Back leaves without a result and consumes the key.
        case KeyEvent.KEYCODE_BACK:
            ret = exitActivity();
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
}
