/*
 * Drives a keyword search over dictionary entries for one field, and keeps a local history of the
 * entries the user picked. onCreate binds the views, then initData reads the intent extras, fills
 * a SearchDoman request body and shows the saved history from MobileSearchDao. A submit from the
 * button or from the keyboard sets the keyword and calls logFunactionStart under the name
 * "getListContion". success() then sends the POST to OA_GETDOCINFO_LIST_CONDITION, and a second
 * success() under "condition" replaces the list with the remote results. Tapping a row hands the
 * entry to BookInit's search-result listener, saves it to history and closes the screen.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.adapter.SearchAdapter;
import com.lorravan.proxy.dao.MobileSearchDao;
import com.lorravan.proxy.doman.SearchDoman;
import com.lorravan.proxy.doman.SearchResult;
import com.lorravan.proxy.interfaces.INetWorkManager;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.LogManagerProxy;
import com.lorravan.proxy.util.NetWorkManager;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;

public class SearchActivity extends BaseFragmentActivity implements ObserverCallBackType,SearchView.OnQueryTextListener {

    private CustomEditText mSearchView;
    private String queryText;
    /**
     * Request body for every search: appId, userId and fieldName are set once in initData, and the
     * keyword is overwritten on each submit.
     */
    private SearchDoman mSearchDoman;

    private INetWorkManager netWorkManager;

    private String appId;
    private String fieldName;
    private TextView tvSoso,tv_check,tv_remove;
    private ImageButton title_left_button;
    private String userId;
    /**
     * Rows behind the list: the stored history at start, replaced by remote results after a
     * successful search; the item click reads from whichever list is current.
     */
    private ArrayList<Dics> dics;
    private MobileSearchDao mMobileSearchDao;
    private SearchAdapter mSearchAdapter;

    private ListView lv_serach;
    private EmptyLayout mEmptyLayout;


    private static final String OA_GETDOCINFO_LIST_CONDITION = ServerUrlConstant.SERVER_JAVA_URL()+"gateway/flowClawController/transmit/getDicListByCondition";
    private static final String CONDITION = "condition";
    /**
     * Most characters the search box accepts; initData falls back to 10 when the intent has no
     * "maxLength" extra.
     */
    private int maxLength;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        initView();
        initData();
    }
    public void initView(){
        mSearchView = (CustomEditText) this.findViewById(R.id.sv_search);
        tvSoso = (TextView) findViewById(R.id.tv_soso);
        tv_check = (TextView) this.findViewById(R.id.tv_check);
        tv_remove = (TextView) this.findViewById(R.id.tv_remove);
        title_left_button = (ImageButton) this.findViewById(R.id.title_left_button);
        lv_serach = (ListView) findViewById(R.id.lv_serach);
        mEmptyLayout = (EmptyLayout) this.findViewById(R.id.layout_search_no);
    }
    public void initData(){
        //数据提供者
        mMobileSearchDao = new MobileSearchDao(this);
        fieldName = this.getIntent().getStringExtra("fieldName");
        maxLength = this.getIntent().getIntExtra("maxLength",10);
        appId = ComponentInit.getInstance().getAppId();
        userId = OAConText.getInstance(this).UserID;
        mSearchDoman = new SearchDoman();
        mSearchDoman.setAppId(appId);
        mSearchDoman.setUserId(userId);
        mSearchDoman.setFieldName(fieldName);
        netWorkManager = LogManagerProxy.getProxyInstance(NetWorkManager.class);
        // The LengthFilter drops typed or pasted text beyond maxLength, so with the default of 10
        // an 11th character is rejected.
        mSearchView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        //关闭按钮监听
        title_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
        //确定按钮监听
        tvSoso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                // The keyword must be set before logFunactionStart, because success() sends
                // mSearchDoman as it stands when "getListContion" comes back.
                mSearchDoman.setKeyWord(mSearchView.getText().toString());
                netWorkManager.logFunactionStart(SearchActivity.this,SearchActivity.this,"getListContion", LogManagerEnum.GGENERAL.functionCode);
            }
        });
        //初始化数据
        dics = (ArrayList<Dics>) mMobileSearchDao.getListSearch(appId,fieldName);
        notifys();
        //列表点击事件
        lv_serach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // dics.get(position) assumes the adapter shows dics in the same order, which holds
                // for both the history adapter and the result adapter built from it.
                BookInit.getInstance().getmISearchResult().searchResult(dics.get(position));
                mMobileSearchDao.saveSearch(dics.get(position),appId,fieldName);
                finish();
            }
        });
        //全部删除
        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the store and the in-memory list, then reuses the existing adapter
                // instead of building a new one.
                mMobileSearchDao.deleteAllSearch();
                dics.clear();
                mSearchAdapter.setData(dics);
                tv_check.setVisibility(View.GONE);
                mEmptyLayout.setEmptyMessage("当前数据为空，请搜索！");
                mEmptyLayout.showEmpty();
            }
        });
        //弹出的键盘上的搜索按钮监听
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onQueryTextSubmit(mSearchView.getText().toString());
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }
    /**本地数据适配*/
    public void notifys(){
        // A null or empty list hides tv_check and tv_remove and shows the empty message; otherwise
        // a history-mode adapter with a delete callback is attached.
        if(dics!=null && dics.size()>0) {
            tv_check.setVisibility(View.VISIBLE);
            mSearchAdapter = new SearchAdapter(dics,mSearchView.getText().toString(),this,SearchAdapter.MODE_HISTORY,new CSearchDelete());
            lv_serach.setAdapter(mSearchAdapter);
        }else{
            tv_check.setVisibility(View.GONE);
            tv_remove.setVisibility(View.GONE);
            mEmptyLayout.setEmptyMessage("当前数据为空，请搜索！");
            mEmptyLayout.showEmpty();
        }
    }
    //删除本地数据
    public interface ISearchDelete{
        void searchDelete(Dics dic);
    }

    /**
     * Callback handed to the history adapter; deleting one entry reloads the remaining history
     * from the store.
     */
    public class CSearchDelete implements ISearchDelete{

        @Override
        public void searchDelete(Dics dic) {
            mMobileSearchDao.deleteSearch(appId,fieldName,dic.id);
            dics = (ArrayList<Dics>) mMobileSearchDao.getListSearch(appId,fieldName);
            notifys();
            // Builds and attaches a history adapter again after notifys(), even when the reloaded
            // list is empty.
            mSearchAdapter = new SearchAdapter(dics,mSearchView.getText().toString(),SearchActivity.this,SearchAdapter.MODE_HISTORY,new CSearchDelete());
            lv_serach.setAdapter(mSearchAdapter);
        }
    }

    //请求成功方法
    @Override
    public void success(String requestValue, int type, String requestName) {
        // The name passed to logFunactionStart is the cue to send the real POST, and that request
        // reports back under CONDITION ("condition").
        if("getListContion".equals(requestName)){
            AnsynHttpRequest.requestByPostWithToken(SearchActivity.this, mSearchDoman, OA_GETDOCINFO_LIST_CONDITION, 4100, SearchActivity.this, CONDITION, LogManagerEnum.GGENERAL.functionCode);
        }
        else if("condition".equals(requestName)){
            //清除本地数据并显示列表
			tv_check.setVisibility(View.GONE);
			tv_remove.setVisibility(View.GONE);
            // The raw response goes through getFinalRequestValue together with the URL, body and
            // request name, and its return value is what gets parsed.
            requestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this,requestValue,type, OA_GETDOCINFO_LIST_CONDITION,mSearchDoman,this,requestName, LogManagerEnum.GGENERAL.functionCode);
            SearchResult mSearchResult = FastJsonUtils.getPerson(requestValue, SearchResult.class);
            // A null parse or a code other than 200 leaves the list unchanged, except that
            // tv_check and tv_remove stay hidden.
            if(mSearchResult!=null && mSearchResult.code==200){
                if(mSearchResult.getResult().size()>0){
                    mEmptyLayout.hide();
                    dics  = mSearchResult.getResult();
                    // Results use the adapter constructor without MODE_HISTORY or a delete
                    // callback, unlike the history list.
                    mSearchAdapter = new SearchAdapter(dics,mSearchView.getText().toString(),this);
                    lv_serach.setAdapter(mSearchAdapter);
                }else{
                    mEmptyLayout.setEmptyMessage("抱歉，没有找到相关搜索结果\n换个词试一试吧");
                    mEmptyLayout.showEmpty();
                }
            }
            // The search dialog is closed here on success and in fail() on error.
            dismissDialog();
        }
    }
    //请求错误方法
    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        // Every request failure ends here: the dialog closes and a toast is shown, while the
        // current list stays as it was.
        dismissDialog();
        Toast.makeText(this, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    @Override
    public void notNetwork() {
        // No connection is reported through fail() with null message and name, so it shows the
        // same toast.
        fail(null, 0, null);
    }


    @Override
    public boolean onQueryTextChange(String query) {
        queryText = query;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Same steps as the search button, so a keyboard search and a button tap send identical
        // requests.
        showDialog();
        mSearchDoman.setKeyWord(query);
        netWorkManager.logFunactionStart(this,this,"getListContion", LogManagerEnum.GGENERAL.functionCode);
        return false;
    }

}
