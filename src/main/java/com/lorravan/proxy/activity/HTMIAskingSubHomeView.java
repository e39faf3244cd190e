/*
 * Shows a paged, searchable list of common questions for the appId and matterId in the launching
 * Intent, and opens a question-and-answer dialog when an item is tapped. onCreate binds the views,
 * then initView wires the back arrow, checkbox and search box, and showAskList builds the adapter
 * and dialog and sends the first request. initData posts a request whose callback appends results
 * to mList, which backs mAdapter, and sets isHasMore, which onLoadMore reads before it increments
 * pageNum. Typing in the search box and pulling to refresh both clear mList and reset pageNum to 0
 * before requesting again.
 */
package com.lorravan.proxy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.entity.EDGASKSubBeen;
import com.lorravan.proxy.adapter.HTMIAskingAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welbefen.client.LoginActivity;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级查询
 */
public class HTMIAskingSubHomeView extends BaseFragmentActivity implements XRecyclerView.LoadingListener {
	/**
	 * Built once at class load by joining the server base URL and the endpoint path.
	 */
	private static final String AllSubCommonproblem = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/wyw/getAllSubCommonProblem";
	@InjectView(R.id.edg_consultation_list)
	XRecyclerView edg_consultation_list;
	@InjectView(R.id.search_linear)
	LinearLayout search_linear;
	@InjectView(R.id.edg_consultation_checkbox)
	CheckBox edg_consultation_checkbox;
	@InjectView(R.id.edg_consultation_btn)
	Button edg_consultation_btn;
	@InjectView(R.id.edg_edit_text)
	EditText edg_edit_text;
	@InjectView(R.id.edg_consultation_head)
	TitleLayout edg_consultation_head;
	@InjectView(R.id.empty_ask)
	EmptyLayout empty_ask;//无数据view;
	/**
	 * Created over mList in showAskList, and notified after each change to mList.
	 */
	private HTMIAskingAdapter mAdapter;
	/**
	 * Dialog content; null only until the first showAskList call inflates it.
	 */
	private View view;
	protected TextView txt_title;
	protected TextView txt_msg;
	protected Button btn_neg, btn_pos;
	protected Dialog dialog;
	private String appId;
	private String matterId;
	/**
	 * 小标题
	 */
	private String mtitle;
	/**
	 * 页码
	 */
	private int pageNum = 0;
	/**
	 * 每页条数
	 */
	private final int pageSize = 10;
	/**
	 * 获得数据对象
	 */
	private List<EDGASKSubBeen.Result> mList = new ArrayList<>();
	/**
	 * Stays null when the portal lookup in initView throws; onClick treats null as not logged in.
	 */
	private EmpPortal portalId;

