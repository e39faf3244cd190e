/*
 * Runs a schedule search by title and shows the matches in a pull-to-refresh list. onCreate binds
 * the views, loads configuration through initConfig and starts a search only when the keyboard's
 * search action fires. getDataFromServer posts the query asynchronously, and the reply comes back
 * through success, fail or notNetwork. On success the parsed result is stored and either an empty
 * view is shown or the list and its click handlers are rebuilt. The stored keyword is reused by
 * refresh and retry, and the stored result is read by both click paths to open
 * ScheduleDetailActivity with the configuration extras and the chosen schId.
 */
package activity;

import com.lorravan.proxy.interfaces.INetWorkManager;

import adapter.ScheduleListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSONObject;
import com.example.schedulemanagerlibrary.R;
import com.lorravan.api.BookInit;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.emportal.entity.OAConText;

import com.lorravan.proxy.dao.AppliationCenterDao;

import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersion;
import com.lorravan.proxy.doman.AppVersionConfig;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;

import com.lorravan.proxy.doman.schedulebean.ScheduleListRequest;
import com.lorravan.proxy.doman.schedulebean.ScheduleListResultBean;

import com.lorravan.MyView.EmptyLayout;

/**
 * @Description:日程搜索页面
 */
public class ScheduleSearchActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, ObserverCallBackType {
      /**
       * Package-private view fields, all bound by findViewById in onCreate before any listener can
       * fire.
       */
      EditText etSearchContent;
      TextView tvSearchCancel;
      LinearLayout llSearchHeader;
      FrameLayout flSearchRoot;
      PullToRefreshListView lvScheduleSearchList;
      EmptyLayout emptyLayoutRoot;
      /**
       * Holds the most recent parsed reply; both click handlers index into its result.list, so
       * each successful search replaces what a tap resolves to.
       */
      private ScheduleListResultBean scheduleListResultBean;
      private ScheduleListAdapter scheduleListAdapter;
      /**
       * Last keyword passed to getDataFromServer; pull-down, pull-up and both retry buttons repeat
       * the search with it, and it stays null until the first search.
       */
      private String keyword;
      //配置参数
      private String actionbuttonStyle;
      private String createviewConfig;
      private String detailviewConfig;
      private String includeSecurity;
      private String dropdownOptionManual;
      /**
       * Read from the launching Intent and later parsed as a long for every request.
       */
      private String app_id;

