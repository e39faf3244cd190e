/*
 * Searches the user's work items by title keyword and lists the matches in a recycler view;
 * tapping a match opens its workflow form. Typing updates a stored keyword and switches one button
 * between a cancel label and a search label, and onViewClicked reads that label back to either
 * finish or send the request. getWorkListByCondition clears the shared list, posts the keyword
 * with fixed filters, and on a code-200 reply fills the list or shows the empty layout. The
 * adapter, the click handler and the network callback all share mDatas, so indexes used on click
 * refer to the latest search.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.callback.WorkListByConditionCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.WorkListByConditionResult;
import com.lorravan.proxy.doman.WorkListByConditionRoot;
import com.lorravan.proxy.util.HTActivityUnit;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WillDoSearchActivity extends BaseFragmentActivity {
    /**
     * Only read in onResponse: with 0 here any non-empty result sets isHasMore to true, e.g. 3
     * results > 0.
     */
    private int pageSize = 0;
    private int pageNum = 10;
    /**
     * Backs the adapter by reference; it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged always reflects it.
     */
    private List<WorkListByConditionResult> mDatas = new ArrayList<>();
    private CommonAdapter<WorkListByConditionResult> mAdapter;
    private boolean isHasMore = true;
    /**
     * Set on every text change and sent as-is in the request; it holds whatever was typed last,
     * including an empty string after clearing.
     */
    private String titleKeyWord;
    private AppInfo appInfo;

    @InjectView(R.id.search_view)
    CustomEditText searchView;
    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.ll_search)
    LinearLayout llSearch;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.xrc_view)
    XRecyclerView xrcView;
    @InjectView(R.id.layout_search_no)
    EmptyLayout layoutSearchNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.inject, which looks up the views in it,
        // and inject must precede initView, which uses the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_willdo_search);
        ButterKnife.inject(this);
        initView();
    }

    public void initView() {
        // The empty-result layout starts hidden and is only shown when a search returns zero rows.
        layoutSearchNo.hide();
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("woban");
        // The button label doubles as state: empty text means leaving, any text means searching.
        // mAdapter is assigned further down in initView, and the watcher relies on that before the
        // first text change.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the box also drops the old results and hides the count, so a later
                // search starts from an empty list.
                if (TextUtils.isEmpty(charSequence)) {
                    cancel.setText("取消");
                    tvNum.setVisibility(View.INVISIBLE);
                    if (mDatas != null)
                        mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    cancel.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                titleKeyWord = editable.toString();


            }
        });
        xrcView = (XRecyclerView) findViewById(R.id.xrc_view);
        // Each row shows only the document title and send date from a result.
        mAdapter = new CommonAdapter<WorkListByConditionResult>(this, R.layout.admin_license_item, mDatas) {
            @Override
            protected void convert(ViewHolder holder, WorkListByConditionResult workListByConditionResult, int position) {
                holder.setText(R.id.tv_title, workListByConditionResult.getDocTitle());
                holder.setText(R.id.tv_time, workListByConditionResult.getSendDate());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position counts the list header, hence the offset
                WorkListByConditionResult doc = mDatas.get(position - 1);

                // Keys and values here feed the workflow form screen; app ids come from the app
                // version record, unlike the search request, which uses appInfo.getApp_id().
                HashMap map = new HashMap<>();
                map.put("app_id", "" + appInfo.getmAppVersion().getApp_id());
                map.put("UserID", OAConText.getInstance(WillDoSearchActivity.this).UserID);
                map.put("app_version_id", "" + appInfo.getmAppVersion().getApp_version_id());
                map.put("DocId", doc.getDocId());
                map.put("DocType", doc.getFlowName());
                map.put("DocTitle", doc.getDocTitle());
                map.put("Kind", doc.getSystemCode());
                map.put("TodoFlag", doc.getTodoFlag());
                map.put("sendFrom", doc.getSendFrom());
                map.put("flowId", doc.getFlowId());
                map.put("sendDate", doc.getSendDate());
                map.put("ext2", doc.getExt2());
                // Only icon URLs ending in .png or .jpg are passed on; e.g. "a.gif", null or ""
                // all become an empty IconId.
                if (doc.getIconUrl() == null || "".equals(doc.getIconUrl())) {
                    map.put("IconId", "");
                } else {
                    if (doc.getIconUrl().endsWith(".png") || doc.getIconUrl().endsWith(".jpg")) {
                        map.put("IconId", doc.getIconUrl());
                    } else {
                        map.put("IconId", "");
                    }
                }
                HTActivityUnit.switchTo(WillDoSearchActivity.this, WorkFlowFormDetalActivity.class, map);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(linearLayoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Pull-to-refresh and load-more are off, so all results arrive in one request and the
        // completion calls in onResponse only reset the widget state.
        xrcView.setPullRefreshEnabled(false);
        xrcView.setLoadingMoreEnabled(false);
        xrcView.setAdapter(mAdapter);
    }

    @OnClick(R.id.cancel)
    public void onViewClicked() {
        // Compares against the label set by the text watcher; any other label, including the
        // initial one, closes the screen.
        if (TextUtils.equals(cancel.getText(), "搜索")) {
            getWorkListByCondition(0);
        } else {
            finish();
        }
    }

    private void getWorkListByCondition(final int mPageNum) {

        // Results replace rather than append: the list is emptied before the request, so a failed
        // request leaves it empty.
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        final Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", "" + appInfo.getApp_id());
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("titleKeyWord", titleKeyWord);
        // Filters other than the keyword are sent as empty strings, and pageSize 999 asks for
        // everything in one page; mPageNum is 0 from the only caller.
        paramsMap.put("isPersonOrEnterprise", "");
        paramsMap.put("workType", "");
        paramsMap.put("departmentId", "");
        paramsMap.put("departmentName", "");
        paramsMap.put("pageNum", "" + mPageNum);
        paramsMap.put("pageSize", "999");
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyb/getWorkListByCondition";
        NetRequestUtil.postString(url, paramsMap, new WorkListByConditionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure only prints; the list stays cleared and no empty message or count is
                // shown.
                System.out.print("failed");
            }

            @Override
            public void onResponse(WorkListByConditionRoot response, int id) {
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // A code other than 200 or a null result changes nothing on screen. For 200, e.g.
                // 5 rows: empty layout hidden, count reads "共5条搜索结果" (5 results in total) and the
                // 5 rows are appended.
                if (response.getCode() == 200 && response.getResult() != null && response.getResult().size() > 0) {
                    layoutSearchNo.hide();
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("共" + response.getResult().size() + "条搜索结果");
                    if (response.getResult().size() > pageSize) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;

                    }
                    for (WorkListByConditionResult workListByConditionResult : response.getResult()) {
                        mDatas.add(workListByConditionResult);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (response.getCode() == 200 && response.getResult() != null && response.getResult().size() == 0) {
                    tvNum.setVisibility(View.VISIBLE);
                    tvNum.setText("共" + response.getResult().size() + "条搜索结果");
                    layoutSearchNo.setEmptyMessage("当前数据为空，请搜索！");
                    layoutSearchNo.showEmpty();
                }
            }
        });
    }
}
