/*
 * Shows a grid of the user's apps. It keeps a stack of AppInfo lists, and the top list is the one
 * on screen. The bottom level is created in init; loadCategoryData pushes one more level and
 * onBack pops it again. loadData clears the top list and refills it from the local cache through
 * AppCenterController. It can also ask the server, then rewrites the cache and loads again without
 * the server. prepareViewData filters hidden apps, adds placeholders and hands the result to the
 * adapter. Broadcast receivers exist only between the matching enable and disable calls, which the
 * caller must pair.
 */
package com.welbefen.kit.ui.appcenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppCenterGridAdapter;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.internal.third.grid.DynamicGridView;
import com.welbefen.kit.ui.appcenter.handler.HandleAppCenterData;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.welbefen.kit.ui.appcenter.internal.AppcenterLaunchHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 显示集团应用的Grid
 *
 */
public class MXAppCenterView extends LinearLayout {

    private static final String TAG = MXAppCenterView.class.getName();
    private View content = null;
    private DynamicGridView gridView = null;
    private ImageView nodata = null;
    private ProgressBar loading = null;
    private AppCenterGridAdapter adapter = null;
    private AppStoreService appCenterService = null;
    /**
     * Each level is one screen of items; level changes pop and push, so the depth stays at one
     * except while a category level is pushed.
     */
    private Stack<List<AppInfo>> appCenterDataStack;
    private UserAccount currentUserInfo = null;
    private AppCenterManager appCenterManager = null;
    private AppCenterController appCenterController = null;
    private BroadcastReceiver refreshBroadcastReceiver = null;
    private BroadcastReceiver networkMonitor = null;
    private Context mContext;
    /**
     * Time of the last accepted grid click, used for the one-second debounce.
     */
    private long lastTimeClick = 0;
    /**
     * True while the adapter is in delete mode; set by switchViewStateToEdit and cleared by
     * endEdit.
     */
    private boolean isDeleteStatus = false;
    /**
     * Read once from the kit configuration; when true on the main page, a trailing "more" entry is
     * kept at the end of the top list.
     */
    private boolean appCenterAddButton = false;
    private AppCenterCategoryActivity.CategoryChangeListener categoryChangeListener;
    private OnAppCenterViewLoadCallBack callBack;
    private boolean isCategoryPage = false;

    public MXAppCenterView(Context context) {
        super(context);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

        init();
    }


