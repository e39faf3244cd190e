/*
 * Lets the user edit a list of at most five frequently used apps: a draggable top grid shows the
 * chosen apps and a lower grid shows the pool of other apps. Tapping a chosen app moves it to the
 * pool, and tapping a pool app moves it back. Each move is written at once to the application's
 * object cache, under "UsersTemp" for chosen apps and "Others" for the pool. Copies of both lists
 * taken on open are the restore point: back writes them over the cache, while commit posts the
 * chosen ids and the pool ids to two server endpoints and returns result code 102.
 */
package com.lorravan.proxy.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.adapter.MyAdapter;
import com.lorravan.proxy.callback.PageResultDomanCallback;
import com.lorravan.proxy.callback.PopularServiceCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.BannerRoot;
import com.lorravan.proxy.doman.PopularServiceResult;
import com.lorravan.proxy.doman.PopularServiceRoot;
import com.lorravan.proxy.drag.DragCallback;
import com.lorravan.proxy.drag.DragForScrollView;
import com.lorravan.proxy.drag.DragGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.NameValuePair;

public class AddServiceActivity extends FragmentActivity {

    @OnClick({R.id.back,R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                // poolLoaded says whether the pool ever came from the cache or the server; if not,
                // the "Others" entry is deleted so the next open fetches the pool again instead of
                // reading a list built only from local removals.
                if (poolLoaded) {
                    appContext.saveObject((Serializable) indexAll_old, otherKey);
                } else {
                    appContext.delFileData(otherKey);
                }
                // Restores the chosen list captured when the screen opened, undoing every tap made
                // since then.
                appContext.saveObject((Serializable) indexSelect_old, key);
                finish();
                break;
            case R.id.tv_commit://提交
                // Sends both id lists to the server before closing; the caller receives result
                // code 102.
                saveServices();
                setResult(102);
                finish();
                break;
        }
    }
    private static final String MHTTPTYPE = "message";
    private static final String HTTPTYPE = "add";
    private LinearLayout llSearch;
    private CustomEditText searchView;
    private TextView cancel;
    private DragGridView dragGridView;
    private GridView gridviewMore;
    private DragForScrollView sv_index;
    /**
     * Cache key of the chosen apps; saveServices reads the same name as a literal, so the two must
     * stay equal.
     */
    private String key;
    /**
     * Cache key of the pool; saveServices also reads it as the literal "Others".
     */
    private String otherKey;
    /**
     * Static, so one reference is shared by every instance; it is assigned in onCreate before any
     * cache call.
     */
    private static LorravanApplication appContext; // 全局Context
    private MyAdapter adapterSelect;
    private List<AppInfo> indexSelect = new ArrayList<AppInfo>();
    /**
     * Copy of indexSelect that back writes to the cache; filled in onCreate and refreshed by
     * saveServices.
     */
    private List<AppInfo> indexSelect_old = new ArrayList<AppInfo>();
    private List<PopularServiceResult> indexAll = new ArrayList<>();
    /**
     * Copy of the pool; when the pool comes from the server it is filled in the response callback,
     * because in onCreate the list is still empty.
     */
    private List<PopularServiceResult> indexAll_old = new ArrayList<>();
    /**
     * Set once the pool is read from the cache or a server response with a non-null result
     * arrives; decides what back does with the "Others" entry.
     */
    private boolean poolLoaded;
    private String portal_id;
    private String addAppUrl;
    private String deleteUrl;
    private String appId;
    private ArrayList<NameValuePair> nameValuePairList;
    private ArrayList<Object> nameValuePairList2;
    private CommonAdapter menuParentAdapter;
    private List<AppInfo> tempList = new ArrayList<>();
    private AppliationCenterDao appliationCenterDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);

        ButterKnife.inject(this);

        // Both keys must be set before the cache reads below.
        key = "UsersTemp";
        otherKey ="Others";

        portal_id = BookInit.getInstance().getPortalId();
        // Both endpoint URLs end in portal id and user id; saveServices posts the chosen ids to
        // addAppUrl and the pool ids to deleteUrl.
        deleteUrl = ServerUrlConstant.SERVER_EMPAPI_URL()+"app/removeapp/"+portal_id+"/"+ OAConText.getInstance(this).UserID;
        addAppUrl = ServerUrlConstant.SERVER_EMPAPI_URL()+"app/addremovedapp/"+portal_id+"/"+ OAConText.getInstance(this).UserID;
        appliationCenterDao=new AppliationCenterDao(this);
        appId = getIntent().getStringExtra("appId");
        // appContext has to be assigned before the readObject calls that follow.
        appContext = (LorravanApplication)getApplication();
        gridviewMore = (GridView)findViewById(R.id.gridview_more);

        //查询本地数据
        indexSelect = (ArrayList) appContext.readObject(key);
        indexAll = (ArrayList)appContext.readObject(otherKey);

        // With no cached choice, the "applist" extra seeds the list, or an empty list when that
        // extra is missing too; it is cached at once so back and saveServices find an entry.
        if(indexSelect == null){
            indexSelect = (ArrayList<AppInfo>) this.getIntent().getSerializableExtra("applist");
            if(indexSelect==null) indexSelect=new ArrayList<>();
            appContext.saveObject((Serializable)indexSelect,key);
        }
        // An absent pool is fetched asynchronously and initMoreApp builds the lower grid when the
        // reply arrives, whereas a cached pool is shown right away.
        if(indexAll == null){
            indexAll = new ArrayList<>();
            initMoreApp();
        }else {
            poolLoaded = true;
            init(indexAll);
        }

        // Takes the restore copies; for a fetched pool indexAll is still empty here, so its copy
        // is made in the callback instead.
        if(indexAll!=null&&indexAll.size()>0){
            for (PopularServiceResult index : indexAll) {
                indexAll_old.add(index);
            }
        }

        if(indexSelect!=null&&indexSelect.size()>0){
            for(AppInfo app:indexSelect){
                indexSelect_old.add(app);
            }
        }

        // Runs after indexSelect is settled, since the top grid's adapter is built over that list.
        initCommonApp();
    }

    /**
     * Fetches the pool with a POST carrying no parameters. On a 200 code with a result, every
     * entry is appended to indexAll, cached under "Others" and copied to the restore list; a
     * non-200 code or a null result shows the empty view. Any response ends in init so the lower
     * grid gets an adapter, while a network error only shows the error view and leaves the grid
     * without one.
     */
    private void initMoreApp() {
        final EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/getremovedapp/" + portal_id + "/" +  OAConText.getInstance(this).UserID;
        NetRequestUtil.postString(url, null, new PopularServiceCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
                emptyLayout.showError();
            }

            @Override
            public void onResponse(PopularServiceRoot response, int id) {
                emptyLayout.hide();
                if (response.getCode() == 200) {
                    if(response.getResult()!=null){
                        for (PopularServiceResult port : response.getResult()) {
                            indexAll.add(port);
                        }
                        appContext.saveObject((Serializable)indexAll,otherKey);
                        poolLoaded = true;
                        for (PopularServiceResult index : indexAll) {
                            indexAll_old.add(index);
                            }
                    }else{
                        emptyLayout.showEmpty();
                    }
                }else{
                    emptyLayout.showEmpty();
                }
                init(indexAll);

            }
        });
    }

    private void initCommonApp() {
        llSearch = (LinearLayout)findViewById(R.id.ll_search);
        cancel = (TextView)findViewById(R.id.cancel);
        dragGridView = (DragGridView)findViewById(R.id.gridview_common);
        sv_index = (DragForScrollView)findViewById(R.id.sv_index);

        // indexSelect is handed to the adapter, and DelMeun and AddMenu edit that same list object
        // and then call notifyDataSetChanged instead of passing a new list.
        adapterSelect = new MyAdapter(this,appContext,indexSelect);
        dragGridView.setAdapter(adapterSelect);
        // Passes the dragged position to the enclosing scroll view when a drag begins and ends.
        dragGridView.setDragCallback(new DragCallback() {
            @Override
            public void startDrag(int dragPosition) {
                sv_index.startDrag(dragPosition);
            }

            @Override
            public void endDrag(int dragPosition) {
                sv_index.endDrag(dragPosition);
            }
        });

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit status is only logged; a tap removes the app whether or not edit mode is
                // on.
                Log.e("setOnItemClickListener",adapterSelect.getEditStatue()+"");
                //删除
                AppInfo bean = indexSelect.get(position);
                // The removed app is rebuilt as a pool entry: its numeric id becomes a string,
                // e.g. 42 gives "42", and its logo and name become picture path and name.
                PopularServiceResult popularServiceResult=new PopularServiceResult();
                popularServiceResult.setAppId(indexSelect.get(position).getApp_id()+"");
                popularServiceResult.setPicPath(indexSelect.get(position).getApp_logo());
                popularServiceResult.setAppName(indexSelect.get(position).getApp_name());
                DelMeun(indexSelect.get(position),popularServiceResult);
            }
        });

        dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press switches the adapter to edit mode and starts dragging the pressed
                // item.
                adapterSelect.setEdit();
                dragGridView.startDrag(position);
                return false;
            }
        });
    }

    /**
     * 删除操作
     *
     * @param appInfo
     *            要移除的常用应用
     */
    public void DelMeun(AppInfo appInfo,PopularServiceResult result) {
        // Walks from the end so a removal never shifts an index not yet visited; every entry with
        // an equal id is dropped, duplicates included, with ids compared as strings of the
        // numbers.
        for (int i = indexSelect.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(appInfo.getApp_id() + "",
                    indexSelect.get(i).getApp_id() + ""))
                indexSelect.remove(indexSelect.get(i));
        }
        // Both lists are cached after each change, and saveServices later reads those cached
        // entries back.
        appContext.saveObject((Serializable)indexSelect,key);

        indexAll.add(result);
        appContext.saveObject((Serializable)indexAll,otherKey);

        // The pool adapter is null until init runs, that is while the server fetch is pending or
        // after it failed.
        if (menuParentAdapter !=null){
            menuParentAdapter.notifyDataSetChanged();
        }
        adapterSelect.notifyDataSetChanged();
    }

    /**
     * 添加操作
     * @param message 要添加到常用应用的服务
     */
    public void AddMenu(PopularServiceResult message) {
        AppInfo appInfo = new AppInfo();
        // getAppId must hold a decimal integer, or parseLong throws NumberFormatException; e.g.
        // "42" becomes 42L.
        Long aLong=Long.parseLong(message.getAppId());
        appInfo.setApp_id(aLong);
        // Logo, type and version come from the local app record for that id, so the DAO must have
        // a record for it; only the name is taken from the pool entry.
        AppInfo nowAppInfo= appliationCenterDao.getappInfoByAppID(aLong);
        appInfo.setApp_logo(nowAppInfo.getApp_logo());
        appInfo.setApp_name(message.getAppName());
        appInfo.setApp_type(nowAppInfo.getApp_type());
        appInfo.setmAppVersion(nowAppInfo.getmAppVersion());

        // The entry passed in was taken from this list by position in init's click listener, so
        // remove finds that same object.
        indexAll.remove(message);
        appContext.saveObject((Serializable)indexAll,otherKey);

        indexSelect.add(appInfo);
        appContext.saveObject((Serializable)indexSelect,key);

        // Within this class AddMenu is reached only from the lower grid's click listener, which
        // init installs together with this adapter, so it is set by now.
        menuParentAdapter.notifyDataSetChanged();
        adapterSelect.notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field of the same name; every call passes the field, so the click
     * listener below reads the same list.
     */
    private void init(final List<PopularServiceResult> indexAll) {
        menuParentAdapter = new CommonAdapter<PopularServiceResult>(getApplication(), R.layout.view_item, indexAll) {

            @Override
            protected void convert(ViewHolder viewHolder, PopularServiceResult item, int position) {
                String url=item.getPicPath();
                // Each icon is center-cropped, passed through GlideRoundTransform and then drawn
                // as a circle, with the default app icon shown while loading and on failure.
                Glide.with(mContext).load(url).asBitmap().centerCrop()
                            .placeholder(R.drawable.icon_app_centre_normal)
                            .error(R.drawable.icon_app_centre_normal)
                            .transform(new GlideRoundTransform(mContext)).into(new BitmapImageViewTarget((ImageView) viewHolder.getView(R.id.icon_img)) {


                        @Override
                        //setResource()作用是将获取到bitmap资源显示在ImageView上
                        protected void setResource(Bitmap resource) {
                            //创建圆形Drawable
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) viewHolder.getView(R.id.icon_img)).setImageDrawable(circularBitmapDrawable);
                        }
                    });
                viewHolder.setText(R.id.name_tv, item.getAppName());
                // The corner badge on every pool item is visible and shows the add icon.
                viewHolder.setVisible(R.id.delete_img,true);
                viewHolder.setImageResource(R.id.delete_img,R.drawable.btn_navigationbar_add);
            }
        } ;
        gridviewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Caps the chosen list at five: with 4 chosen a tap adds the fifth, with 5 a toast
                // appears and nothing moves.
                if(indexSelect.size() <5)
                    AddMenu(indexAll.get(position));
                else
                    ToastUtil.showShort(AddServiceActivity.this,"最多添加5个应用");

            }
        });
        gridviewMore.setAdapter(menuParentAdapter);
    }

    private void saveServices() {
        // Reads the chosen list back from the cache rather than the field; since each edit caches
        // indexSelect, both hold the same apps.
        List<AppInfo> indexSelect_new= (ArrayList) appContext.readObject("UsersTemp");
        // The restore copies are reset to the current lists, so the committed state becomes the
        // new restore point.
        indexSelect_old.clear();
        for (AppInfo index : indexSelect) {
            indexSelect_old.add(index);
        }
        StringBuilder sb = new StringBuilder();
        // Builds a comma list of ids and drops the trailing comma: ids 3 and 7 give "3,7," and
        // then "appids=3,7"; an empty list gives "appids=", and that request is still sent.
        for (AppInfo indexSelect1 : indexSelect_new) {
            sb.append(indexSelect1.getApp_id()+",");
        }
        if(!TextUtils.isEmpty(sb))
            sb.deleteCharAt(sb.length() - 1);
        String parame="appids="+sb;
        // Replies are only logged and errors only printed; the activity finishes without waiting
        // for either request.
        NetRequestUtil.postJson(addAppUrl, parame, new PageResultDomanCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
            }
            @Override
            public void onResponse(BannerRoot response, int id) {
                if (response.getCode() == 200) {
                   if(response.getResult()!=null){
                       Log.e("Addservice","response:"+response.toString());
                   }
                }
            }
        });

        //更改常用应用网络请求
        List<PopularServiceResult> indexAll_new = (ArrayList) appContext.readObject("Others");
        indexAll_old.clear();
        for (PopularServiceResult messageChatEntity : indexAll) {
            indexAll_old.add(messageChatEntity);
        }
        // Pool ids go to deleteUrl in the same "appids=" form, but only when the cached pool is
        // non-empty; an empty pool sends nothing.
        if(indexAll_new!=null&&indexAll_new.size()>0){
            StringBuilder sb2 = new StringBuilder();
            for (PopularServiceResult indexAll2 : indexAll_new) {
                sb2.append(indexAll2.getAppId()+",");
            }
            sb2.deleteCharAt(sb2.length() - 1);
            parame="appids="+sb2;
            NetRequestUtil.postJson(deleteUrl, parame, new PageResultDomanCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    System.out.print("failed");
                }
                @Override
                public void onResponse(BannerRoot response, int id) {
                    if (response.getCode() == 200) {
                        if(response.getResult()!=null){
                            Log.e("Addservice","deleteUrlresponse:"+response.toString());
                        }
                    }
                }
            });
        }
    }



}
