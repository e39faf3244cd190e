/*
 * Sets up a workflow-form list screen from launch extras. initData reads dozens of string extras,
 * replaces missing or empty ones with defaults, parses them to ints, and copies a few into shared
 * static holders (Constant, BookInit). It then builds the pages through onFragmentManager and
 * addFragment, choosing the to-do, done and mine list fragments (or their GYL variants in batch
 * mode) by the tab-button style, and attaches them to a view pager with a top tab indicator. Every
 * field addFragment puts into the argument bundles must be set before onFragmentManager runs,
 * which is why that call sits at the end of initData. The activity also shows a one-time help page
 * on resume, reloads list fragments when child screens report results, and forwards each touch
 * event to registered listeners.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.helppage.HelpActivity;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.emportal.ui.widget.DaiBanTopTabIndicator;
import com.lorravan.emportal.ui.widget.MainViewPager;
import com.lorravan.htworkflowformpluginnew.adapter.MyFragmentPagerAdapter;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.htworkflowformpluginnew.fragment.GYLWorkFlowFormTodoListFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFormMineListFragment;
import com.lorravan.htworkflowformpluginnew.fragment.WorkFlowFormTodoListFragment;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.pop.ToRightPopMenum;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.tab.MenuTabItem;

import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.unit.PreferenceUtils;

import java.util.ArrayList;

/**
 * Implements the base callback and bottom-item interfaces. onSuccess only logs the size of a
 * returned to-do list, and onFail and onFragmentTabClick have empty bodies. The click listener
 * covers both person buttons and the more button.
 */
public class InitWorkFlowFormActivity extends BaseFragmentActivity implements IBaseCallback, IBottomItemSelectCallBack, View.OnClickListener {

    private static final String TAG = "InitWorkFlowFormActivit";
    /**
     * Taken from the "app_id" extra. When onActivityResult reloads the list fragments after a save
     * result, it passes this value to them.
     */
    public String app_id;
    public String app_version_id;
    /**
     * Holds the boolean "Type" extra, false when absent. When true, a person-button click clears
     * two preference files and finishes this activity, and Constant.addGeneralChannel becomes
     * "home". When false, the home-style button replaces the person button and a click goes to the
     * parent tab activity.
     */
    private boolean flag = false;
    /**
     * Both person buttons share one branch in onClick; initData decides which of them is visible.
     */
    private ImageView btn_daiban_person;
    private ImageView btn_daiban_person_home;
    //菜单项位置
    public int actionButtonStyle = -1;
    public int todoFlag = -1;
    /**
     * Parsed from the IsMyFav selector extra, -1 when it is missing or empty.
     */
    public int isMyFav = -1;
    /**
     * Parsed from the IsMyStart selector extra, -1 when it is missing or empty.
     */
    public int isMyStart = -1;
    /**
     * Share switch parsed from the include_share extra, 0 when missing or empty, and put into
     * every fragment bundle.
     */
    public int isShare = -1;
    boolean IS_GYL = false;
    /**
     * Model name from the selector extras. initData turns null into "", so after it runs this
     * field is never null.
     */
    public String modelName = "";
    /**
     * Parsed from the customer_shortcuts extra, 0 when missing or empty.
     */
    public int customerShortcuts = -1;
    /**
     * Page positions compared in ViewPagerAdapter.getItem. In its three-page case, position 1
     * builds the done list, 2 builds the mine list, and any other position builds the to-do list.
     */
    private static final int FRAGMENT_DAIBAN = 0;
    private static final int FRAGMENT_YIBAN = 1;
    private static final int FRAGMENT_GUANZHU = 2;
    /**
     * Defaults to 0 when its extra is missing or empty.
     */
    public int com_workflow_mobileconfig_IM_enabled;//enabled 1：开启单据评论  0：关闭单据评论
    /**
     * Tab strip over the pager. In the single-list layout chosen at the end of initData, it is
     * hidden and the title text takes its place.
     */
    private DaiBanTopTabIndicator mDaiBanTopTabIndicator;
    /**
     * Static, so one reference is shared by all instances of this activity and reassigned by each
     * onFragmentManager call. onActivityResult checks it for null before reloading pages.
     */
    public static MainViewPager mViewpager;
    private FragmentManager mFragmentManager;
    /**
     * To-do list page, built in non-batch mode; addFragment gives it STATE_FRAGMENT_SHOW 2.
     */
    private WorkFlowFormTodoListFragment mWorkFlowFormTodoListFragment;
    /**
     * Done list page. It uses the same class as the to-do page but gets STATE_FRAGMENT_SHOW 1 and
     * purpose "hasDone".
     */
    private WorkFlowFormTodoListFragment mWorkFlowFormTodoListFragmentYB;
    /**
     * Mine list page. addFragment always adds it in the three-page layout, and in two-page layouts
     * only when the start and favourite switches OR to exactly 1.
     */
    private WorkFlowFormMineListFragment mWorkFlowFormMineListFragment;
    /**
     * Initial page index from the current_item extra, 0 when missing or empty.
     */
    private int current_item;
    /**
     * Title text, shown with appName only in the single-list layout.
     */
    private TextView tv_daiban_title;
    /**
     * From the appShortName extra. It goes into every addFragment bundle and is used as the
     * single-list title.
     */
    private String appName;
    private ImageView functionButton;
    /**
     * Drop-down menu bound to the more button and the DB tab id. onClick opens it only when it is
     * not already showing.
     */
    private ToRightPopMenum functionPopMenu;
    /**
     * Defaults to "0" before IS_GYL is derived, so the equals call there never sees null.
     */
    private String com_workflow_mobileconfig_batchoperate;
    private String com_workflow_mobileconfig_importance_workas_toreadflag;
    /**
     * Parsed from include_options (0 when missing or empty) and put only into the to-do bundle.
     */
    private int com_workflow_mobileconfig_include_options;
    /**
     * initData also copies this into Constant, turning null into "".
     */
    private String com_workflow_mobileconfig_check_mustinput_except;//必填不校验 以分号分隔

