/*
 * Lists a user's unanswered complaints or consultations, chosen by the isProblem argument, in a
 * paged pull-to-refresh list. newInstance packs the query values into the arguments. initViews
 * reads the flags and, when isFirstHidden is set, builds the list through showRv, which creates an
 * adapter over both lists and requests page 0 via initData. Pull-down, onResume and becoming
 * visible all go through onRefresh, which resets pageNum to 0, clears the active list and runs
 * showRv again; onLoadMore requests the next page while ishasMore holds. Each response appends its
 * page to the active list or shows the empty view with a retry button.
 */
package com.lorravan.proxy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.base.app.BaseFragment;
import com.lorravan.emportal.entity.EDGMyAdvisoryEntity;
import com.lorravan.emportal.entity.EDGMyComplaintEntity;
import com.lorravan.proxy.adapter.EDGComplaintAdapter;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:未回复的咨询、投诉
 */

public class UnansweredFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView rv_unanswered;
    private EmptyLayout empty_unanswered;

    /**
     * These four are re-read from the arguments on every initData call, so each request uses the
     * values given to newInstance.
     */
    private String appId;
    private String userId;
    private String appVersionId;
    private String titleKeyWord;//搜索条件

    /**
     * Read from the arguments in initViews. When true, the consultation endpoint and advisoryList
     * are used; otherwise the complaint endpoint and complaintList are used.
     */
    private boolean isProblem;//用来判断当前是投诉页面还是 响应页面
    /**
     * Holds the endpoint chosen by the most recent initData call.
     */
    private String userApi = "";
    /**
     * Both lists go to every adapter built in showRv and are changed in place, so each change
     * needs adapter.notifyDataSetChanged.
     */
    private List<EDGMyComplaintEntity.Result> complaintList = new ArrayList<>();
    private List<EDGMyAdvisoryEntity.Result> advisoryList = new ArrayList<>();
    private EDGComplaintAdapter adapter;

    /**
     * Zero-based page index sent with each request; onRefresh sets it to 0 and onLoadMore
     * increments it.
     */
    private int pageNum = 0;//分页
    private final int pageSize = 10;//分页
    /**
     * Cleared when a page has fewer than pageSize items, when a later page is empty, or when the
     * whole list holds fewer than pageSize items; once cleared, onLoadMore only shows a toast.
     */
    private boolean ishasMore = true;//判断当前页面是否有更多数据

    /**
     * Last value passed to onHiddenChanged; onResume skips its reload while this is true.
     */
    private boolean hidden;

    /**
     * Overwritten in initViews from the argument of the same name. In onHiddenChanged it marks the
     * first show and becomes false after it.
     */
    private boolean isFirstHidden = true;

    private static final String ComplaintListApi = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyComplaintListByCondition";//获取投诉列表

    private static final String MyProblemList = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyProblemListByCondition";//获取咨询列表
    /**
     * List size recorded the first time the fragment is shown. On later shows, a list grown past
     * it is cleared before onRefresh reloads page 0, so the request does not append to the items
     * already held.
     */
    private int size = 0;
    /**
     * Set when initViews has already started the first load, so the onResume that follows does not
     * load a second time; onResume clears it on every call.
     */
    private boolean loadedInInitViews;

    /**
     * Acts only when the fragment becomes visible. Example: first shown holding 10 advisory items,
     * the baseline is 10; shown later holding 20, the list is cleared before onRefresh reloads
     * page 0.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            if (isProblem) {
                if (isFirstHidden) {
                    size = advisoryList.size();
                    isFirstHidden = false;
                }
                if (advisoryList.size() > size)
                    advisoryList.clear();
            } else {
                if (isFirstHidden) {
                    size = complaintList.size();
                    isFirstHidden = false;
                }
                if (complaintList.size() > size)
                    complaintList.clear();
            }
            onRefresh();
        }
    }

    /**
     * Example: with isFirstHidden true, initViews sets loadedInInitViews, so the first onResume
     * only resets the flag and each later visible resume reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 当前页面返回时，重新刷新数据
         */
        if (!hidden && !loadedInInitViews) {
            onRefresh();
        }
        loadedInInitViews = false;
    }

    public UnansweredFragment() {
    }

    /**
     * All query values and both flags are stored as arguments for initViews and initData to read
     * back; titleKeyWord is sent as the search filter.
     */
    public static UnansweredFragment newInstance(boolean isProblem, String appId, String userId, String appVersionId, String titleKeyWord, boolean isFirstHidden) {
        Bundle args = new Bundle();
        args.putBoolean("isProblem", isProblem);
        args.putString("appId", appId);
        args.putString("userId", userId);
        args.putString("appVersionId", appVersionId);
        args.putString("titleKeyWord", titleKeyWord);
        args.putBoolean("isFirstHidden", isFirstHidden);
        UnansweredFragment fragment = new UnansweredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edg_fragment_unanswered;
    }

    @Override
    protected void initViews() {
        // Arguments must be present, so the fragment has to be created through newInstance.
        Bundle mBundle = getArguments();
        isFirstHidden = mBundle.getBoolean("isFirstHidden");
        isProblem = mBundle.getBoolean("isProblem");

        rv_unanswered = (XRecyclerView) findViewById(R.id.rv_unanswered);
        empty_unanswered = (EmptyLayout) findViewById(R.id.empty_unanswered);

        rv_unanswered.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_unanswered.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_unanswered.setPullRefreshEnabled(true);
        rv_unanswered.setLoadingMoreEnabled(true);
        //设置刷新完成以后，headerview显示的更新时间
        rv_unanswered.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        rv_unanswered.setLoadingListener(this);
        rv_unanswered.setHasFixedSize(true);

        // Only a fragment flagged isFirstHidden loads here. The others load when onResume or
        // onHiddenChanged calls onRefresh.
        if (isFirstHidden) {
            loadedInInitViews = true;
            showRv();
        }

    }

    /**
     * Each call creates a fresh layout manager and adapter over the shared lists, wires the detail
     * click, then requests the page in pageNum; onRefresh arrives here with pageNum 0.
     */
    private void showRv() {
        rv_unanswered.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new EDGComplaintAdapter(getActivity(), complaintList, advisoryList, isProblem);
        rv_unanswered.setAdapter(adapter);
        adapter.setOnClickDetail(new EDGComplaintAdapter.OnClickDetail() {
            // position indexes the active list. Each nested level is null-checked, and a missing
            // level makes the click do nothing. The receiving activities have to read the same
            // extra keys, including the underscore-prefixed complaint keys.
            @Override
            public void clickDetail(int position) {
                if (isProblem) {
                    EDGMyAdvisoryEntity.Result result = advisoryList.get(position);
                    if (result != null) {
                        EDGMyAdvisoryEntity.Result.Detail detail = result.detail;
                        if (detail != null) {
                            EDGMyAdvisoryEntity.Result.Detail.SubmitInfo submitInfo = detail.getSubmitInfo();
                            if (submitInfo != null) {
                                Intent intent = new Intent(getActivity(), MyAdvisoryDetailActivity.class);
                                intent.putExtra("consultingMatter", submitInfo.consultingMatter);
                                intent.putExtra("department", submitInfo.department);
                                intent.putExtra("telephone", submitInfo.telephone);
                                intent.putExtra("name", submitInfo.name);
                                intent.putExtra("mobilePhoneNumber", submitInfo.mobilePhoneNumber);
                                intent.putExtra("email", submitInfo.email);
                                intent.putExtra("postalcode", submitInfo.postalcode);
                                intent.putExtra("title", submitInfo.title);
                                intent.putExtra("content", submitInfo.content);
                                startActivity(intent);
                            }
                        }
                    }

                } else {
                    EDGMyComplaintEntity.Result result = complaintList.get(position);
                    if (result != null) {
                        EDGMyComplaintEntity.Result.Detail detail = result.detail;
                        if (detail != null) {
                            EDGMyComplaintEntity.Result.Detail.Complaintion complaintion = detail.getComplaintion();
                            if (complaintion != null) {
                                Intent _Intent = new Intent(getActivity(), MyComplaintDetailActivity.class);
                                _Intent.putExtra("_complainTitle", complaintion.complainTitle); //投诉标题
                                _Intent.putExtra("_complainContent", complaintion.complainContent); //投诉内容
                                _Intent.putExtra("_mobilePhoneNumber",  complaintion.mobilePhoneNumber); //移动电话
                                _Intent.putExtra("_email", complaintion.email); //电子邮箱
                                _Intent.putExtra("_captcha", complaintion.captcha); //验证码
                                _Intent.putExtra("_isPublic", complaintion.isPublic); //转为公开件
                                startActivity(_Intent);
                            }
                        }
                    }
                }
            }
        });

        initData(pageNum);
    }

    /**
     * Builds the POST body with state fixed at "0", the given page and pageSize 10. It sends the
     * body with the token under the tag "my_unanswered", which the success callback checks before
     * using the result.
     */
    private void initData(final int pageNum) {
        Bundle mBundle = getArguments();

        appId = mBundle.getString("appId");
        userId = mBundle.getString("userId");
        appVersionId = mBundle.getString("appVersionId");
        titleKeyWord = mBundle.getString("titleKeyWord");
        try {
            JSONObject unansweredObject = new JSONObject();
            unansweredObject.put("appId", appId);
            unansweredObject.put("userId", userId);
            unansweredObject.put("state", "0");
            unansweredObject.put("titleKeyWord", titleKeyWord);
            unansweredObject.put("pageNum", pageNum);
            unansweredObject.put("pageSize", pageSize);

            if (isProblem) {
                userApi = MyProblemList;
            } else {
                userApi = ComplaintListApi;
            }

            AnsynHttpRequest.requestByPostWithToken(getActivity(), unansweredObject, userApi, 4100,
                    new ObserverCallBackType() {
                        @Override
                        public void success(String requestValue, int type, String requestName) {
                            // Both indicators are stopped on every response, because the same
                            // request serves pull-to-refresh and load-more.
                            rv_unanswered.refreshComplete();
                            rv_unanswered.loadMoreComplete();
                            if (isProblem) {
                                EDGMyAdvisoryEntity advisoryEntity = JSONObject.parseObject(requestValue,
                                        EDGMyAdvisoryEntity.class);

                                // A non-empty page is appended, so pages add up in the list. An
                                // empty later page only ends paging; a missing result, an empty
                                // first page or a different request tag shows the empty view.
                                if (advisoryEntity.getResult() != null && requestName.equals("my_unanswered") && advisoryEntity.getResult().size() > 0) {
                                    // Example: a page of 7 items with pageSize 10 ends paging; a
                                    // full page of 10 keeps it open.
                                    ishasMore = advisoryEntity.getResult().size() < pageSize ? false : true;
                                    empty_unanswered.hide();

                                    for (EDGMyAdvisoryEntity.Result result : advisoryEntity.getResult()) {
                                        advisoryList.add(result);
                                    }
                                } else if (pageNum > 0) {
                                    ishasMore = false;
                                } else {
                                    advisoryList.clear();
                                    handlerNoData();
                                }

                                // Example: an empty first page leaves the list at 0 items, which
                                // is below 10, so paging stops.
                                if (advisoryList.size() < pageSize)
                                    ishasMore = false;
                            } else {
                                EDGMyComplaintEntity entity = JSONObject.parseObject(requestValue, EDGMyComplaintEntity.class);
                                // Same rules as the consultation branch: a non-empty page is
                                // appended and hides the empty view, and a short page ends paging.
                                if (entity.getResult() != null && requestName.equals("my_unanswered") && entity.getResult().size() > 0) {
                                    ishasMore = entity.getResult().size() < pageSize ? false : true;
                                    empty_unanswered.hide();

                                    for (EDGMyComplaintEntity.Result result : entity.getResult()) {
                                        complaintList.add(result);
                                    }
                                } else if (pageNum > 0) {
                                    ishasMore = false;
                                } else {
                                    // An empty first page clears the list before the empty view
                                    // appears.
                                    complaintList.clear();
                                    handlerNoData();
                                }
                                // As above, a list shorter than one page cannot have more pages.
                                if (complaintList.size() < pageSize)
                                    ishasMore = false;
                            }
                            // One notify covers both branches and goes to the adapter built by the
                            // latest showRv.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(String exceptionMessage, int type, String requestName) {

                            // A failed request stops both indicators and shows the empty view with
                            // retry, but leaves the list contents as they were.
                            rv_unanswered.refreshComplete();
                            rv_unanswered.loadMoreComplete();
                            handlerNoData();
                        }

                        @Override
                        public void callbackMainUI(String successMessage) {

                        }

                        @Override
                        public void notNetwork() {
                            // With no network, both indicators are stopped and the empty view is shown.
                            rv_unanswered.refreshComplete();
                            rv_unanswered.loadMoreComplete();
                            handlerNoData();
                        }

                    }, "my_unanswered", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets to page 0 and clears only the list for the current mode, notifying the current
     * adapter before showRv replaces it and reloads.
     */
    @Override
    public void onRefresh() {
        pageNum = 0;
        if (isProblem) {//响应
            if (advisoryList != null && advisoryList.size() > 0) {
                advisoryList.clear();
                adapter.notifyDataSetChanged();
            }
        } else {//投诉
            if (complaintList != null && complaintList.size() > 0) {
                complaintList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        showRv();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 0 returned 10 items, ishasMore is still true, so this call requests
        // pageNum 1. Once it is false, only the toast appears and the load-more indicator is
        // stopped.
        if (ishasMore) {
            pageNum += 1;
            initData(pageNum);
        } else {
            ToastUtil.show(getActivity(), "已经是最后一页了", 1000);
            rv_unanswered.loadMoreComplete();
        }
    }

    /**
     * Installs the retry listener, enables the empty view's button and shows the empty view; no
     * list data is changed here.
     */
    private void handlerNoData() {
        // 无数据加载
        empty_unanswered.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 0 through onRefresh, which resets pageNum and clears the
                // list.
                onRefresh();
            }
        });

        empty_unanswered.setShowEmptyButton(true);//设置empty显示按钮
        //错误的view显示
        empty_unanswered.showEmpty();
        empty_unanswered.setShowEmptyButton(true);//设置empty显示按钮
    }
}
