/*
 * Hosts three list pages (to-do, done and followed) in a pager that cannot be swiped, with a top
 * tab indicator that switches between them. initView reads string extras from the launching Intent
 * and replaces null or empty values with fixed defaults. It parses them into int fields and
 * finally calls onFragmentManage to build the pager. The adapter copies those fields into the
 * argument Bundle of each page fragment, so the fields must be parsed before the pager asks for
 * its items. The pager is held in a static field that other code can read, and onDestroy clears it
 * only for the instance that set it.
 */
package com.lorravan.htcommonformplugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.app.Constant;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.helppage.HelpActivity;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.emportal.ui.widget.DaiBanTopTabIndicator;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.htcommonformplugin.fragment.GeneralFormMineListFragment;
import com.lorravan.htcommonformplugin.fragment.GeneralFormTodoListFragment;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.pop.ToRightPopMenum;
import com.welbefen.client.ClientTabActivity;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * 待办 已办 关注
 */
public class InitFormFragmentActivity extends BaseFragmentActivity implements IBaseCallback, IBottomItemSelectCallBack, View.OnClickListener {

    /**
     * Page indices used by ViewPagerAdapter.getItem; the "current_item" extra selects among them.
     */
    private final static int FRAGMENT_DAIBAN = 0;

    private final static int FRAGMENT_YIBAN = 1;

    private final static int FRAGMENT_GUANZHU = 2;

    /**
     * Static, so it outlives this instance; onFragmentManage assigns it and onDestroy clears it
     * only when it still belongs to this activity.
     */
    public static MainViewPager mViewpager;

    /**
     * Comes from the boolean extra "Type" (false when absent). When true, the person buttons close
     * this activity; when false, the home-style button is shown and clicks go to the parent tab
     * activity.
     */
    private boolean flag = false;

    private DaiBanTopTabIndicator mDaiBanTopTabIndicator;

    /**
     * Created on demand by the adapter and kept here so onActivityResult can refresh the same
     * instance the pager shows.
     */
    private GeneralFormTodoListFragment mGeneralFormTodoListFragment;

    private GeneralFormTodoListFragment mGeneralFormTodoListFragmentYB;

    private GeneralFormMineListFragment mGuanZhuListFragment;

    private FragmentManager mFragmentManager;

    private ViewPagerAdapter mViewPagerAdapter;

    private TextView tv_daiban_title;

    /**
     * Page to open first, parsed from the "current_item" extra; a missing or empty extra gives 0.
     */
    private int current_item;

    /**
     * The two follow flags default to 0, and onFragmentManage ORs them for the tab indicator.
     */
    private int isFavValue;

    private int isOtherFavValue;

    public int com_workflow_mobileconfig_IM_enabled;

    /**
     * This and the following -1 defaults hold only until initView overwrites them with parsed
     * extras.
     */
    public int actionButtonStyle = -1;

    public int todoFlag = -1;

    public int isMyFav = -1;

    public int isMyStart = -1;

    public String app_id;

    private int isWaterSecurity;

    public int isShare = -1;

    /**
     * These four shortcut settings default to 1 rather than 0 when their extras are missing or
     * empty.
     */
    private int hasdoneShortcuts;

    private int hasdoneShortcutsview;

    public String modelName = "";

    private int todoShortcuts;

    private int todoShortcutsview;

    public int customerShortcuts = -1;

    private int isStartValue;

    private ImageView functionButton;

