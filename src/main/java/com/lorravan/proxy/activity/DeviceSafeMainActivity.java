/*
 * Runs a device-security settings screen for the signed-in user. It lists the user's device
 * bindings, counts the active ones, and lets the user choose a per-user binding limit from a popup
 * and turn on a switch that limits login to bound devices. Each choice is saved to the server. The
 * configuration comes from the launching intent or from a server request, and initUI shows it on
 * screen. Every HTTP result comes back through success or fail, which branch on the tag given with
 * the request ("bindList", "save" or "safeConfig"). The fields deviceSafeConfig, dataList, num,
 * position and firstComing are shared by these callbacks and the click handlers.
 */
package com.lorravan.proxy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.google.gson.Gson;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.api.BookInit;
import com.lorravan.commonx.base.app.DialogFactory;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.adapter.DeviceUserAdapter;
import com.lorravan.proxy.adapter.ListPopupWindowAdapter;
import com.lorravan.proxy.doman.DeviceSafeConfigRequest;
import com.lorravan.proxy.doman.DeviceSafeConfigResponse;
import com.lorravan.proxy.doman.DeviceSafeConfigResult;
import com.lorravan.proxy.doman.DeviceSaveRequest;
import com.lorravan.proxy.doman.DeviceUserListRequest;
import com.lorravan.proxy.doman.DeviceUserListResponse;
import com.lorravan.proxy.doman.DeviceUserListResultItem;
import com.lorravan.proxy.interfaces.CallBackSchedulePosition;
import com.lorravan.proxy.pop.ListPopupWindow;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.thread.Network;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for the title buttons and the bind-count row, receives the popup's
 * chosen index through getPosition, and receives every HTTP response through success, fail and
 * notNetwork.
 */
public class DeviceSafeMainActivity extends BaseFragmentActivity implements View.OnClickListener, CallBackSchedulePosition, ObserverCallBackType {

    /**
     * Replaced by each bind-list response, and each item's isExtra flag marks the row the adapter
     * shows expanded.
     */
    public ArrayList<DeviceUserListResultItem> dataList = new ArrayList<>();

    /**
     * Null until a configuration arrives from the intent or the server; the switch, the bind-count
     * popup and the save request all check it before using its values.
     */
    public DeviceSafeConfigResult deviceSafeConfig = null;

