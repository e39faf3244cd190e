/*
 * Activity that looks up matters by an office code and shows the results in a paged
 * pull-to-refresh list. onCreate binds the views, then initView reads the portal, shows a blocking
 * loading dialog and hooks up the keyboard search, the text watcher and the title button. showWyc
 * then sets up the list and asks for the first unfiltered page. Every load goes through initData,
 * which POSTs the code and paging values and, in its callbacks, fills data_list (shared with the
 * adapter), switches between list and empty views and closes the dialog. pageNum and isHasMore are
 * shared by the refresh, load-more, search and text-cleared paths.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.UserMessageScrollView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.EDGOfficeInfo;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity;
import com.lorravan.proxy.adapter.EDGMatterSearchAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welbefen.client.LoginActivity;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.welbefen.kit.CommonUtils;

/**
 * 事项查询功能
 */

public class EDGMatterSearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, XRecyclerView.LoadingListener, TextWatcher {

    /**
     * Set in initView. Its portal name decides whether the title button opens the form screen or
     * the login screen. It stays null if reading it throws.
     */
    private EmpPortal portalId;

    //数据请求地址
    private String MatterSearchList = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyc/getMatterSearchList";

    @InjectView(R.id.edg_consultation_head)
    TitleLayout edg_consultation_head;

    @InjectView(R.id.edit_office_code)
    EditText edit_office_code;

    @InjectView(R.id.btn_edg_select)
    Button btn_edg_select;

    @InjectView(R.id.edg_search_rv)
    XRecyclerView EDGMatterSearch_rv;

    private LoadingDialog loadingDialog;

    /**
     * Built over data_list itself, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private EDGMatterSearchAdapter EDGAdapter;

    @InjectView(R.id.empty_matter_layout)
    EmptyLayout empty_matter_layout;

    @InjectView(R.id.scroll_view)
    UserMessageScrollView scroll_view;

    /**
     * Rows the list shows. It is cleared on refresh, when the text is cleared, or when a returned
     * row's code matches the search code. Otherwise new rows are appended.
     */
    private List<EDGOfficeInfo.Result> data_list = new ArrayList<>();

    //传递进来的应用id
    private String appId;

    @InjectView(R.id.tv_center_matter)
    TextView tv_center_matter;

    private final String codeNum = "";
    /**
     * Zero-based page index sent to the server. onLoadMore increments it, and refresh and clearing
     * the text reset it to 0.
     */
    private int pageNum = 0;
    /**
     * Sent with every request. The success callback compares row counts against the literal 10,
     * which matches this size.
     */
    private final int pageSize = 10;
    //是否还有多余的数据
    private boolean isHasMore = true;

