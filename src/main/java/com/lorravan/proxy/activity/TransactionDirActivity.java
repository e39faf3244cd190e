/*
 * Shows a paged list of service entries under three tabs, and each tab reads from its own server
 * path. Tab changes, pull-to-refresh and load-more all call initListView, which posts a page
 * request and then either replaces or extends the shared mDatas list that the adapter displays.
 * The fields pageNum, isReFresh and isHasMore carry paging state between these calls, and
 * rollBackPage steps pageNum back on failure. Tapping an item opens either a workflow form or an
 * app, depending on the current tab.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.callback.TransActionCallback;
import com.lorravan.proxy.doman.TransActionDirResult;
import com.lorravan.proxy.doman.TransActionDirRoot;
import com.lorravan.proxy.util.FastClickUtils;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.proxy.util.OpenAppUtil;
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

public class TransactionDirActivity extends BaseFragmentActivity {
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.indicator)
    SegmentTabLayout indicator;
    /**
     * Set before a page-0 request so that the next successful response clears mDatas instead of
     * appending to it. It stays true after a failed request, so the following success still clears
     * the list.
     */
    private boolean isReFresh;
    private String[] mTitles = { "行政许可", "办理服务", "查询服务"};
    private   int  pageSize=20;
    private    int  pageNum=0;
    /**
     * Index of the selected tab, from 0 to 2. It chooses the server path and what an item click
     * does.
     */
    private  int   mPosition = 0;
    private  boolean isHasMore =true;

    @InjectView(R.id.xrc_view)
    XRecyclerView xrcView;
    private  String url="edugov/rmfw/getWorkServices";
    private CommonAdapter mAdapter;
    private  List<TransActionDirResult>  mDatas=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_dir);
        ButterKnife.inject(this);
        // The dialog opened here is closed by dismissDialog in the callback of the first request,
        // which initView starts.
        showDialog();
        initView();

    }

    private void initView() {
        mPosition= getIntent().getIntExtra("positon",0);
        switchUrl(mPosition);
        initListView(0);
        indicator.setTabData(mTitles);
        indicator.setCurrentTab(mPosition);
        indicator.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs starts over at page 0 with isReFresh set, so the old tab's
                // entries are dropped once the new tab's first page arrives.
                mPosition =position;
                isReFresh = true;
                pageNum = 0;
                isHasMore = true;
                showDialog();
                switchUrl(position);
                initListView(0);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The adapter shows only each entry's title and reads mDatas directly, so calling
        // notifyDataSetChanged after the list changes is what redraws it.
        mAdapter =new CommonAdapter<TransActionDirResult>(getApplication(),R.layout.transaction_item,mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, TransActionDirResult item, int position) {
                viewHolder.setText(R.id.tv_title,item.getTitle());
            }
        };


        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps that FastClickUtils reports as too quick are ignored. Tabs 0 and 1 open the
                // workflow form detail screen with the entry's id, title and ext2, while tab 2
                // launches an app through OpenAppUtil using the entry's appId.
                if (!FastClickUtils.isFastClick()) {
                    if (mPosition !=2) {
                        // the list has a refresh header, so adapter positions are shifted by one
                        TransActionDirResult transActionDirResult =mDatas.get(position - 1);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("app_id", "26535742423433297");
                        map.put("UserID", OAConText.getInstance(TransactionDirActivity.this).UserID);//用户ID
                        map.put("app_version_id", "26535742423433438");
                        map.put("DocId", transActionDirResult.getAppId());
                        map.put("DocTitle", transActionDirResult.getTitle());
                        map.put("ext2",transActionDirResult.getExt2());
                        HTActivityUnit.switchTo(TransactionDirActivity.this, WorkFlowFormDetalActivity.class, map);
                    }else {
                        OpenAppUtil.startApp( TransactionDirActivity.this, mDatas.get(position-1).getAppId()+"",null,position-1);

                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xrcView.setLayoutManager(layoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(true);
        xrcView.setLoadingMoreEnabled(true);
        xrcView.setAdapter(mAdapter);
        xrcView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isReFresh =true;
                pageNum = 0;
                isHasMore = true;
                initListView(0);
            }

            @Override
            public void onLoadMore() {
                // When more pages are expected, pageNum advances before the request, and
                // rollBackPage undoes this if the request fails. Otherwise the load-more spinner
                // is stopped and a toast says this is the last page.
                if (isHasMore) {
                    pageNum ++;
                    initListView(pageNum);

                }else {
                    xrcView.loadMoreComplete();
                    Toast.makeText(TransactionDirActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Maps tabs 0, 1 and 2 to their server paths; any other value leaves url unchanged.
     */
    private void switchUrl(int position) {
        if (position ==1)
            url ="edugov/rmfw/getWorkServices";
        else if (position ==0)
            url ="edugov/rmfw/getWorkList";
        else if(position ==2)
            url="edugov/rmfw/getSelectCommonServices";
    }

    /**
     * Posts one page request for the current url. appId comes from the intent, userId comes from
     * OAConText, and pageNum and pageSize are sent as strings.
     */
    private void initListView( final int mPageNum) {
        String appId  =  getIntent().getStringExtra("appId");
        String portal_id = BookInit.getInstance().getPortalId();
         Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("pageNum",mPageNum+"");
        paramsMap.put("pageSize",pageSize+"");
        // Only the tab-2 path also receives the portal id from BookInit.
        if (url.contains("getSelectCommonServices"))
            paramsMap.put("portalId",portal_id);
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + url,paramsMap, new TransActionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
                // Both the refresh and load-more indicators are finished on every reply, because
                // either kind of request may be pending.
                dismissDialog();
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                rollBackPage(mPageNum);
            }

            @Override
            public void onResponse(TransActionDirRoot response, int id) {
                dismissDialog();
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                if (response.getCode() ==200 && response.getResult() !=null){
                    // A full page means more may follow. With pageSize 20, a 20-item reply keeps
                    // isHasMore true, while a 13-item reply sets it false, and later load-more
                    // calls only show the last-page toast.
                    if (response.getResult().size() >= pageSize)
                        isHasMore =true;
                    else
                        isHasMore =false;
                    if (isReFresh) {
                        mDatas.clear();
                        isReFresh = false;
                    }
                    for (TransActionDirResult transActionDirResult:response.getResult()) {
                        mDatas.add(transActionDirResult);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-200 code or a null result is treated like a network error, and the
                    // page is rolled back.
                    rollBackPage(mPageNum);
                }
            }
        });
    }

    /**
     * Steps pageNum back only when the failed request was a load-more for the current page. If
     * pageNum is 3 and page 3 fails, pageNum becomes 2, so the next load-more asks for page 3
     * again. A failed page-0 request changes nothing.
     */
    private void rollBackPage(int mPageNum) {
        if (mPageNum > 0 && mPageNum == pageNum)
            pageNum--;
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