    private View view = null;
    private LinearLayout llBindCount, llOnlyBind, llBindHistory;
    public LinearLayout rootView;
    private TextView  tvBindCount, tvBindCountValue, tvOnlyBind, tvHasBind, tvHasBindValue, tvTitle, rightContent;
    private Switch  tvOnlyBindValue;
    private ListView lvDeviceList;
    private ImageButton ivback, ivBackHome;
    /**
     * Index into the popup's option list [UNLIMITED, 1, 2, 3], where -1 selects nothing;
     * getPosition overwrites it with each choice, so the next popup opens on the last pick.
     */
    public int position = -1;
    private DeviceUserAdapter mDeviceUserAdapter;
    /**
     * Count of active bindings, worked out in success for each bind-list response; it stays 0
     * until the first list arrives, and initData hands it to the adapter.
     */
    public int num;
    private String bindListUrl;
    private DeviceUserListRequest mDeviceUserListRequest;
    private RelativeLayout rl_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept because initData passes it to the adapter.
        view = LayoutInflater.from(this).inflate(R.layout.activity_device_safe_main, null);
        setContentView(view);
        Intent intent = getIntent();
        isHome = intent.getBooleanExtra("isHome", false);
        //应用id
        app_id = intent.getStringExtra("app_id");
        // Present when the caller has already loaded the configuration; its limit sets the
        // preselected popup index, for example a limit of 2 gives position 2, which is option 2 in
        // the popup list.
        deviceSafeConfig = (DeviceSafeConfigResult) intent.getSerializableExtra("result");
        if (deviceSafeConfig != null) {
            // A limit of 0 (binding forbidden) becomes -1 so no option is preselected. Any other
            // limit of 999 (unlimited) becomes index 0, and any other limit is used directly as the popup position.
            position = deviceSafeConfig.userBindingDeviceLimit == 0 ? -1 : (deviceSafeConfig.userBindingDeviceLimit == ListPopupWindowAdapter.UNLIMITED ? 0 : deviceSafeConfig.userBindingDeviceLimit);
        }
        contentRoot = (EmptyLayout) findViewById(R.id.content_root);
        llBindCount = (LinearLayout) findViewById(R.id.ll_bind_count);
        tvBindCount = (TextView) findViewById(R.id.tv_bind_count);
        tvBindCountValue = (TextView) findViewById(R.id.tv_bind_count_value);
        llOnlyBind = (LinearLayout) findViewById(R.id.ll_only_bind);
        tvOnlyBind = (TextView) findViewById(R.id.tv_only_bind);
        tvOnlyBindValue = (Switch) findViewById(R.id.tv_only_bind_value);
        llBindHistory = (LinearLayout) findViewById(R.id.ll_bind_history);
        tvHasBind = (TextView) findViewById(R.id.tv_has_bind);
        tvHasBindValue = (TextView) findViewById(R.id.tv_has_bind_value);
        lvDeviceList = (ListView) findViewById(R.id.lv_device_list);
        ivback = (ImageButton) findViewById(R.id.title_left_button);
        ivBackHome = (ImageButton) findViewById(R.id.title_left_button_home);
        tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText("设备安全");
        rightContent = (TextView) findViewById(R.id.title_right_text_button);
        rl_switch = (RelativeLayout) findViewById(R.id.rl_switch);
        // When num is 0, success makes the switch non-clickable, and this container shows the hint
        // that at least one device must be bound before the option can be enabled.
        rl_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num == 0) {
                    ToastUtil.showShort(DeviceSafeMainActivity.this, "您当前还没有绑定设备，请至少完成一台设备的绑定后才可以启用这个选项");
                }
            }
        });
        rightContent.setText("我的黑名单");
        // The screen shows either a back button that finishes this activity or a home button,
        // never both.
        if (isHome) {
            ivback.setVisibility(View.GONE);
            ivBackHome.setVisibility(View.VISIBLE);
        } else {
            ivback.setVisibility(View.VISIBLE);
            ivBackHome.setVisibility(View.GONE);
        }

        ivback.setOnClickListener(this);
        ivBackHome.setOnClickListener(this);
        llBindCount.setOnClickListener(this);

        tvOnlyBindValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!Network.checkNetWork(DeviceSafeMainActivity.this)) {
                    Toast.makeText(DeviceSafeMainActivity.this, "网络异常，请检查！", Toast.LENGTH_SHORT).show();
                    // With no network the toggle is put back to its previous state, so no unsaved
                    // value stays on screen.
                    tvOnlyBindValue.setChecked(!isChecked);
                } else {
                    // The flag is set in initUI when its setChecked(true) turns the switch on, so a
                    // check made by the code itself does not send a save; it is cleared after the
                    // first callback so later user toggles do save. Without the configuration
                    // nothing is saved, as the request would carry a limit of 0.
                    if (!firstComing && deviceSafeConfig != null) {
                        saveDeviceConfig(deviceSafeConfig.userBindingDeviceLimit);
                    }
                    firstComing = false;
                }
            }
        });
        // Fills the screen from an intent-supplied configuration right away; with none it does
        // nothing until the server reply calls it again.
        initUI();
        // opened without the configuration (from the app centre): the server gives it
        if (deviceSafeConfig == null) {
            requestDeviceSafeConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no network a no-wifi view is shown, and its button recreates the activity only once
        // the network is back, which runs onCreate and this check again.
        if (!Network.checkNetWork(this)) {
            contentRoot.setNoWifiButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Network.checkNetWork(DeviceSafeMainActivity.this)) {
                        contentRoot.hide();
                        recreate();
                    }
                }
            });
            contentRoot.showNowifi();
        } else {
            // The binding list is fetched again on every resume, so changes made on other screens
            // appear on return.
            getDeviceListFromServer();
        }
    }

    /**
     * The loading dialog cannot be dismissed by the user; it is closed when a configuration reply
     * succeeds or fails or when notNetwork is called, which is why a save ends by requesting the
     * configuration again.
     */
    public void showDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);//是否可以按“返回键”消失
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private LoadingDialog progressDialog;

    private DeviceSafeConfigRequest mDeviceSafeConfigRequest;

    /**
     * The request and URL are kept in fields because success passes them, with the raw response,
     * to getFinalRequestValue to get the final JSON.
     */
    public void requestDeviceSafeConfig() {
        mDeviceSafeConfigRequest = new DeviceSafeConfigRequest();
        mDeviceSafeConfigRequest.userId = OAConText.getInstance(this).UserID;
        mDeviceSafeConfigRequest.groupCorpId = OAConText.getInstance(this).group_corp_id;
        pathUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcsafeconfig/getDcSafeConfig";
        AnsynHttpRequest.requestByPostWithToken(this, mDeviceSafeConfigRequest, pathUrl, 4100, this, "safeConfig", "0");

    }

    private String pathUrl;

    /**
     * The parameter hides the num field; -1 means keep the stored limit. The fields copied from
     * the current configuration are sent unchanged, so only the limit and the login-verify flag
     * can differ from the server's values.
     */
    public void saveDeviceConfig(int num) {
        showDialog();
        String saveUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcsafeconfig/savedcsafeconfig";
        DeviceSaveRequest mDeviceSaveRequest = new DeviceSaveRequest();
        mDeviceSaveRequest.userId = OAConText.getInstance(this).UserID;
        mDeviceSaveRequest.groupCorpId = OAConText.getInstance(this).group_corp_id;
        // A checked switch is sent as 2 and an unchecked one as 0, the same value initUI reads
        // back as loginVerifyDevice.
        mDeviceSaveRequest.loginVerifyDevice = tvOnlyBindValue.isChecked() ? 2 : 0;

        if (deviceSafeConfig != null) {
            mDeviceSaveRequest.appVerifyAddBinding = deviceSafeConfig.appVerifyAddBinding;
            mDeviceSaveRequest.appVerifyLossReport = deviceSafeConfig.appVerifyLossReport;
            mDeviceSaveRequest.appVerifyPullBlack = deviceSafeConfig.appVerifyPullBlack;
            mDeviceSaveRequest.appVerifyRemoveBinding = deviceSafeConfig.appVerifyRemoveBinding;
            mDeviceSaveRequest.auditAddBinging = deviceSafeConfig.auditAddBinging;
            mDeviceSaveRequest.auditLossReport = deviceSafeConfig.auditLossReport;
            mDeviceSaveRequest.skipAuditList = deviceSafeConfig.skipAuditList;
            mDeviceSaveRequest.auditPullBlack = deviceSafeConfig.auditPullBlack;
            mDeviceSaveRequest.autoBindingDevice = deviceSafeConfig.autoBindingDevice;
            mDeviceSaveRequest.configType = deviceSafeConfig.configType;
            try {
                // A corpId that is not numeric only prints a stack trace, and the request keeps
                // its default corpId.
                mDeviceSaveRequest.corpId = Integer.parseInt(deviceSafeConfig.corpId);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Example: a stored limit of 3 with num -1 sends 3; with num 1 it sends 1.
            mDeviceSaveRequest.userBindingDeviceLimit = (num == -1) ? deviceSafeConfig.userBindingDeviceLimit :
                    num;
            mDeviceSaveRequest.defineLevel = deviceSafeConfig.defineLevel;
            mDeviceSaveRequest.auditRemoveBinding = deviceSafeConfig.auditRemoveBinding;
        }
        // The reply comes back to success or fail tagged "save".
        AnsynHttpRequest.requestByPostWithToken(this, mDeviceSaveRequest, saveUrl, 4100, this, "save", "0");
    }

    /**
     * Tagged "bindList", so success rebuilds the list and the count from the reply.
     */
    public void getDeviceListFromServer() {
        bindListUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "dcuserdevicebind//findList";
        mDeviceUserListRequest = new DeviceUserListRequest();
        mDeviceUserListRequest.userId = OAConText.getInstance(this).UserID;
        mDeviceUserListRequest.groupCorpId = OAConText.getInstance(this).group_corp_id;
        AnsynHttpRequest.requestByPostWithToken(this, mDeviceUserListRequest, bindListUrl, 4100, this, "bindList", "0");
    }

    /** Locked when defineLevel is 1 or 2, or when it is 3 and vipFlag is not 1. */
    private boolean locked() {
        return deviceSafeConfig != null && ((deviceSafeConfig.defineLevel == 1 || deviceSafeConfig.defineLevel == 2) || (deviceSafeConfig.defineLevel == 3 && deviceSafeConfig.vipFlag != 1));
    }

    /**
     * Does nothing without a configuration; it runs once in onCreate and again after each
     * configuration reply, so it must stay safe to repeat.
     */
    public void initUI() {
        if (deviceSafeConfig != null) {
            if (deviceSafeConfig.loginVerifyDevice == 2) {
                // setChecked(true) on a switch that is already checked fires no callback, so the
                // flag is set only when the switch is off; if it stayed true, the next user toggle
                // would be skipped instead of saved.
                firstComing = !tvOnlyBindValue.isChecked();
                tvOnlyBindValue.setChecked(true);
            }
            // When locked, the switch and the bind-count row do not respond and the arrow drawable
            // is removed.
            if (locked()) {
                tvOnlyBindValue.setClickable(false);
                llBindCount.setClickable(false);
                tvBindCountValue.setCompoundDrawables(null, null, null, null);
            }
            // Three display forms: the unlimited option, 0 shown as binding forbidden, and any
            // other limit shown as a count of devices.
            if (deviceSafeConfig.userBindingDeviceLimit == ListPopupWindowAdapter.UNLIMITED) {
                tvBindCountValue.setText("无限制");
            } else if (deviceSafeConfig.userBindingDeviceLimit == 0) {
                tvBindCountValue.setText("禁止绑定");
            } else {
                tvBindCountValue.setText(String.valueOf(deviceSafeConfig.userBindingDeviceLimit) + "台");
            }
        }
    }


    /**
     * Builds a new adapter each time, so the list, count and configuration it holds are those
     * current at the call; success and the configuration reply both call it after changing them.
     */
    public void initData() {
        mDeviceUserAdapter = new DeviceUserAdapter(this, dataList, view, num,deviceSafeConfig);
        lvDeviceList.setAdapter(mDeviceUserAdapter);
        lvDeviceList.setOnItemClickListener(new MyItemClickListener(dataList));
    }

    public boolean firstComing;

    //记录选中的位置
    @Override
    public void getPosition(int position, int index) {
        this.position = position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void success(String successMessage, int type, String urlTag) {
        if (urlTag.equals("bindList")) {
            // The raw response is passed with the original request and URL, and the JSON to parse
            // is what comes back.
            String requestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, successMessage,
                    type, bindListUrl, mDeviceUserListRequest, this, urlTag, "0");
            Gson gson = new Gson();
            DeviceUserListResponse mDeviceUserListResponse = gson.fromJson(requestValue, DeviceUserListResponse.class);
            if (mDeviceUserListResponse != null && dataList != null) {
                dataList.clear();
                // The server's list takes the place of the old one, so later taps and setExtra
                // work on the new items.
                dataList = mDeviceUserListResponse.result.dcUserDeviceBindList;
                // An empty list shows the empty view, and its button fetches the list again only
                // when the network is up.
                if (dataList.size() <= 0) {
                    contentRoot.setEmptyButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Network.checkNetWork(DeviceSafeMainActivity.this)) {
                                getDeviceListFromServer();
                            }
                        }
                    });
                    contentRoot.showEmpty();
                }
                // Example: items with bindStatus 1 and statusFlag 0, 2 and 1, plus one with
                // bindStatus 0, give num = 2, because statusFlag 2 and unbound items are not
                // counted.
                num = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).bindStatus == 1) {
                        if (dataList.get(i).statusFlag != 2)
                            num ++;
                    }
                }
                // The text is set after the loop, so an empty list shows a count of 0.
                tvHasBindValue.setText(String.valueOf(num) + "台");
                // The switch is enabled only when at least one device counts and the configuration
                // is not locked, and the row listener in onCreate explains a disabled switch when
                // num is 0.
                if (num > 0 && !locked()) {
                    tvOnlyBindValue.setClickable(true);
                } else {
                    tvOnlyBindValue.setClickable(false);
                }
                initData();
            }
        } else if (urlTag.equals("save")) {
            // After the success dialog, the configuration is reloaded; that reply closes the
            // loading dialog opened by saveDeviceConfig and redraws the screen from server values.
            Dialog dialog = DialogFactory.creatDialog(this, "", "配置修改成功!");
            dialog.setCancelable(true);
            dialog.show();
            requestDeviceSafeConfig();
        } else if (urlTag.equals("safeConfig")) {
            String requestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, successMessage,
                    type, pathUrl, mDeviceSafeConfigRequest, this, urlTag, "0");
            try {
                // An empty response skips parsing, but the finally block still closes the loading
                // dialog.
                if (requestValue != null && !"".equals(requestValue)) {
                    Gson gson = new Gson();
                    DeviceSafeConfigResponse mDeviceSafeConfigResponse = null;
                    mDeviceSafeConfigResponse = gson.fromJson(requestValue, DeviceSafeConfigResponse.class);
                    if (mDeviceSafeConfigResponse != null && mDeviceSafeConfigResponse.result != null) {
                        deviceSafeConfig = mDeviceSafeConfigResponse.result;
                        // Rebuilds the adapter so the rows use the refreshed config, and shows it.
                        initData();
                        initUI();
                    } else if (mDeviceSafeConfigResponse.code != 900) {
                        Toast.makeText(this, "设备配置信息未返回，继续使用将会有异常！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("DeviceConfig", e.getMessage());
            } finally {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

        }
    }

    @Override
    public void fail(String failValue, int type, String urlTag) {
        // A failed save also reloads the configuration, so the server's values are shown again and
        // that reply closes the loading dialog; a failed configuration request only closes it.
        if (urlTag.equals("save")) {
            requestDeviceSafeConfig();
            Dialog dialog = DialogFactory.creatDialog(this, "", "配置修改失败！");
            dialog.setCancelable(true);
            dialog.show();
        } else if (urlTag.equals("safeConfig")) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    @Override
    public void notNetwork() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void callbackMainUI(String successMessage) {

    }

    /**
     * Keeps the list passed in by initData, so each new adapter gets a listener for the list it
     * shows.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        public ArrayList<DeviceUserListResultItem> dataList;

        public MyItemClickListener(ArrayList<DeviceUserListResultItem> dataList) {
            this.dataList = dataList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dataList != null && dataList.size() > 0) {
                // When binding is forbidden (limit 0), tapping the row for this phone's own device
                // only refreshes the list and does not expand it; any other tap goes through
                // setExtra.
                if (deviceSafeConfig != null && deviceSafeConfig.userBindingDeviceLimit == 0 && deviceId.equals(dataList.get(position).deviceSn)) {
                    mDeviceUserAdapter.notifyDataSetChanged();
                } else {
                    setExtra(position);
                    mDeviceUserAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Read once, when the activity object is created, and compared with each row's deviceSn.
     */
    String deviceId = DeviceUtils.getDeviceId(LorravanApplication.getApplication());

    /**
     * Works like an accordion: the tapped row flips and every other row closes. Example: with row
     * 0 open, tapping row 1 closes 0 and opens 1; tapping row 1 again leaves all rows closed.
     */
    public void setExtra(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(position).isExtra = !dataList.get(position).isExtra;
            } else {
                dataList.get(i).isExtra = false;
            }
        }
        mDeviceUserAdapter.notifyDataSetChanged();
    }

    //EmptyLayout控件
    private EmptyLayout contentRoot;
    //通过isHome区分显示返回按钮还是主页按钮
    public boolean isHome;
    public String app_id = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                this.finish();
                break;
            case R.id.title_left_button_home:
                // The home button hands control to the callback registered with BookInit instead
                // of finishing this activity.
                BookInit.getInstance().getmCallbackMX().callUserMeesageMain();
                break;
            case R.id.ll_bind_count:
                if (!Network.checkNetWork(this)) {
                    Toast.makeText(this, "网络异常，请检查！", Toast.LENGTH_SHORT).show();
                } else {
                    // The lock of initUI; without the configuration the count cannot be saved
                    // either.
                    if (deviceSafeConfig == null || locked()) {
                        Toast.makeText(this, "当前不允许修改绑定数量!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Option i (1 to 3) sits at index i, with unlimited at index 0, which is
                        // why onCreate can use a stored limit directly as the popup index.
                        ArrayList<Integer> datalist = new ArrayList<>();
                        datalist.add(ListPopupWindowAdapter.UNLIMITED);
                        if (deviceSafeConfig != null) {
                            for (int i = 1; i <= 3; i++) {
                                datalist.add(i);
                            }
                        }
                        position = position;
                        ListPopupWindowAdapter listPopupWindowAdapter = new ListPopupWindowAdapter(this, datalist);
                        // The popup gets the count text view, the current index and this activity,
                        // which then receives the chosen row through getPosition.
                        ListPopupWindow listPopupWindow = new ListPopupWindow(this, listPopupWindowAdapter, tvBindCountValue, position, 0, this);
                        if (listPopupWindow != null) {
                            // Opened at the bottom centre of the window that holds the tapped row.
                            listPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
