/*
 * Activity that shows the user's footprint records from a paged POST endpoint in an XRecyclerView,
 * with pull-to-refresh, load-more and a keyword search box. onCreate binds views, initView
 * prepares the dialog, search listener and back button, and showFootRv attaches the adapter and
 * requests page 0. Every load goes through initData, which posts appId, userId, keyword, pageNum
 * and pageSize; success appends rows to myFootListEntityList, the same list the adapter draws
 * from, then notifies it. onRefresh (pull, retry button or search) resets to page 0 and clears the
 * list, onLoadMore advances the page, and tapping a row opens WorkFlowFormDetalActivity for it.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.EDGMyFootListEntity;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDGMyFootView extends BaseFragmentActivity implements XRecyclerView.LoadingListener,TextView.OnEditorActionListener {
    
    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_head;
    @InjectView(R.id.rv_foot_view)
    XRecyclerView rv_foot_view;
    @InjectView(R.id.edg_edit_text)
    EditText edg_foot_search;
    @InjectView(R.id.empty_foot_view)
    EmptyLayout empty_foot_view;
    /**
     * Built once when the class is initialised, from the server base URL plus the footprint list
     * path.
     */
    private static final String MyFootprintListAPI=ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/my/getMyFootprintListByCondition";
    private AppInfo appInfo;
    private String appId;
    private String userId;
    private LoadingDialog loadingDialog;
    /**
     * Zero-based index of the last page requested; onRefresh sets it to 0, onLoadMore increments
     * it and a failed request can step it back.
     */
    private int pageNum=0;
    private final int pageSize=10;
    private MyFootAdapter adapter;
    /**
     * Shared by reference with MyFootAdapter, so every add or clear here changes what the list
     * shows and must be followed by notifyDataSetChanged.
     */
    private List<EDGMyFootListEntity.Result> myFootListEntityList=new ArrayList<>();
    /**
     * Gates onLoadMore: while false, no further page is requested.
     */
    private boolean ishasmore=true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_foot);
        // Views must be injected before initView and showFootRv, which use the injected fields.
        ButterKnife.inject(this);
        initView();
        // Runs after initView because the first request uses appInfo and loadingDialog set up
        // there.
        showFootRv();
    }
    
    private void initView() {
        // Fallback app info, read only when the intent carries no app_id extra.
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("012");
         loadingDialog = new LoadingDialog(this);
         loadingDialog.setCancelable(false);
         loadingDialog.setCanceledOnTouchOutside(false);
         edg_foot_search.setOnEditorActionListener(this);
        edu_zz_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * The pageNum parameter shadows the field; the callback compares the two to decide whether a
     * failure should step the field back.
     */
    private void initData(final int pageNum) {
        appId=getIntent().getStringExtra("app_id");
        if(appId==null){
            appId=appInfo.getApp_id() + "";
        }
        
        userId = OAConText.getInstance(this).UserID;
        loadingDialog.show();
        JSONObject object=new JSONObject();
        try {
            object.put("appId",appId);
            object.put("userId",userId);
            object.put("titleKeyWord",edg_foot_search.getText().toString().trim());
            object.put("pageNum",pageNum);
            object.put("pageSize",pageSize);
            // The request name passed as "my_foot" at the end of this call must match the check in
            // success, or returned rows are not appended.
            AnsynHttpRequest.requestByPostWithToken(this, object, MyFootprintListAPI, 4100, new ObserverCallBackType() {
                /**
                 * 请求成功
                 *
                 * @param requestValue 返回结果
                 * @param type
                 * @param requestName  请求类型
                 */
                @Override
                public void success(String requestValue, int type, String requestName) {
                    loadingDialog.dismiss();
                    // Both indicators are completed because this request may have come from either
                    // a load-more or a refresh.
                    rv_foot_view.loadMoreComplete();
                    rv_foot_view.refreshComplete();
                    EDGMyFootListEntity edgMyFootListEntity=JSONObject.parseObject(requestValue,EDGMyFootListEntity.class);
                    // Rows are used only when the result list is present and the code is 200;
                    // otherwise the server message is toasted.
                    if(edgMyFootListEntity.getResult()!=null&&edgMyFootListEntity.getCode()==200){
                        int size=edgMyFootListEntity.getResult().size();
                        // A page shorter than pageSize sets ishasmore false; a full page leaves it
                        // true.
                        ishasmore=size<pageSize?false:true;
                        // An empty page, or a different requestName, shows the empty view with a
                        // retry button only when no rows are listed.
                        if(edgMyFootListEntity.getResult().size()>0&&requestName.equals("my_foot")) {
                            empty_foot_view.hide();
                            // Rows are appended after those already listed: for example page 0
                            // with 10 rows then page 1 with 4 rows gives 14 rows and sets
                            // ishasmore false.
                            for(EDGMyFootListEntity.Result result:edgMyFootListEntity.getResult()) {
                                myFootListEntityList.add(result);
                                
                            }
                        }else {
                            loadingDialog.dismiss();
                            if(myFootListEntityList.isEmpty()) {
                                handleNotData();
                            }
                        }
                        // Runs after both branches so a list cleared by onRefresh is redrawn even
                        // when the new page is empty.
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showLong(getApplicationContext(),edgMyFootListEntity.getMessage());
                        loadingDialog.dismiss();
                        // Called whether or not earlier pages are already listed.
                        handleNotData();
                        
                    }
                    
                }
                
                /**
                 * 请求失败
                 *
                 * @param exceptionMessage 异常信息
                 * @param type
                 * @param requestName      请求类型
                 */
                @Override
                public void fail(String exceptionMessage, int type, String requestName) {
                    ToastUtil.showLong(getApplicationContext(),exceptionMessage.toString());
                    // Steps back only when the failed page is above 0 and still the current one: a
                    // failed load of page 2 returns the field to 1, so the next load-more asks for
                    // page 2 again, while a stale failure arriving after onRefresh reset the field
                    // to 0 changes nothing.
                    if(pageNum>0&&EDGMyFootView.this.pageNum==pageNum){
                        EDGMyFootView.this.pageNum--;
                    }
                    loadingDialog.dismiss();
                    handleNotData();
                    
                    
                }
                
                /**
                 * 进行UI操作
                 *
                 * @param successMessage
                 */
                @Override
                public void callbackMainUI(String successMessage) {
                
                }
                
                /**
                 * 没有网络
                 */
                @Override
                public void notNetwork() {
                
                }
            }, "my_foot", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
        } catch (JSONException e) {
            // When building the JSON body fails, the exception is only printed and no request is
            // sent.
            e.printStackTrace();
        }
    }
    
    private void showFootRv() {
        // List setup, including attaching the adapter, must finish before initData, because its
        // callback uses rv_foot_view and adapter.
        rv_foot_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rv_foot_view.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_foot_view.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        rv_foot_view.setPullRefreshEnabled(true);
        rv_foot_view.setLoadingMoreEnabled(true);
        rv_foot_view.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        rv_foot_view.setLoadingListener(this);
        adapter=new MyFootAdapter(this,myFootListEntityList);
        rv_foot_view.setAdapter(adapter);
        adapter.setxRvFootclick(new MyFootAdapter.XRvFootclick() {
            @Override
            public void click(int position) {
    
    
                // position indexes myFootListEntityList, the same list the adapter binds rows
                // from.
                String KeyId = myFootListEntityList.get(position).getKeyId();
                String mappId = myFootListEntityList.get(position).getAppId();
                // A null or empty app id is replaced with a fixed id.
                if(mappId==null||mappId.equals("")){
                    mappId="26535742423433558";
                }
    
                EDGMyFootListEntity.Result mainMode = myFootListEntityList.get(position);
        
                // Parameters for WorkFlowFormDetalActivity: UserID, app_id, DocId, DocTitle and
                // ext2 come from the row and user, and IconId, app_version_id and Kind are sent as
                // empty strings.
                Map<String, Object> parames = new HashMap<String, Object>();
                parames.put("UserID", userId);
                parames.put("app_id", mappId);
                parames.put("DocId", KeyId);
                parames.put("IconId", "");
                parames.put("app_version_id", "");
                parames.put("DocTitle", mainMode.getTitle());
                parames.put("ext2",mainMode.getExt2());
                parames.put("Kind","");
                HTActivityUnit.switchTo(EDGMyFootView.this, WorkFlowFormDetalActivity.class, parames);

                
                
                
                
            }
        });
         // Starts the first load, page 0, once the adapter and click handler are in place.
         initData(pageNum);
    }
    
    private void handleNotData() {
        // Sets the retry listener each time the empty view is shown, replacing any earlier one.
        empty_foot_view.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets to page 0 and clears the list, as a refresh does.
                onRefresh();
            }
        });
        empty_foot_view.setShowEmptyButton(true);
        empty_foot_view.showEmpty();
        empty_foot_view.setShowEmptyButton(true);

    }
    
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The search action is reported as handled even when the box is empty; any other action
        // returns false and is left to default handling.
        boolean isCunzai=false;
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            String searchstr=edg_foot_search.getText().toString().trim();
            // An empty or all-whitespace keyword only shows a toast and sends no request.
            if(TextUtils.isEmpty(searchstr)){
                ToastUtil.show(getApplicationContext(), "请输入关键字搜索", 1000);
            }else {
                // The keyword in the box is sent as titleKeyWord, from page 0 over an emptied list.
                onRefresh();
                hideWindowSoft();
            }
            isCunzai=true;
            
        }
        return isCunzai;
    }
    
    
    /**
     * Hides the soft keyboard using the window's decor view token; any exception is only printed.
     */
    private void hideWindowSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }
    
    
    @Override
    public void onRefresh() {
        this.pageNum=0;
        // Old rows are cleared and redrawn before the request, so they vanish at once instead of
        // mixing with page 0 of the new result.
        if(myFootListEntityList!=null&&myFootListEntityList.size()>0){
            myFootListEntityList.clear();
            adapter.notifyDataSetChanged();
        }
        
        
        initData(pageNum);
    }
    
    @Override
    public void onLoadMore() {
        // ishasmore is set by the last successful page, so after a short page this branch is
        // skipped and only the load-more indicator is stopped.
        if(ishasmore){
            // pageNum advances before the request, and a failed request steps it back.
            pageNum++;
            initData(pageNum);
        }else {
            ToastUtil.show(getApplicationContext(), "已经是最后一页了", 1000);
            rv_foot_view.loadMoreComplete();
        }
        
    }
    
    /**
     * Keeps the list it is given rather than a copy, so the activity's appends and clears appear
     * after notifyDataSetChanged.
     */
    static class MyFootAdapter extends RecyclerView.Adapter<MyFootAdapter.MyFootViewholder>{
        private Context mcontext;
        private List<EDGMyFootListEntity.Result> mresults;
        private XRvFootclick xRvFootclick;
        
    
        /**
         * Must be set before any row is clicked, since onBindViewHolder's listener calls it
         * without a null check.
         */
        public void setxRvFootclick(XRvFootclick xRvFootclick) {
            this.xRvFootclick = xRvFootclick;
        }
        
        public MyFootAdapter(Context context, List<EDGMyFootListEntity.Result> results){
            this.mcontext=context;
            this.mresults=results;
        }
        
        
        @Override
        public MyFootViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View foot_View = LayoutInflater.from(parent.getContext()).inflate(R.layout.edg_my_foot_item, parent, false);
            return new MyFootViewholder(foot_View);
        }
        
        
        @Override
        public void onBindViewHolder(MyFootViewholder holder,final @SuppressLint("RecyclerView") int position) {
            if(holder!=null){
                holder.foot_title.setText(mresults.get(position).getTitle());
                holder.foot_time.setText(mresults.get(position).getCreateDate());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        xRvFootclick.click(position);
                    }
                });
            }
            
        }
        
        @Override
        public int getItemCount() {
            // Row count follows the shared list directly, so it is 0 until the first page arrives
            // or after onRefresh clears it.
            return mresults.size();
        }
        
        /**
         * Looks up the title and time views of one edg_my_foot_item row once, so binding only sets
         * their text.
         */
        class MyFootViewholder extends RecyclerView.ViewHolder{
            TextView foot_title;
            TextView foot_time;
            public MyFootViewholder(View itemView) {
                super(itemView);
                foot_title=(TextView) itemView.findViewById(R.id.edg_foot_tv);
                foot_time=(TextView) itemView.findViewById(R.id.edg_foot_time);
            }
        }
        
        
        
        /**
         * Callback through which the adapter reports the position of the clicked row to the
         * activity.
         */
        public interface XRvFootclick{
            void click(int position);
        }
    }
}
