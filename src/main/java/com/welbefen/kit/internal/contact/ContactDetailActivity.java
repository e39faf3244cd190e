/*
 * Shows another person's profile in up to three tabs: account details, that person's messages, and
 * files they own. onCreate reads the person id from the intent and the signed-in user's id from
 * AppDataCache, wires the views in initView, then loadPersonDetail fetches the profile through
 * ContactApi. Until that fetch succeeds, the tab switcher's listener only records which tab was
 * tapped. initScreen then replaces that listener with one that swaps screens, and renders the
 * recorded tab. The value -999 marks an id that was not supplied, and the contact and star flags
 * are looked up only when the user id is known.
 */
package com.welbefen.kit.internal.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileClickListener;
import com.welbefen.kit.FileMenu;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.circle.MessageQueryType;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.WBPersonExtension;
import com.welbefen.kit.internal.common.util.FileQueryType;
import com.welbefen.kit.internal.common.view.DetailFileListScreen;
import com.welbefen.kit.internal.common.view.DetailMessageScreen;
import com.welbefen.kit.internal.common.view.TabSwitcher;

@SuppressLint("UseSparseArrays")
public class ContactDetailActivity extends BaseActivity {

    /**
     * Hidden when the work-circle module is not licensed; selectedTab then stays 0, so only the
     * account tab is shown.
     */
    private TabSwitcher tabSwitcher;

    /**
     * Empty-state view passed to the message and file screens; every tab click hides it before the
     * new screen loads.
     */
    private LinearLayout nodata;

    /**
     * Spinner shown during the profile fetch, and also passed to the message and file screens to
     * show their own loading.
     */
    private ProgressBar firstloading;

    /**
     * Built on first display and reused on later visits to tab 0, so it keeps the contact and star
     * flags read at load time.
     */
    private ContactDetailAccountScreen accountScreen = null;

    /**
     * Recreated on each visit to tab 1; onActivityResult forwards results only once it exists.
     */
    private DetailMessageScreen messageScreen = null;

    /**
     * Recreated and reloaded on each visit to tab 2.
     */
    private DetailFileListScreen fileListScreen = null;

    public static final String SEARCHED_PERSON_DETAIL = "searched_person_detail";

    /**
     * Intent extra key holding the int id of the person to show; onCreate falls back to -999 when
     * it is absent.
     */
    public static final String PERSON_ID = "person_id";

    private int personID = -999;

    /**
     * Set only by a successful fetch; initScreen and the account screen read it, so they run only
     * after that point.
     */
    private WBPersonExtension personExtension = null;

    /**
     * Whether the person is in the current user's contacts, as reported by ContactApi.hasContact;
     * stays false when currentUserID is unknown.
     */
    private boolean isContact = false;

    /**
     * Star flag from ContactApi.checkContactFlag; stays false when currentUserID is unknown.
     */
    private boolean isStarred = false;

    /**
     * Holds one tab screen at a time; every switch removes all children before adding the new
     * screen.
     */
    private LinearLayout contentContainer = null;

    private ImageButton titleLeftButton = null;

    private TextView titleName = null;

    /**
     * Created in onCreate before loadPersonDetail, which needs it.
     */
    private ContactApi personService = null;

    // current user's id , used for judging the action(add or remove) about
    // contact
    private int currentUserID = -999;

    /**
     * Tab index recorded by the initView listener while the profile loads, read by initScreen to
     * pick the first screen: 0 account, 1 messages, 2 files.
     */
    private int selectedTab = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner, then requests the detail of personID on behalf of currentUserID.
     */
    private void loadPersonDetail() {
        firstloading.setVisibility(View.VISIBLE);

        ErrorToastCallBack personDetailCallBack = new ErrorToastCallBack(this) {
            @Override
            public void failure(MXError error) {
                firstloading.setVisibility(View.GONE);

                super.failure(error);
                finish();
            }

            @Override
            public void success(Object object) {
                super.success(object);
                personExtension = (WBPersonExtension) object;
                if (currentUserID != -999) {
                    isContact = personService.hasContact(ContactDetailActivity.this, currentUserID, personID);
                    isStarred = personService.checkContactFlag(ContactDetailActivity.this, currentUserID, personID);
                }
                initScreen();

                firstloading.setVisibility(View.GONE);
            }
        };
        personService.syncPersonalDepts(personID, currentUserID, personDetailCallBack);
    }

