/*
 * Shows the device's local contacts as a tickable list, filters it by name as the user types, lets
 * the user jump through it with an A–Z side bar, and hands the ticked contacts back to the caller.
 * onCreate builds the views, attaches an adapter over displayContacts and selectedContacts, and
 * then starts a background load. When the load finishes, prepareViewData copies allContacts into
 * displayContacts, builds the first-letter index and sets up the side bar. Each keystroke queues a
 * delayed message on searchHandler, which filters a snapshot of allContacts on a single-thread
 * executor and posts the matches back only if the input text is still the same. The OK button
 * returns the selection with RESULT_OK, while back or the left button finishes without calling
 * setResult.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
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

import com.welbefen.kit.R;
import com.welbefen.kit.PinyinHelper;
import com.welbefen.kit.StringHelper;
import com.welbefen.kit.LocalContactAdapter;
import com.welbefen.kit.LocalContactManager;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.LocalContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地通讯录联系人选择列表
 */
@SuppressLint("UseSparseArrays")
public class LocalContactListActivity extends BaseActivity {

    /**
     * Static, so every instance of this screen shares it; with one thread, search jobs run one at
     * a time in submit order.
     */
    private static ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds the ids of ticked contacts and is kept in step with selectedContacts by
     * updateCheckState; a tap on a row checks it to choose between ticking and unticking.
     */
    private List<String> selectedIds = new ArrayList<String>();

    /**
     * Keyed by contact id, with iteration in tick order, which is the order of the list returned
     * to the caller; the adapter receives the same map.
     */
    private Map<String, LocalContact> selectedContacts = new LinkedHashMap<String, LocalContact>();

    /**
     * Backs the adapter and is only changed in place with clear and addAll, so the adapter keeps
     * seeing the same list object.
     */
    private List<LocalContact> displayContacts = new ArrayList<LocalContact>();

    /**
     * Replaced on the UI thread with the sorted load result; searches filter a copy of it rather
     * than the list itself.
     */
    private List<LocalContact> allContacts = new ArrayList<LocalContact>();

    private EditText search_input = null;

    private ImageView remove_icon = null;

    private ListView listView = null;

    private ImageButton leftbutton = null;

    private Button rightButton = null;

    private ProgressBar firstloading = null;

    private LinearLayout indexBar = null;

    /**
     * Stays 0 unless OK is pressed, which sets RESULT_OK just before returnSelectedContacts.
     */
    private int resultCode = 0;

    private Intent resultIntent = new Intent();

    private LocalContactAdapter adapter = null;

    private Handler searchHandler = null;

    /**
     * Time in ms of the last keystroke that queued a search, compared against the next keystroke
     * for the 500 ms debounce.
     */
    private long lastSearchTime = 0;

    /**
     * Holds 27 entries with "#" at index 0, and the touch handler maps each equal slice of the
     * bar's height to one entry.
     */
    private String[] sideBarLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private int sideBarItemHeight = 0;

    /**
     * Maps a first letter to the index in displayContacts of the first contact with that letter,
     * and the side bar scrolls by it.
     */
    private Map<String, Integer> letterPositions = new HashMap<String, Integer>();

    private LinearLayout indexLayout = null;

    private TextView headToastText = null;

    private TextView emptyWarningText = null;

    /**
     * Copies the map's values in iteration order into a list, stores it as a Serializable extra,
     * forwards a non-empty callbackIndex from the launching intent, then sets the result and
     * finishes.
     */
    private void returnSelectedContacts(Map<String, LocalContact> source) {

        List<LocalContact> contactsSelected = new ArrayList<LocalContact>();

        Iterator<Entry<String, LocalContact>> iterator = source.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, LocalContact> next = iterator.next();
            contactsSelected.add(next.getValue());
        }

