/*
 * Lists the user's favorites as a paged, pull-to-refresh list with a title keyword search, opens
 * an entry's form on tap, and removes an entry on request. onCreate binds the views and wires the
 * search box and back icon, then builds the adapter over mList and requests page 0. Each request
 * posts JSON and is answered through success, fail or notNetwork, which tell the two requests
 * apart only by request name. pageNum and ishasmore are shared by refresh, load-more, search,
 * delete and the empty-view retry, and every path that restarts at page 0 empties mList first.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.EDGCollectionEntity;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.adapter.CollectionAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, ObserverCallBackType, XRecyclerView.LoadingListener {
    /**
     * Both endpoints are built once, when the class loads, from the server base URL; the list
     * endpoint takes app id, user id, keyword and paging.
     */
    private static final String MyCollectionAPI = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyFavoriteListByCondition"; //我的收藏列表
    private static final String DelCollectionAPI = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyb/removeFavorite"; //删除收藏
    /**
     * Page last requested, with 0 as the first page; refresh, search, delete and the empty-view
     * retry reset it to 0, and only onLoadMore raises it.
     */
    private int pageNum = 0;
    /**
     * Rows asked for per request.
     */
    private final int pageSize = 10;
    /**
     * False once a page comes back null or empty, which makes onLoadMore show a toast instead of
     * requesting; any non-empty page sets it true again.
     */
    private boolean ishasmore = true;
    /**
     * The four view fields are assigned directly by MyCollectionActivity$$ViewInjector, so they
     * stay package-visible.
     */
    @InjectView(R.id.edg_edit_text)
    EditText edg_edit_text;
    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_head;
    private AppInfo appInfo;
    private String appId;
    /**
     * Rows loaded so far, handed to the adapter; each change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<EDGCollectionEntity.Result> mList = new ArrayList<>();
    private CollectionAdapter mCollectionAdapter;
    @InjectView(R.id.rv_collection_view)
    XRecyclerView rv_collection_view;
    @InjectView(R.id.empty_collection_layout)
    EmptyLayout empty_collection_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_collection);
        // Must follow setContentView so the ids resolve, and precede initView, which uses the
        // injected title and list views.
        ButterKnife.inject(this);
        initView();
        // Runs after initView because its first request reads appInfo and the search box set up
        // there.
        showCollectionList();
    }

    private void showCollectionList() {
        mCollectionAdapter = new CollectionAdapter(mList, this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv_collection_view.setLayoutManager(manager);
        //设置刷新样式
        rv_collection_view.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_collection_view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_collection_view.setPullRefreshEnabled(true); //开启下拉刷新
        rv_collection_view.setLoadingMoreEnabled(true);
        rv_collection_view.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);   //开启展示上次刷新的时间
        rv_collection_view.setLoadingListener(this);
        rv_collection_view.setAdapter(mCollectionAdapter);

        //点击监听
        mCollectionAdapter.setItemClick(new CollectionAdapter.itemClick() {
            @Override
            public void onClick(int position) {
                // Opens the tapped favorite as a form; when its app id is null or empty a fixed
                // default id is sent instead.
                String keyId = mList.get(position).getKeyId();
                String mappId = mList.get(position).getAppId();
                if (mappId == null || mappId.equals("")) {
                    mappId = "26535742423433558";
                }
                EDGCollectionEntity.Result result = mList.get(position);
                Map<String, Object> map = new HashMap<>();
                // The map goes to HTActivityUnit.switchTo with the user, app id, document id and
                // title; the remaining keys are sent as empty strings.
                map.put("UserID", OAConText.getInstance(MyCollectionActivity.this.getApplicationContext()).UserID);
                map.put("app_id", mappId);
                map.put("DocId", keyId);
                map.put("IconId", "");
                map.put("app_version_id", "");
                map.put("DocTitle", result.getTitle());
                map.put("Kind", "");
                HTActivityUnit.switchTo(MyCollectionActivity.this, WorkFlowFormDetalActivity.class, map);
            }
        });
        //删除上层展示的事件
        mCollectionAdapter.setDeleteBtn(new CollectionAdapter.delBtnclick() {
            @Override
            public void delClick(int position) {
                // Only asks the server to remove the entry; the list is cleared and reloaded when
                // the delete reply reaches success.
                collectionListDelete(OAConText.getInstance(MyCollectionActivity.this.getApplicationContext()).UserID,
                        mList.get(position).getSystemCode(),
                        mList.get(position).getAppId());
            }
        });

        initData(pageNum);//传0是默认加载第一页
    }

    /**
     * ui的初始化
     */
    private void initView() {
        // App record for code "017"; initData falls back to its app id when the launching intent
        // carries no "app_id".
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("017");
        rv_collection_view.setLoadingListener(this);
        edg_edit_text = (EditText) findViewById(R.id.edg_edit_text);
        edg_edit_text.setOnEditorActionListener(this);
        edu_zz_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 收藏列表
     *
     * @param pageNum
     */
    private void initData(final int pageNum) {
        appId = getIntent().getStringExtra("app_id");
        if (appId == null) {
            appId = appInfo.getmAppVersion().getApp_id() + "";
        }
        JSONObject object = new JSONObject();
        object.put("appId", appId);
        object.put("userId", OAConText.getInstance(this).UserID);
        // The keyword is read from the box on every request, so refresh and load-more keep
        // filtering by whatever text is there, and a blank box sends no filter text.
        object.put("titleKeyWord", edg_edit_text.getText().toString().trim());//搜索条件

        object.put("pageNum", pageNum);//页数
        object.put("pageSize", pageSize);//条数
        // Both requests use code 4100, so success dispatches on the name: "my_collection" here and
        // "del_collection" for deletes.
        AnsynHttpRequest.requestByPostWithToken(this, object, MyCollectionAPI, 4100, this
                , "my_collection", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
    }


    /**
     * 删除收藏
     *
     * @param userid
     * @param systemcode
     * @param appId
     */
    private void collectionListDelete(String userid, String systemcode, String appId) {
        JSONObject object = new JSONObject();
        object.put("userId", userid);
        object.put("systemCode", systemcode);
        object.put("appId", appId);
        AnsynHttpRequest.requestByPostWithToken(this, object, DelCollectionAPI, 4100, this
                , "del_collection", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
    }

    //点击放大键，开始搜索
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        //判断是否是搜索键
        boolean isGo = false;
        // Only the IME search action is handled and reported as consumed, even when the keyword is
        // blank and just a toast shows; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchstr = edg_edit_text.getText().toString().trim();
            if (TextUtils.isEmpty(searchstr)) {
                ToastUtil.show(getApplicationContext(), "请输入关键字搜索", 1000);
            } else {
                // Clearing first makes the search results replace the current rows instead of
                // being appended to them.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    mCollectionAdapter.notifyDataSetChanged();
                }
                pageNum = 0;
                initData(pageNum);
                hideWindowSoft();
            }
            isGo = true;
        }
        return isGo;
    }

    /**
     * 隐藏
     */
    private void hideWindowSoft() {
        // Any exception while hiding the keyboard is printed and ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        // Both indicators stop on every reply, whichever request it answers.
        rv_collection_view.loadMoreComplete();
        rv_collection_view.refreshComplete();
        // The reply is parsed as a favorites page before the request name is checked, delete
        // replies included.
        EDGCollectionEntity collectionEntity = JSONObject.parseObject(requestValue, EDGCollectionEntity.class);
        if (requestName.equals("my_collection")) { //我的收藏列表
            // A non-empty page is appended. A null or empty result ends paging, and shows the
            // empty view with a retry button when no rows are loaded.
            if (collectionEntity.getResult() != null && collectionEntity.getResult().size() > 0) {
                ishasmore = true;
                empty_collection_layout.hide();
                // Example: with 10 rows loaded and a full page returned, mList grows to 20; a
                // later empty page keeps those 20 rows and only stops paging.
                for (EDGCollectionEntity.Result result : collectionEntity.getResult()) {
                    mList.add(result);
                }
            } else {
                ishasmore = false;
                if (mList.isEmpty()) {
                    LoadEmptyView();
                }
            }
            mCollectionAdapter.notifyDataSetChanged();
        } else if (requestName.equals("del_collection")) { //删除收藏
            // After a delete the whole list restarts from page 0; the notify here shows the
            // emptied list until the new first page arrives.
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            pageNum = 0;
            initData(pageNum);
            mCollectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty state with a button whose click clears mList and requests page 0 again.
     */
    private void LoadEmptyView() {
        empty_collection_layout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNum = 0;
                mList.clear();
                mCollectionAdapter.notifyDataSetChanged();
                initData(pageNum);
            }
        });
        empty_collection_layout.setShowEmptyButton(true);
        empty_collection_layout.showEmpty();
        empty_collection_layout.setShowEmptyButton(true);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        // Any failed request, list or delete, ends in the empty view with its retry button; mList
        // itself is left as it is.
        rv_collection_view.loadMoreComplete();
        rv_collection_view.refreshComplete();
        LoadEmptyView();
    }

    @Override
    public void notNetwork() {
        rv_collection_view.loadMoreComplete();
        rv_collection_view.refreshComplete();
        // Without a network the no-wifi state is shown, and its button closes the screen rather
        // than retrying.
        empty_collection_layout.showNowifi();
        empty_collection_layout.setShowErrorButton(true);
        empty_collection_layout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void callbackMainUI(String successMessage) {
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 0 with the current keyword after clearing the loaded
        // rows.
        pageNum = 0;
        if (mList != null && mList.size() > 0) {
            mList.clear();
            mCollectionAdapter.notifyDataSetChanged();
        }
        initData(pageNum);
    }

    @Override
    public void onLoadMore() {
        if (ishasmore) {
            // pageNum advances before the request, e.g. from 0 to 1 after the first page, so the
            // following page is asked for.
            pageNum++;
            initData(pageNum);
        } else {
            ToastUtil.show(getApplicationContext(), "已经是最后一页了", 1000);
            // No request is sent on this path, so the footer is stopped here rather than by a
            // reply.
            rv_collection_view.loadMoreComplete();
        }
    }
}
