/*
 * Android screen that lists the members of a group so the user can pick people to mention, and
 * returns the picks to the caller. onCreate reads the group from the intent, builds the views,
 * creates the contact loader and list adapter, starts the first page load and then wires the list
 * listeners. The adapter draws displayList, which refreshList rebuilds in place from optionList
 * plus peopleList, or from searchResultList while a keyword search is shown. Scrolling to the
 * bottom appends further pages, and typing in the search box schedules a delayed keyword request.
 * The shared searching flag stops paging while a search is shown. Picks are kept in three id-keyed
 * collections plus a horizontal strip of avatar chips, and the finish button returns them as a
 * ContactsResult.
 */
package com.welbefen.kit.internal.circle;

import android.annotation.SuppressLint;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AtPersonListAdapter;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactOption;
import com.welbefen.kit.internal.common.bean.contact.ContactPeople;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.common.bean.contact.IContact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("UseSparseArrays")
public class CircleAtPersonActivity extends BaseActivity {

    /**
     * Intent extra key for the GroupPO whose members are listed; handleIntentData reads it as a
     * Serializable.
     */
    public static final String EXTRA_GROUP_OBJECT = "group_object";

    /**
     * Page length for the normal list: the page index is derived from it, and a page of exactly
     * this many entries is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Result count requested for a keyword search; search results are fetched in one request and
     * are not paged.
     */
    private static final int SEARCH_PAGE_SIZE = 30;

    /**
     * Static, so one background thread is shared by every instance of this screen; search jobs
     * queued on it only hop back to the UI thread.
     */
    private static ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

    /**
     * Person ids as strings, handed to the list adapter; kept in step with selectedPeople and
     * selectedViews by setPersonSelected.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Insertion order is kept, so the returned people follow the order in which they were picked.
     */
    private Map<String, ContactPeople> selectedPeople = new LinkedHashMap<>();
    /**
     * Chip view in the selected-avatar strip for each picked person id, so deselection can remove
     * the right chip.
     */
    private Map<String, View> selectedViews = new HashMap<String, View>();
    /**
     * Backing list of the adapter; it is cleared and refilled rather than replaced, so the adapter
     * keeps seeing the same instance.
     */
    private List<IContact> displayList = new ArrayList<IContact>();
    private List<ContactOption> optionList = new ArrayList<ContactOption>();
    private List<IContact> peopleList = new ArrayList<IContact>();
    private List<IContact> searchResultList = new ArrayList<IContact>();

    private ListView listView = null;
    private EditText searchEdit = null;
    private ImageButton leftbutton = null;
    private Button finishButton = null;
    private ImageView clearIcon = null;
    private ImageView nodata = null;
    private ProgressBar firstloading = null;

    private LinearLayout selectLayout = null;
    private LinearLayout selectedAvatarLayout = null;
    private HorizontalScrollView selectedScroll = null;
    private ImageView placeholderIcon;

    /**
     * Stays RESULT_CANCELED unless a selection or the group option is confirmed, which sets
     * RESULT_OK just before finishing.
     */
    private int resultCode = RESULT_CANCELED;
    private Intent resultIntent = new Intent();

    private ContactApi peopleLoader = null;
    private AtPersonListAdapter listAdapter = null;

    private GroupPO currentGroup = null;
    /**
     * Stays -1 when the intent carries no group; it is still passed to every loader call.
     */
    private int groupId = -1;

    /**
     * True only after a page came back full; cleared before each next-page request so one scroll
     * cannot start two loads.
     */
    private boolean hasMore = false;
    private boolean searching = false;
    /**
     * One-shot guard for the finish button so a second tap is ignored.
     */
    private boolean canFinish = true;
    private Handler searchHandler = null;
    /**
     * Time of the previous non-blank keystroke, used to debounce search requests.
     */
    private long lastSearchTime = 0;
    private boolean shouldSearch = true;