    /**
     * Drop-down menu anchored to functionButton; onClick shows it only when it is not already
     * showing.
     */
    private ToRightPopMenum functionPopMenu;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_daiban;
    }


    /**
     * Reads every setting from the Intent, wires the header buttons, may open the help page, and
     * builds the pager last so the adapter sees parsed values.
     */
    @Override
    protected void initView() {

        ImageView btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
        ImageView btn_daiban_person_home = (ImageView) findViewById(R.id.btn_daiban_person_home);
        btn_daiban_person.setOnClickListener(this);
        btn_daiban_person_home.setOnClickListener(this);
        // 当前页面 0:待办 1：已办 2：关注 ,默认显示待办
        String current_itemStr = getIntent().getStringExtra("current_item");
        String com_workflow_mobileconfig_include_myfav = getIntent().getStringExtra("com_commonform_mobileconfig_include_myfav");
        String com_workflow_mobileconfig_include_otherfav = getIntent().getStringExtra("com_commonform_mobileconfig_include_otherfav");
        String com_workflow_mobileconfig_include_security = getIntent().getStringExtra("com_commonform_mobileconfig_include_security");
        String com_workflow_mobileconfig_include_share = getIntent().getStringExtra("com_commonform_mobileconfig_include_share");
        String com_workflow_mobileconfig_include_mystart = getIntent().getStringExtra("com_commonform_mobileconfig_include_mystart");
        String com_workflow_mobileconfig_actionbutton_style = getIntent().getStringExtra("com_commonform_mobileconfig_actionbutton_style");
        String com_workflow_mobileconfig_customer_shortcuts = getIntent().getStringExtra("com_commonform_mobileconfig_customer_shortcuts");
        String com_workflow_mobileconfig_IM_enabledStr = getIntent().getStringExtra("com_commonform_mobileconfig_IM_enabled");
        String com_workflow_plugin_selector_paramter_TodoFlag = getIntent().getStringExtra("com_commonform_plugin_selector_paramter_TodoFlag");
        String com_workflow_plugin_selector_paramter_IsMyFav = getIntent().getStringExtra("com_commonform_plugin_selector_paramter_IsMyFav");
        String com_workflow_plugin_selector_paramter_IsMyStart = getIntent().getStringExtra("com_commonform_plugin_selector_paramter_IsMyStart");
        String com_workflow_mobileconfig_customer_hasdone_shortcuts = getIntent().getStringExtra("com_commonform_mobileconfig_customer_hasdone_shortcuts");
        String com_workflow_mobileconfig_customer_hasdone_shortcutsview = getIntent().getStringExtra("com_commonform_mobileconfig_customer_hasdone_shortcutsview");
        String com_workflow_mobileconfig_customer_todo_shortcuts = getIntent().getStringExtra("com_commonform_mobileconfig_customer_todo_shortcuts");
        String com_workflow_mobileconfig_customer_todo_shortcutsview = getIntent().getStringExtra("com_commonform_mobileconfig_customer_todo_shortcutsview");
        modelName = getIntent().getStringExtra("com_commonform_plugin_selector_paramter_ModelName");
        // The model name is never null after this, so callers can use it without a null check.
        modelName = modelName == null ? "" : modelName;
        // Null checks come first because the later equals("") calls would throw
        // NullPointerException on a missing extra.
        if (com_workflow_mobileconfig_IM_enabledStr == null) {
            com_workflow_mobileconfig_IM_enabledStr = "0";
        }

        if (current_itemStr == null) {
            current_itemStr = "0";
        }
        if (com_workflow_mobileconfig_include_myfav == null) {
            com_workflow_mobileconfig_include_myfav = "0";
        }
        if (com_workflow_mobileconfig_include_otherfav == null) {
            com_workflow_mobileconfig_include_otherfav = "0";
        }
        if (com_workflow_mobileconfig_include_security == null) {
            com_workflow_mobileconfig_include_security = "0";
        }
        if (com_workflow_mobileconfig_include_share == null) {
            com_workflow_mobileconfig_include_share = "0";
        }
        if (com_workflow_mobileconfig_include_mystart == null) {
            com_workflow_mobileconfig_include_mystart = "0";
        }
        if (com_workflow_mobileconfig_actionbutton_style == null) {
            com_workflow_mobileconfig_actionbutton_style = "0";
        }
        if (com_workflow_mobileconfig_customer_shortcuts == null) {
            com_workflow_mobileconfig_customer_shortcuts = "0";
        }
        // The three selector parameters default to -1, unlike the mobileconfig flags, which
        // default to 0.
        if (com_workflow_plugin_selector_paramter_TodoFlag == null) {
            com_workflow_plugin_selector_paramter_TodoFlag = "-1";
        }
        if (com_workflow_plugin_selector_paramter_IsMyFav == null) {
            com_workflow_plugin_selector_paramter_IsMyFav = "-1";
        }
        if (com_workflow_plugin_selector_paramter_IsMyStart == null) {
            com_workflow_plugin_selector_paramter_IsMyStart = "-1";
        }

        // Shortcut flags default to 1, so a missing extra turns the feature on.
        if (com_workflow_mobileconfig_customer_hasdone_shortcuts == null) {
            com_workflow_mobileconfig_customer_hasdone_shortcuts = "1";
        }
        if (com_workflow_mobileconfig_customer_hasdone_shortcutsview == null) {
            com_workflow_mobileconfig_customer_hasdone_shortcutsview = "1";
        }
        if (com_workflow_mobileconfig_customer_todo_shortcuts == null) {
            com_workflow_mobileconfig_customer_todo_shortcuts = "1";
        }
        if (com_workflow_mobileconfig_customer_todo_shortcutsview == null) {
            com_workflow_mobileconfig_customer_todo_shortcutsview = "1";
        }
        // Empty strings get the same default as missing ones; for example, an absent or ""
        // include_myfav becomes "0" and isFavValue becomes 0. Any other non-numeric text makes
        // Integer.parseInt throw NumberFormatException and stops initView.
        if (current_itemStr.equals("")) {
            current_itemStr = "0";
        }
        this.current_item = Integer.parseInt(current_itemStr);
        if (com_workflow_mobileconfig_include_mystart.equals("")) {
            com_workflow_mobileconfig_include_mystart = "0";
        }
        this.isStartValue = Integer.parseInt(com_workflow_mobileconfig_include_mystart);

        if (com_workflow_mobileconfig_include_myfav.equals("")) {
            com_workflow_mobileconfig_include_myfav = "0";
        }
        this.isFavValue = Integer.parseInt(com_workflow_mobileconfig_include_myfav);

        if (com_workflow_mobileconfig_include_otherfav.equals("")) {
            com_workflow_mobileconfig_include_otherfav = "0";
        }
        this.isOtherFavValue = Integer.parseInt(com_workflow_mobileconfig_include_otherfav);
        if (com_workflow_mobileconfig_include_security.equals("")) {
            com_workflow_mobileconfig_include_security = "0";
        }
        this.isWaterSecurity = Integer.parseInt(com_workflow_mobileconfig_include_security);
        if (com_workflow_mobileconfig_include_share.equals("")) {
            com_workflow_mobileconfig_include_share = "0";
        }
        this.isShare = Integer.parseInt(com_workflow_mobileconfig_include_share);
        if (com_workflow_mobileconfig_actionbutton_style.equals("")) {
            com_workflow_mobileconfig_actionbutton_style = "0";
        }
        this.actionButtonStyle = Integer.parseInt(com_workflow_mobileconfig_actionbutton_style);
        if (com_workflow_mobileconfig_customer_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_shortcuts = "0";
        }
        this.customerShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_shortcuts);

        if (com_workflow_mobileconfig_IM_enabledStr.equals("")) {
            com_workflow_mobileconfig_IM_enabledStr = "0";
        }
        this.com_workflow_mobileconfig_IM_enabled = Integer.parseInt(com_workflow_mobileconfig_IM_enabledStr);
        if (com_workflow_plugin_selector_paramter_TodoFlag.equals("")) {
            com_workflow_plugin_selector_paramter_TodoFlag = "-1";
        }
        this.todoFlag = Integer.parseInt(com_workflow_plugin_selector_paramter_TodoFlag);
        if (com_workflow_plugin_selector_paramter_IsMyFav.equals("")) {
            com_workflow_plugin_selector_paramter_IsMyFav = "-1";
        }
        this.isMyFav = Integer.parseInt(com_workflow_plugin_selector_paramter_IsMyFav);

        if (com_workflow_plugin_selector_paramter_IsMyStart.equals("")) {
            com_workflow_plugin_selector_paramter_IsMyStart = "-1";
        }
        this.isMyStart = Integer.parseInt(com_workflow_plugin_selector_paramter_IsMyStart);
        if (com_workflow_mobileconfig_customer_hasdone_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_hasdone_shortcuts = "1";
        }
        this.hasdoneShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_hasdone_shortcuts);
        if (com_workflow_mobileconfig_customer_hasdone_shortcutsview.equals("")) {
            com_workflow_mobileconfig_customer_hasdone_shortcutsview = "1";
        }
        this.hasdoneShortcutsview = Integer.parseInt(com_workflow_mobileconfig_customer_hasdone_shortcutsview);
        if (com_workflow_mobileconfig_customer_todo_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_todo_shortcuts = "1";
        }
        this.todoShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_todo_shortcuts);
        if (com_workflow_mobileconfig_customer_todo_shortcutsview.equals("")) {
            com_workflow_mobileconfig_customer_todo_shortcutsview = "1";
        }
        this.todoShortcutsview = Integer.parseInt(com_workflow_mobileconfig_customer_todo_shortcutsview);
        flag = getIntent().getBooleanExtra("Type", false);
        app_id = getIntent().getStringExtra("app_id");
        // By default the home-style button is visible and the plain person button is hidden; when
        // flag is true, the layout's own visibility is kept.
        if (!flag) {
            btn_daiban_person_home.setVisibility(View.VISIBLE);
            btn_daiban_person.setVisibility(View.GONE);
        }
        functionButton = (ImageView) findViewById(R.id.imageview_daiban_more);
        functionPopMenu = new ToRightPopMenum(this);
        // The pop menu is bound to the to-do application's tab item id and uses functionButton as
        // its anchor.
        functionPopMenu.setView(ApplicationAllEnum.DB.tab_item_id, functionButton);
        tv_daiban_title = (TextView) findViewById(R.id.tv_daiban_title);
        functionButton.setOnClickListener(this);
        PreferenceUtils.getOAUserID(this);
        // Shows the help page once: the preference is cleared before HelpActivity starts, so later
        // entries skip it.
        if (PreferenceUtils.isLoginDaiYiBan(this)) {
            PreferenceUtils.setLoginDaiYiBan(this, false);
            Intent i = new Intent(this, HelpActivity.class);
            i.putExtra("current_helppage", "daiyiban");
            startActivity(i);
        }
        // Publishes a global marker ("home" when opened with Type true, otherwise "notHome") that
        // other code reads through Constant.
        Constant.addGeneralChannel = (!flag) ? "notHome" : "home";

        // Must stay last: the adapter's getItem reads the fields parsed above.
        onFragmentManage();

    }

    @Override
    protected void onDestroy() {
        // Checks that the static pager still belongs to this instance. Without the context check,
        // destroying an older instance would wipe the pager of a newer one.
        if (mViewpager != null && mViewpager.getContext() == this) {
            mViewpager = null;
        }
        super.onDestroy();
    }

    /**
     * Only delegates, so back and other keys behave as in the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expects result to be a GetDocListEntity and only logs how many entries it holds; a null
     * result is ignored.
     */
    @Override
    public void onSuccess(int statusCode, Object result) {
        if (result != null) {
            GetDocListEntity entity = (GetDocListEntity) result;
            Log.d("InitForm", "取得了" + entity.getResult().length + "条待办信息");
        }
    }

    /**
     * Failures are ignored here; the list fragments handle their own loading.
     */
    @Override
    public void onFail(int requestTypeId, int statusCode, String errorMsg, Object result) {

    }

    /**
     * fragment切换
     *
     * @param checkedId
     */
    @Override
    public void onFragmentTabClick(int checkedId) {

    }


    /**
     * Both person buttons share one branch. flag decides between finishing this activity and
     * handing control to the hosting ClientTabActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_daiban_person_home:
            case R.id.btn_daiban_person:
                if (flag) {
                    // Opened as a standalone activity (Type true), so leaving means finishing.
                    finish();
                } else {
                    ((ClientTabActivity) getParent()).callUserMeesageMain();
                }
                break;
            case R.id.imageview_daiban_more:
                // Keeps a second tap from showing the menu again while it is already open.
                if (!functionPopMenu.isShowing()) {
                    functionPopMenu.showAsDropDown(view);
                }

                break;

        }
    }

    /**
     * Reacts only to the result codes defined in ActivityResultConstant; other codes do nothing
     * beyond the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityResultConstant.SAVEOCUS_RESULT_OK) {
            if (mViewpager != null) {
            }
        } else if (resultCode == ActivityResultConstant.DOACTION_RESULT_OK) {
            data.getStringExtra("kind");
            // Result code 30 refreshes the done list held by the to-do fragment when it exists.
            // The done-page fragment is refreshed as well when it exists.
            if (mGeneralFormTodoListFragment != null) {
                // The done list lives inside the to-do fragment, reached through
                // getmHaveDoneListFragment, and is refreshed in place.
                mGeneralFormTodoListFragment.getmHaveDoneListFragment().pullDownRefresh();
            }
            if (mGeneralFormTodoListFragmentYB != null) {
                mGeneralFormTodoListFragmentYB.getmHaveDoneListFragment().pullDownRefresh();
            }
        }

    }

    /**
     * Builds the adapter and pager, then attaches the tab indicator. The indicator must be
     * attached after the adapter is set, because it reads pages from the pager.
     */
    public void onFragmentManage() {
        this.mFragmentManager = getSupportFragmentManager();
        // Assigns the static pager field, making this instance its owner for the check in
        // onDestroy.
        this.mViewpager = (MainViewPager) findViewById(R.id.daiban_viewpager_daiban);

        this.mViewPagerAdapter = new ViewPagerAdapter(mFragmentManager);
        this.mViewpager.setAdapter(mViewPagerAdapter);
        //禁止左右滑动
        mViewpager.setNoScroll(true);
        // A limit of 4 is above the 3 pages, so every page stays attached once created and keeps
        // its loaded list when the user switches tabs.
        mViewpager.setOffscreenPageLimit(4);
        // ViewPager clamps out-of-range values, so a current_item below 0 opens the first page and
        // one of 3 or more opens the last.
        mViewpager.setCurrentItem(current_item);

        this.mDaiBanTopTabIndicator = (DaiBanTopTabIndicator) findViewById(R.id.daiban_topTabIndicator_bbslist);
        // The indicator gets 1 if either follow flag is 1 (for example 0 | 1 = 1) and 0 only when
        // both are 0.
        this.mDaiBanTopTabIndicator.setIsStartValue(((this.isOtherFavValue) | (this.isFavValue)));
        this.mDaiBanTopTabIndicator.setViewPager(mViewpager);

    }


    /**
     * Supplies the three page fragments from the activity's cached fields, each with an argument
     * Bundle built from the parsed settings.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MyBaseFragment getItem(int position) {

            switch (position) {
                case FRAGMENT_DAIBAN:
                // The default label sends any position other than 1 and 2 to the to-do page, so
                // getItem never returns null.
                default:
                    if (null == mGeneralFormTodoListFragment) {
                        mGeneralFormTodoListFragment = new GeneralFormTodoListFragment();
                    }
                    Bundle mBundleDB = new Bundle();
                    mBundleDB.putString("com_commonform_plugin_selector_paramter_todoflag", "0");
                    mBundleDB.putInt("com_commonform_mobileconfig_actionbutton_style", actionButtonStyle);
                    mBundleDB.putInt("com_commonform_mobileconfig_customer_shortcuts", customerShortcuts);
                    mBundleDB.putInt("com_commonform_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                    mBundleDB.putInt("com_commonform_mobileconfig_include_myfav", isFavValue);
                    mBundleDB.putInt("com_commonform_mobileconfig_include_otherfav", isOtherFavValue);
                    mBundleDB.putInt("com_commonform_mobileconfig_include_security", isWaterSecurity);
                    mBundleDB.putInt("com_commonform_mobileconfig_include_share", isShare);
                    mBundleDB.putInt("com_commonform_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                    mBundleDB.putInt("com_commonform_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                    mBundleDB.putInt("com_commonform_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                    mBundleDB.putInt("com_commonform_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                    // Arguments are set on every call, so the fragment receives the latest field
                    // values each time the adapter asks for this position.
                    mGeneralFormTodoListFragment.setArguments(mBundleDB);
                    return mGeneralFormTodoListFragment;
                case FRAGMENT_YIBAN:
                    if (null == mGeneralFormTodoListFragmentYB) {
                        mGeneralFormTodoListFragmentYB = new GeneralFormTodoListFragment();
                    }
                    Bundle mBundleYB = new Bundle();
                    mBundleYB.putString("com_commonform_plugin_selector_paramter_todoflag", "1");
                    mBundleYB.putInt("com_commonform_mobileconfig_actionbutton_style", actionButtonStyle);
                    mBundleYB.putInt("com_commonform_mobileconfig_customer_shortcuts", customerShortcuts);
                    mBundleYB.putInt("com_commonform_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                    mBundleYB.putInt("com_commonform_mobileconfig_include_myfav", isFavValue);
                    mBundleYB.putInt("com_commonform_mobileconfig_include_otherfav", isOtherFavValue);
                    mBundleYB.putInt("com_commonform_mobileconfig_include_security", isWaterSecurity);
                    mBundleYB.putInt("com_commonform_mobileconfig_include_share", isShare);
                    mBundleYB.putInt("com_commonform_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                    mBundleYB.putInt("com_commonform_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                    mBundleYB.putInt("com_commonform_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                    mBundleYB.putInt("com_commonform_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                    mGeneralFormTodoListFragmentYB.setArguments(mBundleYB);
                    return mGeneralFormTodoListFragmentYB;
                case FRAGMENT_GUANZHU:
                    if (null == mGuanZhuListFragment) {
                        mGuanZhuListFragment = new GeneralFormMineListFragment();
                    }
                    Bundle mBundleGZ = new Bundle();
                    mBundleGZ.putInt("com_commonform_mobileconfig_actionbutton_style", actionButtonStyle);
                    mBundleGZ.putInt("com_commonform_mobileconfig_customer_shortcuts", customerShortcuts);
                    mBundleGZ.putInt("com_commonform_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                    mBundleGZ.putInt("com_commonform_mobileconfig_include_myfav", isFavValue);
                    mBundleGZ.putInt("com_commonform_mobileconfig_include_otherfav", isOtherFavValue);
                    mBundleGZ.putInt("com_commonform_mobileconfig_include_security", isWaterSecurity);
                    mBundleGZ.putInt("com_commonform_mobileconfig_include_share", isShare);
                    mBundleGZ.putInt("com_commonform_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                    mBundleGZ.putInt("com_commonform_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                    mBundleGZ.putInt("com_commonform_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                    mBundleGZ.putInt("com_commonform_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                    mGuanZhuListFragment.setArguments(mBundleGZ);

                    return mGuanZhuListFragment;
            }

        }

        /**
         * Fixed at 3, matching the three cases in getItem; changing the page count means updating
         * both.
         */
        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Titles come from the fragment class name, so the to-do and done pages share the same
         * title. Calling getItem here also resets that fragment's arguments.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            return getItem(position).getClass().getSimpleName();
        }
    }
}
