/*
 * Shows a paged list of service items for the appId given in the launching intent, with
 * pull-to-refresh and load-more. initView builds the adapter and listeners and requests page 0.
 * initListView posts appId, pageNum and pageSize to the server and appends returned rows to
 * mDatas, the list the adapter displays. Refresh clears mDatas and resets pageNum before
 * requesting page 0, while load-more advances pageNum only while isHasMore, which each successful
 * response updates. Tapping an item that has an open URL shows that URL in InitWebView.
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
import com.lorravan.proxy.callback.ServiceSubjectCallback;
import com.lorravan.proxy.doman.ServiceSubjectResult;
import com.lorravan.proxy.doman.ServiceSubjectRoot;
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

public class ServiceSubjectActivity extends BaseFragmentActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.back)
    ImageView back;
    private CommonAdapter mAdapter;
    private int pageSize = 10;
    /**
     * Zero-based index of the page last requested; load-more increments it before requesting,
     * refresh sets it back to 0.
     */
    private int pageNum = 0;
    private int position = 0;
    /**
     * Starts true so the first load-more always sends a request.
     */
    private boolean isHasMore = true;
    private String url = "edugov/rmfw/getServiceProjectList";
    /**
     * Backing list handed to the adapter; responses append to it and refresh clears it, each
     * followed by notifyDataSetChanged.
     */
    private List<ServiceSubjectResult> mDatas = new ArrayList<>();
    @InjectView(R.id.xrc_view)
    XRecyclerView xrcView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_subject);
        // Injection must come before initView, which uses tvTitle and xrcView.
        ButterKnife.inject(this);
        initView();
    }
    private void initView() {
        tvTitle.setText("服务专题");
        // Sends the first page request; its rows reach the list later, in the callback.
        initListView(0);
        mAdapter = new CommonAdapter<ServiceSubjectResult>(getApplication(), R.layout.transaction_item, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceSubjectResult item, int position) {
                // Only the title is bound; the open URL is read when the item is tapped.
                viewHolder.setText(R.id.tv_title, item.getTitle());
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
                // the refresh header of XRecyclerView takes the first position
                String url = mDatas.get(position-1).getOpenUrl();
                // Items with no open URL ignore the tap.
                if(!TextUtils.isEmpty(url))
                {
                    Intent intent = new Intent(ServiceSubjectActivity.this,InitWebView.class);
                    intent.putExtra("url",url);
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
                // Clearing and notifying before the request removes stale rows at once, and
                // pageNum is reset so the next load-more asks for page 1.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                pageNum = 0;
                initListView(0);
            }

            @Override
            public void onLoadMore() {
                // When the last response had fewer than pageSize rows, no request is sent;
                // loadMoreComplete stops the footer spinner and a toast tells the user there are
                // no more pages.
                if (isHasMore) {
                    pageNum++;
                    initListView(pageNum);
                } else {
                    xrcView.loadMoreComplete();
                    Toast.makeText(ServiceSubjectActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initListView(int m_pageNum) {
        // appId is read from the launching intent on every call and sent as it is.
        String appId = getIntent().getStringExtra("appId");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appId);
        paramsMap.put("pageNum", m_pageNum);
        paramsMap.put("pageSize", pageSize);

        // The full address is the server base from ServerUrlConstant followed by the relative path
        // in url.
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + url, paramsMap, new ServiceSubjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
                // Both completion calls are made because the failed request may have come from
                // either a refresh or a load-more.
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
            }

            @Override
            public void onResponse(ServiceSubjectRoot response, int id) {
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // A code other than 200, or a null result, leaves mDatas and isHasMore unchanged;
                // the spinners were already stopped above.
                if (response.getCode() == 200) {
                    if (response.getResult() != null) {
                        // More pages are assumed when the server returns a full page of pageSize rows.
                        // With pageSize 10, fewer than 10 rows sets this to false.
                        if (response.getResult().size() >= pageSize) {
                            isHasMore = true;
                        } else {
                            isHasMore = false;
                        }
                        // Rows are appended, so after pages 0 and 1 of 10 rows each, mDatas holds
                        // 20 items in page order.
                        for (ServiceSubjectResult transActionDirResult : response.getResult()) {
                            mDatas.add(transActionDirResult);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Bound to the back button; finishing closes this screen.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
