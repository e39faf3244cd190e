/*
 * Shows a paged, searchable list of dictionary entries (Dics) for the query type passed in the
 * "key" extra, and returns the entry the user taps. initView wires the search box, search button
 * and back button, then initData builds the adapter over mDatas, and getData requests page 1 from
 * /restApi/getFormDics. Each response appends its rows to mDatas, the one list the adapter
 * renders, and clears isHasMore when a page comes back short; new searches reset pageNum,
 * isHasMore and mDatas before fetching page 1. A tap reports the entry through BookInit's
 * search-result callback, records it in MobileSearchDao, saves its name in the form_504_505_506
 * preferences and closes the screen. A CLEARINGUNIT choice also stores its value, which later
 * RECRIVINGUNIT queries send as jsdw.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.widget.LoadingView;
import com.lorravan.proxy.adapter.SearchAdapter;
import com.lorravan.proxy.dao.MobileSearchDao;
import com.lorravan.proxy.doman.Form504_505_506;
import com.lorravan.proxy.doman.SearchDoman;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.unit.KeyWordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: <查询列表><br>
 */

public class FormSkip504_505_506 extends BaseFragmentActivity implements SearchView.OnQueryTextListener {

	private CustomEditText mSearchView;
	private List<Dics> mDatas;
	private CommonAdapter<Dics> mAdapter;
	private XRecyclerView rcView;
	private EmptyLayout mEmptyLayout;
	private TextView tvSoso;
	/**
	 * Query type from the intent: sent as queryType, used as the preference key for the chosen
	 * name, and compared against CLEARINGUNIT and RECRIVINGUNIT.
	 */
	private String key ;
	/**
	 * Page last requested, starting at 1; new searches set it back to 1 and only onLoadMore
	 * advances it.
	 */
	private int pageNum = 1;
	private int pageSize = 15;
	public boolean isHasMore = true;
	private static final String CONDITION = "condition";
	private LoadingView mLoadingView;
	private ImageButton title_left_button;
	private SearchAdapter mSearchAdapter;
	private String input;
	/**
	 * 异步查询webservice
	 */
	private INetWorkManager netWorkManager;
	/**
	 * 查询条件,库中不同模块需要保存数据 ，条件不同
	 */
	private String appId;
	/**
	 * 查询条件,库中不同模块需要保存数据 ，条件不同
	 */
	private String userId;
	private String fieldName;
	/**
	 * 最新常用记录保存数据库
	 */
	private MobileSearchDao mMobileSearchDao;
	/**
	 * 查询条件javabean
	 */
	private SearchDoman mSearchDoman;
	/**
	 * 过滤之后的数据集合
	 */
	private ArrayList<Dics> dics;
	/**
	 * 查询条件
	 */
	private String queryText;
	private int maxLength;
	/**
	 * 获取查询条件
	 */
	private String keyWord;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_skip_layout);
		mDatas = new ArrayList<>();
		mDatas.clear();
		initView();
	}

	@Override
	protected void initView() {
		input = getIntent().getStringExtra("input");
		key = getIntent().getStringExtra("key");
		//进度条数据
		showDialog();
		rcView = (XRecyclerView) findViewById(R.id.rcView);
		//搜索框
		mSearchView = (CustomEditText) findViewById(R.id.sv_search);
		mEmptyLayout = (EmptyLayout) findViewById(R.id.layout_search_no);
		tvSoso  = (TextView) findViewById(R.id.tv_soso);
		title_left_button = (ImageButton) findViewById(R.id.title_left_button);
		mMobileSearchDao = new MobileSearchDao(this);
		fieldName = getIntent().getStringExtra("fieldName");
		// Caps search-box input through the length filter below; the cap is 10 characters when the
		// caller passes no maxLength.
		maxLength = getIntent().getIntExtra("maxLength", 10);
		appId = ComponentInit.getInstance().getAppId();
		userId = OAConText.getInstance(this).UserID;
		mSearchDoman = new SearchDoman();
		mSearchDoman.setAppId(appId);
		mSearchDoman.setUserId(userId);
		mSearchDoman.setFieldName(fieldName);
		netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
		mSearchView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		mSearchDoman.setKeyWord(mSearchView.getText().toString());
		title_left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FormSkip504_505_506.this.finish();
			}
		});
		mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hiddenSoftInputFromWindow((EditText) v);
				}
			}
		});
		mSearchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box reloads page 1 with an empty searchTitle, so the unfiltered
				// list comes back; pageNum and isHasMore keep their current values.
				if (TextUtils.isEmpty(s)) {
					mDatas.clear();
					mAdapter.notifyDataSetChanged();
					getData(1,pageSize);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean operationSucceeded = false;
				// The keyboard's search key resets paging, loads page 1 for the typed text and
				// hides the keyboard; returning true consumes the action, and any other action is
				// passed on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					pageNum = 1;
					isHasMore = true;
					mDatas.clear();

					getData(1,pageSize);
					hiddenSoftInputFromWindow((EditText) v);
					operationSucceeded = true;
				}
				return operationSucceeded;
			}
		});
		tvSoso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				mSearchDoman.setKeyWord(mSearchView.getText().toString());
				pageNum = 1;
				isHasMore = true;
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				getData(1,pageSize);
			}
		});
		// initData must run before the first getData, because the response handler calls
		// mAdapter.notifyDataSetChanged.
		initData();
		getData(pageNum,pageSize);
	}
	/**
	 * The parameters shadow the fields of the same name, and the response handler compares against
	 * the pageSize argument.
	 */
	private void getData(int pageNum,int pageSize) {
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("userId",OAConText.getInstance(this).UserID);
		paramsMap.put("searchTitle",mSearchView.getText().toString());
		paramsMap.put("queryType", key);
		// Holds an empty string when no CLEARINGUNIT entry has been picked yet.
		String xydz = getSharedPreferences("form_504_505_506", MODE_PRIVATE)
				.getString("xydw_value", "");
		// Only RECRIVINGUNIT queries carry the saved clearing-unit value, nested as {jsdw: value}
		// under queryCod.
		if ("RECRIVINGUNIT".equalsIgnoreCase(key)) {
			Map<String,String> mMap=new HashMap<String,String>();
			mMap.put("jsdw",xydz);
			paramsMap.put("queryCod",mMap);
		}
		paramsMap.put("pageNum",pageNum);
		paramsMap.put("pageSize",pageSize);
		NetRequestUtil.postString(ResourceUtil.getConfString(this, "client_conf_dz_ip") + "/restApi/getFormDics",
				paramsMap,
				new Form_504_505_506Callback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						System.out.print("failed");
						dismissDialog();
						// Both spinners are stopped, since the request may have come from either a
						// refresh or a load-more.
						rcView.refreshComplete();
						rcView.loadMoreComplete();
						Toast.makeText(FormSkip504_505_506.this,"加载失败",Toast.LENGTH_SHORT).show();
					}

					@Override public void onResponse(Form504_505_506 response, int id) {
						dismissDialog();
						mEmptyLayout.hide();
						rcView.refreshComplete();
						rcView.loadMoreComplete();
						// For codes other than 200 and 400, the list and the empty view stay
						// unchanged, apart from the empty layout being hidden above.
						if (response.getCode() == 200){
							// An empty page shows the empty message even after a load-more; rows
							// already in mDatas stay.
							if (response.getResult().getDics() == null || response.getResult().getDics().size() == 0) {
								mEmptyLayout.setEmptyMessage("当前数据为空，请搜索！");
								mEmptyLayout.showEmpty();
							}else{
								// A page shorter than pageSize is taken as the last one, e.g. 9
								// rows with pageSize 15. Only onRefresh and a new search set the
								// flag back to true.
								if (response.getResult().getDics().size() < pageSize) {
									isHasMore = false;
								}

								// Rows are appended, so pages accumulate; any caller that starts
								// over clears mDatas first.
								for (int i = 0;i<response.getResult().getDics().size();i++) {
									mDatas.add(response.getResult().getDics().get(i));
								}
								mAdapter.notifyDataSetChanged();

							}
						}
						if (response.getCode() == 400){
							mEmptyLayout.setEmptyMessage("当前数据为空");
							mEmptyLayout.showEmpty();
						}
					}
				}
		);
	}

	private void initData() {
		mAdapter = new CommonAdapter<Dics>(getApplication(), R.layout.simple_list_item, mDatas) {
			@Override
			protected void convert(ViewHolder holder, Dics item, int position) {
				// When there is search text, KeyWordUtil returns the item title as a
				// SpannableString colored for the matched keyword; otherwise the plain name is
				// shown.
				if (!TextUtils.isEmpty(mSearchView.getText().toString())) {
					SpannableString spannableTitle =KeyWordUtil.matcherSearchTitle(Color.parseColor("#DF3031"), item.getName().toString(), mSearchView.getText().toString());
					((TextView) holder.getView(R.id.tv_content)).setText(spannableTitle);
				}else{
					holder.setText(R.id.tv_content, item.getName());
				}
			}
		};

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rcView.setLayoutManager(linearLayoutManager);
		rcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		rcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
		rcView.setPullRefreshEnabled(false);
		rcView.setAdapter(mAdapter);
		//上拉加载和下拉刷新
		rcView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isHasMore = true;
				//获取最新数据
				pageNum = 1;
				if (mDatas!=null && mDatas.size()>0){
					mDatas.clear();
					mAdapter.notifyDataSetChanged();
				}
				getData(pageNum,pageSize);
			}

			@Override
			public void onLoadMore() {
				// pageNum is advanced before the request, so after pages 1 and 2 it becomes 3; the
				// increment is not undone if the request fails.
				if (isHasMore) {
					pageNum++;
					getData(pageNum,pageSize);
				} else {
					rcView.loadMoreComplete();
					Toast.makeText(FormSkip504_505_506.this,"已经是最后一页了",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 设置点击事件
		mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				//设置点击事件，要减1，因为包括头部headView
				BookInit.getInstance().getmISearchResult().searchResult(mDatas.get(position-1));    //通过接口回调选中项
				//保存最近搜索记录
				mMobileSearchDao.saveSearch(mDatas.get(position-1),appId,fieldName);
				SharedPreferences sharedpreferences = getSharedPreferences("form_504_505_506",MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedpreferences.edit();
				// The name is stored under the intent's key, so each query type keeps its own last
				// choice.
				edit.putString(key,mDatas.get(position-1).getName());
				//key 为 CLEARINGUNIT 时，把value值存到sharedPreferences中
				if ("CLEARINGUNIT".equals(key)) {
					// getData reads this back as xydw_value for RECRIVINGUNIT queries.
					edit.putString("xydw_value",mDatas.get(position-1).value);
				}
				edit.apply();
				FormSkip504_505_506.this.finish();
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}
	/**
	 * Uses the current pageNum and appends to mDatas without clearing it; returning false leaves
	 * the widget's default handling in place.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		showDialog();
		mSearchDoman.setKeyWord(query);
		getData(pageNum,pageSize);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	//隐藏键盘
	public static void hiddenSoftInputFromWindow(EditText editText) {
		InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		//隐藏软键盘
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