    /**
     * Start switch from include_mystart. It is OR-ed with isFavValue to decide the mine page, the
     * single-list layout and the indicator setting.
     */
    private int isStartValue;
    private int isFavValue;
    /**
     * Watermark-security switch from include_security; initData also hands it to the BookInit
     * singleton.
     */
    private int isWaterSecurity;
    /**
     * The four shortcut fields default to 1 when their extras are missing or empty, unlike the
     * include switches, which default to 0.
     */
    private int hasdoneShortcuts;
    private int todoShortcuts;
    /**
     * Taken from the "appCode" extra, not from an extra named typeCode.
     */
    private String typeCode;
    private int todoShortcutsview;
    private int hasdoneShortcutsview;
    /**
     * Passed to the fragments as the raw string, so it is null when the extra is absent.
     */
    private String com_workflow_mobileconfig_others;//待办，已办，关注界面是否需要一行展示
    /**
     * Defaults to "0" when missing or empty.
     */
    public String com_workflow_mobileconfig_confirmdialog;//  处理界面提交提示框配置  0:无，1：有
    /**
     * Read from the "com_workflow_mobileconfig_docDownloadType" extra, whose key differs from this
     * field's name. No default is applied.
     */
    public String com_workflow_mobileconfig_downloadType;//附件下载：1（下载） 2（在线预览） 3（双击是在线预览，长按是下载），不设置则数据库为空
    /**
     * Page-layout selector, 1 when missing or empty. Styles 3 and 5 give a to-do page and styles 4
     * and 6 give a done page, each optionally followed by the mine page. Any other value gives
     * to-do, done and mine.
     */
    private int com_workflow_mobileconfig_tabbutton_style;
    /**
     * Defaults to "" when missing or empty; it goes into the to-do and done bundles in
     * addFragment.
     */
    private String com_workflow_mobileconfig_other_conditions;
    /**
     * Parsed from the docview_style extra. It stays at the int default 0 when that extra is
     * absent, and an empty value also yields 0.
     */
    public int isTextUrl; //正文 1：无

    /**
     * Parsed from the opinion_style extra (0 when missing or empty) and put only into the to-do
     * bundle.
     */
    private int com_workflow_mobileconfig_opinion_style;
    private String com_workflow_mobileconfig_opinion_styleStr;

    /**
     * Layout resource for this screen; every view looked up in initView and initData must exist in
     * it.
     */
    @Override
    protected int getLayoutById() {
        return R.layout.activity_daiban;
    }

    /**
     * Looks up views, so it needs the layout in place. initData is called last because it needs
     * the person buttons and builds the pages.
     */
    @Override
    protected void initView() {
        btn_daiban_person = (ImageView) findViewById(R.id.btn_daiban_person);
        btn_daiban_person_home = (ImageView) findViewById(R.id.btn_daiban_person_home);
        btn_daiban_person.setOnClickListener(this);
        btn_daiban_person_home.setOnClickListener(this);
        initData();
    }

    /**
     * Pages in display order. It is recreated at the start of initData and filled by addFragment
     * before MyFragmentPagerAdapter receives it.
     */
    private ArrayList<MyBaseFragment> fragmentList;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Batch-mode counterparts of the to-do and done pages; addFragment creates them only when
     * IS_GYL is true.
     */
    private GYLWorkFlowFormTodoListFragment mWorkFlowFormTodoListFragmentGYL;
    private GYLWorkFlowFormTodoListFragment mWorkFlowFormTodoListFragmentYBGYL;
    private GYLWorkFlowFormTodoListFragment mWorkFlowFormMineListFragmentGYL;