        // The cast holds because the list is an ArrayList, which implements Serializable.
        resultIntent.putExtra("selected_local_contacts", (Serializable) contactsSelected);
        String callbackIndex = getIntent().getStringExtra("callbackIndex");
        if (callbackIndex != null && !"".equals(callbackIndex)) {
            resultIntent.putExtra("callbackIndex", callbackIndex);
        }
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * Changes the row icon and both selection collections together, so selectedIds and
     * selectedContacts always agree; removing an id that is not present leaves both unchanged.
     */
    private void updateCheckState(boolean checked, LocalContact data, ImageView selectIcon) {
        if (checked) {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_selected);
            selectedIds.add(data.getId());
            selectedContacts.put(data.getId(), data);

        } else {
            selectIcon.setImageResource(R.drawable.mx_icon_checkbox_normal);
            // The argument is a String, so this is List.remove(Object), which drops the first
            // equal id, not an index.
            selectedIds.remove(data.getId());
            selectedContacts.remove(data.getId());
        }
    }

    private void initTitleBar() {

        TextView titlebar = (TextView) findViewById(R.id.title_name);
        titlebar.setText(getIntent().getStringExtra("page_title"));
        leftbutton = (ImageButton) findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setText(R.string.mx_ok);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, OK does nothing and the screen stays open.
                if (selectedContacts.isEmpty()) {
                    return;
                } else {
                    resultCode = RESULT_OK;
                    returnSelectedContacts(selectedContacts);
                }
            }
        });
    }

    private boolean closeActivity() {
        finish();
        return true;
    }

    private void loadContacts() {
        loadContactsInBackground();
    }

    /**
     * The loader thread posts two UI tasks in order: the success task, which swaps in the list and
     * rebuilds the view, then the finally task, which chooses between the empty warning and the
     * side bar. If the load throws, only the finally task runs, and allContacts is then the
     * cleared list, so the warning shows.
     */
    private void loadContactsInBackground() {
        firstloading.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    allContacts.clear();
                    Log.i("LocalContactService", "loadLocalSimpleMBContactsList start!!!!");
                    final List<LocalContact> loaded = LocalContactManager.getInstance().loadLocalContacts(LocalContactListActivity.this);
                    Log.i("LocalContactService", "loadLocalSimpleMBContactsList end!!!!");
                    // Sorts with LocalContact's own compareTo; buildLetterIndex keeps only the
                    // first position of each letter, so side-bar jumps land on that first position
                    // in this order.
                    Collections.sort(loaded);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allContacts = loaded;
                            firstloading.setVisibility(View.GONE);
                            prepareViewData();
                            // A search typed while loading ran over no contacts: it runs again.
                            String keyword = search_input.getText().toString();
                            if (keyword.trim().length() > 0) {
                                searchHandler.sendMessage(searchHandler.obtainMessage(0, keyword));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on failure alike, so the spinner is hidden in both
                    // cases.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            firstloading.setVisibility(View.GONE);
                            if (allContacts.isEmpty()) {
                                String app_name = getString(R.string.mx_app_name);
                                // The message format receives the app name in all three arguments.
                                String text = String.format(
                                        getString(R.string.contacts_empty_warnning_msg),
                                        app_name,
                                        app_name,
                                        app_name);
                                emptyWarningText.setText(text);
                                emptyWarningText.setVisibility(View.VISIBLE);
                                indexBar.setVisibility(View.GONE);
                            } else {
                                emptyWarningText.setVisibility(View.GONE);
                                indexBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Hides the bar, derives the row height from the bar's current height, and shows the letters
     * only once that height is positive; otherwise it tries again every 1000 ms.
     */
    private void setupSideBar() {
        indexBar.setVisibility(View.INVISIBLE);
        // Integer division: a 540 px bar gives 540 / 27 = 20 px per letter, and any bar shorter
        // than 27 px gives 0, which sends control to the retry branch.
        sideBarItemHeight = indexBar.getHeight() / sideBarLetters.length;

        if (sideBarItemHeight > 0) {
            indexBar.setVisibility(View.VISIBLE);
            buildSideBarLetters();
        } else {
            // the bar has not been laid out yet, retry later
            Handler setupHandler = new Handler();
            setupHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupSideBar();
                }
            }, 1000);
        }
    }

    /**
     * Rebuilds one TextView per letter, each exactly sideBarItemHeight tall, so the touch Y
     * divided by that height gives the letter's index.
     */
    private void buildSideBarLetters() {
        if (sideBarLetters != null) {
            indexBar.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    sideBarItemHeight);
            for (int i = 0; i < sideBarLetters.length; i++) {
                TextView letterView = new TextView(this);
                letterView.setLayoutParams(params);
                letterView.setPadding(0, 0, 0, 0);
                letterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.mx_contact_sidebar_font_size));
                letterView.setText(sideBarLetters[i]);
                indexBar.addView(letterView);
            }
            indexBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With 20 px rows, y = 45 gives index 2, which is "B"; y = -5 truncates toward
                    // zero to 0, which is "#", while y = -25 gives -1 and a touch below the bar
                    // gives 27 or more, and both are ignored.
                    int index = (int) (event.getY() / sideBarItemHeight);
                    if (index > -1 && index < sideBarLetters.length) {
                        String key = sideBarLetters[index];
                        if (letterPositions.containsKey(key)) {
                            int position = letterPositions.get(key);
                            // letterPositions holds indexes into displayContacts, but list
                            // positions count header views first, so the header count is added.
                            if (listView.getHeaderViewsCount() > 0) {
                                listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), 0);
                            } else {
                                listView.setSelectionFromTop(position, 0);
                            }
                        } else {
                            // A letter with no contacts leaves the list where it is, except "#",
                            // which scrolls to the top; the letter bubble still shows in every
                            // case.
                            if (key.equals("#")) {
                                listView.setSelectionFromTop(0, 0);
                            }
                        }
                        indexLayout.setVisibility(View.VISIBLE);
                        headToastText.setText(sideBarLetters[index]);
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            indexBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mx_contact_sidebar));
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            indexBar.setBackgroundResource(0);
                            indexLayout.setVisibility(View.GONE);
                            break;
                    }
                    // Returning true consumes the gesture, so this listener keeps receiving the
                    // MOVE and UP events of the same touch.
                    return true;
                }
            });
        }
    }

    private void initView() {
        setContentView(R.layout.mx_local_contact_list);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
        listView = (ListView) findViewById(R.id.contact_list);
        indexBar = (LinearLayout) findViewById(R.id.index_bar);
        indexLayout = (LinearLayout) findViewById(R.id.index);
        headToastText = (TextView) findViewById(R.id.show_head_toast_text);
        emptyWarningText = (TextView) findViewById(R.id.contacts_empty_warnning);
        initTitleBar();

        search_input = (EditText) findViewById(R.id.search_input);

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence nameText, int arg1, int arg2, int arg3) {
                // Input that is empty after trimming cancels any queued search and restores the
                // full list at once, without the delay.
                if (nameText.toString().trim().length() == 0) {
                    remove_icon.setVisibility(View.GONE);
                    searchHandler.removeMessages(0);
                    prepareViewData();
                } else {
                    remove_icon.setVisibility(View.VISIBLE);
                    long currentTime = System.currentTimeMillis();
                    // Each keystroke queues its own search 500 ms later, and a keystroke within
                    // 500 ms of the previous one first removes the queued one. For example, keys
                    // at t=0 and t=300 leave only the search due at t=800.
                    if ((currentTime - lastSearchTime) < 500) {
                        searchHandler.removeMessages(0);
                    }
                    lastSearchTime = currentTime;
                    Message msg = searchHandler.obtainMessage(0, nameText.toString());
                    searchHandler.sendMessageDelayed(msg, 500);
                }
            }
        });

        remove_icon = (ImageView) findViewById(R.id.remove_icon);
        remove_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides this icon and restores the
                // full list.
                search_input.setText("");
            }
        });

        // Created on the UI thread, so handleMessage runs there, on the same thread that replaces
        // allContacts.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final String keyword = (String) msg.obj;
                if (keyword != null && keyword.trim().length() > 0) {
                    // The snapshot is taken on the UI thread, so the background filter never sees
                    // allContacts being replaced midway.
                    final List<LocalContact> source = new ArrayList<LocalContact>(allContacts);
                    searchExecutor.submit(new Runnable() {
                        public void run() {
                            final List<LocalContact> matchedForSearch = new ArrayList<LocalContact>();
                            for (LocalContact contact : source) {
                                // A plain case-sensitive substring match on the name; contacts
                                // with a null or empty name never match.
                                if (!TextUtils.isEmpty(contact.getName()) && contact.getName().contains(keyword)) {
                                    matchedForSearch.add(contact);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Drops a stale result: if the text has changed since this
                                    // search was queued, the later message produces its own
                                    // result; the comparison uses the untrimmed text.
                                    if (!keyword.equals(search_input.getText().toString())) {
                                        return;
                                    }
                                    displayContacts.clear();
                                    displayContacts.addAll(matchedForSearch);
                                    // Puts the adapter in search mode and hides the side bar,
                                    // whose letter positions refer to the full list.
                                    adapter.setSearchResult(true);
                                    adapter.notifyDataSetChanged();
                                    indexBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    });

                }
            }
        };
    }

    private void loadData() {
        loadContacts();
    }

    /**
     * Puts the full list back in non-search mode; the letter index and the side bar are rebuilt
     * only when there are contacts.
     */
    private void prepareViewData() {
        displayContacts.clear();
        displayContacts.addAll(allContacts);
        adapter.setSearchResult(false);
        adapter.notifyDataSetChanged();
        if (!displayContacts.isEmpty()) {
            buildLetterIndex(displayContacts);
            setupSideBar();
        }
    }

    /**
     * A letter already in the map is never overwritten, so it keeps its smallest index; if three
     * contacts give letters A, B, A, the map gets A→0 and B→1.
     */
    private void buildLetterIndex(List<LocalContact> data) {
        String firstLetter;
        for (int i = 0; i < data.size(); i++) {
            firstLetter = StringHelper.getFirstLetter(PinyinHelper.getPinyin(data.get(i).getName()));
            if (!letterPositions.keySet().contains(firstLetter)) {
                letterPositions.put(firstLetter, i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView has to run first: it assigns listView and searchHandler, and the adapter has to
        // exist before loadData, because the load's UI task calls prepareViewData, which uses it.
        initView();
        adapter = new LocalContactAdapter(this, displayContacts, selectedContacts);
        View footView = LayoutInflater.from(this).inflate(R.layout.mx_list_divider_footer, null);
        // Adding the footer before setAdapter is required by older Android ListView versions.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no headers, the footer row's position equals displayContacts.size(), so
                // taps on it are ignored.
                if (position != displayContacts.size()) {
                    LocalContact data = displayContacts.get(position);
                    ImageView selectIcon = (ImageView) view.findViewById(R.id.selectIcon);
                    if (selectedIds.contains(data.getId())) {
                        updateCheckState(false, data, selectIcon);
                    } else {
                        updateCheckState(true, data, selectIcon);
                    }
                }
            }
        });
        loadData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true from closeActivity marks the back key as handled, so the default
                // back handling is skipped.
                return closeActivity();
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
