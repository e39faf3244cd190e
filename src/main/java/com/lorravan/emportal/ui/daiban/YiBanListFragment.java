package com.lorravan.emportal.ui.daiban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.pulltorefresh.library.ILoadingLayout;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshBase;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.Doc;
import com.lorravan.emportal.entity.DocSearchParameters;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.daiban.data.getdoclist.GetDocListEntity;
import com.lorravan.emportal.ui.daiban.model.task.GetDocListModel;
import com.lorravan.emportal.ui.detail.DetailActivity;
import com.lorravan.emportal.ui.homepage.DocAdapter3;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.base.MyBaseFragment;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 已办
 */
public class YiBanListFragment extends MyBaseFragment implements IBaseCallback, IBottomItemSelectCallBack, SearchView.OnQueryTextListener {
    private PullToRefreshListView mPullToRefreshListView;
    private static final String TAG = "YiBanListFragment";
    private SearchView sv_search;//查询输入框
    private EmptyLayout layout_search_no;
    private RelativeLayout rv_serach;
    private ImageView iv_serach;
    private TextView tv_serach;





    /**
     * Passed to DocAdapter3 when the adapter is built.
     */
    private boolean isHaveRead = true;//是否是已阅   默认是true
    private Vector<Doc> vectorDoc;
    /**
     * The list the adapter shows and that item clicks index into; a type 0 result empties and
     * refills it, a type 3 result appends to it.
     */
    private Vector<Doc> docListEntity;

    /**
     * Zero-based index of the last requested page; pullUpLoadMore raises it before sending and
     * onFail lowers it again.
     */
    private int pageNum = 0;
    private int countPerPage = 15;//每页15条记录
    /**
     * Becomes false once a response returns fewer than countPerPage rows, which stops pull-up
     * requests.
     */
    private boolean isHasMore = true;

    private SimpleAdapter adapter;
    private DocAdapter3 docAdapter;
    private boolean flag=true;//是否可以点击列表进入详情
    /**
     * True while a keyword search is active; it selects the empty view without a retry button when
     * a search finds nothing.
     */
    private boolean isSoso=false;
    /**
     * Sent as ModelName on list requests; it can be seeded from the host activity and is cleared
     * by any search.
     */
    private String modelName="";
    private String title="";

    private static final int REFRESH_DATA = 1;
    private static final int PULLDOWNTOREGRESH = 2;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yiban_oa_list;
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void initViews() {
        if(((DaiBanFragmentActivity)getActivity()).todoFlag==1){
            modelName=((DaiBanFragmentActivity)getActivity()).modelName;
        }
        // 初始化下拉刷新控件点击响应事件处理
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_hasdo);
        sv_search = (SearchView) findViewById(R.id.sv_search);
		rv_serach= (RelativeLayout) findViewById(R.id.rv_serach);
		iv_serach= (ImageView) findViewById(R.id.iv_serach);
		tv_serach= (TextView) findViewById (R.id.tv_serach);

        layout_search_no = (EmptyLayout) findViewById(R.id.layout_search_no);

        //修改searchview提示显示的图标
        int search_icon_id = sv_search.getContext().getResources().getIdentifier ("android:id/search_mag_icon", null, null);
        ((ImageView) sv_search.findViewById(search_icon_id)).setImageResource(R.drawable.mx_search_bar_icon_normal);// 设置图片为自定义图片