      /**
       * Used only in fail, to record the failed list request.
       */
      private INetWorkManager netWorkManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_search);

          etSearchContent= (EditText) findViewById(R.id.et_search_content);
          tvSearchCancel= (TextView) findViewById(R.id.tv_search_cancel);
          llSearchHeader= (LinearLayout) findViewById(R.id.ll_search_header);
          flSearchRoot= (FrameLayout) findViewById(R.id.fl_search_root);
          lvScheduleSearchList= (PullToRefreshListView) findViewById(R.id.lv_schedule_search_list);
          emptyLayoutRoot = (EmptyLayout) findViewById(R.id.empty_layout_root);

          // The instance comes from LogManagerProxy.getProxyInstance rather than direct
          // construction.
          netWorkManager = LogManagerProxy
                  .getProxyInstance(NetWorkManager.class);

          // Must run before any search, because getDataFromServer reads app_id and the click
          // handlers forward the config fields it fills.
          initConfig();

          tvSearchCancel.setOnClickListener(this);
          etSearchContent.addTextChangedListener(this);
          // Only IME_ACTION_SEARCH runs a query and returns true to consume the event; any other
          // action returns false so the default editor handling continues.
          etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
              @Override
              public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                  if (actionId == EditorInfo.IME_ACTION_SEARCH){
                      getDataFromServer(v.getText().toString());
                      return true;
                  }
                  return false;
              }
          });


    }

    /**
     * Looks up the stored AppInfo for app_id and reads only the first AppVersion. Its config list
     * is scanned for three known codes, and a later duplicate code overwrites an earlier value. If
     * the app, version or list is missing, those three fields stay null.
     */
    private void initConfig() {
        Intent intent=getIntent();
        app_id = intent.getStringExtra("app_id");
        AppliationCenterDao appliationCenterDao = new AppliationCenterDao(
                this);
        AppInfo appInfo = appliationCenterDao
                .getAppInfo(app_id);
        if (null != appInfo) {
            if (appInfo.getmAppVersionList() != null
                    && appInfo.getmAppVersionList().size() > 0) {
                AppVersion appVersion = appInfo.getmAppVersionList()
                        .get(0);
                if (null != appVersion) {
                    if (appVersion.getAppVersionConfigArrayList() != null) {
                        for (int i = 0; i < appVersion
                                .getAppVersionConfigArrayList().size(); i++) {
                            if (appVersion.getAppVersionConfigArrayList()
                                    .get(i).getConfig_code()
                                    .equals("com_schedule_mobileconfig_detailview_config")) {
                                detailviewConfig = appVersion
                                        .getAppVersionConfigArrayList().get(i)
                                        .getConfig_value();
                            } else if (appVersion
                                    .getAppVersionConfigArrayList().get(i)
                                    .getConfig_code()
                                    .equals("com_schedule_mobileconfig_dropdown_option_manual")) {
                                dropdownOptionManual = appVersion
                                        .getAppVersionConfigArrayList().get(i)
                                        .getConfig_value();
                            } else if (appVersion
                                    .getAppVersionConfigArrayList().get(i)
                                    .getConfig_code()
                                    .equals("com_schedule_mobileconfig_include_security")) {
                                includeSecurity = appVersion
                                        .getAppVersionConfigArrayList().get(i)
                                        .getConfig_value();
                            }
                        }
                    }
                }
            }
        }
        // These two values are taken straight from the Intent extras, not from the stored config,
        // and are null when the caller omitted them.
        actionbuttonStyle = intent.getStringExtra("com_schedule_mobileconfig_actionbutton_style");
        createviewConfig = intent.getStringExtra("com_schedule_mobileconfig_createview_config");
    }

    /**
     * 初始化列表view，设置adapter
     */
    private void initListViewAdapter() {
        // BOTH enables pull-down and pull-up, and each simply repeats the page-1 search for the
        // stored keyword.
        lvScheduleSearchList.setMode(PullToRefreshBase.Mode.BOTH);
        lvScheduleSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataFromServer(keyword);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDataFromServer(keyword);
            }
        });
        lvScheduleSearchList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent mIntent = new Intent(ScheduleSearchActivity.this,
                                ScheduleDetailActivity.class);
                        mIntent.putExtra(
                                "com_schedule_mobileconfig_actionbutton_style",
                                actionbuttonStyle);
                        mIntent.putExtra(
                                "com_schedule_mobileconfig_createview_config",
                                createviewConfig);
                        mIntent.putExtra(
                                "com_schedule_mobileconfig_detailview_config",
                                detailviewConfig);
                        mIntent.putExtra(
                                "com_schedule_mobileconfig_include_security",
                                includeSecurity);
                        mIntent.putExtra(
                                "com_schedule_mobileconfig_dropdown_option_manual",
                                dropdownOptionManual);
                        mIntent.putExtra("app_id", app_id);
                        mIntent.putExtra("flag", "1");
                        // 列表带下拉头，位置需减一
                        mIntent.putExtra("sch_id", scheduleListResultBean.result.list
                                .get(position  - 1).schId);
                        // For example, a tap on the first data row arrives as position 1 and opens
                        // list entry 0.
                        startActivity(mIntent);

                    }
                });

        // Runs on every non-empty success, so each search builds a fresh adapter over the new list
        // and reattaches both click listeners.
        scheduleListAdapter = new ScheduleListAdapter(this, scheduleListResultBean.result.list, 1, app_id, etSearchContent.getText().toString(), "");
        // This path sends the same extras as the row click above.
        scheduleListAdapter.setOnAdapterItemClick(new ScheduleListAdapter.OnAdapterItemClick() {
            @Override
            public void onAdapterClick(int i) {
                Intent mIntent = new Intent(ScheduleSearchActivity.this,
                        ScheduleDetailActivity.class);
                mIntent.putExtra(
                        "com_schedule_mobileconfig_actionbutton_style",
                        actionbuttonStyle);
                mIntent.putExtra(
                        "com_schedule_mobileconfig_createview_config",
                        createviewConfig);
                mIntent.putExtra(
                        "com_schedule_mobileconfig_detailview_config",
                        detailviewConfig);
                mIntent.putExtra(
                        "com_schedule_mobileconfig_include_security",
                        includeSecurity);
                mIntent.putExtra(
                        "com_schedule_mobileconfig_dropdown_option_manual",
                        dropdownOptionManual);
                mIntent.putExtra("app_id", app_id);
                mIntent.putExtra("flag", "1");
                // The adapter reports the list index itself, so no header offset is subtracted
                // here, unlike the row click above.
                mIntent.putExtra("sch_id", scheduleListResultBean.result.list
                        .get(i).schId);
                startActivity(mIntent);

            }
        });
        lvScheduleSearchList.setAdapter(scheduleListAdapter);
    }

    /**
     * Builds a ScheduleListRequest and posts it with a token under request code 4100 and name
     * "getList"; success later matches on that name.
     */
    public void getDataFromServer(String keyword) {
        // 记住本次关键字，供重试使用
        this.keyword = keyword;

        try {
            String url = ServerUrlConstant.SERVER_EMPAPI_URL() + "schschedule/findPage";
            ScheduleListRequest scheduleListRequest=new ScheduleListRequest();
            // A null or non-numeric app_id makes parseLong throw NumberFormatException; the catch
            // below then only stops the refresh animation, and no request is sent. For example,
            // "12" becomes 12L.
            scheduleListRequest.appId= Long.parseLong(app_id);
            scheduleListRequest.groupCorpId= OAConText.getInstance(this).group_corp_id;
            // Every search asks for page 1 with a page size of 100, so at most 100 matches are
            // shown and pull-up fetches nothing further.
            scheduleListRequest.pageNum=1;
            scheduleListRequest.corpId= BookInit.getInstance().getCorp_id();
            scheduleListRequest.pageSize=100;
            // A null keyword is sent as an empty title string.
            if (keyword == null){
                scheduleListRequest.schTitle="";
            }else {
                scheduleListRequest.schTitle=keyword;
            }

            scheduleListRequest.userId= OAConText.getInstance(this).UserID;
            AnsynHttpRequest.requestByPostWithToken(this, scheduleListRequest, url,
                    4100, this, "getList",
                    LogManagerEnum.GGENERAL.getFunctionCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            lvScheduleSearchList.onRefreshComplete();
        }

    }

    /**
     * Required by ObserverCallBackType; this screen does nothing with it.
     */
    @Override
    public void callbackMainUI(String df) {

    }

    /**
     * Only the cancel button is handled: the soft keyboard is hidden with the cancel view's window
     * token before the activity finishes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search_cancel) {
            //关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvSearchCancel.getWindowToken(), 0);
            finish();
        }

    }

    /**
     * The three TextWatcher callbacks are empty, so typing alone never triggers a search.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The refresh indicator is stopped first, whatever the reply contains.
     */
    @Override
    public void success(String requestValue, int type, String requestName) {
        lvScheduleSearchList.onRefreshComplete();
        try {

            // Only replies tagged "getList" are handled; other request names are ignored.
            if (requestName.equals("getList")) {
                scheduleListResultBean = JSONObject.parseObject(requestValue,
                        ScheduleListResultBean.class);
                // The empty view appears only when the parsed reply, its result and its list are
                // all non-null and the list has size zero; every other outcome takes the else
                // branch.
                if (scheduleListResultBean != null
                        && scheduleListResultBean.result != null
                        && scheduleListResultBean.result.list != null
                        && scheduleListResultBean.result.list.size() == 0) {
                    // The retry button repeats the search with the stored keyword.
                    emptyLayoutRoot.setEmptyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDataFromServer(keyword);
                        }
                    });
                    emptyLayoutRoot.showEmpty(R.mipmap.img_empty_nodata, "抱歉，没有找到相关搜索结果\n换个词试一试吧");
                } else {
                    emptyLayoutRoot.hide();
                    initListViewAdapter();
                }

            }

        } catch (Exception e) {
            // Any exception from parsing or from rebuilding the list is printed and otherwise
            // ignored, leaving the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        // Stops the refresh indicator and logs the failure message under the SCHEDULELIST function
        // code with a FAIL state; the list and empty layout are left unchanged.
        lvScheduleSearchList.onRefreshComplete();
        netWorkManager
                .logFunactionFinsh(this, this, "getScheduleDataFinish",
                        LogManagerEnum.SCHEDULELIST.getFunctionCode(),
                        exceptionMessage,
                        INetWorkManager.State.FAIL);
    }

    @Override
    public void notNetwork() {
        // Stops the refresh indicator, then shows the no-network view, whose button retries with
        // the stored keyword.
        lvScheduleSearchList.onRefreshComplete();
        emptyLayoutRoot.setNoWifiButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromServer(keyword);
            }
        });
        emptyLayoutRoot.showNowifi();
    }
}
