package com.welbefen.kit.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateTimeHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.CircleSearchResult;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.internal.common.view.XListView;
import com.welbefen.kit.internal.im.ConversationActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CircleSearchActivity extends BaseActivity implements XListView.XListViewListener {
    /**
     * Number of results per request, and also the threshold that onLoad and loadMessage compare
     * the adapter count against to decide whether more may exist.
     */
    private static int pageSize = 10;
    private CircleSearchResultAdapter circleSearchResultAdapter;
    private Handler searchHandler = null;
    private ImageButton leftBtn = null;
    private TextView title = null;
    private TextView cancel_btn = null;
    private EditText search_input = null;
    private ImageView remove_icon = null;
    private LinearLayout default_tips, nodata;
    private WBMessageService messageService;
    /**
     * Query of the latest search, set by searchHandler and reused by each load-more call so that
     * later pages match the same search.
     */
    private String condition;
    /**
     * Next page to request, starting at 1; it is reset to 1 on each new search and advanced only
     * after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Counts submitted searches so that a response for an earlier query can be told apart.
     */
    private int searchSeq = 0;
    private XListView search_result_list;
    private ProgressBar firstloading = null;


    /**
     * Opens the Conversation carried in msg.obj after CommonUtils marks it read; a what of 1 flags
     * it as a search result before it goes to ConversationActivity.
     */
    class SearchResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            Conversation conversation = (Conversation) msg.obj;
            Intent intent = new Intent(CircleSearchActivity.this, ConversationActivity.class);
            CommonUtils.handleConversationRead(CircleSearchActivity.this, conversation, intent);
            if (type == 1) {
                conversation.setSearchResult(true);
            }
            intent.putExtra("conversation_object", conversation);
            CircleSearchActivity.this.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mx_activity_circle_search);
        // Keeps the keyboard hidden when the window opens and stops the layout from resizing; the
        // delayed task further down then forces the keyboard up after 200 ms.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        messageService = new WBMessageService();
        title = (TextView) this.findViewById(R.id.title_name);
        title.setText(R.string.mx_common_search);
        leftBtn = (ImageButton) this.findViewById(R.id.title_left_button);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CircleSearchActivity.this.finish();

            }
        });
        cancel_btn = (TextView) this.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CircleSearchActivity.this.finish();
            }
        });
        nodata = (LinearLayout) this.findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);

        search_input = (EditText) this.findViewById(R.id.search_input);
        default_tips = (LinearLayout) this.findViewById(R.id.default_tips);
        search_input.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 自动隐藏软键盘
                    inputManager.hideSoftInputFromWindow(CircleSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                    // The query text travels as msg.obj to searchHandler, which runs it on the
                    // main thread 500 ms later; what 0 is not read there.
                    Message msg = searchHandler.obtainMessage(0, v.getText().toString());
                    searchHandler.sendMessageDelayed(msg, 500);
                    handled = true;
                }
                return handled;
            }
        });
        // Clearing the box resets the screen to its start state: empty list, no load-more, default
        // tips shown. The adapter, list and remove icon it touches are assigned later in onCreate,
        // so it relies on no text change before onCreate returns.
        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() == 0) {
                    circleSearchResultAdapter.clear();
                    search_result_list.setPullLoadEnable(false);
                    remove_icon.setVisibility(View.GONE);
                    nodata.setVisibility(View.GONE);
                    default_tips.setVisibility(View.VISIBLE);
                } else {
                    remove_icon.setVisibility(View.VISIBLE);
                    default_tips.setVisibility(View.GONE);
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
        remove_icon = (ImageView) this.findViewById(R.id.remove_icon);
        remove_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text fires the TextWatcher above, which does the actual reset of
                // the list and panels.
                search_input.setText("");
            }
        });
        // Starts a new search. Blank or whitespace-only text is ignored; otherwise old results are
        // cleared and the spinner shown before the first page is requested.
        searchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                condition = (String) msg.obj;
                if (condition != null && condition.trim().length() > 0) {
                    circleSearchResultAdapter.clear();
                    firstloading.setVisibility(View.VISIBLE);
                    loadMessage(true);
                }
            }
        };
        Handler startHandler = new Handler(this.getMainLooper());
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_input, InputMethodManager.SHOW_FORCED);
            }
        }, 200);

        search_result_list = (XListView) this.findViewById(R.id.search_result_list);
        circleSearchResultAdapter = new CircleSearchResultAdapter(this);
        search_result_list.setAdapter(circleSearchResultAdapter);
        search_result_list.setPullRefreshEnable(false);
        search_result_list.setXListViewListener(this);
        search_result_list.stopRefresh();
        search_result_list.stopLoadMore();
        search_result_list.setPullLoadEnable(false);
        // With an empty adapter onLoad(false) shows the no-data panel, so the next line hides it
        // again and only the default tips remain on first show.
        onLoad(false);
        nodata.setVisibility(View.GONE);

        // Shared by whole-row taps and, through the adapter, by taps on the content text; both
        // open the result's thread with a showThread operation built from its message_thread_id.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CircleSearchResult result = (CircleSearchResult) circleSearchResultAdapter.getItem(position);
                NativeOperation operation = new NativeOperation();
                operation.construct("native://showThread?" + result.getMessage_thread_id());
                //执行该操作
                NativeOperationInvoker.getInstance().handleNativeInvoke(CircleSearchActivity.this, operation, null);
            }
        };
        circleSearchResultAdapter.setContentClicklListener(itemClickListener);
        search_result_list.setOnItemClickListener(itemClickListener);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; false is returned for every key, back included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return false;
    }


    @Override
    public void onLoadMore() {
        loadMessage(false);
    }

    @Override
    public void onRefresh() {


    }

    /**
     * Requests one page for condition. With refresh true it starts a new search at page 1 and
     * bumps searchSeq. With refresh false it fetches the next page only when the adapter holds at
     * least pageSize results: with pageSize 10, ten results request page 2, while seven send
     * nothing.
     */
    private void loadMessage(final boolean refresh) {
        final long startTime = System.currentTimeMillis();
        // Passing refresh as isMore keeps the no-data panel hidden while a new search starts from
        // an empty list.
        onLoad(refresh);
        if (refresh || circleSearchResultAdapter.getCount() >= pageSize) {
            if (refresh) {
                page = 1;
                searchSeq++;
            }
            // Captured per request so that success can drop a response belonging to an earlier
            // search.
            final int seq = searchSeq;
            messageService.searchMessages(condition, page, pageSize, new ErrorToastCallBack(CircleSearchActivity.this) {
                @Override
                public void failure(MXError error) {
                    // Clears every loading state and turns load-more off; the no-data panel
                    // appears only when no results from earlier pages are shown.
                    default_tips.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);
                    search_result_list.stopLoadMore();
                    search_result_list.stopRefresh();
                    search_result_list.stopLoadMore();
                    search_result_list.setPullLoadEnable(false);
                    if (circleSearchResultAdapter.getCount() <= 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void success(Object data) {
                    if (seq != searchSeq) {
                        return;
                    }
                    // Reports the round trip, timed from the start of loadMessage, as a duration
                    // event named mx_circles_search with no extra parameters.
                    long stopTime = System.currentTimeMillis();
                    int diffTime = DateTimeHelper.diffMillis(stopTime, startTime);
                    HashMap<String, String> params = new HashMap<>();
                    MXKit.getInstance().callBackCountDurationEvent(context, "mx_circles_search", params, diffTime);
                    default_tips.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);
                    ArrayList<CircleSearchResult> list = (ArrayList<CircleSearchResult>) data;
                    if (page > 0) {
                        circleSearchResultAdapter.append(list);
                    } else {
                        circleSearchResultAdapter.update(list);
                    }
                    // A non-empty page advances page and lets onLoad recompute has-more from the
                    // new total; an empty or null page marks the end, so load-more is switched
                    // off.
                    if (list != null && !list.isEmpty()) {
                        page++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoad(false);
                            }
                        });
                    } else {
                        search_result_list.stopRefresh();
                        search_result_list.stopLoadMore();
                        search_result_list.setPullLoadEnable(false);
                    }
                    // Follows the total count after this page is merged, not just this page's
                    // size.
                    if (circleSearchResultAdapter.getCount() <= 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    /**
     * Syncs the footer and empty state with the adapter's count. Any results enable load-more, and
     * has-more is set only once the count reaches pageSize: 7 results give false, 10 or 20 give
     * true. With no results load-more is disabled and the no-data panel is shown unless isMore is
     * true; if isMore is true, a panel already showing stays shown.
     */
    private void onLoad(boolean isMore) {
        search_result_list.stopRefresh();
        search_result_list.stopLoadMore();
        if (circleSearchResultAdapter.getCount() > 0) {
            if (circleSearchResultAdapter.getCount() < pageSize) {
                search_result_list.setHasMore(false);
            } else {
                search_result_list.setHasMore(true);
            }
            search_result_list.setPullLoadEnable(true);
            nodata.setVisibility(View.GONE);
        } else {
            search_result_list.setPullLoadEnable(false);
            if (!isMore) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