    public void initData() {
        fragmentList = new ArrayList<>();
        // current_item arrives as a string extra, so it is parsed below rather than read with
        // getIntExtra.
        String current_itemStr = getIntent().getStringExtra("current_item");
        appName = getIntent().getStringExtra("appShortName");

        String com_workflow_mobileconfig_actionbutton_style = getIntent().getStringExtra("com_workflow_mobileconfig_actionbutton_style");//按钮位置
        String com_workflow_mobileconfig_customer_shortcuts = getIntent().getStringExtra("com_workflow_mobileconfig_customer_shortcuts");
        String com_workflow_mobileconfig_docview_style = getIntent().getStringExtra("com_workflow_mobileconfig_docview_style");//文件阅读方式：1（强制浏览器打开）2（非二首次以排版形式打开，3：始终以排版形式打开，5：非二首次以文本形式打开、来自应用类型模型配置。
        String com_workflow_mobileconfig_IM_enabledStr = getIntent().getStringExtra("com_workflow_mobileconfig_IM_enabled");//enabled 1：开启单据评论  0：关闭单据评论
        String com_workflow_mobileconfig_include_myfav = getIntent().getStringExtra("com_workflow_mobileconfig_include_myfav");
        String com_workflow_mobileconfig_include_mystart = getIntent().getStringExtra("com_workflow_mobileconfig_include_mystart");
        String com_workflow_mobileconfig_include_security = getIntent().getStringExtra("com_workflow_mobileconfig_include_security");
        String com_workflow_mobileconfig_include_share = getIntent().getStringExtra("com_workflow_mobileconfig_include_share");
        String com_workflow_plugin_selector_paramter_IsMyFav = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_IsMyFav");
        String com_workflow_plugin_selector_paramter_IsMyStart = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_IsMyStart");
        String com_workflow_plugin_selector_paramter_ModelName = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_ModelName");
        getIntent().getStringExtra("com_workflow_plugin_selector_paramter_Title");
        String com_workflow_plugin_selector_paramter_TodoFlag = getIntent().getStringExtra("com_workflow_plugin_selector_paramter_TodoFlag");//查看我的待办还是投递的数据：值（0：已办， 1：待办）
        String com_workflow_mobileconfig_include_optionsstr = getIntent().getStringExtra("com_workflow_mobileconfig_include_options");
        String com_workflow_mobileconfig_customer_hasdone_shortcuts = getIntent().getStringExtra("com_workflow_mobileconfig_customer_hasdone_shortcuts");
        String com_workflow_mobileconfig_customer_hasdone_shortcutsview = getIntent().getStringExtra("com_workflow_mobileconfig_customer_hasdone_shortcutsview");
        String com_workflow_mobileconfig_customer_todo_shortcuts = getIntent().getStringExtra("com_workflow_mobileconfig_customer_todo_shortcuts");
        String com_workflow_mobileconfig_customer_todo_shortcutsview = getIntent().getStringExtra("com_workflow_mobileconfig_customer_todo_shortcutsview");


        String com_workflow_mobileconfig_tabbutton_stylestr = getIntent().getStringExtra("com_workflow_mobileconfig_tabbutton_style");//表单分组样式
        com_workflow_mobileconfig_check_mustinput_except = getIntent().getStringExtra("com_workflow_mobileconfig_check_mustinput_except");
        // Constant holds this list as shared static state; "" is stored in place of null, so
        // readers never get null.
        Constant.com_workflow_mobileconfig_check_mustinput_except = TextUtils.isEmpty(com_workflow_mobileconfig_check_mustinput_except) ? "" : com_workflow_mobileconfig_check_mustinput_except;
        String com_workflow_mobileconfig_todoflag = getIntent().getStringExtra("com_workflow_mobileconfig_todoflag");//todoflag 全部已办功能标记(0:配置 1：取消)
        String com_workflow_mobileconfig_importance_workas_toreadflagstr = getIntent().getStringExtra("com_workflow_mobileconfig_importance_workas_toreadflag");//重要模块-办阅件当作待阅
        String com_workflow_mobileconfig_flowhistory_display_order = getIntent().getStringExtra("com_workflow_mobileconfig_flowhistory_display_order");
        com_workflow_mobileconfig_others = getIntent().getStringExtra("com_workflow_mobileconfig_others");//是否需要第二行展示  0 :一排 1：第二排
        com_workflow_mobileconfig_batchoperate = getIntent().getStringExtra("com_workflow_mobileconfig_batchoperate");//是否是归一栏  0 否 1 是
        com_workflow_mobileconfig_other_conditions = getIntent().getStringExtra("com_workflow_mobileconfig_other_conditions");

        com_workflow_mobileconfig_confirmdialog = getIntent().getStringExtra("com_workflow_mobileconfig_confirmdialog");//  处理界面提交提示框配置  0:无，1：有
        com_workflow_mobileconfig_downloadType = getIntent().getStringExtra("com_workflow_mobileconfig_docDownloadType");//附件下载：1（下载） 2（在线预览） 3（双击是在线预览，长按是下载），不设置则数据库为空
        com_workflow_mobileconfig_opinion_styleStr = getIntent().getStringExtra("com_workflow_mobileconfig_opinion_style");//审批意见为展开模式 1 展开 0 未展开
        // A missing or empty confirm-dialog setting becomes "0".
        if (TextUtils.isEmpty(com_workflow_mobileconfig_confirmdialog)) {
            com_workflow_mobileconfig_confirmdialog = "0";
        }
        if (TextUtils.isEmpty(com_workflow_mobileconfig_other_conditions)) {
            com_workflow_mobileconfig_other_conditions = "";
        }
        typeCode = getIntent().getStringExtra("appCode");
        if (TextUtils.isEmpty(com_workflow_mobileconfig_importance_workas_toreadflagstr)) {
            com_workflow_mobileconfig_importance_workas_toreadflag = "";
        }
        if (!TextUtils.isEmpty(com_workflow_mobileconfig_todoflag)) {
            com_workflow_mobileconfig_importance_workas_toreadflag = "";
        }

        // Guarantees a non-null value for the equals call that derives IS_GYL.
        if (TextUtils.isEmpty(com_workflow_mobileconfig_batchoperate)) {
            com_workflow_mobileconfig_batchoperate = "0";
        }

        // IS_GYL is true only for the exact string "1"; "0", "2" or any other text gives false.
        IS_GYL = com_workflow_mobileconfig_batchoperate.equals("1") ? true : false;
        IS_GYL = "1".equals(com_workflow_plugin_selector_paramter_TodoFlag)?false:IS_GYL;

        // Only null is handled here; an empty string is replaced just before the parse further
        // down.
        if (com_workflow_mobileconfig_IM_enabledStr == null) {
            com_workflow_mobileconfig_IM_enabledStr = "0";
        }

        // Same two-step default: null is replaced here, and an empty string just before the parse.
        if (current_itemStr == null) {
            current_itemStr = "0";
        }

        // TextUtils.isEmpty covers null and "" at once, so this value needs no second check before
        // it is copied into Constant.
        if (TextUtils.isEmpty(com_workflow_mobileconfig_flowhistory_display_order)) {
            com_workflow_mobileconfig_flowhistory_display_order = "0";
        }
        // The blocks from here to the tab-button style replace null with each setting's default.
        // The matching empty-string checks sit right before each parse.
        if (com_workflow_mobileconfig_include_myfav == null) {
            com_workflow_mobileconfig_include_myfav = "0";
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

        // The three selector parameters default to "-1" rather than "0", so their parsed fields
        // stay -1 when unset.
        if (com_workflow_plugin_selector_paramter_TodoFlag == null) {
            com_workflow_plugin_selector_paramter_TodoFlag = "-1";
        }

        if (com_workflow_plugin_selector_paramter_IsMyFav == null) {
            com_workflow_plugin_selector_paramter_IsMyFav = "-1";
        }

        if (com_workflow_plugin_selector_paramter_IsMyStart == null) {
            com_workflow_plugin_selector_paramter_IsMyStart = "-1";
        }

        // Shortcut and shortcut-view settings default to "1".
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

        if (com_workflow_mobileconfig_include_optionsstr == null) {
            com_workflow_mobileconfig_include_optionsstr = "0";
        }
        // A missing tab-button style falls back to "1", which addFragment treats as the three-page
        // layout.
        if (com_workflow_mobileconfig_tabbutton_stylestr == null) {
            com_workflow_mobileconfig_tabbutton_stylestr = "1";
        }

        if (current_itemStr.equals("")) {
            current_itemStr = "0";
        }
        // Parsed as a page index, which onFragmentManager passes to setCurrentItem.
        current_item = Integer.parseInt(current_itemStr);

        if (com_workflow_mobileconfig_include_mystart.equals("")) {
            com_workflow_mobileconfig_include_mystart = "0";
        }
        // 0 unless the include_mystart extra holds another number.
        isStartValue = Integer.parseInt(com_workflow_mobileconfig_include_mystart);

        //        是否开启我关注的数据
        if (com_workflow_mobileconfig_include_myfav.equals("")) {
            com_workflow_mobileconfig_include_myfav = "0";
        }
        isFavValue = Integer.parseInt(com_workflow_mobileconfig_include_myfav);

        //        是否关闭水印签章
        if (com_workflow_mobileconfig_include_security.equals("")) {
            com_workflow_mobileconfig_include_security = "0";
        }
        // Handed to BookInit later in initData, after all parsing has succeeded.
        isWaterSecurity = Integer.parseInt(com_workflow_mobileconfig_include_security);

        //        是否开启同享数据
        if (com_workflow_mobileconfig_include_share.equals("")) {
            com_workflow_mobileconfig_include_share = "0";
        }
        // Public field, 0 when the include_share extra is missing or empty.
        isShare = Integer.parseInt(com_workflow_mobileconfig_include_share);

        if (com_workflow_mobileconfig_actionbutton_style.equals("")) {
            com_workflow_mobileconfig_actionbutton_style = "0";
        }
        // 0 when missing or empty; it goes into every page bundle.
        actionButtonStyle = Integer.parseInt(com_workflow_mobileconfig_actionbutton_style);

        //输入常用语 0 无 1 有
        if (com_workflow_mobileconfig_customer_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_shortcuts = "0";
        }
        customerShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_shortcuts);

        //启用IM 0  1
        if (com_workflow_mobileconfig_IM_enabledStr.equals("")) {
            com_workflow_mobileconfig_IM_enabledStr = "0";
        }
        // Becomes the public IM switch that the bundles read.
        com_workflow_mobileconfig_IM_enabled = Integer.parseInt(com_workflow_mobileconfig_IM_enabledStr);

        //查未办或者归档
        if (com_workflow_plugin_selector_paramter_TodoFlag.equals("")) {
            com_workflow_plugin_selector_paramter_TodoFlag = "-1";
        }
        todoFlag = Integer.parseInt(com_workflow_plugin_selector_paramter_TodoFlag);

        if (com_workflow_plugin_selector_paramter_IsMyFav.equals("")) {
            com_workflow_plugin_selector_paramter_IsMyFav = "-1";
        }
        isMyFav = Integer.parseInt(com_workflow_plugin_selector_paramter_IsMyFav);

        if (com_workflow_plugin_selector_paramter_IsMyStart.equals("")) {
            com_workflow_plugin_selector_paramter_IsMyStart = "-1";
        }
        isMyStart = Integer.parseInt(com_workflow_plugin_selector_paramter_IsMyStart);

        //      全部已办的横向竖向展示
        if (com_workflow_mobileconfig_customer_hasdone_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_hasdone_shortcuts = "1";
        }
        // 1 when missing or empty.
        hasdoneShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_hasdone_shortcuts);

