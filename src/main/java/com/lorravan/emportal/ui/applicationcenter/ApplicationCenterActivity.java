/*
 * Shows the user's application center as either a draggable grid or a grouped list, and lets the
 * user open, download, upgrade, reorder and delete apps. initClassify reads the apps from the
 * local DAO on a worker thread, chooses the grid or the grouped layout, and fills the chosen view
 * on the UI thread. The complete button builds a display order from the visible layout with
 * getResort, converts it with copyResortJson and posts it; callBackRemoveApp posts a delete. Both
 * requests report back through success or fail, and only a 200 reply there updates the local store
 * and views. getResort must run before copyResortJson, because copyResortJson iterates the list
 * that getResort builds.
 */
package com.lorravan.emportal.ui.applicationcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.MyView.ApplicationCenterListChildLayout;
import com.lorravan.api.BookInit;
import com.lorravan.app.widget.UserMessageScrollView;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;
import com.lorravan.emportal.ui.login.data.logindata.EmpApiLoginOutEntity;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.proxy.doman.RequestResort;
import com.lorravan.proxy.doman.RequestResortJson;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.interfaces.CallBackRemove;
import com.lorravan.proxy.interfaces.ConcerCountShow;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.video.utils.DisplayUtils;
import com.welbefen.client.tab.MenuTabItem;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.RefreshTotal;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One activity receives several callbacks: item clicks and long presses from the grid and the
 * grouped list, app removal, HTTP results and scroll events all land here and share the fields
 * below.
 */