        // As with the icon above, the SearchView's inner text field is found through its platform
        // id name and resized to 14.
        int search_text_id = sv_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) sv_search.findViewById(search_text_id);
        textView.setTextSize(14);

        rv_serach.clearFocus();

        sv_search.setQueryHint(Html.fromHtml("<font color = #999999>请输入标题关键字</font>"));
        // A seeded modelName swaps the placeholder icon and text for the live search view showing
        // that name; passing false to setQuery fills the box without submitting a second request.
        if(!modelName.equals("")){
            iv_serach.setVisibility(View.GONE);
            tv_serach.setVisibility (View.GONE);
            sv_search.setVisibility (View.VISIBLE);
            sv_search.setQuery(modelName,false);
        }

        // Tapping the placeholder enters search mode: it marks isSoso and expands the SearchView
        // in place of the icon and label.
        rv_serach.setOnClickListener(new View.OnClickListener() {

            @TargetApi(14)
            public void onClick(View v) {
                isSoso=true;
                iv_serach.setVisibility (View.GONE);
                tv_serach.setVisibility (View.GONE);
                sv_search.setVisibility (View.VISIBLE);
                sv_search.onActionViewExpanded ();
            }
        });

        sv_search.setOnQueryTextListener(this);

        // Returning true tells SearchView the close was handled, so its default clear-and-collapse
        // does not run.
        sv_search.setOnCloseListener(new SearchView.OnCloseListener (){

            public boolean onClose() {
                return true;

            }

        } );


        sv_search.setIconifiedByDefault(false);


        // BOTH enables pull-down, handled by pullDownRefresh, and pull-up, handled by
        // pullUpLoadMore, through the listener below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);

        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("释放开始刷新");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 加载时
        endLabels.setReleaseLabel("释放开始加载");// 上拉达到一定距离时，显示的提示

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                pullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pullUpLoadMore();
            }
        });

        ((EmptyLayout)getRootView()).setErrorButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The root layout's error button reloads from the first page.
                pullDownRefresh();

            }
        });

        // onItemClick
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Doc doc = null;
                System.out.println("position:" + position);
                if (flag) {
                    if (docListEntity != null) {
                        // The first list position is taken by the pull-to-refresh header, so
                        // position 1 maps to element 0.
                        doc = docListEntity.get(position - 1);
                        Log.i(TAG, "doc.getDocID():" + doc.getDocID());
                    }
                    Intent intent = new Intent();
                    intent.setClass(YiBanListFragment.this.getActivity(),isHaveRead ? DetailActivity.class : DetailActivity.class);
                    // The detail screen gets the clicked document's fields plus the host
                    // activity's configuration values.
                    intent.putExtra("DocId", doc.getDocID());
                    intent.putExtra("DocType", doc.getDocType());
                    intent.putExtra("DocTitle", doc.getDocTitle());
                    intent.putExtra("Kind", doc.getKind());
                    intent.putExtra("TodoFlag", doc.getTodoFlag());
                    intent.putExtra("sendFrom", doc.getSendFrom());
                    intent.putExtra("sendDate", doc.getSendDate());
                    intent.putExtra("app_id", ((DaiBanFragmentActivity)getActivity()).app_id);
                    intent.putExtra("actionButtonStyle",((DaiBanFragmentActivity)getActivity()).actionButtonStyle);
                    intent.putExtra("com_workflow_mobileconfig_IM_enabled",((DaiBanFragmentActivity)getActivity()).com_workflow_mobileconfig_IM_enabled);
                    intent.putExtra("isShare",((DaiBanFragmentActivity)getActivity()).isShare);
                    intent.putExtra("isTextUrl",((DaiBanFragmentActivity)getActivity()).isTextUrl);
                    intent.putExtra("app_version_id",((DaiBanFragmentActivity)getActivity()).app_version_id);
                    intent.putExtra("isWaterSecurity",((DaiBanFragmentActivity)getActivity()).isWaterSecurity);
                    // IconId is forwarded only when it ends in .png or .jpg; for example "a.gif"
                    // or null is sent as "".
                    if(doc.getIconId()!=null&&!"".equals(doc.getIconId())&&(doc.getIconId().endsWith(".png")||doc.getIconId().endsWith(".jpg"))){
                        intent.putExtra("IconId", doc.getIconId());
                    }else{
                        intent.putExtra("IconId", "");
                    }

                    startActivityForResult(intent, 0);
                }

            }
        });

        docAdapter = new DocAdapter3(getActivity(), isHaveRead);
        mPullToRefreshListView.setAdapter(docAdapter);
        // First load: rows 0 to 14 as request type 0, so onSuccess replaces the list; Title is
        // empty and ModelName holds any seeded filter.
        DocSearchParameters docSearchParameters = new DocSearchParameters();
        docSearchParameters.context = OAConText.getInstance(getActivity());
        docSearchParameters.TodoFlag = "1";
        docSearchParameters.RecordStartIndex = 0;
        docSearchParameters.Title = "";
        docSearchParameters.ModelName=modelName;

        docSearchParameters.RecordEndIndex = countPerPage - 1;//从0开始计数的
        docSearchParameters.app_id = ((DaiBanFragmentActivity)getActivity()).app_id;
        new GetDocListModel(this).getDataFromServerByType(0, docSearchParameters);
        Log.d(TAG, "发起获取已办列表请求");

        // The search empty view stays hidden until a result decides what to show.
        layout_search_no.hide();

    }

    /***
     * 把查询到的文章追加到vectorDoc中
     */
    public void addElement(Doc[] list) {
        // Appends each non-null entry not already present (by Doc.equals), then makes
        // docListEntity refer to the same vector, so the two fields share one list.
        if (vectorDoc == null) {
            vectorDoc = new Vector<Doc>();
        }

        for (int i = 0, len = list.length; i < len; i++) {
            if (!vectorDoc.contains(list[i])) {
                if (list[i] != null) vectorDoc.addElement(list[i]);
            }
        }
        docListEntity = vectorDoc;
    }
    //下拉刷新
    public void pullDownRefresh() {
        // Resetting to page 0 means the next pull-up asks for page 1.
        pageNum = 0;
        getRefreshData(0);
    }
    //上拉加载更多
    private void pullUpLoadMore() {
        // With no more pages no request is sent, so nothing would reach onSuccess or onFail; the
        // indicator is stopped here 100 ms later instead.
        if (!isHasMore) {
            Utils.toast(getActivity(), "已经是最后一页了！", Toast.LENGTH_SHORT);
            mPullToRefreshListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 100);
        } else {
            // Request type 3 makes onSuccess append the page instead of replacing the list.
            pageNum++;
            getMoreData(pageNum, 3);
        }
    }
    //数据请求

    public void getRefreshData(int interfaceId) {
        // Always asks for the first page (rows 0 to 14) with the current title and modelName;
        // interfaceId is handed to GetDocListModel, and onSuccess treats 0 as a replacement.
        DocSearchParameters docSearchParameters = new DocSearchParameters();
        docSearchParameters.context = OAConText.getInstance(getActivity());
        docSearchParameters.TodoFlag = "1";
        docSearchParameters.RecordStartIndex = 0;
        docSearchParameters.Title = title;
        docSearchParameters.ModelName = modelName;

        docSearchParameters.RecordEndIndex = countPerPage - 1;//从0开始计数的
        docSearchParameters.app_id = ((DaiBanFragmentActivity)getActivity()).app_id;
        new GetDocListModel(this).getDataFromServerByType(interfaceId, docSearchParameters);
        Log.d(TAG, "发起获取待办列表请求:getRefreshData");
    }

    public void getMoreData(int pageNum, int interfaceId) {
        DocSearchParameters docSearchParameters = new DocSearchParameters();
        docSearchParameters.context = OAConText.getInstance(getActivity());
        docSearchParameters.TodoFlag = "1";
        // Inclusive row range for the page: pageNum 2 gives rows 30 to 44, exactly countPerPage
        // rows.
        docSearchParameters.RecordStartIndex = (pageNum * countPerPage);
        docSearchParameters.Title = title;
        docSearchParameters.ModelName = modelName;
        docSearchParameters.RecordEndIndex = (pageNum + 1) * countPerPage - 1;
        docSearchParameters.app_id = ((DaiBanFragmentActivity)getActivity()).app_id;
        new GetDocListModel(this).getDataFromServerByType(interfaceId, docSearchParameters);
        Log.d(TAG, "发起获取待办列表请求:getMoreData");
    }
    @Override
    public void onSuccess(int requestTypeId, Object result) {
        Log.d(TAG, "返回获取待办列表请求");
        // The indicator is stopped on every success, whatever the request type.
        mPullToRefreshListView.onRefreshComplete();
        if (requestTypeId == 0) {
            if (result != null) {
                GetDocListEntity docListResult = (GetDocListEntity) result;
                Log.d(TAG, "取得了" + docListResult.getResult().length + "条已办信息");
                if (docListEntity == null) {
                    docListEntity = new Vector<Doc>();
                }
                // The existing vector is emptied and refilled rather than replaced.
                docListEntity.removeAllElements();
                for (int i = 0; i < docListResult.getResult().length; i++) {
                    docListEntity.add(docListResult.getResult()[i]);
                }
                // An empty result shows the empty view: without a button during a search, with a
                // refresh button otherwise.
                if(docListResult.getResult().length==0){
                    if(isSoso){
                        layout_search_no.setShowEmptyButton(false);
                        layout_search_no.showEmpty();
                    }else{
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

                }else{
                    layout_search_no.hide();
                }
            } else {
                // A null result leaves an empty list, which also sets isHasMore to false below.
                docListEntity = new Vector<Doc>();
            }

            // A full first page may have more behind it: 15 rows keeps pull-up active, 9 rows
            // stops it.
            if (docListEntity.size() < countPerPage) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }
            setData();

        } else if (requestTypeId == 3) {
            if (result != null) {
                GetDocListEntity docListResult = (GetDocListEntity) result;
                Log.d(TAG, "取得了更多：" + docListResult.getResult().length + "条待办信息");
                for (int i = 0; i < docListResult.getResult().length; i++) {
                    docListEntity.add(docListResult.getResult()[i]);
                }
                // A short appended page ends paging; a full one leaves isHasMore as it was.
                if (docListResult.getResult().length < countPerPage) {
                    isHasMore = false;
                }
                setData();
            }
        }
        ((EmptyLayout)getRootView()).hide();
    }

    /**
     * Returns a new ArrayList holding data's elements, or an empty list when data is null.
     */
    public ArrayList<Doc> getData(Vector<Doc> data) {
        ArrayList<Doc> list;
        if (data == null) {
            list = new ArrayList<Doc>();
        } else {
            list= new ArrayList<Doc>(data);
        }
        return list;
    }

    /**
     * Hands the current docListEntity to the adapter after each successful load.
     */
    public void setData() {
        docAdapter.setData(true, docListEntity);
    }

    @Override
    public void onFail(int requestTypeId, int errorCode, String errorMsg, Object result) {
        Log.d(TAG, "返回获取已办列表请求：错误");
        mPullToRefreshListView.onRefreshComplete();
        // A failed load-more undoes the page increment, so the next pull-up asks for the same page
        // again; the check keeps pageNum from going below 0.
        if (requestTypeId == 3 && pageNum > 0) {
            pageNum--;
        }
        // Without a network the no-wifi view offers a reload; with a network the error view's
        // button finishes the host activity.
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

    @Override
    public void onFragmentTabClick(int currentTab) {

    }

    /**
     * Clearing the box drops both filters and reloads page 0 with no Title or ModelName set; any
     * text change also ends search mode. Returning false leaves the default SearchView handling in
     * place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // 输入框清空时重新加载完整列表
        if(newText.equals ("")){
            title = "";
            modelName = "";
            DocSearchParameters docSearchParameters = new DocSearchParameters();
            docSearchParameters.context = OAConText.getInstance(getActivity());
            docSearchParameters.TodoFlag = "1";
            docSearchParameters.RecordStartIndex = 0;
            docSearchParameters.RecordEndIndex = countPerPage - 1;//从0开始计数的
            docSearchParameters.app_id = ((DaiBanFragmentActivity)getActivity()).app_id;
            new GetDocListModel(this).getDataFromServerByType(0, docSearchParameters);
            sv_search.clearFocus();
        }
        isSoso=false;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted keyword starts a new search from page 0; storing it in title keeps later
        // pull-down and pull-up requests filtered, and clearing modelName leaves the keyword as
        // the only filter.
        DocSearchParameters docSearchParameters = new DocSearchParameters();
        docSearchParameters.context = OAConText.getInstance(getActivity());
        docSearchParameters.TodoFlag = "1";
        docSearchParameters.RecordStartIndex = 0;
        docSearchParameters.Title = ""+query;
        title = ""+query;
        modelName = "";
        pageNum = 0;
        docSearchParameters.RecordEndIndex = countPerPage - 1;//从0开始计数的
        docSearchParameters.app_id = ((DaiBanFragmentActivity)getActivity()).app_id;
        new GetDocListModel(this).getDataFromServerByType(0, docSearchParameters);
        sv_search.clearFocus();
        // An empty submit counts as leaving search mode, so an empty result then shows the refresh
        // button.
        if(query.toString().equals("")){
            isSoso=false;
        }else{
            isSoso=true;
        }

        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The check covers the case where initViews has not yet set sv_search; clearing focus
        // keeps the search field from holding focus when the screen returns.
        if(sv_search!=null){
            sv_search.clearFocus();
        }

    }
}
