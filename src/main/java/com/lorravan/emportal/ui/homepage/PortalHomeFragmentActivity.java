/*
 * Shows the current portal's applications as a list, starts each app through a proxy on tap, and
 * shows badge counts on workflow and common-form rows. initView wires the views, registers with
 * EventBus and the component callback, and ends with initData. initData builds row objects on a
 * worker thread and hands them to the main-thread handler, which swaps in the list, rebuilds the
 * adapter and requests badge counts. The same getList-then-initData reload runs from onResume when
 * the RefreshTotal flag is set, and from sysUserSuccess. EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.lorravan.emportal.ui.homepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravan.addressbook.ClassEvent;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.applicationcenter.ApplicationDown;
import com.lorravan.emportal.ui.helppage.HelpActivity;
import com.lorravan.emportal.ui.homepage.widget.PortalSwitchPopwindow;
import com.lorravan.emportal.ui.homepage.widget.XListView;
import com.lorravan.emportal.ui.main.IBottomItemSelectCallBack;
import com.lorravan.htworkflowformpluginnew.entity.DocSearchParameters;
import com.lorravan.htworkflowformpluginnew.util.WorkFlowCountHttpUtil;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.pop.ToRightPopMenum;
import com.lorravan.proxy.util.AngleUntil;
import com.welbefen.client.ClientTabActivity;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.listener.CallBackSuccess;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.RefreshTotal;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortalHomeFragmentActivity extends BaseFragmentActivity
        implements IBottomItemSelectCallBack, View.OnClickListener, CallBackSuccess {
    private ListViewAdapter mListViewAdapter;
    /**
     * Source list for initData; getList replaces it on each reload, and initData reads it from its
     * worker thread.
     */
    private List<AppInfo> appInfoList;
    private ImageView iv_daiban_more; // 更多
    private ImageView iv_daiban_person;
    private ToRightPopMenum functionPopMenu;
    private ProxyDealApplicationPlugin mProxyDealApplication;// 应用逻辑判断
    private AppliationCenterDao mAppliationCenterDao;
    private ProgressBar progressBar;
    private TextView tv_portal_title;
    private LinearLayout layout_search_no; // 无数据
    private XListView lv_portal;// 数据加载结果
    private RelativeLayout relativeLayoutTitle;
    private PortalSwitchPopwindow mPortalSwitchPopwindow;
    private ImageView portalMessageFlag;
    /**
     * Starts empty rather than null so the handler's size check and badge loop work even when the
     * first load posts a null list.
     */
    private List<BinnerBitmapMessage> currentOcuList = new ArrayList<>();
    private int CurrentTabIndex = -1;
    @Override
    protected int getLayoutById() {
        return R.layout.activity_portalhome;
    }

    @Override
    protected void initView() {
        // 注册event
        EventBus.getDefault().register(this);
        // Registers this activity as the CallBackSuccess listener, which is how sysUserSuccess and
        // setProgressbar get called.
        ComponentInit.getInstance().setSuccess(this);
        // Must be created before getList runs, because getList only passes apps through
        // interceptAPK when this proxy is non-null.
        mProxyDealApplication = new ProxyDealApplicationPlugin(this);
        appInfoList = getList();
        iv_daiban_person = (ImageView) findViewById(R.id.iv_daiban_person);
        iv_daiban_person.setOnClickListener(this);
        iv_daiban_more = (ImageView) findViewById(R.id.iv_daiban_more);
        layout_search_no = (LinearLayout) findViewById(R.id.layout_search_no);
        iv_daiban_more.setOnClickListener(this);
        // 标题
        progressBar = (ProgressBar) findViewById(R.id.progress_);
        tv_portal_title = (TextView) findViewById(R.id.tv_portal_title);
		portalMessageFlag = (ImageView) findViewById(R.id.protal_message_flag_pro);
		ImageView portalArrowFlag = (ImageView) findViewById(R.id.portal_flag_pro);
        // 主体内容
        relativeLayoutTitle = (RelativeLayout) findViewById(R.id.layout_daiban_titlebar);
        lv_portal = (XListView) findViewById(R.id.lv_portal);
        mAppliationCenterDao = new AppliationCenterDao(this);
        // When no portal record is returned, the title falls back to the default home label.
        EmpPortal portalId = mAppliationCenterDao.getPortalId();
		tv_portal_title.setText(portalId != null?portalId.getPortal_name():"首页");
        functionPopMenu = new ToRightPopMenum(this);
        functionPopMenu.setView(ApplicationAllEnum.ZY.tab_item_id, iv_daiban_more);
        // Built on the parent activity, the same parent that onClick casts to ClientTabActivity.
        mPortalSwitchPopwindow = new PortalSwitchPopwindow(getParent());
        // when more than one portal exists, user can click portal name to switch portal
		if (mAppliationCenterDao != null &&
                mAppliationCenterDao.getPortalAll().size() > 1) {
			// The arrow and the clickable title appear only when more than one portal exists; with
			// zero or one portal, neither view gets a click handler.
			portalArrowFlag.setVisibility(View.VISIBLE);
			tv_portal_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The isShowing check stops a second tap from showing the popup again while it
					// is already open.
					if (!mPortalSwitchPopwindow.isShowing()) {
                        mPortalSwitchPopwindow.setView();
                        mPortalSwitchPopwindow.showAsDropDown(
                                relativeLayoutTitle);
					}
				}
		    });
			portalArrowFlag.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					if (!mPortalSwitchPopwindow.isShowing()) {
                        mPortalSwitchPopwindow.setView();
                        mPortalSwitchPopwindow.showAsDropDown(
                                relativeLayoutTitle);
					}
				}
			});
		}
        // One-shot help page: the flag is cleared before the activity starts, so the guide appears
        // once per time the flag is set.
        if (PreferenceUtils.isLoginDaiYiBan(this)) {
            PreferenceUtils.setLoginDaiYiBan(this, false);
            Intent i = new Intent(this, HelpActivity.class);
            i.putExtra("current_helppage", "daiyiban");
            startActivity(i);
        }
        setClickListener();
        // Runs last so that lv_portal, layout_search_no and progressBar exist before the handler
        // touches them.
        initData();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStringEvent(ClassEvent event){
		// Only the "redflag" event is handled. The flag is made visible if any portal's id maps to
		// true in the preference store, and nothing here ever hides it again.
		if(event.msg.equals("redflag")){
			AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(
					this);
			ArrayList<EmpPortal> portalAll = mAppliationCenterDao
					.getPortalAll();
			SecuritySharedPreference sp = new SecuritySharedPreference(this,
					"system_preference2", Context.MODE_PRIVATE);
			for (int i = 0; i < portalAll.size(); i++) {
				if (sp.getBoolean(portalAll.get(i).getPortal_id(), false)) {
					if (portalMessageFlag != null) {
						portalMessageFlag.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

    /**
     * Builds the new list on a worker thread, then posts it with what=1 so the handler makes it
     * currentOcuList and redraws on the main thread.
     */
    private void initData() {
        // 耗时操作放入子线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays null when appInfoList is null; the handler then keeps the previous
                // currentOcuList instead of clearing it.
                List<BinnerBitmapMessage> newList = null;
                if (appInfoList != null) {
                    newList = new ArrayList<>();
                    for (AppInfo appInfo : appInfoList) {
                        // 初始化消息数据
                        BinnerBitmapMessage mBinnerBitmapMessage = new BinnerBitmapMessage(
                                null, appInfo.getApp_code(),
                                appInfo.getApp_shortname(),
                                "", appInfo.getTab_item_id(),
                                appInfo, appInfo.getComp_code());
                        // contains compares using BinnerBitmapMessage's equals, so an app that
                        // yields a row equal to one already added is shown only once.
                        if (!newList.contains(mBinnerBitmapMessage)) {
                            newList
                                    .add(mBinnerBitmapMessage);
                        }
                    }
                }
                // 发送Message
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = newList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // The message service is started on every resume, not only when the list reloads.
        Intent intentMessageFlag = new Intent(PortalHomeFragmentActivity.this,
                PortalMessageService.class);
        startService(intentMessageFlag);
        // Reloads only when the RefreshTotal flag is set and the views exist; clearing the flag
        // afterwards keeps later resumes from reloading again.
        if (RefreshTotal.isZY() && lv_portal != null) {
            appInfoList = getList();
            initData();
            RefreshTotal.refershZY(false);
        }
        super.onResume();
    }

    // 获取应用
    private List<AppInfo> getList() {
        // Uses a local DAO that shadows the field, so this method also works when initView has not
        // yet assigned mAppliationCenterDao.
        AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(this);
        ArrayList<AppInfo> appInfos = mAppliationCenterDao
                .getApplicationCenterInfo();
        // 特殊处理
        if (mProxyDealApplication != null) {
            // Each app is passed to interceptAPK before the list is returned, so initData sees the
            // apps as the proxy left them.
            for (AppInfo AppInfos : appInfos) {
                // 特殊应用处理
                mProxyDealApplication.interceptAPK(AppInfos);
            }
        }
        return appInfos;
    }

    private void setClickListener() {
        // 消息listView点击事件
        lv_portal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // The row is read from the adapter's own list, so a tap matches what is currently
                // displayed even if currentOcuList has since been reassigned.
                final BinnerBitmapMessage currentOcuInfo = ((ListViewAdapter) lv_portal
                        .getAdapter()).getCurrentOcuList().get(position);
                try {
                    // Every app whose apk flag is not 3 registers a pending refresh through
                    // RefreshTotal before launch.
                    if (currentOcuInfo.appInfo.getApk_flag() != 3) {
                        RefreshTotal.addReshActivity();
                    }
                    // 判断是否启动应用
                    currentOcuInfo.appInfo.setView(lv_portal);
                    // Only NEED_DOWNLOAD and NEED_UPGRADE get handling below; any other result
                    // leaves the work to the proxy call itself.
                    int proxyResult = mProxyDealApplication.applicationCenterProxy(
                            currentOcuInfo.appInfo);
                    switch (proxyResult) {
                        case ProxyDealApplicationPlugin.NEED_DOWNLOAD:// 下载
                            new AlertDialog(PortalHomeFragmentActivity.this)
                                    .builder()
                                    .setTitle("下载")
                                    .setMsg("应用名称："
                                            + currentOcuInfo.appInfo
                                            .getApp_name() + "\n大小："
                                            + currentOcuInfo.appInfo
                                            .getmAppVersion().getApp_filesize())
                                    .setPositiveButton("下载", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Gets the tapped row's view and position, so the
                                            // download works with that specific list item.
                                            ApplicationDown mApplicationDown = new ApplicationDown(
                                                    PortalHomeFragmentActivity.this,
                                                    view, currentOcuInfo.appInfo,
                                                    position);
                                            mApplicationDown.initView();
                                        }
                                    }).show();
                            break;
                        case ProxyDealApplicationPlugin.NEED_UPGRADE:// 升级
                            new AlertDialog(PortalHomeFragmentActivity.this)
                                    .builder()
                                    .setTitle("升级")
                                    .setMsg("应用名称："
                                            + currentOcuInfo.appInfo
                                            .getApp_name() + "\n大小："
                                            + currentOcuInfo.appInfo
                                            .getmAppVersion().getApp_filesize())
                                    .setPositiveButton("下载", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ApplicationDown mApplicationDown = new ApplicationDown(
                                                    PortalHomeFragmentActivity.this, view,
                                                    currentOcuInfo.appInfo,
                                                    position);
                                            mApplicationDown.initView();
                                        }
                                    })
                                    .setNegativeButton("暂不升级",new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // Declining the upgrade sets the app's update flag
                                                // and runs the proxy again; a failure on this second
                                                // call is only logged.
                                                currentOcuInfo.appInfo.setIsUpdate(true);
                                                mProxyDealApplication.applicationCenterProxy(currentOcuInfo.appInfo);
                                            } catch (NotApplicationException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();
                            break;
                    }
                } catch (NotApplicationException e2) {
                    e2.printStackTrace();
                    Toast.makeText(PortalHomeFragmentActivity.this, "该应用无法打开", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only what == 1 is handled; it carries the list built by initData.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {// 主要接受子线程传送过来的数据
            switch (msg.what) {
                case 1:
                    // A null payload keeps the previous list, so the empty-state view reflects the
                    // last good load.
                    if (msg.obj != null) {
                        currentOcuList = (List<BinnerBitmapMessage>) msg.obj;
                    }
                    if (currentOcuList.size() == 0) {
                        layout_search_no.setVisibility(View.VISIBLE);
                    } else {
                        layout_search_no.setVisibility(View.GONE);
                    }
                    // A fresh adapter is built on every load, and the badge requests below are
                    // given this same adapter instance.
                    mListViewAdapter = new ListViewAdapter(
                            currentOcuList,
                            PortalHomeFragmentActivity.this);
                    lv_portal.setAdapter(mListViewAdapter);
                // 角标
                for (BinnerBitmapMessage mBinnerBitmapMessage : currentOcuList) {
                    // Rows whose compCode contains "com_workflow" get a workflow count, rows with
                    // "com_commonform" get a general-form count, and all other rows get no badge.
                    if (mBinnerBitmapMessage.compCode
                            .contains("com_workflow")) {
                        setAngleNumber(mBinnerBitmapMessage);
                    } else if (mBinnerBitmapMessage.compCode.contains(
                            "com_commonform")) {
                        AngleUntil.setAngleNumberGeneralForm(
                                mBinnerBitmapMessage,
                                PortalHomeFragmentActivity.this,mListViewAdapter);
                    }
                }
                // 请求到就清除掉刷新图片
                progressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    public void setAngleNumber(BinnerBitmapMessage mBinnerBitmapMessage) {// 角标请求
        DocSearchParameters docSearchParameters = new DocSearchParameters();
        docSearchParameters.appId = mBinnerBitmapMessage.appInfo
                .getApp_id() + "";
        docSearchParameters.title = "";
        if (mBinnerBitmapMessage.appid.equals(
                "OA_todo_showalltodo")) {
            docSearchParameters.todoFlag = "0";
        } else if (mBinnerBitmapMessage.appid.equals(
                "OA_todo_showyiban")) {
            docSearchParameters.todoFlag = "1";
        } else {
            docSearchParameters.todoFlag = "0";
            docSearchParameters.modelName = "";
        }
        docSearchParameters.recordStartIndex = 0;
        docSearchParameters.recordEndIndex = 14;
        new WorkFlowCountHttpUtil().ShowNumber(mBinnerBitmapMessage,
                PortalHomeFragmentActivity.this,
                docSearchParameters, mListViewAdapter);
    }

    @Override
    public void onFragmentTabClick(int position) {

    }


    @Override
    public void onClick(View v) {
        // Profile icon hands off to the hosting tab activity; the more icon opens the function
        // menu only when it is not already showing.
        switch (v.getId()) {
            case R.id.iv_daiban_person:
                ((ClientTabActivity) getParent()).callUserMeesageMain();
                break;
            case R.id.iv_daiban_more:
                if (!functionPopMenu.isShowing()) {
                    functionPopMenu.showAsDropDown(v);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 注销EventBus event
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void sysUserSuccess(boolean flag) {
        // A false flag leaves the current list untouched; a true flag reloads the apps and
        // rebuilds the rows.
        if (flag) {
            appInfoList = getList();
            initData();
        }
    }

    @Override
    public void setProgressbar(final String value) {
        // May be invoked off the main thread, so the change is posted to the UI thread; the value
        // argument is not used.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

    }
}