public class ApplicationCenterActivity extends BaseFragmentActivity implements OnClickListener, CallBackApplicationCenter,
        ICallBackAppCenterLong, CallBackRemove, ObserverCallBackType, UserMessageScrollView.OnScrollListener {
    /**
     * Portal read from the DAO in initData. When it is null, getResort returns an empty order, so
     * the complete button sends no request, and deleteUrl gets an empty portal segment.
     */
    private EmpPortal mEmpPortal;
    private AppliationCenterDao mAppliationCenterDao;
    public TextView complete;
    public DragGrid gradview;
    public DragAdapter adapter;
    public ImageView iv_menu;
    private ImageView iv_back;
    private ImageView iv_back_home;
    private TextView tv_names;
    private ArrayList<BinnerBitmapMessage> binnerBitmapMessages;
    /**
     * Request names travel with each request and come back in success, which compares them to tell
     * a delete reply from a reorder reply.
     */
    private static final String HTTPTYPE = "delete";
    private static final String HTTPTYPE_TD = "tuodong";
    public RelativeLayout rl_strues;
    /**
     * Measured height of rl_strues minus the latest vertical scroll offset. It is recomputed
     * before every draw and lowered in onScroll, and it is static, so every instance shares it.
     */
    public static int StruesHeight = 0;
    private boolean isHome = false;
    /**
     * Screen size in pixels, filled only by initDensityDpi.
     */
    public static int Height, Width;
    private ProxyDealApplicationPlugin mProxyDealApplication;
    private LinearLayout ll_emptoy;
    /**
     * Written only on the UI thread when initClassify posts its result; it picks which layout
     * getResort reads.
     */
    private boolean isClassify;
    /**
     * Null until the first load posts its result; getResort reads it in grid mode.
     */
    private List<AppInfo> appInfoList;
    private UserMessageScrollView scroll_view;
    private LinearLayout ll_child_top;
    private RelativeLayout parentLayout;
    private ApplicationCenterListChildLayout mApplicationCenterListChildLayout;
    /**
     * Built once in initData from the server base URL, the portal id and the user id.
     */
    private String deleteUrl, tuodongUrl;
    private ProgressBar progress_;
    /**
     * Kept as a field so success can hand the same parameters back when the delete must be
     * repeated after a token refresh.
     */
    private List<NameValuePair> nameValuePairList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up the views and initData uses them.
        setContentView(R.layout.activity_application_center);
        initView();
        initData();
    }

    public void initView() {
        rl_strues = (RelativeLayout) findViewById(R.id.rl_strues);
        parentLayout = findViewById(R.id.parentLayout);
        gradview = (DragGrid) findViewById(R.id.gradview);
        tv_names = (TextView) this.findViewById(R.id.tv_names);
        complete = (TextView) this.findViewById(R.id.complete);
        iv_menu = (ImageView) this.findViewById(R.id.iv_menu);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        scroll_view = this.findViewById(R.id.scroll_view);
        ll_emptoy = this.findViewById(R.id.layout_search_no);
        iv_back_home = (ImageView) this.findViewById(R.id.iv_back_home);
        ll_child_top = this.findViewById(R.id.ll_child_top);
        progress_ = findViewById(R.id.progress_);
        mApplicationCenterListChildLayout = (ApplicationCenterListChildLayout) this
                .findViewById(R.id.ll_app_center_list_child);
    }

    /**
     * The empty-state layout is shown for a null or zero-size list and hidden otherwise. For
     * example, an empty list makes it visible.
     */
    public void setEmplyView(List<AppInfo> appInfos) {
        if (appInfos == null || appInfos.size() == 0) {
            ll_emptoy.setVisibility(View.VISIBLE);
        } else {
            ll_emptoy.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the intent extras, prepares the DAO and portal, builds both URLs and wires every
     * listener and the adapter. Last, it shows the progress dialog and starts the load; the dialog
     * closes when initClassify posts its result.
     */
    public void initData() {
        isHome = this.getIntent().getBooleanExtra("isHome", false);
        String shortName = this.getIntent().getStringExtra("appShortName");
        tv_names.setText(shortName);
        mAppliationCenterDao = new AppliationCenterDao(this);
        mEmpPortal = mAppliationCenterDao.getPortalId();
        // replace is called only when a portal exists and its id is non-null and not empty.
        if (mEmpPortal != null && mEmpPortal.portal_id != null && !mEmpPortal.portal_id.equals("")) {
            mAppliationCenterDao.replace(mEmpPortal.portal_id);
        }
        if (isHome) {
            iv_back_home.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }
        // Runs before every frame. Returning true lets the frame draw as usual.
        ViewTreeObserver vto = rl_strues.getViewTreeObserver();
        vto.addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // For example, a measured height of 600 with a last scroll offset of 150 gives
                // 450.
                StruesHeight = rl_strues.getMeasuredHeight() - scroolHight;
                return true;
            }
        });
        scroll_view.setOnScrollListener(this);
        mProxyDealApplication = new ProxyDealApplicationPlugin(this);
        iv_back.setOnClickListener(this);
        iv_back_home.setOnClickListener(this);
        mApplicationCenterListChildLayout.setCallBackRemove(this);
        // With no portal the id segment is empty, giving a path that ends in "app/removeapp//"
        // followed by the user id.
        deleteUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/removeapp/" + (mEmpPortal == null ? "" : mEmpPortal.portal_id) + "/"
                + OAConText.getInstance(this).UserID;
        tuodongUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "app/resortapp";
        // On every layout pass the current scroll offset is passed to the grouped list so it can
        // position itself against ll_child_top.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mApplicationCenterListChildLayout.onScroll(scroll_view, ll_child_top, scroll_view.getScrollY());
            }
        });
        // The adapter starts with no data; initClassify fills it through setData in grid mode.
        adapter = new DragAdapter(this, null);
        adapter.setCallBackRemove(this);
        gradview.setCallBackApplicationCenter(this);
        gradview.setAdapter(adapter);
        // The column count comes from BookInit's apc_style setting.
        gradview.setNumColumns(BookInit.getInstance().getApc_style());
        gradview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // A click within 500 ms of the last accepted click is ignored.
                if (!isFastDoubleClick()) {
                    // The clicked app is stored in the mAppInfo field so the dialog buttons can
                    // reach it; a later click or removal overwrites it.
                    mAppInfo = (AppInfo) parent.getItemAtPosition(position);
                    mAppInfo.setView(gradview);
                    // Apps whose apk flag is 3 skip the refresh mark; all others call
                    // addReshActivity before the proxy runs.
                    if (mAppInfo.getApk_flag() != 3)
                        RefreshTotal.addReshActivity();
                    try {
                        // A result of 1 offers a download and 2 offers an upgrade. Any other value
                        // shows no dialog here. An app that cannot be opened is reported to the user.
                        int proxyResult = mProxyDealApplication.applicationCenterProxy(mAppInfo);
                        switch (proxyResult) {
                            case ProxyDealApplicationPlugin.NEED_DOWNLOAD:
                                new AlertDialog(ApplicationCenterActivity.this).builder().setTitle("下载")
                                        .setMsg("应用名称：" + mAppInfo.getApp_name() + "\n大小：" + mAppInfo.getmAppVersion().getApp_filesize()).setPositiveButton("下载", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The download gets the clicked cell's view and grid
                                        // position along with the app.
                                        ApplicationDown mApplicationDown = new ApplicationDown(ApplicationCenterActivity.this, view, mAppInfo, position);
                                        mApplicationDown.initView();

                                    }
                                }).show();
                                break;
                            case ProxyDealApplicationPlugin.NEED_UPGRADE:
                                new AlertDialog(ApplicationCenterActivity.this).builder().setTitle("升级")
                                        .setMsg("应用名称：" + mAppInfo.getApp_name() + "\n大小：" + mAppInfo.getmAppVersion().getApp_filesize()).setPositiveButton("下载", new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                ApplicationDown mApplicationDown = new ApplicationDown(ApplicationCenterActivity.this, view, mAppInfo, position);
                                                mApplicationDown.initView();

                                            }
                                        })
                                        .setNegativeButton("暂不升级", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // Declining the upgrade marks the app as updated and
                                                    // sends it through the proxy again; the second
                                                    // result is ignored and any exception is only
                                                    // printed.
                                                    mAppInfo.setIsUpdate(true);
                                                    mProxyDealApplication.applicationCenterProxy(mAppInfo);
                                                } catch (NotApplicationException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                break;
                            default:
                                break;
                        }
                    } catch (NotApplicationException e) {
                        e.printStackTrace();
                        Toast.makeText(ApplicationCenterActivity.this, "该应用无法打开", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        iv_menu.setOnClickListener(this);
        complete.setOnClickListener(this);
        showDialog();
        initClassify();
    }

    /**
     * Stores the screen width and height in the static Width and Height fields.
     */
    private void initDensityDpi() {
        Width = DisplayUtils.getScreenWidthPixels(this);
        Height = DisplayUtils.getScreenHeightPixels(this);
    }

    /**
     * Reads the apps from the DAO and passes each one to interceptAPK when the proxy exists. It
     * runs on the worker thread in initClassify and on the UI thread in onResume.
     */
    private List<AppInfo> getList() {
        ArrayList<AppInfo> appInfosResult = mAppliationCenterDao.getApplicationCenterInfo();
        if (mProxyDealApplication != null) {
            for (AppInfo AppInfos : appInfosResult) {
                mProxyDealApplication.interceptAPK(AppInfos);
            }
        }
        return appInfosResult;
    }

    /**
     * Loads on a worker thread and posts all view changes through runOnUiThread. Classified mode
     * is chosen when any app has type 7 and appcenter_include_atfirst 1; the first match ends the
     * scan. appInfoList and isClassify are set on the UI thread from the loaded result.
     */
    public void initClassify() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The DAO read and the classification scan both run off the UI thread.
                final List<AppInfo> loadedList = getList();
                boolean classify = false;
                for (AppInfo appInfo : loadedList) {
                    if (appInfo.getApp_type() == 7 && appInfo.getAppcenter_include_atfirst() == 1) {
                        classify = true;
                        break;
                    }
                }
                // A final copy is needed so the UI-thread Runnable can capture the scan result.
                final boolean loadedClassify = classify;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        appInfoList = loadedList;
                        isClassify = loadedClassify;
                        // An empty list shows the empty view and hides both the dot and the number
                        // markers on the YYZX tab. An exception while doing this is printed, and
                        // the layout choice below still runs.
                        if (appInfoList == null || appInfoList.size() == 0) {
                            ll_emptoy.setVisibility(View.VISIBLE);
                            try {
                                if (ConcerCountShow.getInstances().getMenuTabItem() != null) {
                                    ArrayList<MenuTabItem> menuTabItem = ConcerCountShow.getInstances().getMenuTabItem();
                                    for (MenuTabItem data : menuTabItem) {
                                        switch (data.getButtomEnum()) {
                                            case YYZX:
                                                data.hideMarker();
                                                data.hideNumberMarker();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ll_emptoy.setVisibility(View.GONE);
                        }
                        if (isClassify) {
                            gradview.setVisibility(View.GONE);
                            mApplicationCenterListChildLayout.setVisibility(View.VISIBLE);
                            mApplicationCenterListChildLayout.setUserMessageScrollView(scroll_view);
                            mApplicationCenterListChildLayout.initData(appInfoList);
                            // The grouped list can hold no groups even when the list itself is not
                            // empty, so the empty view is shown again in that case.
                            if (mApplicationCenterListChildLayout.getCenterListChildMap().size() == 0) {
                                ll_emptoy.setVisibility(View.VISIBLE);
                            }
                            mApplicationCenterListChildLayout.setICallBackAppCenterLong(ApplicationCenterActivity.this);
                        } else {
                            gradview.setVisibility(View.VISIBLE);
                            mApplicationCenterListChildLayout.setVisibility(View.GONE);
                            adapter.setData(appInfoList);
                        }
                        // Closes the dialog opened in initData; an onResume reload calls this as
                        // well.
                        dismissDialog();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList();
        // The layouts are reloaded only when the grid exists and RefreshTotal.isYYZX reports true.
        // When the screen was opened from home, refershYYZX(false) is called before the reload.
        if (null != gradview && RefreshTotal.isYYZX()) {
            if (isHome)
                RefreshTotal.refershYYZX(false);
            initClassify();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:// 添加到应用/转到应用商店
                HTActivityUnit.switchTo(this, ApplicationCenterAddActivity.class, null);
                break;
            case R.id.complete:// 完成
                // Finishing an edit shows the progress bar, takes both layouts out of editing mode
                // and swaps complete back to the menu button before the new order is built.
                progress_.setVisibility(View.VISIBLE);
                gradview.refresh();
                mApplicationCenterListChildLayout.setEditing(false);
                complete.setVisibility(View.GONE);
                iv_menu.setVisibility(View.VISIBLE);
                getResort();
                ArrayList<RequestResortJson> mRequestResortJsonList = copyResortJson();
                // The order is posted only when it has entries. With no portal or no apps the grid
                // is reset and the progress bar hidden at once; otherwise success or fail hides
                // it.
                if (null != mRequestResortJsonList && mRequestResortJsonList.size() > 0)
                    AnsynHttpRequest.requestByPostWithToken(ApplicationCenterActivity.this, mRequestResortJsonList,
                            tuodongUrl, 4100, ApplicationCenterActivity.this, HTTPTYPE_TD,
                            LogManagerEnum.APP_CENTER_RESORT.getFunctionCode());
                else {
                    adapter.setData(appInfoList);
                    progress_.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_back:// 返回
            case R.id.iv_back_home:// 返回到消息首页
                // When opened from home, back goes through the main-screen callback instead of
                // finishing this activity.
                if (isHome)
                    BookInit.getInstance().getmCallbackMX().callUserMeesageMain();
                else
                    finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies four fields of each RequestResort (app id, display order, portal id and user id) into
     * a RequestResortJson, leaving out the AppInfo. It iterates the list built by getResort, so
     * getResort must have run first.
     */
    public ArrayList<RequestResortJson> copyResortJson() {
        ArrayList<RequestResortJson> requestResortJsonArrayList = new ArrayList<RequestResortJson>();
        for (RequestResort requestResort : requestResortArrayList) {
            RequestResortJson mRequestResortJson = new RequestResortJson();
            mRequestResortJson.setAppId(requestResort.getAppId());
            mRequestResortJson.setDisplayOrder(requestResort.getDisplayOrder());
            mRequestResortJson.setPortalId(requestResort.getPortalId());
            mRequestResortJson.setUserId(requestResort.getUserId());
            requestResortJsonArrayList.add(mRequestResortJson);
        }
        return requestResortJsonArrayList;
    }

    /**
     * Static, so every instance shares it. It starts at class load, so a click within 500 ms of
     * that moment is ignored too.
     */
    private static long lastClickTime = System.currentTimeMillis();

    /**
     * For example, with the last accepted click at 1000 ms, a click at 1300 returns true and
     * leaves the stamp at 1000; a click at 1600 returns false and stores 1600.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Rebuilds requestResortArrayList on every call and returns it. Display orders start at 1: in
     * grouped mode they restart in each group, so groups of 2 and 3 apps get 1,2 and 1,2,3; in
     * grid mode they run across the whole list. Portal and user ids are parsed with
     * Long.parseLong, which throws NumberFormatException on text that is not a number.
     */
    public ArrayList<RequestResort> getResort() {

        requestResortArrayList = new ArrayList<>();
        if (mEmpPortal == null) {
            return requestResortArrayList;
        }
        if (isClassify) {
            for (String key : mApplicationCenterListChildLayout.getCenterListChildMap().keySet()) {
                for (int i = 0; i < mApplicationCenterListChildLayout.getCenterListChildMap().get(key).size(); i++) {
                    RequestResort mRequestResort = new RequestResort();
                    AppInfo appInfo = mApplicationCenterListChildLayout.getCenterListChildMap().get(key).get(i);
                    mRequestResort.setAppId(appInfo.getApp_id());
                    mRequestResort.setDisplayOrder(i + 1);
                    mRequestResort.setPortalId(Long.parseLong(mEmpPortal.portal_id));
                    mRequestResort.setUserId(Long.parseLong(OAConText.getInstance(LorravanApplication.instance()).UserID));
                    mRequestResort.setAppInfo(appInfo);
                    requestResortArrayList.add(mRequestResort);
                }
            }
        } else {
            for (int i = 0; i < appInfoList.size(); i++) {
                RequestResort mRequestResort = new RequestResort();
                mRequestResort.setAppId(appInfoList.get(i).getApp_id());
                mRequestResort.setDisplayOrder(i + 1);
                mRequestResort.setPortalId(Long.parseLong(mEmpPortal.portal_id));
                mRequestResort.setUserId(Long.parseLong(OAConText.getInstance(LorravanApplication.instance()).UserID));
                mRequestResort.setAppInfo(appInfoList.get(i));
                requestResortArrayList.add(mRequestResort);
            }
        }
        return requestResortArrayList;
    }

    /**
     * Keeps the last order sent, so success can save that same order to the DAO after the server
     * accepts it.
     */
    private ArrayList<RequestResort> requestResortArrayList;
    private AppInfo mAppInfo;
    /**
     * Position and group index of the app being deleted, kept for the delete reply.
     */
    private int ponstion;
    private int removeIndex;


    /**
     * A grid item event switches the toolbar to editing: the menu is hidden and complete is shown.
     */
    @Override
    public void onClickItem() {
        iv_menu.setVisibility(View.GONE);
        complete.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the toolbar to editing just as onClickItem does; isLong is not read.
     */
    @Override
    public void callCenterLong(boolean isLong) {
        iv_menu.setVisibility(View.GONE);
        complete.setVisibility(View.VISIBLE);
    }

    @Override
    public void callBackRemoveApp(AppInfo mAppInfo, int ponstion, int classifyIndex) {
        this.mAppInfo = mAppInfo;
        this.ponstion = ponstion;
        this.removeIndex = classifyIndex;
        showDialog();
        setDialogValue("删除中...");
        nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("appids", mAppInfo.getApp_id() + ""));
        AnsynHttpRequest.requestByPostWithToken(this, nameValuePairList, deleteUrl, 4100,
                ApplicationCenterActivity.this, HTTPTYPE, LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        String functionCode = "";
        if (requestName.equals(HTTPTYPE))
            functionCode = LogManagerEnum.APP_CENTER_DELETE.getFunctionCode();
        else if (requestName.equals(HTTPTYPE_TD))
            functionCode = LogManagerEnum.APP_CENTER_RESORT.getFunctionCode();
        // The helper may refresh the token and re-issue the request. A null or empty result means
        // there is no response to handle in this call.
        // An expired token repeats the request that got this reply: the new order or the delete.
        boolean resort = requestName.equals(HTTPTYPE_TD);
        String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, requestValue, type,
                resort ? tuodongUrl : deleteUrl, resort ? copyResortJson() : nameValuePairList, this, requestName, functionCode);
        if (null != finalRequestValue && !finalRequestValue.equals("")) {
            if (requestName.equals(HTTPTYPE)) {
                // On code 200, the app is removed from the local store, the grid adapter and the
                // grouped list, whichever layout is showing.
                EmpApiLoginOutEntity entity = FastJsonUtils.getPerson(finalRequestValue, EmpApiLoginOutEntity.class);
                dismissDialog();
                if (entity != null && entity.code == 200) {
                    RefreshTotal.addReshActivity();
                    mAppliationCenterDao.deleteAppInfos(mAppInfo.getApp_id() + "");
                    adapter.deletInfo(mAppInfo, ponstion);
                    mApplicationCenterListChildLayout.delete(mAppInfo, ponstion, removeIndex);
                } else {
                    // A parsed reply that is not 200 shows the server's message; a reply that
                    // cannot be parsed shows a fixed error text.
                    Toast.makeText(this, entity == null ? "删除出错" : entity.message, Toast.LENGTH_SHORT).show();
                }
            } else if (requestName.equals(HTTPTYPE_TD)) {
                EmpApiLoginOutEntity entity = FastJsonUtils.getPerson(finalRequestValue, EmpApiLoginOutEntity.class);
                dismissDialog();
                if (entity != null && entity.code == 200) {
                    // The new order is saved locally only after the server accepts it.
                    mAppliationCenterDao.sortAppList(requestResortArrayList);
                    RefreshTotal.addReshActivity();
                } else {
                    Toast.makeText(this, entity == null ? "" : entity.message, Toast.LENGTH_SHORT).show();
                }
                progress_.setVisibility(View.GONE);
            }
        } else {
            if (!requestName.equals("application") && !TextUtils.isEmpty(finalRequestValue)) {
                progress_.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        Toast.makeText(this, exceptionMessage, Toast.LENGTH_SHORT).show();
        dismissDialog();
        progress_.setVisibility(View.GONE);
    }

    @Override
    public void notNetwork() {
        dismissDialog();
    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    /**
     * Latest vertical scroll offset, subtracted from the measured height in onPreDraw.
     */
    private int scroolHight = 0;

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        StruesHeight = StruesHeight - t;
        scroolHight = t;
    }
}
