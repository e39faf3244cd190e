/*
 * Runs the app center screen, with an app grid inside a pull-to-refresh layout and, when the kit
 * configuration enables it, a banner carousel above the grid. A pull refresh starts two loads, the
 * apps and the banner images, and stops the spinner only once both have reported. Two flags,
 * guarded by a shared lock object, record which loads have finished. Banner data is cached per
 * identity in AppDataCache and shown at once, then fetched again from AppStoreService and rebound
 * only when its timestamp changes. onResume and onPause register and clear the app view and a
 * network-switch listener with the app center manager, and onResume reloads the apps when the
 * network id differs from the one last recorded.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.OcuImageInfo;
import com.welbefen.kit.internal.common.bean.appstore.OcuImgItemInfo;
import com.welbefen.kit.internal.common.view.MXBannerViewPaper;
import com.welbefen.kit.ui.appcenter.internal.CustomPullLayout;

import java.util.List;

public class MXAppCenterActivity extends BaseActivity {
    private RelativeLayout          headerContainer;
    private LinearLayout            appCenterHeaderLayout;
    private AppCenterManager        appCenterManager;
    private CustomPullLayout        customPullLayout;
    private MXAppCenterView         appView            = null;
    /**
     * Network id of the current identity at the last load, compared in onResume to detect a
     * switch.
     */
    private int                     currentNetId       = 0;
    /**
     * Set when the app load reports back; stopRefresh runs only when this and
     * bannerRefreshComplete are both true.
     */
    private boolean                 appRefreshComplete = false;
    private boolean                 bannerRefreshComplete = false;
    /**
     * Lock for the two completion flags, which are written from both the app-load callback and the
     * banner callbacks.
     */
    private Object                  uniqueInstance     = new Object();
    /**
     * Time of the last handled configuration change, used to ignore changes less than 1000 ms
     * apart.
     */
    private long                    lastTimeClick      = 0;
    private OcuImageInfo            ocuImageInfo;
    private UserAccount             currentUserInfo;
    private MXBannerViewPaper       mxBannerViewPaper;
    /**
     * 同步数据源
     */
    private void fillAdapter() {
        if(ocuImageInfo == null || ocuImageInfo.getData().isEmpty()) {
            return;
        }
        // The data source reads the ocuImageInfo field on every call, so it reports whatever the
        // field holds at that moment.
        mxBannerViewPaper.setBannerAdapter(new MXBannerViewPaper.BannerDataSource() {
            @Override
            public int getCount() {

                return ocuImageInfo.getData()==null?0:ocuImageInfo.getData().size();
            }

            @Override
            public List<OcuImgItemInfo> getData() {
                return ocuImageInfo.getData();
            }

            @Override
            public boolean isEmpty() {
                return ocuImageInfo.getData()==null?true:ocuImageInfo.getData().isEmpty();
            }

            @Override
            public boolean isTemp() {
                return false;
            }
        });
        mxBannerViewPaper.setWheel(true);

    }

    /**
     * Installs a temporary source that reports two items with no data, so the banner still has
     * pages when there are no remote images.
     */
    private void fillLocalAdapter() {
        mxBannerViewPaper.setBannerAdapter(new MXBannerViewPaper.BannerDataSource() {
            @Override
            public int getCount() {

                return 2;
            }

            @Override
            public List<OcuImgItemInfo> getData() {
                return null;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean isTemp() {
                return true;
            }
        });
        mxBannerViewPaper.setWheel(true);
    }


    private void getOcuImages(){
        AppStoreService storeService = new AppStoreService();
        // Both callbacks mark the banner load done before anything else, so the spinner can stop
        // even when the result is later ignored.
        storeService.loadOcuBanner(new ErrorToastCallBack(this){
            @Override
            public void failure(MXError error) {
                super.failure(error);
                synchronized (MXAppCenterActivity.this.uniqueInstance) {
                    bannerRefreshComplete = true;
                    if (appRefreshComplete && bannerRefreshComplete) {
                        customPullLayout.stopRefresh();
                    }
                    return;
                }
            }

            @Override
            public void success(Object result) {
                super.success(result);
                synchronized (MXAppCenterActivity.this.uniqueInstance) {
                    bannerRefreshComplete = true;
                    if (appRefreshComplete && bannerRefreshComplete) {
                        customPullLayout.stopRefresh();
                    }
                }
                // A null result leaves the current banner and cache unchanged.
                if (null == result){
                    return;
                }

                // TextUtils.equals accepts nulls, and a missing current value always rebinds; an
                // equal timestamp means the banner is unchanged and nothing is redone.
                if(ocuImageInfo == null || !TextUtils.equals(((OcuImageInfo) result).getLast_timestamps(),ocuImageInfo.getLast_timestamps())) {
                    // An empty result clears the identity's cached banner and switches back to the
                    // two-item placeholder.
                    if(((OcuImageInfo) result).getData() == null || ((OcuImageInfo) result).getData().size() == 0) {
                        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
                        if (userAccount != null && userAccount.getCurrentIdentity() != null) {
                            AppDataCache.getInstance().setOcuBannerInfo(userAccount.getCurrentIdentity().getId(), (OcuImageInfo)null);
                        }
                        ocuImageInfo = null;
                        fillLocalAdapter();
                    }else {
                        // Stores the result before filling the adapter, because the data source
                        // reads this field.
                        ocuImageInfo = (OcuImageInfo) result;
                        UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
                        if (userAccount != null && userAccount.getCurrentIdentity() != null) {
                            AppDataCache.getInstance().setOcuBannerInfo(userAccount.getCurrentIdentity().getId(), ((OcuImageInfo) result));
                        }
                        fillAdapter();
                    }
                }
            }
        });

    }
    private void initView() {
        setContentView(R.layout.mx_tab_app_center);
        customPullLayout = (CustomPullLayout) this.findViewById(R.id.mx_app_center_content);
        appView = (MXAppCenterView) this.findViewById(R.id.app_center_view);
        headerContainer = (RelativeLayout) this.findViewById(R.id.view_header);
        appCenterHeaderLayout = (LinearLayout) this.findViewById(R.id.app_center_header_layout);
        // appCenterManager has to be set before initView runs, because it supplies the header view
        // placed here.
        View headerView = appCenterManager.getHeaderView();
        if (headerView != null) {
            headerContainer.removeAllViews();
            ViewGroup.LayoutParams headerViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.addView(headerView, headerViewLayoutParams);
        }
        if(MXKit.getInstance().getKitConfiguration().isBannerShow()) {
            appCenterHeaderLayout.setVisibility(View.VISIBLE);
            // The cached banner is shown at once and the network fetch follows, so the carousel
            // shows old data until the new data arrives.
            mxBannerViewPaper = new MXBannerViewPaper(this);
            UserAccount userAccount = AppDataCache.getInstance().getCachedUser();
            if (userAccount != null && userAccount.getCurrentIdentity() != null) {
                ocuImageInfo  = AppDataCache.getInstance().getOcuBannerInfo(userAccount.getCurrentIdentity().getId());
            }
            if(ocuImageInfo != null){
                fillAdapter();
            }else {
                fillLocalAdapter();
            }
            // -1 is the value of MATCH_PARENT, so the banner fills the header layout in both
            // directions.
            appCenterHeaderLayout.addView(mxBannerViewPaper,-1,-1);
            getOcuImages();
        }else {
            appCenterHeaderLayout.setVisibility(View.GONE);

        }
        customPullLayout.setPullRefreshAble(true);
        customPullLayout.setOnRefreshListener(new CustomPullLayout.onRefreshListener() {
            @Override
            public void refresh() {
                synchronized (MXAppCenterActivity.this.uniqueInstance) {
                    // Clears both flags before starting the loads, so stopRefresh waits for this
                    // round's callbacks and not earlier ones.
                    appRefreshComplete = false;
                    bannerRefreshComplete = false;
                }
                appView.loadData(null,new MXAppCenterView.OnAppCenterViewLoadCallBack() {
                    @Override
                    public void loadComplete() {
                        synchronized (MXAppCenterActivity.this.uniqueInstance) {
                            appRefreshComplete = true;
                            if (appRefreshComplete && bannerRefreshComplete) {
                                customPullLayout.stopRefresh();
                            }
                        }

                    }
                });
                if(MXKit.getInstance().getKitConfiguration().isBannerShow()) {
                    getOcuImages();
                }else {
                    // With banners disabled, no banner load is started, so its flag is set at once
                    // and the spinner depends only on the app load.
                    synchronized (MXAppCenterActivity.this.uniqueInstance) {
                        bannerRefreshComplete = true;
                        if (appRefreshComplete && bannerRefreshComplete) {
                            customPullLayout.stopRefresh();
                        }
                    }
                }

            }
        });

    }

    /**
     * Reads the new network id from the cached user and reloads the app view; nothing changes when
     * there is no cached identity.
     */
    protected void netWorkChange(int netId) {
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        if ((currentUserInfo != null) && (currentUserInfo.getCurrentIdentity() != null)) {
            currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
            appView.reLoad();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        long currentTime = System.currentTimeMillis();
        // Throttles to one handled change per second; for example, a second change 400 ms after
        // the first is ignored.
        if (currentTime - lastTimeClick >= 1000L) {
            lastTimeClick = currentTime;
            // Only refreshes the banner when one was built in initView.
            if(mxBannerViewPaper != null) {
                mxBannerViewPaper.initView();
                if(MXKit.getInstance().getKitConfiguration().isBannerShow()) {
                    getOcuImages();
                }else {
                    synchronized (MXAppCenterActivity.this.uniqueInstance) {
                        bannerRefreshComplete = true;
                        if (appRefreshComplete && bannerRefreshComplete) {
                            customPullLayout.stopRefresh();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appCenterManager = MXUIEngine.getInstance().getAppCenterManager();
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        // Assumes a cached user with a current identity exists, since neither is checked here.
        currentNetId = currentUserInfo.getCurrentIdentity().getNetwork_id();
        appCenterManager.setAppCenterActivity(this);
        initView();
        appView.enableAppChangeMonitor();
    }

    @Override
    protected void onDestroy() {
        appView.disableAppChangeMonitor();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled only when the manager has a back listener: at the bottom of the
                // view stack (size 1) it decides, otherwise the app view goes back one level. With
                // no listener the method returns false and the superclass is not called.
                AppCenterManager.HomeScreenBackListener backListener = appCenterManager.getBackListener();
                if (backListener != null) {
                    if (appView.getStack().size() == 1) {
                        result = backListener.onBack(this);
                    } else {
                        appView.onBack();
                        result = true;
                    }
                } else {
                    result = false;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Clears the manager's view and network-switch listener, which onResume registers again,
        // so network switches while paused are caught by comparing ids on the next resume.
        appView.endEdit();
        if (appCenterManager != null) {
            appCenterManager.clearAppView();
            appCenterManager.setNetworkSwitchListener(null);
        }
        appView.disableAppNetworkMonitor();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appCenterManager != null) {
            appCenterManager.setAppView(appView);
            appCenterManager.setNetworkSwitchListener(new MXUIEngine.NetworkSwitchListener() {

                @Override
                public void switchNetwork(int id) {
                    netWorkChange(id);
                }
            });
        }
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        if ((currentUserInfo != null) && (currentUserInfo.getCurrentIdentity() != null)) {
            // A network id that differs from the one recorded means the network changed while
            // away, so the apps are reloaded instead of loaded normally.
            if (currentNetId != currentUserInfo.getCurrentIdentity().getNetwork_id()) {
                netWorkChange(currentNetId);
            } else {
                // A forced load needs both the kit setting and the session's force-refresh state;
                // otherwise the normal load runs.
                if (MXKit.getInstance().getKitConfiguration() != null && MXKit.getInstance().getKitConfiguration()
                        .isAppForceRefresh()
                        && ChatSessionState.getInstance().isForceRefresh()) {
                    appView.loadData(true);
                } else {
                    appView.loadData(false);
                }
            }
            appView.enableAppNetworkMonitor();
            // The banner is rebuilt and refetched on each resume, but only when a cached identity
            // exists.
            if(mxBannerViewPaper != null) {
                mxBannerViewPaper.initView();
                if (MXKit.getInstance().getKitConfiguration().isBannerShow()) {
                    getOcuImages();
                } else {
                    synchronized (MXAppCenterActivity.this.uniqueInstance) {
                        bannerRefreshComplete = true;
                        if (appRefreshComplete && bannerRefreshComplete) {
                            customPullLayout.stopRefresh();
                        }
                    }
                }
            }
        }

    }
}
