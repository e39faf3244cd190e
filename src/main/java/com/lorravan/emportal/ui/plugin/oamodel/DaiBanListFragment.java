package com.lorravan.emportal.ui.plugin.oamodel;

import android.annotation.TargetApi;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.DocSearchParameters;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.appcenter.model.task.AppCenterModel;
import com.lorravan.emportal.ui.homepage.DocAdapter3;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.daiban.model.task.GetDocListModel;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.base.MyBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DaiBanListFragment extends MyBaseFragment implements
		IBaseCallback, IBottomItemSelectCallBack, View.OnClickListener, SearchView.OnQueryTextListener {
	private static final String TAG = "DaiBanListFragment";
	/**
	 * Single status view reused for the empty-search, no-network and error states; it is hidden
	 * whenever a page with rows arrives.
	 */
	private EmptyLayout layout_search_no;
	private static final int REFRESH_DATA = 1;
	private static final int PULLDOWNTOREGRESH = 2;
	private PullToRefreshListView mPullToRefreshListView;
	private SimpleAdapter adapter; // 数据适配器
	private Vector<Doc> vectorDoc; // 数据集
	/**
	 * Backing list handed to docAdapter; a row's index here equals its ListView position minus the
	 * pull-to-refresh header.
	 */
	private Vector<Doc> docListEntity;
	public String getModelName() {
		return modelName;
	}
	/**
	 * Null is stored as an empty string, so requests never carry a null ModelName once this setter
	 * has run.
	 */
	public void setModelName(String modelName) {
		if(null==modelName){
			this.modelName = "";
		}else{
			this.modelName = modelName;
		}
	}
	/**
	 * Sent as ModelName in every request, including the first one built in initViews, so it must
	 * be set before the views are initialised.
	 */
	private String modelName;
	/**
	 * Zero-based page index; page n asks for records countPerPage*n through countPerPage*(n+1)-1.
	 */
	private int pageNum = 0;
	private int countPerPage = 15; // 每页数量
	/**
	 * Cleared when a response holds fewer than countPerPage rows; while false, pull-up only shows
	 * a toast.
	 */
	private boolean isHasMore = true;
	DocAdapter3 docAdapter;
	/**
	 * Passed to DocAdapter3 and chooses the row icon in getData.
	 */
	private boolean isHaveRead;
	private SearchView sv_search;
	private boolean golink_flag = false;
	private ImageView iv_serach;
	private RelativeLayout rv_serach;
	private TextView tv_serach;
	/**
	 * Gates item clicks; it is only assigned here, so clicks always proceed.
	 */
	private boolean flag = true;
	/**
	 * True while a non-empty search is active; only then does an empty first page show the empty
	 * view.
	 */
	private boolean isSoso = false;
	/**
	 * Title filter reused by refresh and load-more, so later pages stay within the same search.
	 */
	public String query="";	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_oamodel_daiban_list;
	}

	@Override
	protected void initViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_todo);
		layout_search_no = (EmptyLayout) findViewById(R.id.layout_search_no);
		// BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullDownRefresh();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullUpLoadMore();

					}
				});
		
		// The adapter starts empty; setData fills it when the first response arrives.
		docAdapter = new DocAdapter3(getActivity(), isHaveRead);
		mPullToRefreshListView.setAdapter(docAdapter);

		// First request: type 0, records 0 to 14, with no Title, so the initial list is
		// unfiltered.
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.app_id = ((OAModelFragmentActivity) getActivity()).app_id;
		docSearchParameters.TodoFlag = ((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_TodoFlag;
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		docSearchParameters.ModelName = modelName;
		
		new GetDocListModel(this).getDataFromServerByType(0,
				docSearchParameters);
		Log.d(TAG, "发起获取待办列表请求");

		layout_search_no.hide();

		sv_search = (SearchView) this.findViewById(R.id.sv_search);
		rv_serach = (RelativeLayout) this.findViewById(R.id.rv_serach);
		iv_serach =  (ImageView) this.findViewById(R.id.iv_serach);
		tv_serach =  (TextView) this.findViewById(R.id.tv_serach);
		// Looks up the SearchView's internal icon and text views by their framework resource names
		// to restyle them.
		int search_mag_icon_id = sv_search.getContext().getResources() 
	            .getIdentifier("android:id/search_mag_icon", null, null);
		ImageView imgv = (ImageView) sv_search.findViewById(search_mag_icon_id);   
		imgv.setImageResource(R.drawable.mx_search_bar_icon_normal);
		int search_text_id = sv_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView)sv_search.findViewById(search_text_id);
		textView.setTextSize(14);
		 
		rv_serach.clearFocus();
		//设置提示字体的颜色
		sv_search.setQueryHint(Html.fromHtml("<font color = #999999>"+"请输入标题关键字"+"</font>"));
		//初始化
		if(!((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_Title.equals("")){
			
			iv_serach.setVisibility(View.GONE);
			tv_serach.setVisibility(View.GONE);
			sv_search.setVisibility(View.VISIBLE);
			sv_search.setQuery(((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_Title, false);
		}
		// The placeholder row swaps itself for the real SearchView and marks search mode.
		rv_serach.setOnClickListener(new View.OnClickListener() {
			
			@TargetApi(14)
			@Override
			public void onClick(View v) {
				isSoso = true;
				iv_serach.setVisibility(View.GONE);
				tv_serach.setVisibility(View.GONE);
				sv_search.setVisibility(View.VISIBLE);
				sv_search.onActionViewExpanded();
			}
		});
		sv_search.setOnQueryTextListener(this);
		// Returning true consumes the close action, so the SearchView does not run its default
		// clear-and-collapse behaviour.
		sv_search.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				return true;
			}
		});
		sv_search.setIconifiedByDefault(false);
	}
	/**
	 * Sends request type 10 with the user ID; onSuccess and onFail only act on types 0 and 3
	 * beyond stopping the refresh spinner.
	 */
	public void refreshOcuData(){
		new AppCenterModel(this).getDataFromServerByType(10,OAConText.getInstance(LorravanApplication.getInstance()).UserID);
	
	}

	@Override
	public void onSuccess(int requestTypeId, Object result) {
		Log.d(TAG, "返回获取待办列表请求");
		// Runs before any branch so the spinner stops even for request types this method otherwise
		// ignores.
		mPullToRefreshListView.onRefreshComplete();
		if (requestTypeId == 0) {// 刷新
			if (result != null) {
				GetDocListEntity docListResult = (GetDocListEntity) result;
				Log.d(TAG,
						"取得了" + docListResult.getResult().length + "条待办信息");
				if (docListEntity == null) {
					docListEntity = new Vector<Doc>();
				}
				// Type 0 is a full reload: old rows are cleared before the new page is copied in.
				docListEntity.removeAllElements();
				for (int i = 0; i < docListResult.getResult().length; i++) {
					docListEntity.add(docListResult.getResult()[i]);
				}
				// An empty reload shows the empty view without a button only during a search;
				// otherwise the status view stays hidden.
				if (docListResult.getResult().length == 0) {
					if (isSoso) {
						if (isSoso) {
							layout_search_no.setShowEmptyButton(false);
							layout_search_no.showEmpty();
						} else {
							layout_search_no
									.setEmptyButtonClickListener(new View.OnClickListener() {


										@Override
										public void onClick(
												View v) {

											pullDownRefresh();
										}
									});
							layout_search_no.setShowEmptyButton(true);
							layout_search_no.showEmpty();
							layout_search_no.setShowEmptyButton(true);
						}

					} else {
						layout_search_no.hide();
					}
				} else {
					layout_search_no.hide();
				}
				// Example: 9 rows means fewer than 15, so no more pages; exactly 15 keeps
				// isHasMore true, and a later pull-up that returns 0 rows clears it.
				if (docListEntity.size() < countPerPage) {
					isHasMore = false;
				} else {
					isHasMore = true;
				}
				setData();
			}
		} else if (requestTypeId == 3) {// 获取更多
			if (result != null) {
				GetDocListEntity docListResult = (GetDocListEntity) result;
				Log.d(TAG, "取得了更多：" + docListResult.getResult().length
						+ "条待办信息");
				if (docListEntity == null) {
					docListEntity = new Vector<Doc>();
				}
				for (int i = 0; i < docListResult.getResult().length; i++) {
					docListEntity.add(docListResult.getResult()[i]);

				}

				// Load-more only ever clears isHasMore; it is set true again by the next type 0
				// reload.
				if (docListResult.getResult().length < countPerPage) {
					isHasMore = false;
				}
				setData();
			}
		}
	}

	@Override
	public void onFail(int requestTypeId, int statusCode, String errorMsg,
			Object result) {
		Log.d(TAG, "返回获取待办列表请求：错误");
		mPullToRefreshListView.onRefreshComplete();
		// Undoes the increment from pullUpLoadMore so the next pull-up asks for the same page
		// again.
		if (requestTypeId == 3) {
			pageNum--;
		}
		// Without a network the retry button reloads the first page; any other failure offers a
		// button that closes the host activity.
		if(!Utils.isNetworkAvailable()){
			layout_search_no.setNoWifiButtonClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					pullDownRefresh();
				}
			});
			layout_search_no.showNowifi();
		}else{
			layout_search_no.setErrorButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			layout_search_no.showError();
		}
		
	}

	/**
	 * Pushes the current rows to the adapter and installs the item click listener again on every
	 * call.
	 */
	public void setData() {
		docAdapter.setData(true, docListEntity);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				if(flag){
					Doc doc = null;
					if (DaiBanListFragment.this.docListEntity != null) {
						// 列表带有下拉头部，位置需减一
						doc = DaiBanListFragment.this.docListEntity
								.get(position - 1);
						Log.i(TAG, "doc.getDocID():" + doc.getDocID());
					}
					// Builds the detail request from the tapped document plus the host activity's
					// display flags; the result is requested with code 0.
					Intent intent = new Intent();
					intent.setClass(
							DaiBanListFragment.this.getActivity(),
							isHaveRead?DetailActivity.class:DetailActivity.class);
					intent.putExtra("app_id",
							((OAModelFragmentActivity) DaiBanListFragment.this
									.getActivity()).app_id);
					intent.putExtra("DocId", doc.getDocID());
					intent.putExtra("DocType", doc.getDocType());
					intent.putExtra("DocTitle", doc.getDocTitle());
					intent.putExtra("IconId", doc.getIconId());
					intent.putExtra("TodoFlag", doc.getTodoFlag());
					intent.putExtra("actionButtonStyle",
							((OAModelFragmentActivity) DaiBanListFragment.this
									.getActivity()).actionButtonStyle);
					intent.putExtra(
							"com_workflow_mobileconfig_IM_enabled",
							((OAModelFragmentActivity) DaiBanListFragment.this
									.getActivity()).com_workflow_mobileconfig_IM_enabled);
					intent.putExtra("isShare",
							((OAModelFragmentActivity) DaiBanListFragment.this
									.getActivity()).isShare);
					
					intent.putExtra("isWaterSecurity",
							((OAModelFragmentActivity) DaiBanListFragment.this
									.getActivity()).isWaterSecurity);
					startActivityForResult(intent, 0);
					
				}

			}
		});

	}

	/**
	 * Converts the documents into one map per row with keys title, info (doc type), time (send
	 * date) and img; a null vector yields an empty list.
	 */
	public  List<Map<String, Object>> getData(Vector<Doc> docListEntity) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		int i = 0;
		if (docListEntity != null) {
			int length = docListEntity.size();
			for (i = 0; i < length; i++) {
				map = new HashMap<String, Object>();
				map.put("title", docListEntity.get(i).getDocTitle());
				map.put("info", docListEntity.get(i).getDocType());
				map.put("time", docListEntity.get(i).getSendDate());
				if(isHaveRead){
					map.put("img", R.drawable.icon_email_taken);
				}else{
					map.put("img", R.drawable.icon_email);
				}
				data.add(map);
			}
		}
		return data;

	}

	/**
	 * Resets paging, then reloads page 0 as type 0 using the current query.
	 */
	public void pullDownRefresh() {
		pageNum = 0;
		getRefreshData(0);
	}

	/**
	 * When no pages remain, shows a toast and ends the pull-up spinner 100 ms later; otherwise
	 * advances pageNum before requesting.
	 */
	private void pullUpLoadMore() {
		if (!isHasMore) {
			Utils.toast(getActivity(), "已经是最后一页了！", Toast.LENGTH_SHORT);
			mPullToRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else {
			pageNum++;
			getMoreData(pageNum, 3);
		}
	}

	public void getRefreshData(int interfaceId) {

		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.app_id = ((OAModelFragmentActivity) getActivity()).app_id;
		docSearchParameters.TodoFlag = ((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_TodoFlag;
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		docSearchParameters.ModelName = modelName;
		docSearchParameters.Title = query;
		new GetDocListModel(this).getDataFromServerByType(interfaceId,
				docSearchParameters);
		Log.d(TAG, "发起获取待办列表请求:"+"getRefreshData");
	}

	/**
	 * Example: pageNum 2 gives RecordStartIndex 30 and RecordEndIndex 44, an inclusive range of 15
	 * records.
	 */
	public void getMoreData(int pageNum, int interfaceId) {
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.app_id = ((OAModelFragmentActivity) getActivity()).app_id;
		docSearchParameters.TodoFlag = ((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_TodoFlag;
		docSearchParameters.RecordStartIndex = countPerPage * pageNum;
		docSearchParameters.RecordEndIndex = countPerPage * (pageNum + 1) - 1;
		docSearchParameters.ModelName = modelName;
		docSearchParameters.Title = query;
		
		new GetDocListModel(this).getDataFromServerByType(interfaceId,
				docSearchParameters);
		Log.d(TAG, "发起获取待办列表请求:"+"getMoreData");
	}

	public void onScroll(int scrollY) {

	}

	/**
	 * 旋转动画
	 * 
	 * @param start
	 *            初始的角度
	 * @param end
	 *            最终的角度
	 */
	public void open(int start, int end) {
		Interpolator interpolator = new OvershootInterpolator(1.2f);
		RotateAnimation rotateAnim = new RotateAnimation(start, end,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setFillBefore(true);
		rotateAnim.setFillAfter(true);
		rotateAnim.setDuration(1000);
		rotateAnim.setInterpolator(interpolator);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	@Override
	public void onFragmentTabClick(int index) {
	}
	
	/**
	 * Sends the search as a type 0 request for page 0, then stores the term in query and resets
	 * pageNum so later pull-ups page through the same search.
	 */
	public void onSearchClick(String search) {
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context = OAConText.getInstance(getActivity());
		docSearchParameters.app_id = ((OAModelFragmentActivity) getActivity()).app_id;
		docSearchParameters.TodoFlag = ((OAModelFragmentActivity) getActivity()).com_workflow_plugin_selector_paramter_TodoFlag;
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage - 1;
		docSearchParameters.ModelName = modelName;
		docSearchParameters.Title = search;
		new GetDocListModel(this).getDataFromServerByType(0,
				docSearchParameters);
		sv_search.clearFocus(); 
		query = search;
		pageNum = 0;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		// isSoso is set from the submitted text after the request is sent: an empty submit counts
		// as leaving search mode.
		onSearchClick(query);
		if(query.toString().equals("")){
			isSoso=false;
		}else{
			isSoso=true;
		}
		
		return false;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing does not search; only clearing the box reloads the unfiltered first page. Every
		// edit clears isSoso until the next submit.
		if(newText.equals("")){
			onSearchClick(newText);
		}
		isSoso=false;
		return false;
	}
}
