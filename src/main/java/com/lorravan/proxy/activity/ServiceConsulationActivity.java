/*
 * Shows a paged list of consultation items with pull-to-refresh and load-more, and opens an item's
 * URL in InitWebView when it is tapped. initView builds the row adapter, then sets up the list and
 * its loading listener, and loads page 0. Each page request posts appId, userId, pageNum and
 * pageSize. The response either replaces or extends mDatas, depending on the page number. pageNum
 * and isHasMore carry the paging state between the listener and the response callback.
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
 * 服务资讯
 */
public class ServiceConsulationActivity extends BaseFragmentActivity {


	@InjectView(R.id.back)
	ImageView back;
	@InjectView(R.id.xrc_view)
	XRecyclerView xrcView;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	private CommonAdapter mAdapter;

	/**
	 * Page size sent with each request, and also the threshold for deciding whether another page
	 * exists.
	 */
	private int pageSize=10;
	private int pageNum=0;
	private int position=0;
	/**
	 * Starts true so the first load-more is allowed; each successful response resets it by
	 * comparing the page size.
	 */
	private boolean isHasMore=true;
	private String url="edugov/rmfw/getWorkServices";
	private List<ServiceConsulationResult> mDatas=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_subject);
		ButterKnife.inject(this);
		initView();

	}

	private void initView(){
		tvTitle.setText("服务资讯");
		initListView(0);

		mAdapter=new CommonAdapter<ServiceConsulationResult>(getApplication(), R.layout.admin_license_item,
				mDatas) {
			@Override
			protected void convert(ViewHolder viewHolder, ServiceConsulationResult item, int position) {
				// A missing title is set to "" so a recycled row does not keep an earlier item's
				// text.
				if (!TextUtils.isEmpty(item.getTitle())) {
					viewHolder.setText(R.id.tv_title, item.getTitle());

				} else {
					viewHolder.setText(R.id.tv_title, "");
				}
				String temp=item.getTime();
				if(!TextUtils.isEmpty(temp)){
					// Keeps only the text before the first space; for example "x y" shows as "x",
					// while text without a space is shown as it is.
					if (temp.contains(" ")){
						int index=temp.indexOf(" ");
						temp=temp.substring(0,index);
					}
				}
				viewHolder.setText(R.id.tv_time,temp);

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
				// The click position runs one ahead of mDatas, so position 1 reads mDatas[0].
				String url = mDatas.get(position - 1).getUrl();
				String title=  mDatas.get(position - 1).getTitle();
				// Items without a URL ignore the tap.
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent(ServiceConsulationActivity.this,InitWebView.class);
					intent.putExtra("url", url);
					intent.putExtra("is_next_page","1");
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
				// Refresh restarts at page 0, and that response clears mDatas before adding rows.
				pageNum = 0;
				initListView(0);

			}

			@Override
			public void onLoadMore() {
				if (isHasMore){
					// pageNum is advanced before the request, so a later response for that page
					// appends its rows.
					pageNum++;
					initListView(pageNum);
				}else{
					// The loading footer must be stopped explicitly here, because no request runs
					// to stop it.
					xrcView.loadMoreComplete();
					Toast.makeText(ServiceConsulationActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initListView(final int mPageNum){
		// appId comes from the launching intent on every call, and titleKeyWord is always sent
		// empty.
		String appId  = ServiceConsulationActivity.this.getIntent().getStringExtra("appId");
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("appId", appId);
		paramsMap.put("userId", OAConText.getInstance(this).UserID);
		paramsMap.put("titleKeyWord","");
		paramsMap.put("pageNum", mPageNum);
		paramsMap.put("pageSize",pageSize);

		NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL()
						+"edugov/tzgg/getConsultationListByCondition", paramsMap,
				new ServiceConsulationCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.print("failed");
						// Any failure empties the whole list, including rows from pages that had
						// loaded earlier.
						mDatas.clear();
						mAdapter.notifyDataSetChanged();
						xrcView.refreshComplete();
						xrcView.loadMoreComplete();
						Toast.makeText(ServiceConsulationActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(ServiceConsulationRoot response, int id) {
						// A response for the first page clears mDatas before adding; later pages
						// are appended to the rows already shown.
						if (mPageNum == 0) {
							mDatas.clear();
						}

						// Both indicators are stopped on every response, because one callback
						// serves both refresh and load-more.
						xrcView.loadMoreComplete();
						xrcView.refreshComplete();
						if (response.getCode() == 200) {
							if (response.getResult() != null) {
								//设置加载更多 和 分页
								if (response.getResult().size()>=pageSize){
									isHasMore=true;
								}else{
									isHasMore=false;
								}

								for (ServiceConsulationResult serviceConsulationResult : response.getResult()) {
									mDatas.add(serviceConsulationResult);
								}
								mAdapter.notifyDataSetChanged();

							}

						}
					}
				});

	}

	@OnClick(R.id.back)
	public void onViewClicked() {
		finish();
	}


}