        //      全部已办的横向竖向展示
        if (com_workflow_mobileconfig_customer_hasdone_shortcutsview.equals("")) {
            com_workflow_mobileconfig_customer_hasdone_shortcutsview = "1";
        }
        hasdoneShortcutsview = Integer.parseInt(com_workflow_mobileconfig_customer_hasdone_shortcutsview);

        //      待办的横向竖向展示
        if (com_workflow_mobileconfig_customer_todo_shortcuts.equals("")) {
            com_workflow_mobileconfig_customer_todo_shortcuts = "1";
        }
        todoShortcuts = Integer.parseInt(com_workflow_mobileconfig_customer_todo_shortcuts);

        //      待办的横向竖向展示
        if (com_workflow_mobileconfig_customer_todo_shortcutsview.equals("")) {
            com_workflow_mobileconfig_customer_todo_shortcutsview = "1";
        }
        todoShortcutsview = Integer.parseInt(com_workflow_mobileconfig_customer_todo_shortcutsview);

        if (com_workflow_mobileconfig_include_optionsstr.equals("")) {
            com_workflow_mobileconfig_include_optionsstr = "0";
        }
        // 0 when missing or empty.
        com_workflow_mobileconfig_include_options = Integer.parseInt(com_workflow_mobileconfig_include_optionsstr);
        if (com_workflow_mobileconfig_tabbutton_stylestr.equals("")) {
            com_workflow_mobileconfig_tabbutton_stylestr = "1";
        }

        // Parsed last of the layout switches; the indicator and addFragment both read this value.
        com_workflow_mobileconfig_tabbutton_style = Integer.parseInt(com_workflow_mobileconfig_tabbutton_stylestr);
        // Null and empty are folded into "0" in one step here.
        com_workflow_mobileconfig_opinion_style = Integer.parseInt(TextUtils.isEmpty(com_workflow_mobileconfig_opinion_styleStr) ? "0" : com_workflow_mobileconfig_opinion_styleStr);

        // Shared static copy, already defaulted to "0" above.
        Constant.com_workflow_mobileconfig_flowhistory_display_order = com_workflow_mobileconfig_flowhistory_display_order;

        /**
         * // 文件阅读方式： 1（强制浏览器打开）2（非二首次以排版形式打开，3：始终以排版形式打开，5：非二首次以文本形式
         * 打开、来自应用类型模型配置。
         */

