/*
 * Shows a list of topics, pages more in when the list is scrolled to its last row, and replaces
 * the list with server autocomplete results while the search box holds text. Every keystroke posts
 * a message to searchHandler, which either reloads the first page (empty text) or starts an
 * autocomplete request. All loads write into topics, and refreshList copies that into shownTopics,
 * the list the adapter displays. The pendingRequests, searchSeq and clearedSeq counters let late
 * search responses be ignored and stop paging while a search is in flight.
 */
package com.welbefen.kit.internal.circle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.R;
import com.welbefen.kit.TopicListAdapter;
import com.welbefen.kit.WBMessageService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.circle.TopicAttachmentPO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CircleTopicsListActivity extends BaseActivity {

	private ListView listView;
	private ImageButton titleLeftButton;
	private TextView titleView;
	private WBMessageService circleApi;
	/**
	 * Backs the adapter; only refreshList changes it, so clearing topics alone leaves the old rows
	 * on screen.
	 */
	private List<TopicAttachmentPO> shownTopics = new ArrayList<TopicAttachmentPO>();
	/**
	 * Working list filled by first loads, pages and searches; its last element gives the paging
	 * cursor.
	 */
	private List<TopicAttachmentPO> topics = new ArrayList<TopicAttachmentPO>();
	private TopicListAdapter adapter;
	private EditText searchEdit;
	private ProgressBar firstloading;
	private ImageView nodata;
	private ImageView remove_icon;
	/**
	 * Static, so one worker thread is shared by every instance of this activity; search tasks only
	 * pass through it on their way back to the UI thread.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	// Number of search requests still running; paging is only allowed when it is zero
	private int pendingRequests;
	// Number given to the latest search, and the latest number issued before the text was cleared
	private int searchSeq;
	private int clearedSeq;
	/**
	 * Assigned near the end of onCreate; the text watcher reads the field only when the text
	 * changes.
	 */
	private Handler searchHandler = null;
	private long lastSearchTime = 0;
	/**
	 * True only after a load returned a non-empty list; search results always set it false, so
	 * search results are never paged.
	 */
	private boolean hasMore = false;

	/**
	 * Called after every change to topics that should become visible; also switches the
	 * empty-state image on when there is nothing to show.
	 */
	private void refreshList() {
		shownTopics.clear();
		shownTopics.addAll(topics);
		if (shownTopics.isEmpty()) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private synchronized void loadMoreTopics() {

		// -1 is the same cursor loadTopics uses for the first page, so an empty list pages from
		// the start.
		int lastId = -1;
		if (!topics.isEmpty()) {
			TopicAttachmentPO tap = topics.get(topics.size() - 1);
			if (tap != null) {
				lastId = tap.getId();
			}
		}

		// No page is requested while a search is running, since its results would mix with the
		// search results.
		if (pendingRequests <= 0) {
			firstloading.setVisibility(View.VISIBLE);
			circleApi.loadTopics(lastId, new ErrorToastCallBack(this) {
				@Override
				public void success(Object result) {
					firstloading.setVisibility(View.GONE);
					// The counter is checked again on arrival: a search started after this page
					// was requested makes the page be dropped.
					if (result != null && pendingRequests == 0) {
						List<TopicAttachmentPO> list = (List<TopicAttachmentPO>) result;
						if (!list.isEmpty()) {
							topics.addAll(list);
							refreshList();
							hasMore = true;
						} else {
							hasMore = false;
						}
					} else {
						hasMore = false;
					}
				}

				public void failure(MXError error) {
					hasMore = false;
					super.failure(error);
					firstloading.setVisibility(View.GONE);
				}
			});
		}
	}

	public void loadTopics() {
		firstloading.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		circleApi.loadTopics(-1, new ErrorToastCallBack(this) {
			@Override
			public void success(Object result) {
				firstloading.setVisibility(View.GONE);
				if (result != null) {
					List<TopicAttachmentPO> list = (List<TopicAttachmentPO>) result;
					// Only a non-empty result replaces topics; refreshList still runs, so the
					// empty-state image shows when topics is empty.
					if (list != null && !list.isEmpty()) {
						topics.clear();
						topics.addAll(list);
						hasMore = true;
					} else {
						hasMore = false;
					}
				} else {
					hasMore = false;
				}
				refreshList();
			}

			public void failure(MXError error) {
				hasMore = false;
				firstloading.setVisibility(View.GONE);
				super.failure(error);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry and stops it from resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.mx_message_topic_list);
		circleApi = new WBMessageService();

		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		titleView = (TextView) findViewById(R.id.title_name);

		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CircleTopicsListActivity.this.finish();
			}
		});

		listView = (ListView) super.findViewById(R.id.list);
		firstloading = (ProgressBar) super.findViewById(R.id.firstloading);
		nodata = (ImageView) super.findViewById(R.id.nodata);
		searchEdit = (EditText) super.findViewById(R.id.searchName);
		remove_icon = (ImageView) this.findViewById(R.id.remove_icon);

		searchEdit.setHint(R.string.mx_hint_search_topic);
		// The cursor stays hidden until the box is tapped.
		searchEdit.setCursorVisible(false);
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.setCursorVisible(true);
			}
		});
		adapter = new TopicListAdapter(CircleTopicsListActivity.this, (List) shownTopics, 0);
		listView.setAdapter(adapter);
		titleView.setText(R.string.mx_work_circle_message_topics);
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (CircleTopicsListActivity.this.searchEdit != null) {
					InputMethodManager inputManager = (InputMethodManager) CircleTopicsListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(CircleTopicsListActivity.this.searchEdit.getWindowToken(), 0);
				}
				// Returning false lets the list still receive the touch, so it scrolls while the
				// keyboard closes.
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible.
				if ((scrollState == SCROLL_STATE_IDLE) && listView.getLastVisiblePosition() == listView.getCount() - 1) {
					if (hasMore && pendingRequests == 0) {
						loadMoreTopics();
						// Cleared at once so another stop at the bottom cannot start a second
						// request; a non-empty page sets it true again.
						hasMore = false;
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() == 0) {
					remove_icon.setVisibility(View.GONE);
					pendingRequests = 0;
					// Every search numbered up to now becomes stale; its callbacks return without
					// touching the counter, which was just reset to 0.
					clearedSeq = searchSeq;
					searchHandler.removeMessages(0);
					// Sent without delay, so clearing the box reloads the first page at once.
					Message msg = searchHandler.obtainMessage(0, s.toString());
					searchHandler.sendMessage(msg);
				} else {
					remove_icon.setVisibility(View.VISIBLE);
					// Debounce: typing within 500 ms replaces the pending search
					long t = System.currentTimeMillis();
					// Example: keys at t=0 and t=300 ms; the second removes the message due at 500
					// and posts one due at 800, so only the last text is searched.
					if ((t - lastSearchTime) < 500) {
						searchHandler.removeMessages(0);
					}
					lastSearchTime = t;
					Message msg = searchHandler.obtainMessage(0, s.toString());
					searchHandler.sendMessageDelayed(msg, 500);

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		remove_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nodata.setVisibility(View.GONE);
				// Setting empty text runs onTextChanged, which takes the cleared path and reloads
				// the list.
				searchEdit.setText("");
				pendingRequests = 0;

			}
		});
		searchHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				final String keyword = (String) msg.obj;

				if (keyword == null || keyword.trim().length() == 0) {
					loadTopics();
				} else {
					executor.submit(new Runnable() {
						@Override
						public void run() {
							try {
								// Work is posted back to the UI thread, so the counters, topics
								// and views are only changed there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Each success or failure below decrements this once,
										// unless the search text was cleared since.
										pendingRequests += 1;
										final int seq = ++searchSeq;
										firstloading.setVisibility(View.VISIBLE);
										// Empties the working list so the search result is not
										// appended to the old topics; the screen keeps the old
										// rows until refreshList.
										topics.clear();
										circleApi.autocompleteTopics(keyword, new ErrorToastCallBack(CircleTopicsListActivity.this) {
											@Override
											public void success(Object result) {
												if (seq <= clearedSeq) {
													return;
												}
												pendingRequests -= 1;
												if (pendingRequests == 0) {
													firstloading.setVisibility(View.GONE);
												}
												// Example: searches 1 and 2 outstanding; search 1
												// answers, count drops from 2 to 1, the spinner
												// stays and its results are dropped because
												// searchSeq is 2.
												if (seq != searchSeq) {
													return;
												}
												if (result != null) {
													List<TopicAttachmentPO> list = (List<TopicAttachmentPO>) result;
													if (list != null && !list.isEmpty()) {
														topics.addAll(list);
													}
												}
												hasMore = false;
												refreshList();
											}

											public void failure(MXError error) {
												super.failure(error);
												// The count is decremented on failure just as on
												// success, so the spinner still goes away when the
												// last request fails.
												if (seq <= clearedSeq) {
													return;
												}
												pendingRequests -= 1;
												if (pendingRequests == 0) {
													firstloading.setVisibility(View.GONE);
												}
											}
										}

										);
									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
				}
			}
		};

		loadTopics();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always finishes here, whatever is typed in the search box.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