    /**
     * Copies the contact's fields onto the result object; the avatar comes from getAvatar_urlForDB
     * and the department id from getParentDeptID.
     */
    private void copyPersonToPo(ContactPeople person, WBPersonPO wpp) {
        wpp.setId(person.getPerson_id());
        wpp.setName(person.getPerson_name());
        wpp.setAvatar_url(person.getAvatar_urlForDB());
        wpp.setPinyin(person.getPinyin());
        wpp.setRole_code(person.getRole_code());
        wpp.setShort_pinyin(person.getShort_pinyin());
        wpp.setEmail(person.getEmail());
        wpp.setLogin_name(person.getLogin_name());
        wpp.setDept_id(person.getParentDeptID());
        wpp.setDept_name(person.getDept_name());
        wpp.setDept_code(person.getDept_code());
    }

    /**
     * Turns each picked person into a WBPersonPO in map order and returns them under
     * "result_for_choice"; the caller sets resultCode before calling.
     */
    private void finishWithSelection(Map<String, ContactPeople> people) {
        List<WBPersonPO> personResult = new ArrayList<>();

        for (Map.Entry<String, ContactPeople> personEntry : people.entrySet()) {
            ContactPeople person = personEntry.getValue();
            WBPersonPO wpp = new WBPersonPO();
            copyPersonToPo(person, wpp);
            personResult.add(wpp);
        }

        ContactsResult contactsResult = new ContactsResult();
        contactsResult.setPersonResult(personResult);
        resultIntent.putExtra("result_for_choice", contactsResult);
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * Selecting marks the row icon, appends a clickable chip and records the person in all three
     * collections; deselecting reverses each step and redraws the list so rows match selectedIds.
     */
    private void setPersonSelected(boolean select, ContactPeople people, ImageView selectIcon) {
        if (select) {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_selected);

            final LinearLayout mainLayout = (LinearLayout) View.inflate(CircleAtPersonActivity.this, R.layout.mx_contact_list_selected_item, null);
            final ImageView avatar = (ImageView) mainLayout.findViewById(R.id.seleced_avatar);
            TextView text = (TextView) mainLayout.findViewById(R.id.seleced_name);
            final ContactPeople person = people;
            final ImageView imageView = selectIcon;

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Runs before the person is recorded, so a size of 0 means this is the first chip and
            // gets no left margin; every later chip gets 10 on both sides.
            if (selectedPeople.size() > 0) {
                layoutParam.setMargins(10, 0, 10, 0);
            } else {
                layoutParam.setMargins(0, 0, 10, 0);
            }
            mainLayout.setLayoutParams(layoutParam);

            ImageLoader.getInstance().displayImage(people.getAvatar_url(), avatar,
                    MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
            text.setText(people.getPerson_name());

            // Inserted at the index equal to the current pick count, so the third pick goes to
            // index 2 and chips stay in pick order.
            selectedAvatarLayout.addView(mainLayout, selectedPeople.size());
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A chip click deselects the person using the row icon captured when they were
                    // picked.
                    setPersonSelected(false, person, imageView);
                }
            });

            selectedIds.add(String.valueOf(people.getPerson_id()));
            selectedPeople.put(String.valueOf(people.getPerson_id()), people);
            selectedViews.put(String.valueOf(people.getPerson_id()), mainLayout);