        if (com_workflow_mobileconfig_docview_style != null) {
            if (com_workflow_mobileconfig_docview_style.equals("")) {
                com_workflow_mobileconfig_docview_style = "0";
            }
            // Reached only when the extra exists. Empty text becomes 0 and any other value is
            // parsed, while an absent extra leaves isTextUrl at 0.
            isTextUrl = Integer.parseInt(com_workflow_mobileconfig_docview_style);
        }
        // false when the "Type" extra is absent.
        flag = getIntent().getBooleanExtra("Type", false);
        app_id = getIntent().getStringExtra("app_id");
        app_version_id = getIntent().getStringExtra("app_version_id");
        modelName = com_workflow_plugin_selector_paramter_ModelName;
        if (modelName == null) {
            modelName = "";
        }
        // Pushes the watermark switch into the BookInit singleton, shared state that is visible
        // outside this activity.
        BookInit.getInstance().setIsWaterSecurity(isWaterSecurity);
        // With flag false, the home-style button is shown and the person button hidden. With flag
        // true, both keep the visibility set by the layout.
        if (!flag) {
            btn_daiban_person_home.setVisibility(View.VISIBLE);
            btn_daiban_person.setVisibility(View.GONE);
        }
        // The more button and its pop-up menu are looked up here rather than in initView, so they
        // exist only after initData runs.
        functionButton = (ImageView) findViewById(R.id.imageview_daiban_more);
        functionPopMenu = new ToRightPopMenum(InitWorkFlowFormActivity.this);
        // Binds the menu to the DB tab id from ApplicationAllEnum and anchors it to the more
        // button.
        functionPopMenu.setView(ApplicationAllEnum.DB.tab_item_id, functionButton);

        tv_daiban_title = (TextView) findViewById(R.id.tv_daiban_title);