    public MXAppCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);

        init();
    }

    /**
     * Relies on the top list ending with the "more" entry that clearAppList adds just before this
     * call in loadData. It removes that entry, appends the new apps and adds a fresh "more" entry,
     * so the button stays last. For example, [more] plus [A, B] becomes [A, B, more].
     */
    private void addToAppList(List<AppInfo> appInfoList) {
        synchronized (appCenterDataStack.peek()) {
            if (appCenterAddButton && !this.isCategoryPage) {
                List<AppInfo> list = appCenterDataStack.peek();
                int size = list.size();
                //if contain more item currently
                list.remove(size - 1);
                list.addAll(appInfoList);
                AppInfo appInfo = new AppInfo();
                appInfo.setAppCenterAddButton(appCenterAddButton);
                appInfo.setName(mContext.getResources().getString(R.string.mx_work_circle_message_item_more));
                list.add(appInfo);
            } else {
                appCenterDataStack.peek().addAll(appInfoList);
            }
        }
    }

    /**
     * Does nothing when there is no item view or the launch helper is already loading this app id.
     * Click and install callers differ only in the two progress flags they pass, true/true and
     * false/false.
     */
    private void appInstallOrUpdate(AppInfo info, View app_item, boolean isNeedWaitProgess, boolean isNeedHandleProgess) {
        if ((app_item != null) && (!AppcenterLaunchHelper.getInstance().loadingAppContain(info.getApp_id()))) {
            TextView isLaunching = (TextView) app_item.findViewById(R.id.app_upgrade_progress);
            String currentText = info.getProgressText();
            // A "%" in the progress text means a download is already showing progress, so a second
            // launch is not started.
            if (!TextUtils.isEmpty(currentText) && currentText.contains("%")) {
                //do nothing ,invoked by click event.
            } else {
                loading.setVisibility(View.VISIBLE);
                ImageView app_new_flag_view = (ImageView) app_item.findViewById(R.id.app_new_flag);
                ImageView app_need_install_flag_view = (ImageView) app_item.findViewById(R.id.app_need_install_flag);
                // The launch helper is a shared singleton, so this view's mark views, spinner and
                // adapter are set on it each time before launch.
                AppcenterLaunchHelper.getInstance().setAppNeedInstallMarkView(app_need_install_flag_view);
                AppcenterLaunchHelper.getInstance().setAppNewMarkView(app_new_flag_view);
                AppcenterLaunchHelper.getInstance().setLoadingView(loading);
                AppcenterLaunchHelper.getInstance().setAdapter(adapter);
                AppcenterLaunchHelper.getInstance().launch(mContext, info, isNeedWaitProgess, isNeedHandleProgess);
            }
        }
    }


    /**
     * Empties the top list in place, because the adapter may hold the same list object. On the
     * main page it then puts back the single "more" entry when the button is enabled.
     */
    private void clearAppList() {
        synchronized (appCenterDataStack.peek()) {
            List<AppInfo> list = appCenterDataStack.peek();
            list.clear();

            if (appCenterAddButton && !this.isCategoryPage) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppCenterAddButton(appCenterAddButton);
                appInfo.setName(mContext.getResources().getString(R.string.mx_work_circle_message_item_more));
                list.add(appInfo);
            }
        }
    }

    /**
     * Hidden state is stored per identity and app id. Matches are collected first and removed
     * afterwards, so the list is not changed while it is being iterated. Needs currentUserInfo to
     * be non-null.
     */
    private void filterHideApps(List<AppInfo> appInfoList) {
        List<AppInfo> tmpHideAppList = new ArrayList<AppInfo>();
        for (AppInfo appInfo : appInfoList) {
            if (PreferenceEngine.getInstance(mContext).isAppHidden(currentUserInfo.getCurrentIdentity().getId(), appInfo.getApp_id())) {
                tmpHideAppList.add(appInfo);
            }
        }
        appInfoList.removeAll(tmpHideAppList);
    }

    @SuppressLint("InflateParams")
    private void init() {
        // initAppList must run before the adapter is built, because the adapter is given the list
        // on top of the stack.
        appCenterManager = MXUIEngine.getInstance().getAppCenterManager();
        appCenterAddButton = MXKit.getInstance().getKitConfiguration().isAppCenterAddButton();
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        content = LayoutInflater.from(mContext).inflate(R.layout.mx_app_center_view, null);

        gridView = (DynamicGridView) content.findViewById(R.id.mx_gridview);
        nodata = (ImageView) content.findViewById(R.id.nodata);
        loading = (ProgressBar) content.findViewById(R.id.firstloading);
        appCenterDataStack = new Stack<List<AppInfo>>();
        initAppList();

        appCenterService = new AppStoreService();

        adapter = new AppCenterGridAdapter(mContext, appCenterDataStack.peek(), 3);
        adapter.setHandler(new PublicGridHandler());
        gridView.setAdapter(adapter);

        adapter.setInstallListener(new AppCenterGridAdapter.InstallListener() {
            @Override
            public boolean onInstall(AppInfo info, View app_item) {
                appInstallOrUpdate(info, app_item, false, false);
                return false;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View app_item, int position, long id) {
                // Stays true unless an app click listener set on the manager returns false. A
                // false return stops the default open, install or launch handling.
                boolean appClickHanlder = true;//true will inovked alreay installed app run.
                // The position indexes the top list, which assumes the adapter shows the same
                // items in the same order.
                final AppInfo info = appCenterDataStack.peek().get(position);
                if (!isDeleteStatus) {
                    long clickTime = System.currentTimeMillis();
                    // Clicks less than 1000 ms after the last accepted click are dropped.
                    // lastTimeClick moves only when a click passes, so taps at 0, 600 and 1100 ms
                    // handle the first and the third.
                    if (clickTime - lastTimeClick >= 1000) {
                        lastTimeClick = clickTime;
                        // if click the place holder item, do nothing
                        if (info.isPlaceHolder()) {
                            return;
                        }
                        AppCenterManager.OnAppClickListener listener = appCenterManager.getAppListener();
                        if (listener != null) {
                            appClickHanlder = listener.onClick(mContext, info.getApp_id());
                        }
                        if (!appClickHanlder) {
                            return;
                        }
                        if (info.isAppCenterAddButton()) {
                            appCenterManager.addApp(mContext);
                        } else {
                            // Type 0 marks a category, which opens its own activity with the
                            // AppInfo passed as an extra. Any other type is launched, installed or
                            // updated.
                            if (info.getType() == 0) {
                                Intent intent = new Intent(mContext, AppCenterCategoryActivity.class);
                                intent.putExtra("INTER_CATEGORY_PAGE", info);
                                mContext.startActivity(intent);
                            } else {
                                try {
                                    appInstallOrUpdate(info, app_item, true, true);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.mx_app_store_app_launch_fail), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                }
            }
        });

        final AppCenterController appCenterController = AppCenterController.getInstance();
        //if not AppCategory app
        if (!(mContext instanceof AppCenterCategoryActivity)) {
            appCenterController.setOnAppInstallListener(new AppCenterController.OnAppInstallListener() {
                @Override
                public boolean onInstall(AppInfo appInfo) {
                    // Apps not yet present locally are shown as pending before the grid is rebuilt
                    // from the local cache.
                    if (!AppCenterManager.isAppAvaliableAppExist(mContext, appInfo)) {
                        adapter.addPendingInstall(appInfo);
                    }
                    loadData(false);
                    return false;
                }
            });
        }

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo info = (AppInfo) adapter.getItem(position);
                // if place holder ,do nothing
                if (info.isPlaceHolder()) {
                    return false;
                }
                // if more ,do nothing
                if (info.isAppCenterAddButton()) {
                    return false;
                }
                switchViewStateToEdit(position);
                return true;
            }
        });

        // Drag callbacks only log. The new order is read from the adapter when endEdit runs.
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));
            }


            @Override
            public void onDragStarted(int position) {
                Log.d(TAG, "drag started at position " + position);
            }
        });

        this.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initAppList() {
        List<AppInfo> appInfoList = new ArrayList<AppInfo>();
        //add the more item
        if (appCenterAddButton && !this.isCategoryPage) {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppCenterAddButton(appCenterAddButton);
            appInfo.setName(mContext.getResources().getString(R.string.mx_work_circle_message_item_more));
            appInfoList.add(appInfo);
        }
        appCenterDataStack.push(appInfoList);
    }

    /**
     * Handles requests sent by the adapter. Message 0 carries an app id and asks the user to
     * confirm uninstalling it.
     */
    class PublicGridHandler extends Handler {
        private PublicGridHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final String appId = (String) msg.obj;

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.mx_ask_uninstall_app);
                    builder.setPositiveButton(R.string.mx_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    final UserAccount account = AppDataCache.getInstance().getCachedUser();
                                    // With no cached user the dialog closes and nothing is
                                    // deleted.
                                    if (account != null) {

                                        final AppInfo appInfo = ConversationDbHelper.getInstance(mContext).getAppInfo(account.getCurrentIdentity().getId(), appId);
                                        // The server delete is keyed by the id string that
                                        // HandleAppCenterData builds from the stored AppInfo,
                                        // which may be null if the database has no row.
                                        String appIdS = HandleAppCenterData.getInstance().getAppIds(mContext, appInfo);
                                        appCenterService.deleteMineApp(appIdS, new ErrorToastCallBack(mContext, true,
                                                mContext.getResources().getString(R.string.mx_warning_dialog_title),
                                                mContext.getResources().getString(R.string.mx_warning_dialog_in_progress)) {

                                            @Override
                                            public void failure(MXError error) {
                                                super.failure(error);
                                            }

                                            @Override
                                            public void success(Object obj) {
                                                // On success the unread count and database row are
                                                // cleared for the app itself. For a category (type
                                                // 0), the same happens for each child app found from
                                                // its app list.
                                                MXUIEngine.getInstance().getAppCenterManager().setAppUnreadCount(mContext, appId, 0);
                                                ConversationDbHelper.getInstance(mContext).deleteAppInfo(appId, currentUserInfo.getCurrentIdentity().getId());
                                                if (appInfo != null) {
                                                    appCenterManager.unInstallApp(mContext, appInfo);
                                                }

                                                if (appInfo != null && appInfo.getType() == 0) {
                                                    List<AppInfo> categoryChildAppList = HandleAppCenterData.getInstance().getAppInfoByCategoryId(mContext, appInfo.getApps());
                                                    for (AppInfo appInfo : categoryChildAppList) {
                                                        MXUIEngine.getInstance().getAppCenterManager().setAppUnreadCount(mContext, appInfo.getApp_id(), 0);
                                                        ConversationDbHelper.getInstance(mContext).deleteAppInfo(appInfo.getApp_id(), currentUserInfo.getCurrentIdentity().getId());
                                                    }
                                                }

                                                // The category page reloads through its activity's
                                                // listener; the main page reloads from the local
                                                // cache only.
                                                if (isCategoryPage) {
                                                    categoryChangeListener.gridCategoryReLoadData();
                                                } else {
                                                    loadData(false);
                                                }
                                            }
                                        });
                                    }
                                }

                            });

                    builder.setNegativeButton(R.string.mx_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Hides the no-data image whenever the top list has any entry. On the main page with the add
     * button enabled, the "more" entry alone keeps it hidden.
     */
    private void onLoad() {
        if (appCenterDataStack.peek() != null && appCenterDataStack.peek().size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the main page the top list is popped, processed and pushed back twice, which keeps the
     * stack depth unchanged. On a category page the placeholder-padded result goes only to the
     * adapter and is not pushed.
     */
    private void prepareViewData() {
        filterHideApps(appCenterDataStack.peek());

        if (!isCategoryPage) {
            appCenterDataStack.push(HandleAppCenterData.getInstance().handleMainData(appCenterDataStack.pop()));
            appCenterDataStack.push(HandleAppCenterData.getInstance().addPlaceHolder(appCenterDataStack.pop()));
            onLoad();
            adapter.replaceItems(appCenterDataStack.peek());
        } else {
            onLoad();
            adapter.replaceItems(HandleAppCenterData.getInstance().addPlaceHolder(appCenterDataStack.peek()));
        }
    }

    /**
     * cachedAppInfoList is the caller's list and is changed here. categoryIds chooses between
     * reloading the main grid and showing that category's child apps.
     */
    private void requestUserApps(final List<AppInfo> cachedAppInfoList, final List<String> categoryIds) {
        ErrorToastCallBack callBack = new ErrorToastCallBack(mContext) {

            @Override
            public void failure(MXError error) {
                // The load callback fires before the result is processed, on both success and
                // failure. On failure the grid is rebuilt from the local cache.
                if (MXAppCenterView.this.callBack != null) {
                    MXAppCenterView.this.callBack.loadComplete();
                }
                loading.setVisibility(View.GONE);
                loadData(false);
            }

            @Override
            public void success(Object obj) {
                if (MXAppCenterView.this.callBack != null) {
                    MXAppCenterView.this.callBack.loadComplete();
                }
                if (MXKit.getInstance().getKitConfiguration() != null && MXKit.getInstance().getKitConfiguration().isAppForceRefresh()) {
                    ChatSessionState.getInstance().disableForceRefresh();
                }
                if (obj != null) {
                    List<AppInfo> serverAppInfoList = (ArrayList<AppInfo>) obj;
                    List<AppInfo> removeParentAppList = new ArrayList<AppInfo>();
                    AppInfo appInfo = null;
                    AppInfo cachedAppInfo = null;
                    String id = "";
                    // For each server app, the first cached entry with the same non-empty id is
                    // removed from the cached list. What is left is the set of cached apps the
                    // server no longer returns. For example, cached [A, B, C] and server [A, C]
                    // give updateAppList([A, C]) and deleteAppInfos([B]).
                    for (int i = 0; i < serverAppInfoList.size(); i++) {
                        appInfo = serverAppInfoList.get(i);
                        id = appInfo.getApp_id();

                        if (cachedAppInfoList != null && !cachedAppInfoList.isEmpty()) {
                            for (int j = 0; j < cachedAppInfoList.size(); j++) {
                                cachedAppInfo = cachedAppInfoList.get(j);
                                if (cachedAppInfo.getApp_id() != null && !"".equals(cachedAppInfo.getApp_id()) && cachedAppInfo.getApp_id().equals(id)) {
                                    cachedAppInfoList.remove(cachedAppInfo);
                                    break;
                                }
                            }
                        }
                        removeParentAppList.add(appInfo);
                    }
                    if (!removeParentAppList.isEmpty()) {
                        AppCenterController.getInstance().updateAppList(mContext, removeParentAppList);
                    }
                    // Nothing is deleted when the server returns an empty list, so an empty answer
                    // does not wipe the cache.
                    if (cachedAppInfoList != null && !removeParentAppList.isEmpty()) {
                        ConversationDbHelper.getInstance(mContext).deleteAppInfos(cachedAppInfoList);
                    }
                    if (categoryIds == null) {
                        loadData(false);
                    } else {
                        List<AppInfo> childAppList = HandleAppCenterData.getInstance().getAppInfoByCategoryId(mContext, categoryIds);
                        loadCategoryData(childAppList);
                    }
                }
            }
        };
        AppCenterController.getInstance().loadAppsFromServer(MXInterface.APPSTORE_APPS_MINE, currentUserInfo.getCurrentIdentity().getId(), -1, callBack);
    }

    /**
     * gridStart records whether delete mode or grid edit mode was newly entered. The main page's
     * edit-mode listener then hears only a real start, while the category listener is told on
     * every call.
     */
    private void switchViewStateToEdit(int position) {
        boolean gridStart = false;
        if (!isDeleteStatus) {
            adapter.enableDeleteMode();
            gridStart = true;
        }

        prepareViewData();
        isDeleteStatus = true;

        if (!gridView.isEditMode()) {
            gridView.startEditMode(position);
            gridStart = true;
        }

        if (this.isCategoryPage) {
            categoryChangeListener.gridEditStart();
        } else {
            if (appCenterManager.getEditModeListener() != null && gridStart) {
                appCenterManager.getEditModeListener().onStartEditMode();
            }
        }
    }

    public void autoInstallOrUpgrade() {

    }

    /**
     * Clears the field after unregistering, so a second call does nothing.
     */
    public void disableAppChangeMonitor() {
        if (refreshBroadcastReceiver != null) {
            mContext.unregisterReceiver(refreshBroadcastReceiver);
            refreshBroadcastReceiver = null;
        }
    }

    public void disableAppNetworkMonitor() {
        if (networkMonitor != null) {
            mContext.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    /**
     * Any earlier receiver is unregistered first, so only one stays registered. It is registered
     * with the kit's signature permission, so it only receives broadcasts from senders holding
     * that permission.
     */
    public void enableAppChangeMonitor() {
        if (refreshBroadcastReceiver != null) {
            mContext.unregisterReceiver(refreshBroadcastReceiver);
            refreshBroadcastReceiver = null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welbefen.appstore.refresh");
        refreshBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.welbefen.appstore.refresh")) {
                    // With the reload extra set, the list is rebuilt from storage. Otherwise
                    // refresh reprocesses the current top list.
                    if (intent.getBooleanExtra("com.welbefen.appstore.refresh.isNeedReoload", false)) {
                        if (isCategoryPage) {
                            categoryChangeListener.gridCategoryReLoadData();
                        } else {
                            loadData(false);
                        }
                    } else {
                        refresh();
                    }
                }
            }
        };
        mContext.registerReceiver(refreshBroadcastReceiver, intentFilter, MXKit.getInstance().getAppSignaturePermission(), null);
    }

    /**
     * Same replace-then-register pattern as the refresh monitor. A network status broadcast
     * triggers a server load only when a network is available.
     */
    public void enableAppNetworkMonitor() {
        if (networkMonitor != null) {
            mContext.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welbefen.action.network.status");
        networkMonitor = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.welbefen.action.network.status".equals(intent.getAction())) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        loadData(true);
                    }
                }
            }
        };
        mContext.registerReceiver(networkMonitor, intentFilter, MXKit.getInstance().getAppSignaturePermission(), null);

    }

    /**
     * Leaves delete mode and grid edit mode. gridEndEdit makes sure the main page's edit-mode
     * listener hears an end only if something was actually active.
     */
    public void endEdit() {
        boolean gridEndEdit = false;
        if (isDeleteStatus) {
            adapter.disableDeleteMode();
            isDeleteStatus = !isDeleteStatus;
            gridEndEdit = true;
        }
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
            // The adapter's items are in their dragged order and are copied back into the top
            // list. Every adapter item's id is also saved as the new order for the current
            // identity, including placeholder or "more" entries if the adapter holds them.
            List<AppInfo> list = appCenterDataStack.peek();
            list.clear();

            List<Object> objectList = adapter.getItems();
            List<String> ids = new ArrayList<String>();
            AppInfo appInfo = null;
            for (Object object : objectList) {
                appInfo = (AppInfo) object;
                ids.add(String.valueOf(appInfo.getApp_id()));
                list.add(appInfo);
            }
            ConversationDbHelper.getInstance(mContext).updateAppOrder(ids, currentUserInfo.getCurrentIdentity().getId());
            gridEndEdit = true;
        }
        if (currentUserInfo != null) {
            prepareViewData();
        }
        if (this.isCategoryPage) {
            categoryChangeListener.gridEditEnd();
        } else {
            if (appCenterManager.getEditModeListener() != null && gridEndEdit) {
                appCenterManager.getEditModeListener().onEndEditMode();
            }
        }
    }

    /**
     * Returns the live stack itself, so callers see and can change the view's levels.
     */
    public Stack<List<AppInfo>> getStack() {
        return appCenterDataStack;
    }

    public boolean isGridEdit() {
        return gridView.isEditMode();
    }

    /**
     * Pushes a new level so that onBack can return to the previous list.
     */
    public void loadCategoryData(List<AppInfo> datas) {
        appCenterDataStack.push(HandleAppCenterData.getInstance().addPlaceHolder(datas));
        onLoad();
        adapter.replaceItems(appCenterDataStack.peek());
    }

    /**
     * Stores the callback that requestUserApps invokes. With category ids, it loads the cache and
     * asks the server for that category; with null, it does a full main-page load that also goes
     * to the server.
     */
    public synchronized void loadData(List<String> categoryId, OnAppCenterViewLoadCallBack callBack) {
        this.callBack = callBack;
        if (categoryId != null) {
            int identityId = currentUserInfo.getCurrentIdentity().getId();
            List<AppInfo> cachedAppInfoList = AppCenterController.getInstance().loadAppList(mContext, identityId);
            requestUserApps(cachedAppInfoList, categoryId);
        } else {
            loadData(true);
        }

    }

    /**
     * Does nothing without a cached user. With the server flag, showing the grid is left to
     * requestUserApps, which loads again afterwards without the server.
     */
    public synchronized void loadData(boolean isNeedCommunicationServer) {
        if (currentUserInfo != null) {
            int identityId = currentUserInfo.getCurrentIdentity().getId();
            clearAppList();
            List<AppInfo> appInfoList = AppCenterController.getInstance().loadAppList(mContext, identityId);
            addToAppList(appInfoList);

            if (isNeedCommunicationServer) {
                requestUserApps(appInfoList, null);
            } else {
                prepareViewData();
                onLoad();
            }
        }
    }

    /**
     * The bottom level is never popped, so the stack never becomes empty.
     */
    public void onBack() {
        if (appCenterDataStack.size() > 1) {

            appCenterDataStack.pop();
            onLoad();
            List<AppInfo> list = appCenterDataStack.peek();
            adapter.replaceItems(list);
        }
    }

    /**
     * Re-reads the cached user and loads from the server only when that user has a current
     * identity.
     */
    public void reLoad() {
        currentUserInfo = AppDataCache.getInstance().getCachedUser();
        if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
            nodata.setVisibility(View.GONE);
            loadData(true);
        }
    }

    /**
     * Reprocesses and redisplays the top list only when it has entries.
     */
    public void refresh() {
        if (appCenterDataStack.peek() != null) {
            if (!appCenterDataStack.peek().isEmpty()) {
                prepareViewData();
                onLoad();
            }
        }
    }

    public void setCategoryChangeListener(AppCenterCategoryActivity.CategoryChangeListener categoryChangeListener) {
        this.categoryChangeListener = categoryChangeListener;
    }

    /**
     * Affects only later loads. init already ran with false, so the initial add-button entry was
     * set up as for the main page.
     */
    public void setIsCategoryPage(boolean isCategoryPage) {
        this.isCategoryPage = isCategoryPage;
    }

    public interface OnAppCenterViewLoadCallBack {
        void loadComplete();
    }


}