            // Keeps the newest chip in view.
            scrollSelectedToEnd();
        } else {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_normal);
            selectedIds.remove(String.valueOf(people.getPerson_id()));
            selectedPeople.remove(String.valueOf(people.getPerson_id()));

            View selectedView = selectedViews.get(String.valueOf(people.getPerson_id()));
            if (selectedView != null) {
                selectedAvatarLayout.removeView(selectedView);
                selectedViews.remove(String.valueOf(people.getPerson_id()));
            }
            // Needed because deselection can come from a chip click, where the row icon touched
            // may not be the visible row.
            listAdapter.notifyDataSetChanged();
        }

        // Hides the soft keyboard after each pick or unpick so the chip strip and list are not
        // covered.
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        updateFinishButton();
    }

    private void setupListeners() {
        listView.setLongClickable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the footer view added in onCreate, which has no contact behind
                // it.
                if (position == displayList.size()) {
                    return;
                }

                IContact contact = displayList.get(position);
                switch (contact.getContactType()) {
                    // Picking the group entry returns at once with a single person carrying only
                    // the group's name; currentGroup is set here because loadAtOptions adds this
                    // entry only when a group exists.
                    case OPTION_AT:
                        // Handle @ all option
                        List<WBPersonPO> personResult = new ArrayList<>();
                        WBPersonPO person = new WBPersonPO();
                        person.setName(currentGroup.getName());
                        personResult.add(person);

                        ContactsResult contactsResult = new ContactsResult();
                        contactsResult.setPersonResult(personResult);
                        resultIntent.putExtra("result_for_choice", contactsResult);
                        resultCode = RESULT_OK;
                        setResult(resultCode, resultIntent);
                        finish();
                        break;

                    case PEOPLE:
                        ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
                        ContactPeople people = (ContactPeople) contact;

                        // A row click toggles the person by checking whether their id is already
                        // picked.
                        if (selectedIds.contains(String.valueOf(people.getPerson_id()))) {
                            setPersonSelected(false, people, selectIcon);
                        } else {
                            setPersonSelected(true, people, selectIcon);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // When scrolling stops with the last row (the footer) visible, loads the next page if one
        // may exist and no search is shown.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        if (hasMore && !searching) {
                            loadNextPage();
                            // Cleared right away so further idle events at the bottom cannot start
                            // another request before this one answers.
                            hasMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Needs selectLayout, so it runs at the end of initView after that view is found.
     */
    private void setupTitleAndButtons() {
        ((TextView) findViewById(R.id.title)).setText(R.string.mx_conversation_at_person);
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        finishButton = (Button) findViewById(R.id.address_select_finish_btn);
        selectLayout.setVisibility(View.VISIBLE);

        updateFinishButton();

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canFinish is cleared before the empty check; the button is disabled while
                // nothing is picked, so the empty case is not reached by a tap.
                if (canFinish) {
                    canFinish = false;
                    if (!selectedPeople.isEmpty()) {
                        resultCode = RESULT_OK;
                        finishWithSelection(selectedPeople);
                    }
                }
            }
        });
    }

    /**
     * Delayed by 10 ms so the newly added chip has been laid out and measured before the offset is
     * computed.
     */
    private void scrollSelectedToEnd() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Offset is content width minus viewport width, plus 25 when the content
                    // overflows; for 700 against 600 it scrolls to 125, and for 500 against 600
                    // the negative result becomes 0.
                    int off = selectedAvatarLayout.getMeasuredWidth() - selectedScroll.getWidth();
                    if (off >= 0) {
                        if (off > 0) {
                            off += 25;
                        }
                    } else {
                        off = 0;
                    }
                    selectedScroll.smoothScrollTo(off, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);
    }

    /**
     * Shows the pick count in the button text and disables the button at zero picks.
     */
    private void updateFinishButton() {
        int count = selectedPeople.size();
        finishButton.setText(String.format(getString(R.string.mx_ok_number), selectedPeople.size()));
        if (count == 0) {
            finishButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
        }
    }

    /**
     * Adds the mention-whole-group entry only when a group was passed in and the circle manager
     * allows it; its avatar URL is the server host followed by the group's relative avatar path.
     */
    private void loadAtOptions() {
        optionList.clear();

        boolean showGroupAtAll = MXUIEngine.getInstance().getCircleManager().isShowGroupAllowAtAll();
        if (currentGroup != null && showGroupAtAll) {
            ContactOption option = new ContactOption(IContact.ContactType.OPTION_AT);
            option.setName("@" + getString(R.string.mx_at_current_group));

            String avatarUrl = MXKit.getInstance().getKitConfiguration().getServerHost()
                    + this.currentGroup.getAvatar_url();
            option.setAvatarUrl(avatarUrl);
            optionList.add(option);
        }
    }

    /**
     * One-based page number from how many people are loaded: 0 loaded gives page 1, 15 gives page
     * 2, 30 gives page 3.
     */
    private int getNextPageIndex() {
        return peopleList.size() / PAGE_SIZE + 1;
    }

    /**
     * Replaces peopleList with page 1 (peopleList is empty at startup) and scrolls to the top; a
     * null or empty answer leaves an empty list and stops paging.
     */
    private void loadFirstPage() {
        firstloading.setVisibility(View.VISIBLE);
        peopleLoader.autocompleteContacts(groupId, PAGE_SIZE, getNextPageIndex(), new ErrorToastCallBack(this) {
            @Override
            public void failure(MXError error) {
                hasMore = false;
                super.failure(error);
                firstloading.setVisibility(View.GONE);
            }

            @Override
            public void success(Object results) {
                firstloading.setVisibility(View.GONE);
                if (results != null) {
                    List<IContact> newList = (List<IContact>) results;
                    if (newList == null || newList.isEmpty()) {
                        refreshList(false);
                        hasMore = false;
                    } else {
                        peopleList.clear();
                        peopleList.addAll(newList);
                        refreshList(false);
                        listView.setSelection(0);
                        // A full page of 15 suggests more people remain; any shorter page ends
                        // paging.
                        if (newList.size() == PAGE_SIZE) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                } else {
                    peopleList.clear();
                    refreshList(false);
                    hasMore = false;
                }
            }
        });
    }

    /**
     * Appends the next page to peopleList; it is skipped while a search is shown, and the list is
     * redrawn only if no search started while the request was pending.
     */
    private synchronized void loadNextPage() {
        if (!searching) {
            firstloading.setVisibility(View.VISIBLE);
            peopleLoader.autocompleteContacts(groupId, PAGE_SIZE, getNextPageIndex(), new ErrorToastCallBack(this) {
                @Override
                public void failure(MXError error) {
                    hasMore = false;
                    super.failure(error);
                    firstloading.setVisibility(View.GONE);
                }

                @Override
                public void success(Object results) {
                    firstloading.setVisibility(View.GONE);
                    // A page that arrives while a search is active is kept for the normal list.
                    if (results != null) {
                        List<IContact> newList = (List<IContact>) results;
                        // An empty page ends paging without redrawing.
                        if (newList == null || newList.isEmpty()) {
                            hasMore = false;
                            return;
                        }
                        peopleList.addAll(newList);
                        if (!searching) {
                            refreshList(false);
                        }
                        if (newList.size() == PAGE_SIZE) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }
                }
            });
        }
    }

    /**
     * The first back press clears a non-blank search, which brings back the normal list through
     * the text watcher; only then does back close the screen. Always returns true so the key is
     * consumed.
     */
    private boolean handleBack() {
        if (searchEdit.getText().toString() != null && !"".equals(searchEdit.getText().toString().trim())) {
            searchEdit.setText("");
            nodata.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    /**
     * Search mode shows only the search results; normal mode shows the option entries before the
     * loaded people. The empty image follows whatever ends up in displayList.
     */
    private void refreshList(boolean searchMode) {
        displayList.clear();
        if (searchMode) {
            displayList.addAll(searchResultList);
        } else {
            displayList.addAll(optionList);
            displayList.addAll(peopleList);
        }

        if (displayList.isEmpty()) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * With no group extra, currentGroup stays null and groupId stays -1.
     */
    private void handleIntentData() {
        currentGroup = (GroupPO) getIntent().getSerializableExtra(EXTRA_GROUP_OBJECT);
        if (currentGroup != null) {
            groupId = currentGroup.getId();
        }
    }

    /**
     * The text watcher uses searchHandler and clearIcon, which are assigned further down; both are
     * in place before the user can type.
     */
    private void initView() {
        setContentView(R.layout.mx_circle_at_people);
        nodata = (ImageView) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);

        listView = (ListView) findViewById(R.id.contact_list);
        selectLayout = (LinearLayout) findViewById(R.id.contact_select_layout);
        selectedAvatarLayout = (LinearLayout) findViewById(R.id.address_selectd_avatar);
        placeholderIcon = (ImageView) findViewById(R.id.seleced_place_holder_icon);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.address_selectd_scroll);

        searchEdit = (EditText) findViewById(R.id.searchName);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Blank text ends search mode, drops any pending search and posts an immediate
                // message, which the handler treats as blank and answers by restoring the normal
                // list.
                if (charSequence.toString().trim().length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                    searching = false;
                    searchHandler.removeMessages(0);
                    if (shouldSearch) {
                        Message message = searchHandler.obtainMessage(0, charSequence.toString());
                        searchHandler.sendMessage(message);
                    }
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    long now = System.currentTimeMillis();
                    // Debounce: a keystroke within 500 ms of the previous one cancels the pending
                    // search, and each keystroke schedules a new one 500 ms later; typing at 0 and
                    // 300 ms leaves one search at 800 ms.
                    if (now - lastSearchTime < 500) {
                        searchHandler.removeMessages(0);
                    }
                    lastSearchTime = now;
                    Message message = searchHandler.obtainMessage(0, charSequence.toString());
                    searchHandler.sendMessageDelayed(message, 500);
                }
                shouldSearch = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearIcon = (ImageView) findViewById(R.id.remove_icon);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                searchEdit.setText("");
                searching = false;
                nodata.setVisibility(View.GONE);
            }
        });

        // Handles the debounced messages; a non-blank text starts a keyword search and blank text
        // restores the normal list.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                String searchText = (String) message.obj;
                if (searchText != null && searchText.trim().length() != 0) {
                    // The job queued on the background thread only posts back to the UI thread, so
                    // the request and its callback run on the UI thread.
                    searchExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // While true, scroll paging is suppressed and late pages
                                        // are kept for the normal list without being shown.
                                        searching = true;
                                        searchResultList.clear();
                                        firstloading.setVisibility(View.VISIBLE);
                                        // The keyword is read from the edit box when the request
                                        // starts, not from the message, and is kept to check the
                                        // answer against.
                                        final String keyword = searchEdit.getText().toString().trim();
                                        peopleLoader.autocompleteContactsByKeyword(groupId, SEARCH_PAGE_SIZE, keyword, new ErrorToastCallBack(CircleAtPersonActivity.this) {
                                            @Override
                                            public void failure(MXError error) {
                                                super.failure(error);
                                                firstloading.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void success(Object results) {
                                                firstloading.setVisibility(View.GONE);
                                                // Discards the answer if the search was cleared or
                                                // the text changed since the request, so an older
                                                // reply cannot overwrite newer results.
                                                if (!searching || !keyword.equals(searchEdit.getText().toString().trim())) {
                                                    return;
                                                }
                                                searchResultList.clear();
                                                List<IContact> resultList = (List<IContact>) results;
                                                if (resultList != null && !resultList.isEmpty()) {
                                                    searchResultList.addAll(resultList);
                                                }
                                                // refreshList(true) sets the empty image again from
                                                // displayList, which holds the same entries, so the
                                                // result is the same.
                                                if (searchResultList.isEmpty()) {
                                                    nodata.setVisibility(View.VISIBLE);
                                                } else {
                                                    nodata.setVisibility(View.GONE);
                                                }
                                                refreshList(true);
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    refreshList(false);
                }
            }
        };
        setupTitleAndButtons();
    }

    /**
     * Shows the option entry right away; the first page arrives asynchronously and redraws the
     * list when it lands.
     */
    private void loadInitialData() {
        nodata.setVisibility(View.GONE);
        loadAtOptions();
        loadFirstPage();
        refreshList(false);
    }

    /**
     * initView runs before the adapter exists, and the footer is added before the adapter is set;
     * loading starts only after the adapter is attached because refreshList needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleIntentData();
        initView();
        peopleLoader = new ContactApi();
        listAdapter = new AtPersonListAdapter(this, displayList, selectedIds);

        View footerView = LayoutInflater.from(this).inflate(R.layout.mx_list_divider_footer, null);
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);

        loadInitialData();
        setupListeners();
    }

    /**
     * Routes the back key through handleBack so a shown search is cleared before the screen
     * closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBack();

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