        functionButton.setOnClickListener(this);
        // Reads the stored OA user id and logs it at debug level.
        String strOAUserID = PreferenceUtils.getOAUserID(this);
        Log.d(TAG, strOAUserID);
        // 添加常用渠道，通过此页进入的，排版窗体需要做缓存处理
        Constant.addGeneralChannel = flag == true ? "home" : "notHome";
        // Must run before the lines below, because it assigns the mViewpager and
        // mDaiBanTopTabIndicator fields they use.
        onFragmentManager();
        // Single-list layout: both the start and favourite switches are 0 and the style is 3 or 4.
        // In that case addFragment put one page in the list, the title shows appName instead of
        // the tab strip, and the pager is moved to index 0 for style 3 or index 1 for style 4.
        if ((isStartValue | isFavValue) == 0 && (com_workflow_mobileconfig_tabbutton_style == 3 || com_workflow_mobileconfig_tabbutton_style == 4)) {
            tv_daiban_title.setVisibility(View.VISIBLE);
            tv_daiban_title.setText(appName);
            mDaiBanTopTabIndicator.setVisibility(View.GONE);
            int currentItem = com_workflow_mobileconfig_tabbutton_style == 3 ? 0 : 1;
            mViewpager.setCurrentItem(currentItem);
        } else {
            // Every other case shows the tab strip and hides the title.
            tv_daiban_title.setVisibility(View.GONE);
            mDaiBanTopTabIndicator.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Passes every key, back included, straight to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the help page at most once per stored login flag, because the flag is cleared before
     * the page starts. When the static tab host is missing or holds no DB tab, the page shows on
     * resume whenever the flag is set. When a DB tab exists, it shows only while that tab is the
     * host's current tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Records only whether the tab host holds a DB tab, not the "Type" extra.
        boolean hasDbTab = false;
        try {
            // Both the static tab host and its item list are checked for null before the scan.
            if (ClientTabActivity.mTabHost != null
                    && ClientTabActivity.mTabHost.getMenuTabItem() != null) {

                // Scans all items without stopping early; any DB item sets the result to true.
                for (MenuTabItem mMenuTabItem : ClientTabActivity.mTabHost.getMenuTabItem()) {
                    if (mMenuTabItem.getButtomEnum() == ApplicationAllEnum.DB) {
                        hasDbTab = true;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan is printed, and hasDbTab keeps whatever value the scan
            // had reached.
            e.printStackTrace();
        }
        if (!hasDbTab) {
            if (PreferenceUtils.isLoginDaiYiBan(this)) {
                // Clearing the flag before starting HelpActivity keeps a later resume from showing
                // the page again.
                PreferenceUtils.setLoginDaiYiBan(this, false);
                Intent i = new Intent(this, HelpActivity.class);
                i.putExtra("current_helppage", "daiyiban");
                startActivity(i);
            }
        } else {
            // Reached only when the scan found a DB tab, which means mTabHost was non-null at that
            // point.
            if (ClientTabActivity.mTabHost.getMenuTabItemByIndex(
                    ClientTabActivity.mTabHost.getCurrentTab())
                    .getButtomEnum() == ApplicationAllEnum.DB) {
                if (PreferenceUtils.isLoginDaiYiBan(this)) {
                    PreferenceUtils.setLoginDaiYiBan(this, false);
                    Intent i = new Intent(this, HelpActivity.class);
                    i.putExtra("current_helppage", "daiyiban");
                    startActivity(i);
                }
            }
        }

    }

    /**
     * Expects a GetDocListEntity; any other non-null result type makes the cast throw
     * ClassCastException. A null result is skipped.
     */
    @Override
    public void onSuccess(int statusCode, Object result) {
        if (result != null) {
            // 待办列表
            GetDocListEntity entity = (GetDocListEntity) result;
            // Logs how many to-do entries the result array holds.
            Log.d("InitForm", "取得了" + entity.getResult().length + "条待办信息");
        }
    }

    @Override
    public void onFail(int requestTypeId, int statusCode, String errorMsg,
                       Object result) {
    }

    @Override
    public void onFragmentTabClick(int pistion) {
    }

    /**
     * Both person buttons run the same branch; the more button opens the pop-up menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_daiban_person:
            case R.id.btn_daiban_person_home:
                // Launched with the "Type" extra true: both preference files are cleared and this
                // activity finishes. Otherwise callUserMeesageMain is called on the parent, which
                // must be a ClientTabActivity or the cast fails.
                if (flag) {
                    SharedPreferences sp = getSharedPreferences("form_504_505_506",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.clear();
                    // commit writes synchronously, so the files are empty before finish runs.
                    editor.commit();
                    SharedPreferences sp2 = getSharedPreferences("form_403",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp2.edit();
                    editor2.clear();
                    editor2.commit();
                    finish();
                } else {
                    ((ClientTabActivity) getParent()).callUserMeesageMain();
                }

                break;
            case R.id.imageview_daiban_more:

                // Checking isShowing avoids showing the same pop-up twice.
                if (!functionPopMenu.isShowing()) {
                    functionPopMenu.showAsDropDown(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles two result codes from screens started by the pages. SAVEOCUS_RESULT_OK resets
     * checkIndex to 0 on whichever of the to-do, done and GYL to-do fragments exist and reloads
     * them with app_id. DOACTION_RESULT_OK refreshes the done list inside the to-do fragment, or
     * inside the done fragment only when the to-do fragment is null. Any other result code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ActivityResultConstant.SAVEOCUS_RESULT_OK) {
            // mViewpager is static and set in onFragmentManager; when it is null, the reload is
            // skipped.
            if (mViewpager != null) {

                if (mWorkFlowFormTodoListFragmentYB != null) {
                    mWorkFlowFormTodoListFragmentYB.checkIndex = 0;
                    // The non-batch fragments reload with the application instance as context; the
                    // GYL fragment below reloads through initData with this activity.
                    mWorkFlowFormTodoListFragmentYB.initDataForPrivew(app_id, LorravanApplication.getInstance());
                }
                if (mWorkFlowFormTodoListFragment != null) {
                    mWorkFlowFormTodoListFragment.checkIndex = 0;
                    mWorkFlowFormTodoListFragment.initDataForPrivew(app_id, LorravanApplication.getInstance());
                }
                if (mWorkFlowFormTodoListFragmentGYL != null) {
                    mWorkFlowFormTodoListFragmentGYL.checkIndex = 0;
                    mWorkFlowFormTodoListFragmentGYL.initData(app_id, this);
                }

            }
        } else if (resultCode == ActivityResultConstant.DOACTION_RESULT_OK) {
            data.getStringExtra("kind");
            if (mWorkFlowFormTodoListFragment != null) {
                // Calls pullDownRefresh on the done list held by the to-do fragment.
                mWorkFlowFormTodoListFragment.getmHaveDoneListFragment().pullDownRefresh();
            } else if (mWorkFlowFormTodoListFragmentYB != null) {
                mWorkFlowFormTodoListFragmentYB.getmHaveDoneListFragment().pullDownRefresh();
            }
        }
    }


    /**
     * Order matters here. addFragment fills fragmentList and sets every fragment's arguments
     * before the adapter is set, because arguments have to be in place before the fragments are
     * added to the manager. The indicator is found and configured last, after the pager has its
     * adapter and current item.
     */
    public void onFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
        mViewpager = (MainViewPager) findViewById(R.id.daiban_viewpager_daiban);
        addFragment();
        mViewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewpager.setNoScroll(true);
        // An offscreen limit equal to the page count keeps every page alive, so the fragment
        // fields keep pointing at attached fragments that onActivityResult can reload. addFragment
        // adds at least one page in every branch.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        mViewpager.setCurrentItem(current_item);
        mDaiBanTopTabIndicator = (DaiBanTopTabIndicator) findViewById(R.id.daiban_topTabIndicator_bbslist);
        // The indicator receives the style and the OR of the start and favourite switches before
        // setViewPager binds it to the pager.
        mDaiBanTopTabIndicator.setCom_workflow_mobileconfig_tabbutton_style(com_workflow_mobileconfig_tabbutton_style, true);//显隐
        mDaiBanTopTabIndicator.setIsStartValue((isStartValue | isFavValue));
        mDaiBanTopTabIndicator.setViewPager(mViewpager);
    }

    /**
     * Builds three argument bundles and chooses which fragments go into fragmentList. Existing
     * fragment fields are reused and only null ones are created, but the bundles are rebuilt and
     * setArguments is called on each fragment every time. onFragmentManager calls it before
     * setting the pager's adapter.
     */
    public void addFragment() {
        if (mWorkFlowFormMineListFragment == null) {
            mWorkFlowFormMineListFragment = new WorkFlowFormMineListFragment();
        }
        // Mine-page arguments: the shared switches plus appName, typeCode and IS_GYL.
        Bundle mBundleGZ = new Bundle();
        mBundleGZ.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
        mBundleGZ.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
        mBundleGZ.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
        mBundleGZ.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
        mBundleGZ.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
        mBundleGZ.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
        mBundleGZ.putInt("com_workflow_mobileconfig_include_share", isShare);
        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
        mBundleGZ.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
        mBundleGZ.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
        mBundleGZ.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
        mBundleGZ.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
        mBundleGZ.putString("appShortName", appName);
        mBundleGZ.putString("typeCode", typeCode);
        mBundleGZ.putBoolean("IS_GYL", IS_GYL);

        mWorkFlowFormMineListFragment.setArguments(mBundleGZ);
        // Only the done fragment for the current mode is created; the other field stays null.
        if(IS_GYL) {
            if (mWorkFlowFormTodoListFragmentYBGYL == null) {
                mWorkFlowFormTodoListFragmentYBGYL = new GYLWorkFlowFormTodoListFragment();
            }
        }else{
            if (mWorkFlowFormTodoListFragmentYB == null) {
                mWorkFlowFormTodoListFragmentYB = new WorkFlowFormTodoListFragment();
            }
        }

        Bundle mBundleYB = new Bundle();
        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 4) {
            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "1");
            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
        } else {
            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "1");
        }
        mBundleYB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
        mBundleYB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
        mBundleYB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
        mBundleYB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
        mBundleYB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
        mBundleYB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
        mBundleYB.putInt("com_workflow_mobileconfig_include_share", isShare);
        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
        mBundleYB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
        mBundleYB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
        mBundleYB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
        // Pages of the same class are told apart by this value: 1 for the done page here and 2 for
        // the to-do page below.
        mBundleYB.putInt("STATE_FRAGMENT_SHOW", 1);
        mBundleYB.putString("com_workflow_mobileconfig_other_conditions", com_workflow_mobileconfig_other_conditions);
        mBundleYB.putString("typeCode", typeCode);
        mBundleYB.putString("appShortName", appName);
        // The done bundle carries IS_GYL false in both modes, while the to-do bundle further down
        // carries the real IS_GYL.
        mBundleYB.putBoolean("IS_GYL", false);
        mBundleYB.putString("purpose", "hasDone");
        // Arguments go to whichever done fragment was created above.
        if(IS_GYL) {
            mWorkFlowFormTodoListFragmentYBGYL.setArguments(mBundleYB);
        }else{
            mWorkFlowFormTodoListFragmentYB.setArguments(mBundleYB);
        }
        // Same pattern for the to-do page: only the variant matching IS_GYL is created.
        if(IS_GYL) {
            if (mWorkFlowFormTodoListFragmentGYL == null) {
                mWorkFlowFormTodoListFragmentGYL = new GYLWorkFlowFormTodoListFragment();
            }
        }else{


        if (mWorkFlowFormTodoListFragment == null) {
                mWorkFlowFormTodoListFragment = new WorkFlowFormTodoListFragment();
        }}
        Bundle mBundleDB = new Bundle();

        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 3) {
            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "0");
            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
        } else {
            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "0");
        }
        mBundleDB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
        mBundleDB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
        mBundleDB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
        mBundleDB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
        mBundleDB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
        mBundleDB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
        mBundleDB.putInt("com_workflow_mobileconfig_include_share", isShare);
        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
        mBundleDB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
        mBundleDB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
        // Only the to-do bundle gets include_options and opinion_style.
        mBundleDB.putInt("com_workflow_mobileconfig_include_options", com_workflow_mobileconfig_include_options);
        mBundleDB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
        mBundleDB.putInt("com_workflow_mobileconfig_opinion_style", com_workflow_mobileconfig_opinion_style);
        mBundleDB.putInt("STATE_FRAGMENT_SHOW", 2);
        mBundleDB.putString("com_workflow_mobileconfig_other_conditions", com_workflow_mobileconfig_other_conditions);
        mBundleDB.putString("typeCode", typeCode);
        mBundleDB.putString("appShortName", appName);
        mBundleDB.putBoolean("IS_GYL", IS_GYL);
        if(IS_GYL) {
            mWorkFlowFormTodoListFragmentGYL.setArguments(mBundleDB);
        }else{
            mWorkFlowFormTodoListFragment.setArguments(mBundleDB);
        }



        // Picks the pages by style. For 3 or 5 it adds the to-do page, and for 4 or 6 the done
        // page. In both cases the mine page follows only when isStartValue | isFavValue equals
        // exactly 1: 1 | 0 = 1 adds it, while 0 | 0 = 0 leaves a single page.
        if (3 == com_workflow_mobileconfig_tabbutton_style || 5 == com_workflow_mobileconfig_tabbutton_style) {
            if(IS_GYL) {
                fragmentList.add(mWorkFlowFormTodoListFragmentGYL);
                if ((isStartValue | isFavValue) == 1) {
                    fragmentList.add(mWorkFlowFormMineListFragment);
                }
            }else{
            fragmentList.add(mWorkFlowFormTodoListFragment);
            if ((isStartValue | isFavValue) == 1) {
                fragmentList.add(mWorkFlowFormMineListFragment);
            }
        }
        } else if (4 == com_workflow_mobileconfig_tabbutton_style || 6 == com_workflow_mobileconfig_tabbutton_style) {
            if(IS_GYL) {
                fragmentList.add(mWorkFlowFormTodoListFragmentYBGYL);
                if ((isStartValue | isFavValue) == 1) {
                    fragmentList.add(mWorkFlowFormMineListFragment);
                }
            }else{
                fragmentList.add(mWorkFlowFormTodoListFragmentYB);
                if ((isStartValue | isFavValue) == 1) {
                    fragmentList.add(mWorkFlowFormMineListFragment);
                }
            }

        } else {
            // Styles other than 3 to 6 give three pages: to-do, done and mine. Batch mode keeps
            // that order with the GYL variants.
            if(IS_GYL) {
                fragmentList.add(mWorkFlowFormTodoListFragmentGYL);
                fragmentList.add(mWorkFlowFormTodoListFragmentYBGYL);
                fragmentList.add(mWorkFlowFormMineListFragment);
            }else {
                fragmentList.add(mWorkFlowFormTodoListFragment);
                fragmentList.add(mWorkFlowFormTodoListFragmentYB);
                fragmentList.add(mWorkFlowFormMineListFragment);
            }
        }

    }

    /**
     * ActivityResultConstant.otherses is a static collection, so clearing it here empties it for
     * every class that reads it once this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityResultConstant.otherses.clear();
    }

    /**
     * A FragmentPagerAdapter that builds each page on demand in getItem from the same fields
     * addFragment uses. onFragmentManager installs MyFragmentPagerAdapter over fragmentList
     * instead.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Two pages for styles 3 to 6 and three otherwise; the start and favourite switches do not
         * change the count.
         */
        @Override
        public int getCount() {
            if (3 == com_workflow_mobileconfig_tabbutton_style || 5 == com_workflow_mobileconfig_tabbutton_style ||
                    4 == com_workflow_mobileconfig_tabbutton_style || 6 == com_workflow_mobileconfig_tabbutton_style) {
                return 2;
            } else {
                return 3;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the page fragment's simple class name. It is obtained by calling
            // getItem, which also rebuilds and sets that fragment's arguments.
            return getItem(position).getClass().getSimpleName();
        }

        /**
         * Maps a position to a page by style. For styles 3 or 5, position 2 is the mine page and
         * any other is the to-do page; for 4 or 6, 2 is mine and the rest are the done page.
         * Otherwise, 1 is done, 2 is mine and the rest are to-do. Each call creates the fragment
         * if its field is null and gives it a freshly built bundle.
         */
        @Override
        public Fragment getItem(int position) {
            MyBaseFragment fragment = null;
            if (3 == com_workflow_mobileconfig_tabbutton_style || 5 == com_workflow_mobileconfig_tabbutton_style) {
                switch (position) {
                    case FRAGMENT_GUANZHU:
                        if (mWorkFlowFormMineListFragment == null) {
                            mWorkFlowFormMineListFragment = new WorkFlowFormMineListFragment();
                        }
                        Bundle mBundleGZ = new Bundle();
                        mBundleGZ.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleGZ.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleGZ.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);

                        mWorkFlowFormMineListFragment.setArguments(mBundleGZ);
                        fragment = mWorkFlowFormMineListFragment;
                        break;
                    default:
                        if (mWorkFlowFormTodoListFragment == null) {
                            mWorkFlowFormTodoListFragment = new WorkFlowFormTodoListFragment();
                        }
                        Bundle mBundleDB = new Bundle();

                        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 3) {
                            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "0");
                            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
                        } else {
                            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
                            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "0");
                        }
                        mBundleDB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleDB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleDB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_options", com_workflow_mobileconfig_include_options);
                        mBundleDB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleDB.putInt("com_workflow_mobileconfig_opinion_style", com_workflow_mobileconfig_opinion_style);
                        mBundleDB.putString("purpose", "todo");
                        mWorkFlowFormTodoListFragment.setArguments(mBundleDB);
                        fragment = mWorkFlowFormTodoListFragment;
                        break;
                }
            } else if (4 == com_workflow_mobileconfig_tabbutton_style || 6 == com_workflow_mobileconfig_tabbutton_style) {
                switch (position) {
                    case FRAGMENT_GUANZHU:
                        if (mWorkFlowFormMineListFragment == null) {
                            mWorkFlowFormMineListFragment = new WorkFlowFormMineListFragment();
                        }
                        Bundle mBundleGZ = new Bundle();
                        mBundleGZ.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleGZ.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleGZ.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);

                        mWorkFlowFormMineListFragment.setArguments(mBundleGZ);
                        fragment = mWorkFlowFormMineListFragment;
                        break;
                    default:
                        if (mWorkFlowFormTodoListFragmentYB == null) {
                            mWorkFlowFormTodoListFragmentYB = new WorkFlowFormTodoListFragment();
                        }

                        Bundle mBundleYB = new Bundle();

                        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 4) {
                            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "1");
                            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
                        } else {
                            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
                            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "1");
                        }
                        mBundleYB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleYB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
                        mBundleYB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleYB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleYB.putString("purpose", "hasDone");
                        mWorkFlowFormTodoListFragmentYB.setArguments(mBundleYB);

                        fragment = mWorkFlowFormTodoListFragmentYB;
                        break;
                }

            } else {

                switch (position) {
                    case FRAGMENT_YIBAN:
                        if (mWorkFlowFormTodoListFragmentYB == null) {
                            mWorkFlowFormTodoListFragmentYB = new WorkFlowFormTodoListFragment();
                        }

                        Bundle mBundleYB = new Bundle();

                        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 4) {
                            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "1");
                            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
                        } else {
                            mBundleYB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
                            mBundleYB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "1");
                        }
                        mBundleYB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleYB.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleYB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleYB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
                        mBundleYB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleYB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleYB.putString("purpose", "hasDone");
                        mWorkFlowFormTodoListFragmentYB.setArguments(mBundleYB);

                        fragment = mWorkFlowFormTodoListFragmentYB;
                        break;
                    case FRAGMENT_GUANZHU:
                        if (mWorkFlowFormMineListFragment == null) {
                            mWorkFlowFormMineListFragment = new WorkFlowFormMineListFragment();
                        }
                        Bundle mBundleGZ = new Bundle();
                        mBundleGZ.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleGZ.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleGZ.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleGZ.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleGZ.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleGZ.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);

                        mWorkFlowFormMineListFragment.setArguments(mBundleGZ);
                        fragment = mWorkFlowFormMineListFragment;
                        break;
                    default:
                        if (mWorkFlowFormTodoListFragment == null) {
                            mWorkFlowFormTodoListFragment = new WorkFlowFormTodoListFragment();
                        }
                        Bundle mBundleDB = new Bundle();

                        if (com_workflow_mobileconfig_tabbutton_style == 1 || com_workflow_mobileconfig_tabbutton_style == 3) {
                            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "0");
                            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "");
                        } else {
                            mBundleDB.putString("com_workflow_plugin_selector_paramter_TodoFlag", "");
                            mBundleDB.putString("com_workflow_mobileconfig_importance_workas_toreadflag", "0");
                        }
                        mBundleDB.putInt("com_workflow_mobileconfig_actionbutton_style", actionButtonStyle);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_shortcuts", customerShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_IM_enabled", com_workflow_mobileconfig_IM_enabled);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_myfav", isFavValue);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_mystart", isStartValue);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_security", isWaterSecurity);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_share", isShare);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcuts", hasdoneShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_hasdone_shortcutsview", hasdoneShortcutsview);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcuts", todoShortcuts);
                        mBundleDB.putInt("com_workflow_mobileconfig_customer_todo_shortcutsview", todoShortcutsview);
                        mBundleDB.putInt("com_workflow_mobileconfig_docview_style", isTextUrl);
                        mBundleDB.putString("com_workflow_mobileconfig_others", com_workflow_mobileconfig_others);
                        mBundleDB.putInt("com_workflow_mobileconfig_include_options", com_workflow_mobileconfig_include_options);
                        mBundleDB.putInt("com_workflow_mobileconfig_tabbutton_style", com_workflow_mobileconfig_tabbutton_style);
                        mBundleDB.putInt("com_workflow_mobileconfig_opinion_style", com_workflow_mobileconfig_opinion_style);
                        mBundleDB.putString("purpose", "hasDone");
                        mWorkFlowFormTodoListFragment.setArguments(mBundleDB);
                        fragment = mWorkFlowFormTodoListFragment;
                        break;
                }

            }


            return fragment;
        }
    }
    /**
     * Registered touch listeners; 10 is the starting capacity, not a limit.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
            10);
    /**
     * Each registered listener sees every touch event before normal dispatch. Their return values
     * are ignored, so they cannot stop the event from reaching the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * There is no duplicate check: a listener added twice is called twice per event until it is
     * removed twice.
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    /**
     * ArrayList.remove drops the first equal entry; a listener that was never registered leaves
     * the list unchanged.
     */
    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * Callback type for the touch fan-out; dispatchTouchEvent in this activity discards its
     * boolean result.
     */
    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }
   private int index = 0;
}