    /**
     * Passed to initData as matterFlag. JG is used for searches by code and GS for unfiltered
     * loads. The flag only chooses the header text shown above the list.
     */
    public static final int MATTER_GS = 0;
    public static final int MATTER_JG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edg_matter);
        // Must follow setContentView, because the views are looked up in the inflated layout. It
        // must also come before initView, which uses them.
        ButterKnife.inject(this);

        initView();
        // Runs after initView because the request's callbacks dismiss the loadingDialog that
        // initView creates.
        showWyc();
    }

    private void showWyc() {
        EDGAdapter = new EDGMatterSearchAdapter(getApplicationContext(), data_list);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        EDGMatterSearch_rv.setLayoutManager(manager);
        EDGMatterSearch_rv.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        EDGMatterSearch_rv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        EDGMatterSearch_rv.setPullRefreshEnabled(true);//设置可以刷新
        EDGMatterSearch_rv.setLoadingMoreEnabled(true);//设置可以加载更多
        EDGMatterSearch_rv.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);//设置显示时间
        EDGMatterSearch_rv.setLoadingListener(this);//设置上拉、下拉监听器
        EDGMatterSearch_rv.setAdapter(EDGAdapter);

        // First load: empty code, page 0, unfiltered. This request's callback closes the dialog
        // shown in initView.
        initData("", pageNum,MATTER_GS);
    }

    private void initView() {
        AppliationCenterDao centerDao = new AppliationCenterDao(this);
        try {
            // Any exception is printed and swallowed, so portalId can stay null.
            portalId = centerDao.getPortalId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The user cannot dismiss the dialog. Only initData's callbacks or its catch block close
        // it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        //软键盘中的搜索按钮的事件监听
        edit_office_code.setOnEditorActionListener(this);
        // Lets onTextChanged reload the unfiltered list when the field is emptied.
        edit_office_code.addTextChangedListener(this);

        edg_consultation_head.findViewById(R.id.tv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intoMyOffice();
            }

            private void intoMyOffice() {
                // The user counts as logged in when the portal name differs from the
                // no_login_portal string.
                boolean isLogined =  !portalId.getPortal_name()
                        .equals(getResources().getString(R.string.no_login_portal));
                if (isLogined) {
                    Intent office = new Intent(getApplicationContext(),InitWorkFlowFormActivity.class);

                    AppliationCenterDao dao = new AppliationCenterDao(getApplicationContext());
                    // The app info is looked up by the fixed code "032", and its version settings
                    // feed the form screen.
                    AppInfo mAppInfo = dao.getAppInfoByAppCode("032");
                    if (mAppInfo.getmAppVersion() != null) {
                        ArrayList<AppVersionConfig> appVersionConfigArrayList = mAppInfo.getmAppVersion()
                                .getAppVersionConfigArrayList();

                        // Each config code/value pair of the app version becomes an intent extra,
                        // so the form screen reads its settings by key.
                        for (AppVersionConfig mAppVersionConfig : appVersionConfigArrayList) {
                            office.putExtra(mAppVersionConfig.getConfig_code(),
                                    mAppVersionConfig.getConfig_value());
                        }
                    }
                    if (mAppInfo.getmAppVersion() != null) {
                        // Concatenating "" turns the version id into a String extra. The same is
                        // done for app_id below, so an id of 5 becomes "5".
                        office.putExtra("app_version_id", mAppInfo.getmAppVersion()
                                .getApp_version_id() + "");
                    }
                    office.putExtra("app_id", mAppInfo.getApp_id() + "");
                    office.putExtra("appShortName", mAppInfo.getApp_name());
                    office.putExtra("appName", mAppInfo.getApp_name());
                    office.putExtra("isHome", true);
                    office.putExtra("Type", true);
                    startActivity(office);
                }else{
                    //跳转登录界面
                    Intent intent = new Intent(EDGMatterSearchActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts appId (read from the launching intent each call), userId, codeNum, pageNum and
     * pageSize as JSON, with request type 4100 and request name "wocha". The callback then updates
     * data_list, the header, the empty layout and the pull-to-refresh state.
     */
    private void initData(final String searchcode, final int pageNum, final int matterFlag) {
        appId = getIntent().getStringExtra("app_id");

        try {
            JSONObject object = new JSONObject();
            object.put("appId", appId);
            object.put("userId", OAConText.getInstance(getApplicationContext()).UserID);
            object.put("codeNum", searchcode);
            object.put("pageNum", pageNum);
            object.put("pageSize", pageSize);

            AnsynHttpRequest.requestByPostWithToken(this,
                    object, MatterSearchList, 4100, new ObserverCallBackType() {

                        @Override
                        public void success(String requestValue, int type, String requestName) {
                            loadingDialog.dismiss();
                            // Both the refresh and load-more animations are ended, since the
                            // callback does not know which gesture started the request.
                            EDGMatterSearch_rv.refreshComplete();
                            EDGMatterSearch_rv.loadMoreComplete();
                            EDGOfficeInfo officeInfo = JSON.parseObject(requestValue, EDGOfficeInfo.class);
                            // The empty state is shown when the result is null or empty, or when
                            // the echoed request name is not "wocha".
                            if(officeInfo.getResult() == null || officeInfo.getResult().size() == 0 || !requestName.equals("wocha")){
                                //显示没有数据
                                handlerNoData(matterFlag);
                            } else {
                                if (matterFlag == MATTER_JG) {
                                    tv_center_matter.setText(getResources().getString(R.string.edg_matter_jg));
                                } else {
                                    tv_center_matter.setText(getResources().getString(R.string.edg_matter_gs));
                                }
                                // More pages are assumed only when this page came back full. For
                                // example, 10 rows set it to true and 7 rows set it to false.
                                isHasMore = officeInfo.getResult().size() < 10 ? false : true;
                                empty_matter_layout.hide();
                                // scroll_view holds the empty-state area. It is shown only by
                                // handlerNoData.
                                scroll_view.setVisibility(View.GONE);
                                for (EDGOfficeInfo.Result result : officeInfo.getResult()) {
                                    // When a row's code equals the search code, the list is
                                    // emptied before that row is added, so earlier rows are
                                    // dropped and later rows are appended. Example: searching "A1"
                                    // over 10 loaded rows, with a reply of [A1], leaves [A1].
                                    if (result.getCodeNum().equals(searchcode)) {
                                        data_list.clear();
                                    }
                                    data_list.add(result);
                                }
                            }
                            // Also applied to the total list size. Any list under 10 rows,
                            // including the empty case, turns load-more off.
                            if (data_list.size() < 10) {
                                //是否还有更多的资讯信息
                                isHasMore = false;
                            }
                            // Runs in both branches, so the adapter sees clears as well as
                            // additions.
                            EDGAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(String requestValue, int type, String requestName) {
                            loadingDialog.dismiss();
                            EDGMatterSearch_rv.refreshComplete();
                            EDGMatterSearch_rv.loadMoreComplete();
                            // A failed request always shows the empty state with the unfiltered
                            // header, whatever flag the request had.
                            handlerNoData(MATTER_GS);
                        }

                        @Override
                        public void notNetwork() {
                            // Acts only when the network check confirms there is no connection.
                            // Its button closes the activity, and the dialog is dismissed only
                            // inside this branch.
                            if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                                empty_matter_layout.setNoWifiButtonClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                empty_matter_layout.showNowifi();

                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void callbackMainUI(String info) {

                        }
                    }, "wocha", LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
        } catch (Exception e) {
            // Any exception while building or sending the request closes the dialog, so the screen
            // is not left blocked.
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets the header for the flag, shows the empty area and gives its button an unfiltered
     * reload.
     */
    private void handlerNoData(int matterFlag) {
        if (matterFlag == MATTER_JG) {
            tv_center_matter.setText(getResources().getString(R.string.edg_matter_jg));
        } else {
            tv_center_matter.setText(getResources().getString(R.string.edg_matter_gs));
        }
        scroll_view.setVisibility(View.VISIBLE);
        // The reload uses the current pageNum field, not 0, so after paging it asks for that later
        // page.
        empty_matter_layout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //刷新显示公示事项
                initData("", pageNum,MATTER_GS);
            }
        });
        empty_matter_layout.setShowEmptyButton(true);
        empty_matter_layout.showEmpty();
        empty_matter_layout.setShowEmptyButton(true);
    }

    @OnClick({R.id.btn_edg_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edg_select:
                // The raw, untrimmed text is sent, even when empty, and the page is reset to 0.
                String office_code = edit_office_code.getText().toString();
                loadingDialog.show();
                initData(office_code, 0,MATTER_JG);
                break;
        }
    }

    //对搜索的监听
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true only for the search action, so other editor actions keep their default
        // handling.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchstr = edit_office_code.getText().toString().trim();
            // After trimming, blank input only shows a toast and sends no request.
            if (TextUtils.isEmpty(searchstr)) {
                ToastUtil.show(getApplicationContext(), "请输入你要搜索的半件编码", 1000);
            } else {
                loadingDialog.show();
                // Always asks for page 0.
                initData(searchstr, 0,MATTER_JG);
                // The keyboard is hidden after the request starts. hideWindowSoft uses the decor
                // view's window token.
                hideWindowSoft();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * 隐藏键盘
     */
    private void hideWindowSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        } catch (Exception e) {
            // A failure to hide the keyboard is only printed.
            e.printStackTrace();
        }
    }

    //下拉刷新的监听
    @Override
    public void onRefresh() {
        // Refresh starts again from page 0 and clears old rows at once, so stale rows are not
        // shown while reloading.
        pageNum = 0;
        loadingDialog.show();
        if (data_list != null && data_list.size() > 0) {
            data_list.clear();
            EDGAdapter.notifyDataSetChanged();
        }

        initData("", pageNum,MATTER_GS);

    }

    //上拉加载更多的监听
    @Override
    public void onLoadMore() {
        /*延迟一秒后加载下一页*/
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                //用于判断是否已经是最后一页
                if (isHasMore == true) {
                    // Example: after a full page 0, this asks for page 1 of the unfiltered list.
                    pageNum++;
                    initData("", pageNum,MATTER_GS);
                } else {
                    EDGMatterSearch_rv.loadMoreComplete();
                    ToastUtil.show(getApplicationContext(), "已经是最后一页了", 1000);
                }
            }

        }, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit but reloads only when the field becomes empty, such as when the last
     * character is deleted. Unlike the other paths, no loading dialog is shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //清空时刷新事项列表
        if(TextUtils.isEmpty(s.toString())){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_center_matter.setText(getResources().getString(R.string.edg_matter_gs));
                    // Resets to page 0 and clears the old rows before requesting.
                    pageNum = 0;
                    data_list.clear();
                    EDGAdapter.notifyDataSetChanged();
                    initData("", pageNum,MATTER_GS);
                }
            });

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
