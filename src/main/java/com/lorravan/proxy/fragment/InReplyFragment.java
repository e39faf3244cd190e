/*
 * Shows a paged, pull-to-refresh list of the user's replied items, drawn from one of two server
 * endpoints chosen by the isProblem argument: advisory results or complaint results. newInstance
 * packs ids, keyword and flags into arguments that initViews and initData read back. onResume,
 * onHiddenChanged and pull-to-refresh all go through onRefresh, which resets to page 0, empties
 * the active list and calls showRv; showRv rebuilds the adapter and requests the page. onLoadMore
 * requests the next page while ishasMore holds, and each response appends to the fragment's lists
 * and notifies the adapter. Tapping a row opens a detail activity with the row's fields as string
 * extras.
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
 *留言投诉 已回复界面
 * **/
public class InReplyFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView in_reply_fragment_rv;
    private EmptyLayout empty_inreplay;
    /**
     * The two endpoints are built once, when the class loads; initData picks MyProblemList when
     * isProblem is set and ComplaintListApi otherwise.
     */
    private static final String ComplaintListApi = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyComplaintListByCondition";
    private static final String MyProblemList = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyProblemListByCondition";
    /**
     * Overwritten on every initData call with whichever endpoint isProblem selects.
     */
    private String userApi = "";
    /**
     * Only the list that matches isProblem is ever filled; both lists are still handed to the
     * adapter in showRv.
     */
    private List<EDGMyComplaintEntity.Result> complaintList = new ArrayList<EDGMyComplaintEntity.Result>();
    private List<EDGMyAdvisoryEntity.Result> advisoryList = new ArrayList<>();
    /**
     * Read from the arguments in initViews. It must be set before showRv runs, because the
     * adapter, the click handler and initData all branch on it.
     */
    private boolean isProblem;
    /**
     * These four are not set in initViews; initData reads them again from the arguments on every
     * request.
     */
    private String  appId;
    private String  userId;
    private String  appVersionId;
    private String titleKeyWord;
    /**
     * onLoadMore increments it and onRefresh resets it to 0. The empty-view retry in handlerNoData
     * re-requests whatever value it holds at that moment.
     */
    private int pageNum = 0;//从0开始
    /**
     * Sent as the page size and also used as the paging cut-off: a page of fewer than 10 rows, or
     * a list holding fewer than 10 in total, sets ishasMore to false.
     */
    private int pageSize = 10;//每次加载界面数目
    private EDGComplaintAdapter adapter;
    /**
     * Decides whether onLoadMore sends a request or only shows the last-page toast; the success
     * callback recomputes it after each page.
     */
    private boolean ishasMore = true;
    /**
     * Mirrors the latest onHiddenChanged value, so onResume does not refresh while the fragment is
     * hidden.
     */
    private boolean hidden;
    /**
     * Overwritten from the "isFirstHidden" argument in initViews; onHiddenChanged then clears it
     * after recording the size baseline once.
     */
    private boolean isFirstHidden = true;//只有第一次切换到已解决界面时，才会进行showRv操作
    private int size;//判断是从未解决切换到已解决，还是从已解决切换到已解决
    /**
     * Set when initViews has already loaded page 0, so the onResume that follows skips a second
     * load. onResume clears it every time, so every later resume does refresh.
     */
    private boolean loadedInInitViews;
    /**
     * Each time the fragment becomes visible, the list size from its first show is kept as a
     * baseline. If the list has grown past it, the list is cleared; onRefresh then goes back to
     * page 0, empties the list and reloads. Example: baseline 10, list 20 on a later show, so it
     * is cleared and refetched.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden ) {

            if (isProblem) {

                if (isFirstHidden) {
                    size = advisoryList.size();
                    isFirstHidden = false;
                }

                if (advisoryList.size() > size) {
                    advisoryList.clear();
                }
            }else {

                if (isFirstHidden) {
                    size = complaintList.size();
                    isFirstHidden = false;
                }

                if (complaintList.size() > size) {
                    complaintList.clear();
                }
            }
            onRefresh();
        }
    }


    /**
     * On the first resume after initViews loaded data, the flag is true and no request is made.
     * Every later resume while the fragment is visible calls onRefresh, which reloads page 0.
     */
    @Override
    public void onResume() {
        super.onResume();
            //界面切换一次刷新一次
        if (!hidden && !loadedInInitViews) {
           onRefresh();
        }
        loadedInInitViews = false;

    }

    //初始化
    public static InReplyFragment newInstance(boolean isProblem, String appId, String userId, String appVersionId, String titleKeyWord,boolean isFirstHidden) {
        // These argument keys must match the keys read in initViews and initData; if one is
        // missing, a null or false value is read instead.
        Bundle args = new Bundle();
        args.putBoolean("isProblem", isProblem);
        args.putString("appId", appId);
        args.putString("userId", userId);
        args.putString("appVersionId", appVersionId);
        args.putString("titleKeyWord", titleKeyWord);
        args.putBoolean("isFirstHidden",isFirstHidden);
        InReplyFragment fragment = new InReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edg_fragment_inreplay;
    }

    @Override
    protected void initViews() {
        // Both views must be bound here before showRv or handlerNoData use them.
        in_reply_fragment_rv = (XRecyclerView) findViewById(R.id.in_reply_fragment_rv);
        empty_inreplay = (EmptyLayout) findViewById(R.id.empty_inreplay);

        in_reply_fragment_rv.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        in_reply_fragment_rv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        in_reply_fragment_rv.setPullRefreshEnabled(true);
        in_reply_fragment_rv.setLoadingMoreEnabled(true);
        in_reply_fragment_rv.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);

        in_reply_fragment_rv.setLoadingListener(this);
        in_reply_fragment_rv.setHasFixedSize(true);//设置显示数量不变
        // Read before the isFirstHidden branch because showRv builds the adapter according to this
        // flag.
        isProblem = getArguments().getBoolean("isProblem");
        isFirstHidden = getArguments().getBoolean("isFirstHidden");//判断是否是第一次切换到已解决界面
        // When the flag is false, nothing is created here and the adapter stays null until
        // onRefresh calls showRv. onRefresh only touches the adapter when a list is non-empty, and
        // the lists only fill after showRv has run.
        if(isFirstHidden  ){
            loadedInInitViews = true;
            showRv();
        }

    }

    /**
     * Each call replaces the layout manager and the adapter and registers a new click handler. It
     * then requests the current pageNum, which onRefresh sets to 0 first.
     */
    private void showRv() {

        in_reply_fragment_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new EDGComplaintAdapter(getActivity(), complaintList, advisoryList, isProblem);
        in_reply_fragment_rv.setAdapter(adapter);

        adapter.setOnClickDetail(new EDGComplaintAdapter.OnClickDetail() {
            @Override
            public void clickDetail(int position) {

                // The handler checks isProblem when the row is tapped and indexes that list
                // directly by position. Any null level (result, detail or submitted info) makes
                // the tap do nothing.
                if (isProblem) {
                    EDGMyAdvisoryEntity.Result result = advisoryList.get(position);
                    if (result != null) {
                        EDGMyAdvisoryEntity.Result.Detail detail = result.detail;
                        if (detail != null) {
                            EDGMyAdvisoryEntity.Result.Detail.SubmitInfo submitInfo = detail.getSubmitInfo();
                            if(submitInfo != null){
                                // The extra keys must match those read by
                                // MyAdvisoryDetailActivity; "title" fills its header as well as
                                // two text views.
                                Intent intent = new Intent(getActivity(), MyAdvisoryDetailActivity.class);
                                intent.putExtra("consultingMatter",submitInfo.consultingMatter);
                                intent.putExtra("department",submitInfo.department);
                                intent.putExtra("telephone",submitInfo.telephone);
                                intent.putExtra("name",submitInfo.name);
                                intent.putExtra("mobilePhoneNumber",submitInfo.mobilePhoneNumber);
                                intent.putExtra("email",submitInfo.email);
                                intent.putExtra("postalcode",submitInfo.postalcode);
                                intent.putExtra("title",submitInfo.title);
                                intent.putExtra("content",submitInfo.content);
                                startActivity(intent);

                            }
                        }
                    }
                }else {

                    EDGMyComplaintEntity.Result  result = complaintList.get(position);
                    if (result != null) {
                        EDGMyComplaintEntity.Result.Detail detail = result.detail;
                        if (detail != null) {
                            EDGMyComplaintEntity.Result.Detail.Complaintion  complaintion = detail.getComplaintion();
                            if(complaintion != null){
                                // The underscore-prefixed keys must match the keys
                                // MyComplaintDetailActivity reads with getStringExtra.
                                Intent _Intent = new Intent(getActivity(), MyComplaintDetailActivity.class);
                                _Intent.putExtra("_complainTitle",complaintion.complainTitle);
                                _Intent.putExtra("_complainContent",complaintion.complainContent);
                                _Intent.putExtra("_mobilePhoneNumber",complaintion.mobilePhoneNumber);
                                _Intent.putExtra("_email",complaintion.email);
                                _Intent.putExtra("_captcha",complaintion.captcha);
                                _Intent.putExtra("_isPublic",complaintion.isPublic);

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
     * Builds the JSON body from the arguments, the fixed state "1", the requested page and
     * pageSize, then posts it with a token to the endpoint chosen by isProblem. The outcome is
     * handled in the callback below.
     */
    private void initData(final int pageNum) {
        Bundle mBundle = getArguments();
        appId = mBundle.getString("appId");
        userId = mBundle.getString("userId");
        appVersionId = mBundle.getString("appVersionId");
        titleKeyWord = mBundle.getString("titleKeyWord");

        try {
            JSONObject InReplyobject = new JSONObject();
            InReplyobject.put("appId", appId);
            InReplyobject.put("userId", userId);
            InReplyobject.put("state", "1");
            InReplyobject.put("pageNum", pageNum);
            InReplyobject.put("titleKeyWord", titleKeyWord);
            InReplyobject.put("pageSize", pageSize);
       
            if (isProblem) {
                userApi = MyProblemList;
            } else {
                userApi = ComplaintListApi;
            }
            // The "my_inreply" string passed near the end is the request name that the success
            // callback requires before it appends any rows.
            AnsynHttpRequest.requestByPostWithToken(getActivity(), InReplyobject, userApi, 100 * 41, new ObserverCallBackType() {


                @Override
                public void success(String requestValue, int type, String requestName) {

                    // Both indicators are ended on every outcome, whether a pull-to-refresh or a
                    // load-more started the request.
                    in_reply_fragment_rv.refreshComplete();
                    in_reply_fragment_rv.loadMoreComplete();
                    if (isProblem) {
                        EDGMyAdvisoryEntity advisoryEntity = JSONObject.parseObject(requestValue, EDGMyAdvisoryEntity.class);
                        // Rows are appended only when the result is non-null and requestName is
                        // "my_inreply". An empty later page only ends paging; an empty first
                        // page, or any other case, clears the whole list and shows the empty view.
                        if(advisoryEntity.getResult() != null && requestName.equals("my_inreply")){
                            if(advisoryEntity.getResult().size() > 0){
                                // A full page keeps paging open and a short page closes it. For
                                // example, 10 rows with pageSize 10 sets true, and 7 rows sets
                                // false.
                                ishasMore = !(advisoryEntity.getResult().size() < pageSize);
                                empty_inreplay.hide();
                               for(EDGMyAdvisoryEntity.Result result : advisoryEntity.getResult()){
                                   advisoryList.add(result);
                               }
                            }else if (pageNum > 0) {
                                ishasMore = false;
                            }else {
                                advisoryList.clear();
                                handlerNoData();
                            }
                        }else {
                            advisoryList.clear();
                            handlerNoData();
                        }

                        // This second check counts the whole list. For example, a first page of 6
                        // rows leaves 6 in the list, which is below 10, so load-more stops. After
                        // the list is cleared it holds 0, which also ends paging.
                        if (advisoryList.size() < pageSize) {
                            ishasMore = false;
                        }

                    }else {
                        // Same handling as the advisory branch, applied to complaint results and
                        // complaintList.
                        EDGMyComplaintEntity entity = JSONObject.parseObject(requestValue, EDGMyComplaintEntity.class);

                        if(entity.getResult()!= null && requestName.equals("my_inreply")){
                            if(entity.getResult().size() > 0){

                                ishasMore = !(entity.getResult().size() < pageSize);

                                empty_inreplay.hide();
                                for(EDGMyComplaintEntity.Result result : entity.getResult()){

                                    complaintList.add(result);

                                }
                            }else if (pageNum > 0) {
                                ishasMore = false;
                            }else {
                                complaintList.clear();
                                handlerNoData();
                            }

                        }else {
                            complaintList.clear();
                            handlerNoData();
                        }
                        if (complaintList.size() < pageSize) {
                            ishasMore = false;
                        }
                    }

                    // A single notify covers either branch. The adapter exists here because the
                    // request is only sent from showRv, or later from load-more and the retry.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void fail(String exceptionMessage, int type, String requestName) {
                    // The list is left as it was, but the empty view with its retry button is
                    // shown even if rows were already on screen.
                    in_reply_fragment_rv.refreshComplete();
                    in_reply_fragment_rv.loadMoreComplete();
                    handlerNoData();
                }

                @Override
                public void notNetwork() {
                in_reply_fragment_rv.refreshComplete();
                in_reply_fragment_rv.loadMoreComplete();
                handlerNoData();
                }

                @Override
                public void callbackMainUI(String successMessage) {

                }
            }, "my_inreply", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRefresh() {
        // pageNum must be reset before showRv, because showRv requests whatever page number it
        // currently holds.
        pageNum = 0;
        //刷新
        if (isProblem) {
            // The active list is cleared and the adapter notified before the new request, so old
            // rows do not stay on screen under the fresh page 0.
            if (advisoryList != null && advisoryList.size() > 0) {
                advisoryList.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (complaintList != null && complaintList.size() > 0) {
                complaintList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        showRv();
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (ishasMore) {
            // pageNum stays advanced even if this request fails; the retry from the empty view
            // then re-requests that same page.
            pageNum++;
            initData(pageNum);
        } else {

            // When no page remains, the toast is shown and the load-more indicator is ended so the
            // footer does not keep spinning.
            ToastUtil.show(getActivity(), "已经是最后一页了", 1000);
            in_reply_fragment_rv.loadMoreComplete();

        }
    }

    /**
     * Each call replaces the retry listener with one that re-requests the current pageNum, then
     * shows the empty state with its button visible.
     */
    private void handlerNoData() {

        empty_inreplay.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(pageNum);
            }
        });
        empty_inreplay.setShowEmptyButton(true);
        empty_inreplay.showEmpty();
        empty_inreplay.setShowEmptyButton(true);


    }

}
