/*
 * Shows a paged list of documents with pull-to-refresh, loading 15 records per page through
 * GetDocListModel and receiving the replies through onSuccess and onFail. Request type 0 (first
 * load and pull-down) replaces the list, and type 3 (pull-up) appends to it. pageNum and isHasMore
 * are shared between the gesture handlers and the callbacks to work out the next record range and
 * to stop loading at the last page. Tapping an item opens DetailActivity with that document's
 * fields.
 */
package com.lorravan.emportal.ui.plugin.oamodel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.DocSearchParameters;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.homepage.DocAdapter3;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.daiban.model.task.GetDocListModel;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.base.MyBaseFragment;

import java.util.Vector;

/**
 * 
 * 已办列表
 * */
public class YiBanListFragment extends MyBaseFragment implements
		IBaseCallback,IBottomItemSelectCallBack{
	
	/**
	 * Pull-to-refresh list that holds docAdapter; its refresh indicator is stopped at the start of
	 * every callback.
	 */
	private PullToRefreshListView mPullToRefreshListView;

	private SimpleAdapter adapter;
	/**
	 * Picks the empty-state variant: when true the empty view has no button, otherwise its button
	 * triggers a refresh.
	 */
	private boolean isSoso=false;
	private boolean isHaveRead=true;
	/**
	 * Tap handling in setData only opens details while this is true.
	 */
	private boolean flag=true;
	private Vector<Doc> docListEntity;//记录查询得到的数据
	
	/**
	 * Shared view for the empty, no-network and error states.
	 */
	public EmptyLayout layout_search_no;

	private static final int REFRESH_DATA = 1;
	private static final int PULLDOWNTOREGRESH = 2;
	private String modelName;  //模块名称
	public String getModelName() {
		return modelName;
	}
	/**
	 * Null becomes an empty string, so requests never carry a null ModelName; set it before
	 * initViews runs, because the first request reads it.
	 */
	public void setModelName(String modelName) {
		if(modelName==null){
			this.modelName=""; 
		}else{
			this.modelName=modelName;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_yiban_list;
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initViews() {
		mPullToRefreshListView=(PullToRefreshListView) findViewById(R.id.listview_hasdo);
		layout_search_no=(EmptyLayout) findViewById(R.id.layout_search_no);
		// BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		//设置下拉刷新或上拉加载更多监听器
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullDownRefresh();
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullUpLoadMore();			
			}
		});
		// The adapter is created once here; setData later hands it the current docListEntity.
		docAdapter = new DocAdapter3(getActivity(), isHaveRead);
		mPullToRefreshListView.setAdapter(docAdapter);
		DocSearchParameters docSearchParameters = new DocSearchParameters();
		docSearchParameters.context=OAConText.getInstance(getActivity());
		// Assumes the host is an OAModelFragmentActivity; the cast throws otherwise.
		docSearchParameters.app_id=((OAModelFragmentActivity)getActivity()).app_id;
		docSearchParameters.TodoFlag="1";// 默认 为1  
		docSearchParameters.RecordStartIndex = 0;
		// With countPerPage 15 this asks for records 0 to 14 inclusive.
		docSearchParameters.RecordEndIndex = countPerPage-1;
		docSearchParameters.ModelName=modelName;
		

		// Type 0 makes onSuccess treat the reply as a full replacement of the list.
		new GetDocListModel (YiBanListFragment.this).getDataFromServerByType(0,docSearchParameters);
		Log.d("YiBanListFragment", "发起获取已办列表请求");
	}
	/**
	 * Resets paging so a later pull-up asks for page 1 again.
	 */
	public void pullDownRefresh(){
		pageNum = 0;
		getRefreshData(0);
	}
	private void pullUpLoadMore() {
	// A reply shorter than a page cleared isHasMore, so no request is sent here.
	if (isHasMore == false) {
		Utils.toast(getActivity(), "已经是最后一页了！",0);
		// The refresh is completed 100 ms later instead of inline, so it runs after this listener
		// call has returned.
		mPullToRefreshListView.postDelayed( new Runnable(){
			public void run() {				
				mPullToRefreshListView.onRefreshComplete();
			}},100);
	} else {
		// The page number is raised before the request; onSuccess with a null result and onFail
		// for type 3 lower it again so the page can be retried.
		pageNum++;
		getMoreData(pageNum,3);//pageNum语义意思是第几页
	}	
	}
	
	/**
	 * 首次加载或下拉刷新时获取已办列表
	 * */
	public void getRefreshData(int interfaceId) {
		DocSearchParameters docSearchParameters = new DocSearchParameters();

		docSearchParameters.context=OAConText.getInstance(getActivity());
		docSearchParameters.app_id=((OAModelFragmentActivity)getActivity()).app_id;
		docSearchParameters.TodoFlag="1";// 默认 为1  
		docSearchParameters.RecordStartIndex = 0;
		docSearchParameters.RecordEndIndex = countPerPage-1;
		docSearchParameters.ModelName=modelName;
		
		new GetDocListModel (YiBanListFragment.this).getDataFromServerByType(interfaceId,docSearchParameters);
		Log.d("YiBanListFragment", "发起获取待办列表请求:getRefreshData");
	}
	
	/**
	 * Zero-based index of the last page asked for.
	 */
	private int pageNum=0;
	private int countPerPage=15;
	private boolean isHasMore = true;
	/**
	 * 上拉加载更多已办列表
	 * */
	public void getMoreData(int pageNum ,int interfaceId) {

		DocSearchParameters docSearchParameters = new DocSearchParameters();
	
		docSearchParameters.context=OAConText.getInstance(getActivity());
		docSearchParameters.app_id=((OAModelFragmentActivity)getActivity()).app_id;
		docSearchParameters.TodoFlag="1";// 默认 为1  
		// Inclusive range from the page number, e.g. pageNum 2 gives records 30 to 44.
		docSearchParameters.RecordStartIndex = (pageNum)*countPerPage+0;
		docSearchParameters.RecordEndIndex = (pageNum+1)*countPerPage-1;
		docSearchParameters.ModelName=modelName;
		
		new GetDocListModel (YiBanListFragment.this).getDataFromServerByType(interfaceId,docSearchParameters);
		
		Log.d("YiBanListFragment", "发起获取待办列表请求:getMoreData");
	}

	DocAdapter3 docAdapter;

	/**
	 * Dispatches on the request type: 0 rebuilds the list, 3 appends to it; other types only stop
	 * the refresh indicator.
	 */
	@Override
	public void onSuccess(int requestTypeId, Object result) {		
		
		Log.d("YiBanListFragment", "返回获取待办列表请求");
		mPullToRefreshListView.onRefreshComplete();
		// A load-more that returned nothing gives back the page it claimed.
		if (requestTypeId==3 && result==null) {
			pageNum--;
		}
		if (requestTypeId==0) {//刷新或首次加载
			if(result!=null){
				GetDocListEntity getDataListEntity =(GetDocListEntity)result;
				Log.d("YiBanListFragment", "取得了"+getDataListEntity.getResult().length+"条已办信息");
					if (docListEntity == null) {
						docListEntity= new Vector<Doc>();
					}
					// The vector is cleared and refilled in place, so setData sees only the new
					// first page.
					docListEntity.removeAllElements();
					for (int i = 0; i < getDataListEntity.getResult().length; i++) {
						docListEntity.add(getDataListEntity.getResult()[i]);
					}
					
					if(getDataListEntity.getResult().length==0) {
						
						// The empty state shows only when the first page has zero items.
						if (isSoso) {
							layout_search_no.setShowEmptyButton(false);
							layout_search_no.showEmpty();
						}else {
							layout_search_no.setEmptyButtonClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									pullDownRefresh();
								}
							});
							layout_search_no.setShowEmptyButton(true);
							layout_search_no.showEmpty();
							layout_search_no.setShowEmptyButton(true);
						}
					}else {
						layout_search_no.hide();
					}
			}else{
				// A null reply leaves an empty list, so the check below sets isHasMore to false.
				docListEntity= new Vector<Doc>();
			}	
			
			// 不足一页说明没有更多数据
			if(docListEntity.size()<countPerPage){
				isHasMore=false;
			}else{
				// Example: 12 items is fewer than 15, so isHasMore becomes false; exactly 15 keeps
				// it true.
				isHasMore=true;
			}
			
			setData();
		}
		else if (requestTypeId==3) {//加载更多 
			if(result!=null){
				GetDocListEntity getDataListEntity =(GetDocListEntity)result;
				Log.d("YiBanListFragment", "取得了更多："+getDataListEntity.getResult().length+"条待办信息");


				// New items go after the existing ones, keeping server order across pages.
				for (int i = 0; i < getDataListEntity.getResult().length; i++) {
					docListEntity.add(getDataListEntity.getResult()[i]);
				}
				
				// This only clears isHasMore; only a refresh can set it back to true.
				if(getDataListEntity.getResult().length<countPerPage){
					isHasMore=false;
				}
				
				setData();

			}	
		}
	}
	private Vector<Doc> vectorDoc;
	/**
	 * Pushes the list to the adapter and installs a fresh click listener each time the data
	 * changes.
	 */
	public void setData(){
		docAdapter.setData(true, docListEntity);
		//设置点击listview中项目的监听事件
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Doc doc = null;
				System.out.println("position:"+position);
				if (flag) {
					// The list index is the click position minus one, so position 1 opens
					// docListEntity element 0.
					if (docListEntity != null && docListEntity != null) {
						//得到对应的查询条目，获取数据ID和其他信息传递给DetailActivity
						doc = docListEntity.get(position-1);
						Log.i("YiBanListFragment", "doc.getDocID():"+doc.getDocID());
					}
					// The document's fields and the host activity's settings are copied into
					// extras for DetailActivity.
					Intent intent = new Intent();
					intent.setClass(getActivity(), DetailActivity.class);
					intent.putExtra("app_id", ((OAModelFragmentActivity)getActivity()).app_id);
					intent.putExtra("DocId", doc.getDocID());
					intent.putExtra("DocType", doc.getDocType());

					intent.putExtra("DocTitle", doc.getDocTitle());

					intent.putExtra("IconId", doc.getIconId());
					intent.putExtra("TodoFlag", doc.getTodoFlag());
					intent.putExtra("actionButtonStyle", ((OAModelFragmentActivity)getActivity()).actionButtonStyle);
					intent.putExtra("com_workflow_mobileconfig_IM_enabled", ((OAModelFragmentActivity)getActivity()).com_workflow_mobileconfig_IM_enabled);
					intent.putExtra("isShare", ((OAModelFragmentActivity)getActivity()).isShare);
					intent.putExtra("isWaterSecurity", ((OAModelFragmentActivity)getActivity()).isWaterSecurity);
					
					// Started for a result with request code 0.
					YiBanListFragment.this.startActivityForResult(intent, 0);
				}

			}
		});
	}

	/**
	 * Both request types stop the indicator; type 3 also rolls back pageNum.
	 */
	@Override
	public void onFail(int requestTypeId, int statusCode, String errorMsg,
			Object result) {
		Log.d("YiBanListFragment", "返回获取已办列表请求：错误");
		mPullToRefreshListView.onRefreshComplete();
		if (requestTypeId==3) {
			pageNum--;
		}
		
		// Without a network the retry button refreshes; with one, the error button closes the host
		// activity.
		if(!Utils.isNetworkAvailable()){
			 layout_search_no.setNoWifiButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pullDownRefresh();
				}
			 });
			 layout_search_no.showNowifi();
		}
		else{
			 layout_search_no.setErrorButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();//关闭当前Activity
				}
			 });
			 layout_search_no.showError();		
		}

	}
	/**
	 * Tab clicks need no handling here.
	 */
	@Override
	public void onFragmentTabClick(int pos) {
		
	}
}
