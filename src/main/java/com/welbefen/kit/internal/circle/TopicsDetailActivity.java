/*
 * Shows one topic through two tabs: a message list (index 0) and a file list (index 1). onCreate
 * reads the topic id and name from the intent, initView binds the title bar and state views, and
 * initScreen installs the tab listener and loads the message list as the first content. Each tab
 * click builds a new screen, starts its load for topicId and swaps it into contentLayout. The
 * shared nodata and firstloading views are handed to each new screen. Results from activities
 * launched while this screen is open go to the current message screen's list and adapter.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.R;
import com.welbefen.kit.FileClickListener;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.FileMenu;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.view.DetailFileListScreen;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;
import com.welbefen.kit.internal.common.view.TabSwitcher;

public class TopicsDetailActivity extends BaseActivity {

    /**
     * Callers put the topic id as an int under this key and the name as a String under
     * TOPIC_NAME_KEY.
     */
    public static final String TOPIC_ID_KEY = "topic_id";
    public static final String TOPIC_NAME_KEY = "topic_name";
    public static final String SEARCHED_PERSON_DETAIL_KEY = "searched_person_detail";
    /**
     * Holds -1 when the intent has no id. The value is passed as is to both screens' loads.
     */
    private int topicId;
    private String topicName;
    private DetailMessageScreen messageScreen = null;
    private DetailFileListScreen fileListScreen = null;
    private LinearLayout contentLayout = null;

    private ImageButton titleLeftButton = null;
    private TextView titleName = null;
    private TabSwitcher topicDetailSwitcher;
    private LinearLayout nodata;
    private ProgressBar firstloading;

    /**
     * Depends on initView having bound titleName, the switcher, nodata and firstloading, and on
     * onCreate having set contentLayout.
     */
    private void initScreen() {

        if (topicName != null)
            titleName.setText(topicName);

        // One MATCH_PARENT params object is shared by every screen placed into contentLayout, so
        // the active tab fills the content area.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // If the layout has no switcher, no listener is installed and only the default message
        // list below is shown.
        if (topicDetailSwitcher != null) {
            topicDetailSwitcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // Both state views are reset before each switch so that the empty or loading
                    // state of the previous tab does not carry over.
                    nodata.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);

                    switch (index) {
                        case 0:
                            // Every click on tab 0 creates and loads a new message screen, even
                            // when that tab is already selected. It replaces the field that
                            // onActivityResult reads.
                            messageScreen = new DetailMessageScreen(TopicsDetailActivity.this, firstloading, nodata);
                            messageScreen.loadMessages(topicId, MessageQueryType.MESSAGE_QUERY_TYPE_ABOUT_TOPIC);

                            contentLayout.removeAllViews();
                            contentLayout.addView(messageScreen, layoutParams);
                            break;
                        case 1:
                            fileListScreen = new DetailFileListScreen(TopicsDetailActivity.this, firstloading, nodata);

                            // Tapping a file opens a new FileMenu popup at the bottom, raised by
                            // the bottom bar height. Its download action reports progress on the
                            // progress bar of the tapped row.
                            fileListScreen.setOnFileClickListener(new FileClickListener() {
                                @Override
                                public void onFileClick(final ProgressBar progressBar, final FilePO file) {
                                    final FileMenu fileMenu = new FileMenu(TopicsDetailActivity.this, file);

                                    fileMenu.setDownloadListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fileListScreen.updateProgress(progressBar, file);
                                        }
                                    });

                                    if (!fileMenu.isShowing()) {
                                        fileMenu.showAtLocation(fileListScreen, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(TopicsDetailActivity.this));
                                    }
                                }
                            });

                            fileListScreen.init(topicId);

                            // A switch index other than 0 or 1 leaves the current content
                            // unchanged.
                            contentLayout.removeAllViews();
                            contentLayout.addView(fileListScreen, layoutParams);
                            break;
                    }

                }
            });
        }

        // Default content follows the same path as tab 0, without waiting for a click.
        messageScreen = new DetailMessageScreen(this, firstloading, nodata);

        messageScreen.loadMessages(topicId, MessageQueryType.MESSAGE_QUERY_TYPE_ABOUT_TOPIC);

        contentLayout.removeAllViews();
        contentLayout.addView(messageScreen, layoutParams);
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicDetailSwitcher = (TabSwitcher) findViewById(R.id.topic_detail_switcher);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        firstloading = (ProgressBar) findViewById(R.id.firstloading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // messageScreen is set by initScreen, and it still points to the last message screen after
        // the user switches to the file tab. Results are applied to that list.
        if (messageScreen != null) {
            CommonUtils.handleActivityResult(this, messageScreen.getMessages(), messageScreen.getAdapter(), requestCode, resultCode, data, messageScreen.getGroupId());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mx_topic_switch_detail);

        contentLayout = (LinearLayout) findViewById(R.id.contact_detail_content);
        topicId = getIntent().getIntExtra(TOPIC_ID_KEY, -1);
        topicName = getIntent().getStringExtra(TOPIC_NAME_KEY);

        initView();

        initScreen();
    }

    /**
     * The back key finishes the screen and consumes the event by returning true. Every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
