/*
 * Shows a browsable tree of departments and contacts, configured by ContactsParams from the
 * launching intent or by defaults when none are given. A factory picks the BaseContactView subtype
 * that does the loading and navigation, and this activity keeps the header in step with that
 * view's callbacks: custom or system header, back-to-root button and select-all label. onCreate
 * runs in a fixed order: read params, bind views, set up the header, build the content view, then
 * attach listeners, since each step uses fields set by the one before. While resumed, the activity
 * registers itself and a network-switch listener with the shared ContactManager, and onPause
 * clears both. A chosen result comes either straight from the contact view or through the search
 * activity, and is returned with setResult under the result_for_choice key.
 */
package com.welbefen.kit.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.ContactViewFactory;
import com.welbefen.kit.ContactLoader;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.contact.ContactsPO;
import com.welbefen.kit.internal.common.bean.contact.ContactsParams;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.internal.contact.ContactSearchActivity;
import com.welbefen.kit.internal.contact.view.BaseContactView;
import com.welbefen.kit.internal.contact.view.MultiChoiceContactView;
import com.welbefen.kit.internal.contact.view.NormalContactView;

import java.util.Stack;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * Hosts one BaseContactView whose navigation stack decides how back presses and header buttons
 * behave.
 */
public class MXContactsActivity extends BaseActivity {
    /**
     * Shared manager from MXUIEngine that supplies the optional home header view, the home-screen
     * back listener and the network-switch hookup.
     */
    private ContactManager contactManager;
    private ImageButton headerBack;
    private ImageButton backRoot;
    private Button allSelectedBtn;
    public TextView title;
    private RelativeLayout customHeader;
    private RelativeLayout systemHeader;
    private LinearLayout contactContent;
    public LinearLayout searchBtn;
    /**
     * Extra key used both for the result this activity returns and for reading the result the
     * search activity sends back.
     */
    public static final String RESULT_FOR_CHOICE = "result_for_choice";
    /**
     * Request code for the search activity; onActivityResult forwards a result only when it
     * matches this code.
     */
    public static final int SEARCH_RESULT = 100;
    protected ContactsParams params;
    protected BaseContactView contactView;
    /**
     * Time of the last configuration change that was acted on, in milliseconds; it limits sidebar
     * re-showing to one time per 1000 ms.
     */
    private long lastTimeClick = 0;
    /**
     * Network id of the current identity, recorded at creation and compared in onResume to detect
     * a network switch that happened while paused.
     */
    private int netWorkId;