	/**
	 * Set after each page: true only when that page returned a full page of items.
	 */
	private boolean isHasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edg_ask);
		ButterKnife.inject(this);
		initView();
		showAskList();
	}

	public final static int SUBMODE = 1;

	private void showAskList() {
		mAdapter = new HTMIAskingAdapter(this, null, SUBMODE, mList);
		// On the first call this inflates the layout and creates the dialog. On a later call it
		// reattaches the existing view to the dialog window with a blank background.
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.edg_ask_pop, null);
			txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_msg = (TextView) view.findViewById(R.id.txt_msg);
			btn_neg = (Button) view.findViewById(R.id.btn_neg);
			btn_pos = (Button) view.findViewById(R.id.btn_pos);
			dialog = new Dialog(this, R.style.AlertDialogStyle);
			dialog.setCancelable(false);
			dialog.setContentView(view);
		} else {
			if (dialog.getWindow() != null) {
				dialog.getWindow().setContentView(view);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			} else {
				throw new NullPointerException(toString() + "Windows NullPointerException");
			}
		}

		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		edg_consultation_list.setLayoutManager(manager);
		// 设置下拉刷新箭头
		edg_consultation_list.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		// 设置加载更多样式
		edg_consultation_list.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
		// 设置启用刷新功能
		edg_consultation_list.setPullRefreshEnabled(true);
		// With setLoadingListener(this), pulling down calls onRefresh and scrolling to the end
		// calls onLoadMore.
		edg_consultation_list.setLoadingMoreEnabled(true);
		edg_consultation_list.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
		edg_consultation_list.setLoadingListener(this);
		edg_consultation_list.setAdapter(mAdapter);
		mAdapter.setSubonClick(new HTMIAskingAdapter.SubonClick() {
			@Override
			public void HTMISubOnclick(int position) {
				// position indexes mList; a null entry does nothing.
				EDGASKSubBeen.Result mSubdata = mList.get(position);
				if(mSubdata != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					} else {
						dialog.show();
					}
					txt_title.setText("问：" + mSubdata.getTitle());
					txt_msg.setText("答：" + mSubdata.getAnswer());
					// The listeners are replaced on each tap. Positive only closes the dialog;
					// negative closes it and also finishes this activity.
					btn_pos.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					btn_neg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							finish();
						}
					});
				}
			}

		});

		// First load: empty keyword and page 0.
		initData("", pageNum);
	}

	/**
	 * 获取所有咨询列表
	 */
	private void initData(String titleKeyWord, int pageNum) {
		// The extras are read again on every request, so a missing extra is sent as null. mtitle
		// is stored here for onClick to forward.
		appId = getIntent().getStringExtra("appId");
		matterId = getIntent().getStringExtra("matterId");
		mtitle = getIntent().getStringExtra("title");
		try {
			JSONObject object = new JSONObject();
			object.put("appId", appId);
			object.put("matterId", matterId);
			object.put("titleKeyWord", titleKeyWord);
			object.put("pageNum", pageNum);
			object.put("pageSize", pageSize);
			// The request is asynchronous. Every callback except callbackMainUI ends both the
			// refresh and the load-more indicators, so the list stops spinning whatever the
			// outcome.
			AnsynHttpRequest.requestByPostWithToken(this, object, AllSubCommonproblem, 4100, new ObserverCallBackType() {
				@Override
				public void success(String requestValue, int type, String requestName) {
					edg_consultation_list.refreshComplete();
					edg_consultation_list.loadMoreComplete();
					EDGASKSubBeen mAll = JSON.parseObject(requestValue, EDGASKSubBeen.class);
					// A null or empty result ends paging, and shows the empty view only when
					// mList is empty.
					if (requestName.equals("wyw") && mAll.getResult() != null && mAll.getResult().size() > 0) {
						empty_ask.hide();
						// With pageSize 10, a page of 10 items leaves paging on, while a page of 7
						// sets it false, so the next onLoadMore shows the last-page toast instead
						// of requesting.
						isHasMore = mAll.getResult().size() >= 10;
						// Appends rather than replaces, so pages accumulate in the order their
						// responses arrive.
						for (EDGASKSubBeen.Result result : mAll.getResult()) {
							mList.add(result);
						}
					}else{
						isHasMore = false;
						if (mList.isEmpty()) {
							handlerNoData();
						}
					}
					mAdapter.notifyDataSetChanged();
				}

				@Override
				public void fail(String exceptionMessage, int type, String requestName) {
					edg_consultation_list.refreshComplete();
					edg_consultation_list.loadMoreComplete();
					// Unlike the empty-result path, this shows the empty view even when mList
					// already holds items.
					handlerNoData();
				}

				@Override
				public void callbackMainUI(String successMessage) {
					//nothing to do
				}

				@Override
				public void notNetwork() {
					edg_consultation_list.refreshComplete();
					edg_consultation_list.loadMoreComplete();
					handlerNoData();
				}
			}, "wyw", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
		} catch (Exception e) {
			// Errors while building or posting the request are only logged; no indicator is
			// stopped and no empty view is shown.
			LogUtil.d("Spider", "" + e);
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Portal lookup failure is logged and leaves portalId null.
		AppliationCenterDao _centerDao = new AppliationCenterDao(this);
		try {
			portalId = _centerDao.getPortalId();
		} catch (Exception e) {
			e.printStackTrace();
			com.lorravan.commonx.util.LogUtil.d("Spider", "" + e);
		}
		search_linear.setVisibility(View.VISIBLE);
		edg_consultation_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The checkbox gates the ask button. Checked enables it with white text; unchecked
		// disables it and restores the default text color.
		edg_consultation_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					edg_consultation_btn.setTextColor(getResources().getColor(gov.valbenix.iam.tacsdk.R.color.white));
					edg_consultation_btn.setEnabled(true);
				} else {
					edg_consultation_btn.setEnabled(false);
					edg_consultation_btn.setTextColor(getResources().getColor(R.color.default_text_color));
				}
			}
		});
		edg_edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				//监听前
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				//监听中
				if (charSequence != null) {
					mList.clear();
					mAdapter.notifyDataSetChanged();
					pageNum = 0;
					initData(charSequence.toString(), pageNum);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//监听后
			}
		});
	}

	@OnClick(R.id.edg_consultation_btn)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edg_consultation_btn:
				// The user counts as logged in only when a portal exists and its name differs from
				// the no-login portal string. In that case the question title and appId go to
				// HTMIAskingDetailView; otherwise LoginActivity opens.
				if (portalId != null && !portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
				Intent intent = new Intent(this, HTMIAskingDetailView.class);
				intent.putExtra("title", mtitle);
				intent.putExtra("appId", appId);
				startActivity(intent);
				} else {
					// 用户没有登录, 执行登录操作
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 0 and clears existing items, so the refreshed page is not appended after
		// stale ones.
		pageNum = 0;
		if (mList != null && mList.size() > 0) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		initData("", pageNum);
	}

	@Override
	public void onLoadMore() {
		// isHasMore is checked when the 1000 ms delay ends, not when loading starts. The next page
		// uses the current search text, so paging continues the same search.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isHasMore) {
					pageNum++;
					initData(edg_edit_text.getText().toString(), pageNum);
				} else {

					// No request is made here, so the indicators must be ended directly to stop
					// the footer spinner.
					edg_consultation_list.refreshComplete();
					edg_consultation_list.loadMoreComplete();

					ToastUtil.show(HTMIAskingSubHomeView.this.getApplicationContext(), "已经是最后一页了", 1000);

				}
			}
		}, 1000);
	}

	/**
	 * Shows the no-FAQ message in the empty layout; it does not clear mList.
	 */
	private void handlerNoData() {
		empty_ask.setEmptyMessage(getResources().getString(R.string.edu_no_faqs));
		empty_ask.showEmpty();
	}

}