    private void initScreen() {

        // Viewing one's own id shows the fixed account-info title instead of the person's name.
        if (personID == currentUserID) {
            titleName.setText(R.string.mx_more_current_account_info);
        } else {
            titleName.setText(personExtension.getName());
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // Replaces the selection-recording listener set in initView with one that switches
        // content; after this, selectedTab is no longer updated.
        if (null != tabSwitcher) {
            tabSwitcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    nodata.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);

                    switch (position) {
                        case 0:
                            if (accountScreen == null) {
                                accountScreen = new ContactDetailAccountScreen(ContactDetailActivity.this, personExtension, isContact,
                                                                               isStarred);
                            }

                            contentContainer.removeAllViews();
                            contentContainer.addView(accountScreen, layoutParams);
                            break;
                        case 1:
                            // Each visit builds a fresh message screen and loads this user's
                            // message list.
                            messageScreen = new DetailMessageScreen(ContactDetailActivity.this, firstloading, nodata);
                            messageScreen.loadMessages(personID, MessageQueryType.MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST);
                            contentContainer.removeAllViews();
                            contentContainer.addView(messageScreen, layoutParams);
                            break;
                        case 2:
                            fileListScreen = new DetailFileListScreen(ContactDetailActivity.this, firstloading, nodata);
                            // A tapped file opens a FileMenu above the bottom bar; choosing
                            // download lets the file list update that row's progress bar.
                            fileListScreen.setOnFileClickListener(new FileClickListener() {
                                @Override
                                public void onFileClick(final ProgressBar bar, final FilePO file) {
                                    FileMenu fileMenu = new FileMenu(ContactDetailActivity.this, file);
                                    fileMenu.setDownloadListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            fileListScreen.updateProgress(bar, file);
                                        }
                                    });
                                    if (!fileMenu.isShowing()) {
                                        fileMenu.showAtLocation(fileListScreen, Gravity.BOTTOM, 0,
                                                                CommonUtils.getBottomBarHeight(ContactDetailActivity.this));
                                    }
                                }
                            });
                            fileListScreen.loadFiles(personID, FileQueryType.FILE_OWN_BY_USERS);
                            contentContainer.removeAllViews();
                            contentContainer.addView(fileListScreen, layoutParams);

                            break;
                    }
                }
            });
        }

        // Renders whichever tab was picked while loading, using the same steps as the click
        // handler above, so a change to one branch must be mirrored in the other.
        if (selectedTab == 0) {
            if (accountScreen == null) {
                accountScreen = new ContactDetailAccountScreen(this, personExtension, isContact, isStarred);
            }
            contentContainer.removeAllViews();
            contentContainer.addView(accountScreen, layoutParams);
        } else if (selectedTab == 1) {
            messageScreen = new DetailMessageScreen(this, firstloading, nodata);
            messageScreen.loadMessages(personID, MessageQueryType.MESSAGE_QUERY_TYPE_USER_MESSAGE_LIST);
            contentContainer.removeAllViews();
            contentContainer.addView(messageScreen, layoutParams);
        } else if (selectedTab == 2) {
            fileListScreen = new DetailFileListScreen(this, firstloading, nodata);
            fileListScreen.setOnFileClickListener(new FileClickListener() {
                @Override
                public void onFileClick(final ProgressBar bar, final FilePO file) {
                    FileMenu fileMenu = new FileMenu(ContactDetailActivity.this, file);
                    fileMenu.setDownloadListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fileListScreen.updateProgress(bar, file);
                        }
                    });
                    if (!fileMenu.isShowing()) {
                        fileMenu.showAtLocation(fileListScreen, Gravity.BOTTOM, 0,
                                                CommonUtils.getBottomBarHeight(ContactDetailActivity.this));
                    }
                }
            });
            fileListScreen.loadFiles(personID, FileQueryType.FILE_OWN_BY_USERS);
            contentContainer.removeAllViews();
            contentContainer.addView(fileListScreen, layoutParams);
        }
    }

    /**
     * Looks up the title, tab and status views and sets a temporary tab listener that only records
     * the chosen tab, because the profile is not loaded yet.
     */
    private void initView() {
        titleName = (TextView) this.findViewById(R.id.title_name);

        titleLeftButton = (ImageButton) this.findViewById(R.id.title_left_button);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailActivity.this.finish();
            }
        });

        tabSwitcher = (TabSwitcher) this.findViewById(R.id.person_detail_switcher);

        if (ModuleLicenseChecker.getInstance(this).isWorkCircleLicensed()) {
            tabSwitcher.setVisibility(View.VISIBLE);
        } else {
            tabSwitcher.setVisibility(View.GONE);
        }

        nodata = (LinearLayout) this.findViewById(R.id.nodata);
        firstloading = (ProgressBar) this.findViewById(R.id.firstloading);

        if (null != tabSwitcher) {
            tabSwitcher.setOnItemClickLisener(new TabSwitcher.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    nodata.setVisibility(View.GONE);
                    firstloading.setVisibility(View.GONE);
                    selectedTab = position;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != messageScreen) {
            CommonUtils.handleActivityResult(this, messageScreen.getMessages(), messageScreen.getAdapter(), requestCode, resultCode,
                                             data, messageScreen.getGroupId());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        tabSwitcher.setLineWidth();
        tabSwitcher.refreshIndicator();
        tabSwitcher.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mx_contact_switch_detail);
        contentContainer = (LinearLayout) this.findViewById(R.id.contact_detail_content);

        personID = this.getIntent().getIntExtra(PERSON_ID, -999);

        UserAccount account = AppDataCache.getInstance().getCachedUser();

        // Without a cached identity, currentUserID stays -999 and the contact and star lookups are
        // skipped.
        if (account != null && account.getCurrentIdentity() != null) {
            currentUserID = account.getCurrentIdentity().getId();
        }

        personService = new ContactApi();

        initView();

        loadPersonDetail();
    }

}