    /**
     * A stack of zero or one entries means the user is at the start level. In the home setup
     * (normal mode at the default start department), leaving is handed to the manager's back
     * listener and the activity is not finished here; any other setup finishes. Deeper levels pop
     * one level through goBackToParent, which fires the backToParent callback. The method always
     * returns true, so the back key counts as handled.
     */
    private boolean handleBack() {
        Stack<ContactsPO> contactStack = contactView.getContactStack();
        if (contactStack.size() == 1 || contactStack.size() == 0) {
            if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
                ContactManager.HomeScreenBackListener backListener = contactManager.getBackListener();
                if (backListener != null) {
                    backListener.onBack(this);
                }
            } else {
                finish();
            }
            // The loader's contact map is cleared whenever the start level is left, even when no
            // back listener is set and the activity stays open.
            ContactLoader.getInstance().getContactMap().clear();
        } else {
            contactView.goBackToParent();
        }
        return true;

    }

    private void fillContent() {
        // Later code casts this view to MultiChoiceContactView in multi-choice mode and checks for
        // NormalContactView before showing the sidebar, so it relies on the type the factory picks
        // for each mode.
        contactView = ContactViewFactory.getInstance().createContactView(this, params);
        contactView.setParams(params);
        contactView.initView();
        contactView.loadDepartment(params.getStartDeptID());
        contactContent.removeAllViews();
        contactContent.addView(contactView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Paired with unregisterRefreshReceiver in onDestroy.
        contactView.registerRefreshReceiver();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        long currentTimeMillis = System.currentTimeMillis();
        // Example: changes at 0 ms and 1200 ms both re-show the sidebar, but a change at 600 ms is
        // skipped because fewer than 1000 ms have passed.
        if ((currentTimeMillis - lastTimeClick) >= 1000) {
            lastTimeClick = currentTimeMillis;
            Handler handler = new Handler(getMainLooper());
            // The 250 ms delay lets the new layout settle before the sidebar is shown, and only a
            // NormalContactView has a sidebar.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (contactView instanceof NormalContactView) {
                        ((NormalContactView) contactView).showSidebar();
                    }
                }
            }, 250);
        }
    }

    /**
     * A no-argument overload that binds every header and content field; it must run after
     * setContentView, and before initHeaderView and addListener, which use these fields.
     */
    private void findViewById() {
        customHeader = (RelativeLayout) findViewById(R.id.custom_header);
        systemHeader = (RelativeLayout) findViewById(R.id.default_header);
        headerBack = (ImageButton) findViewById(R.id.title_left_button);
        backRoot = (ImageButton) findViewById(R.id.title_to_root);
        allSelectedBtn = (Button) findViewById(R.id.select_all_btn);
        searchBtn = (LinearLayout) findViewById(R.id.search_btn);
        title = (TextView) findViewById(R.id.title);
        contactContent = (LinearLayout) findViewById(R.id.mx_contact_content);
    }

    private void addListener() {
        // Callbacks from the contact view that keep header visibility and the select-all label
        // matching the level now shown.
        contactView.setOnContactViewStateChangeListener(new BaseContactView.ContactViewStateListener() {
            @Override
            public void backToParent(ContactsPO contactsPO) {
                int rid = contactsPO.getDepartID();
                // Back-to-root is hidden once the configured start department is reached; the
                // custom header returns only in normal mode when that department id is -1.
                if (rid == params.getStartDeptID()) {  //回到某一个层级
                    backRoot.setVisibility(View.GONE);
                    if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && rid == -1) {
                        customHeader.setVisibility(View.VISIBLE);
                        systemHeader.setVisibility(View.GONE);
                    }
                }
                // The label names the action the button will take: cancel when the revealed level
                // is already all selected, select-all otherwise.
                if (contactsPO.isAllSelected()) {
                    allSelectedBtn.setText(R.string.mx_cancel);
                } else {
                    allSelectedBtn.setText(R.string.mx_contact_header_select_all);
                }
            }

            @Override
            public void backToRoot(ContactsPO contactsPO) {
                backRoot.setVisibility(View.GONE);
                if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
                    customHeader.setVisibility(View.VISIBLE);
                    systemHeader.setVisibility(View.GONE);
                }
                if (contactsPO.isAllSelected()) {
                    allSelectedBtn.setText(R.string.mx_cancel);
                } else {
                    allSelectedBtn.setText(R.string.mx_contact_header_select_all);
                }
            }

            @Override
            public void searchCancel() {

            }

            @Override
            public void goChildDept(ContactsPO contactsPO) {
                // Going deeper swaps the home custom header for the system header in normal mode,
                // and in multi-choice mode keeps select-all visible.
                if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE) {
                    customHeader.setVisibility(View.GONE);
                    systemHeader.setVisibility(View.VISIBLE);
                } else if (params.getMode() == ContactsParams.CONTACT_MULTI_COHICE_MODE) {
                    allSelectedBtn.setVisibility(View.VISIBLE);
                }
                if (contactsPO.isAllSelected()) {
                    allSelectedBtn.setText(R.string.mx_cancel);
                } else {
                    allSelectedBtn.setText(R.string.mx_contact_header_select_all);
                }
                // Back-to-root appears only once the stack is deeper than one level; for example,
                // the first step down from the start level gives a size of 2 and shows it.
                if (contactView.getContactStack().size() > 1) {
                    backRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void selectConfirm(ContactsResult contactsResult) {
                // The contact view reports a confirmed selection here, and the activity ends with
                // that result.
                finishForResult(contactsResult);
            }
        });
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        backRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactView.goBackToRoot();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies mode, start department, selection and permission settings from the
                // current params into a search request; fields not passed here, such as the head
                // title, are not taken from params.
                ContactsParams searchParams = new ContactsParams.Builder().setNeedSearch(true)
                        .setMode(params.getMode())
                        .setPersonInfo(201)
                        .setDeptSelectAble(params.isDeptSelectAble())
                        .setStartDeptID(params.getStartDeptID())
                        .setCustomPersonalContactEnable(params.isCustomPersonalContactEnable())
                        .setAllDept(params.isAllDept())
                        .setCallbackIndex(params.getCallbackIndex())
                        .setCustomDept(params.isCustomDept())
                        .setCustomDeptIDs(params.getCustomDeptIDs())
                        .setJudgeImPermission(params.isJudgeImPermission())
                        .setJudgeMailPermission(params.isJudgeMailPermission())
                        .setSelectedPersons(params.getSelectedPersons())
                        .setAllowSelectSelf(params.isAllowSelectSelf())
                        .build(MXContactsActivity.this);
                // Falls back to 0 when the stack is empty: peek on an empty Stack throws
                // EmptyStackException, which the catch below logs.
                int currentSelectDeptId = 0;
                try {
                    currentSelectDeptId = contactView.getContactStack().peek().getDepartID();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Launched with SEARCH_RESULT so that onActivityResult can pass the search's
                // selection back to this activity's caller.
                ContactSearchActivity.launchForResult(MXContactsActivity.this, searchParams, currentSelectDeptId, SEARCH_RESULT);
            }
        });
        allSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by the top level's all-selected flag; the cast holds because this button
                // is made visible only in multi-choice mode.
                ContactsPO peek = contactView.getContactStack().peek();
                if (peek.isAllSelected()) {  //之前是全选状态
                    ((MultiChoiceContactView) contactView).cancelAll();
                    allSelectedBtn.setText(R.string.mx_contact_header_select_all);
                } else {
                    ((MultiChoiceContactView) contactView).selectAll();
                    allSelectedBtn.setText(R.string.mx_cancel);
                }
            }
        });
    }

    private void handleIntentData() {
        // Same extra key that the three static start methods write.
        params = (ContactsParams) this.getIntent().getSerializableExtra("mxkit_contact_params");
        // With no params, the activity falls back to normal mode at the default start department,
        // which is the home setup.
        if (params == null) {
            ContactsParams.Builder builder = new ContactsParams.Builder();
            params = builder.setMode(ContactsParams.CONTACT_NORMAL_MODE)
                    .setStartDeptID(ContactsParams.DEFLAUT_START_DEPT_ID)
                    .setPersonInfo(200).build(this);
        }
    }

    private void initHeaderView() {
        // Home setup: the custom header is used when the manager supplies a view, and select-all
        // is always hidden.
        if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
            customHeader.setVisibility(View.VISIBLE);
            systemHeader.setVisibility(View.GONE);
            // The header view is inserted only into an empty container. It is first detached from
            // any earlier parent, because adding a View that already has a parent throws
            // IllegalStateException.
            if (contactManager.getHeaderView() != null && customHeader.getChildCount() < 1) {
                customHeader.removeAllViews();
                View headerView = contactManager.getHeaderView();
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                customHeader.addView(headerView, p);
            } else {
                // Reached when the manager has no header view or the container already has a
                // child; in both cases the system header is shown instead.
                customHeader.setVisibility(View.GONE);
                systemHeader.setVisibility(View.VISIBLE);
            }
            allSelectedBtn.setVisibility(View.GONE);
        } else {
            // Every other setup uses the system header with the title from params, and starts with
            // back-to-root hidden.
            customHeader.setVisibility(View.GONE);
            systemHeader.setVisibility(View.VISIBLE);
            title.setText(params.getHeadTitle());
            backRoot.setVisibility(View.GONE);
            if (params.getMode() == ContactsParams.CONTACT_MULTI_COHICE_MODE) {
                allSelectedBtn.setVisibility(View.VISIBLE);
            } else {
                allSelectedBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dec = new View(this);
        dec.invalidate();
        setContentView(R.layout.mx_tab_contacts);
        // Registered here and again in onResume, because onPause clears the registration.
        contactManager = MXUIEngine.getInstance().getContactManager();
        contactManager.setContactActivity(this);
        // Baseline for the network check in onResume.
        netWorkId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getNetwork_id();

        // Order matters: params feed the header and content, and addListener needs contactView,
        // which fillContent creates.
        handleIntentData();
        findViewById();
        initHeaderView();
        fillContent();
        addListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactView.unregisterRefreshReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contactManager != null) {
            contactManager.setContactActivity(this);
            // While resumed, a network switch reloads the tree from the start department; onPause
            // removes this listener.
            contactManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {
                @Override
                public void switchNetwork(int networkID) {
                    netWorkId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getNetwork_id();
                    contactView.reloadFromStart();
                }
            });
        }
        UserAccount cachedUser = AppDataCache.getInstance().getCachedUser();
        if (cachedUser != null && cachedUser.getCurrentIdentity() != null) {
            // Covers a switch that happened while the activity was paused and had no listener:
            // reload, then restore the home custom header.
            if (netWorkId != cachedUser.getCurrentIdentity().getNetwork_id()) {
                netWorkId = cachedUser.getCurrentIdentity().getNetwork_id();
                contactView.reloadFromStart();
                if (params.getMode() == ContactsParams.CONTACT_NORMAL_MODE && params.getStartDeptID() == ContactsParams.DEFLAUT_START_DEPT_ID) {
                    customHeader.setVisibility(View.VISIBLE);
                    systemHeader.setVisibility(View.GONE);
                }
            }
            // In normal mode at the root level (department -1), the current level is reloaded only
            // when the preference engine flags a refresh for the current identity's id.
            if (contactView != null &&
                    contactView.getContactStack().size() != 0 &&
                    this.params.getMode() == ContactsParams.CONTACT_NORMAL_MODE &&
                    contactView.getContactStack().peek().getDepartID()==-1&&
                    PreferenceEngine.getInstance(this).isContactRefresh(cachedUser.getCurrentIdentity().getId())) {
                contactView.reloadCurrentLevel();
            }
            // Multi-choice mode always refreshes the selected views and reloads the level on
            // resume, for example after coming back from search.
            if (this.params.getMode() == ContactsParams.CONTACT_MULTI_COHICE_MODE) {
                ((MultiChoiceContactView) contactView).refreshSelectedViews();
                contactView.reloadCurrentLevel();
            }
            // Re-shows the sidebar after a short delay in normal mode at the root level, unless
            // these params were built for a search.
            if (contactView != null &&
                    contactView.getContactStack().size() != 0 &&
                    this.params.getMode() == ContactsParams.CONTACT_NORMAL_MODE &&
                    contactView.getContactStack().peek().getDepartID()==-1&&
                    !this.params.isNeedSearch()) {
                Handler handler = new Handler(getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contactView instanceof NormalContactView) {
                            ((NormalContactView) contactView).showSidebar();
                        }
                    }
                }, 250);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contactManager != null) {
            // Limits the manager's activity reference and network listener to the time this
            // activity is in the foreground.
            contactManager.clearContactActivity();
            contactManager.setNetworkSwitchListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back goes to handleBack, which always consumes it; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                flag = handleBack();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }


    /**
     * Plain start with no result expected; params travel under the key read by handleIntentData.
     */
    public static void startContactActivity(Context context, ContactsParams params) {
        Intent intent = new Intent(context, MXContactsActivity.class);
        intent.putExtra("mxkit_contact_params", params);
        context.startActivity(intent);
    }

    public static void startContactActivityForResult(Activity context, ContactsParams params, int requestCode) {
        Intent intent = new Intent(context, MXContactsActivity.class);
        intent.putExtra("mxkit_contact_params", params);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * callbackIndex is copied from params into the result only when non-empty, so the caller can
     * match the reply to its request.
     */
    protected void finishForResult(ContactsResult result) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_FOR_CHOICE, result);
        if (!TextUtils.isEmpty(params.getCallbackIndex())) {
            intent.putExtra("callbackIndex", params.getCallbackIndex());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result is forwarded, and it closes this activity too; a
        // cancelled search leaves the user in the tree.
        if (resultCode == RESULT_OK) {
            if (requestCode == SEARCH_RESULT) {
                ContactsResult result = (ContactsResult) data.getSerializableExtra(RESULT_FOR_CHOICE);
                finishForResult(result);
            }
        }
    }

    /**
     * Starting through CordovaInterface sends the result to the given plugin's onActivityResult
     * rather than to the activity.
     */
    public static void cordovaStartContactActivityForResult(CordovaPlugin plugin, Activity activity, CordovaInterface cordova, ContactsParams params, int requestCode) {
        Intent intent = new Intent(activity, MXContactsActivity.class);
        intent.putExtra("mxkit_contact_params", params);
        cordova.startActivityForResult(plugin, intent, requestCode);
    }
}
