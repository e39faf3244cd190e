/*
 * Shows a paged list of notices fetched from the server, with pull-to-refresh and load-more.
 * initView sets up the adapter, the click and loading listeners, and requests page 0. initListView
 * posts the page request, and its callback appends the results to mDatas and redraws. pageNum,
 * isHasMore and mDatas are shared between the loading listener and the callbacks. Tapping a row
 * opens its url in InitWebView.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.gov.edu.emportal.R;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.proxy.callback.ServiceConsulationCallback;
import com.lorravan.proxy.doman.ServiceConsulationResult;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.lorravan.emportal.entity.OAConText;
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

/**
 * 通知公告
 */
public class EDUNoticeActivity extends BaseFragmentActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.xrc_view)
    XRecyclerView xrcView;
    /**
     * With a page size of 10, a response of exactly 10 rows counts as a full page and allows
     * another load-more, while 7 rows marks the end.
     */
    private int pageSize = 10;// 每页显示行数
    /**
     * Pages are counted from 0. onLoadMore raises this value before it requests the page, and
     * onError lowers it again when that request fails.
     */
    private int pageNum = 0;// 页码数
    private int position = 0;
    private boolean isHasMore = true;// 是否还有更多数据
    private String url = "edugov/rmfw/getWorkServices";
    private List<ServiceConsulationResult> mDatas = new ArrayList<ServiceConsulationResult>();
    private CommonAdapter mAdapter;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_subject);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        tvTitle.setText("通知公告");
        // Requests the first page before the adapter exists. The callback runs later, and by then
        // mAdapter has been assigned below.
        initListView(0);
        mAdapter = new CommonAdapter<ServiceConsulationResult>(getApplication(), R.layout.admin_license_item, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceConsulationResult item, int position) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    viewHolder.setText(R.id.tv_title, item.getTitle());
                }
                // Keeps only the text before the first space, so a time string made of a date part
                // and a clock part shows just the date part. Values that are empty or have no
                // space are shown unchanged.
                String temp = item.getTime();
                if (!TextUtils.isEmpty(temp) && temp.contains(" ")) {
                    int index = temp.indexOf(" ");
                    temp = temp.substring(0, index);
                }
                viewHolder.setText(R.id.tv_time, temp);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(layoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(true);
        xrcView.setLoadingMoreEnabled(true);
        xrcView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is one higher than the index in mDatas, so position 1 opens
                // mDatas.get(0). Rows without a url do nothing on click.
                String url = mDatas.get(position - 1).getUrl();
                String title = mDatas.get(position - 1).getTitle();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(EDUNoticeActivity.this, InitWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("is_next_page", "1");
                    intent.putExtra("com_active_navigation_show", "1");
                    intent.putExtra("appShortName", title);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        xrcView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //重新加载数据
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                // Resetting to page 0 after clearing the list means the refreshed list starts
                // again from the first page instead of adding to old rows. isHasMore keeps its old
                // value until the new response sets it.
                pageNum = 0;
                initListView(0);
            }

            @Override
            public void onLoadMore() {
                // Once a short page has set isHasMore to false, load-more only stops the spinner
                // and shows the last-page toast; a pull refresh is the only way to fetch more.
                if (isHasMore) {
                    pageNum++;
                    initListView(pageNum);
                } else {
                    xrcView.loadMoreComplete();
                    Toast.makeText(EDUNoticeActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 加载数据
     */
    private void initListView(final int mPageNum) {
        // appId comes from the launching intent; if that extra is missing it is sent as null.
        String appId = getIntent().getStringExtra("appId");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("titleKeyWord", "");
        paramsMap.put("pageNum", mPageNum);
        paramsMap.put("pageSize", pageSize);
        // Every page is posted with an empty titleKeyWord, so the list is never filtered by title
        // here.
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/tzgg/getNoticeListByCondition", paramsMap, new ServiceConsulationCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // A failed load-more undoes its page increment only when this request is still the
                // latest. For example, if page 2 fails while pageNum is 2, pageNum returns to 1
                // and the next load-more asks for page 2 again. A failed page 0 leaves pageNum
                // unchanged.
                if (mPageNum > 0 && mPageNum == pageNum) {
                    pageNum--;
                }
            }

            @Override
            public void onResponse(ServiceConsulationRoot response, int id) {
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // A response whose code is not 200, or whose result is null, stops the spinners
                // and changes nothing else, so the list and isHasMore keep their old values.
                if (response.getCode() == 200 && response.getResult() != null) {
                    if (response.getResult().size() >= pageSize) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                    // Rows are appended in server order after the ones already loaded, which is
                    // how load-more grows the list. A refresh empties mDatas first, so the rows
                    // are not duplicated.
                    for (ServiceConsulationResult serviceConsulationResult : response.getResult()) {
                        mDatas.add(serviceConsulationResult);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
