/*
 * Shows the certificate types the current user has bound, and lets the user open one, unbind one,
 * or go to the bind screen to add more. onCreate inflates the layout and injects the views;
 * onClick reads the app id, user id and signed-in person; initData then posts the list query. Each
 * server reply comes back through success, which routes on the custom tag: a list reply fills the
 * RecyclerView through ShowMyLicenSeList, and an unbind reply refetches the list. The static
 * isRefreshData flag is raised by the bind screen on back, and makes onResume rebuild this screen
 * so the list reloads.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @effect 绑定证照列表
 */
public class EDUMyLiCenSeListActivity extends BaseFragmentActivity implements ObserverCallBackType {
    /**
     * Custom tags are passed with each request and echoed back to success, which uses them to tell
     * a list reply from an unbind reply.
     */
    public static final String GETMYCERTIFICATELIST = "my_zzlb";//请求用户证照列表
    public static final String DELCERITIFICATE = "zzjb";//删除证照
    public static final String CERTIFICATELIST = "all_zzlb";//所有证照列表

    /**
     * Endpoint that unbinds one certificate type; it takes the same appId, userId and certificate
     * body as the list query below.
     */
    public static final String DELMYCERTIFICATE = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/delMyCertificateType";//移除绑定证照
    public static final String GETMYCERTIFICATETYPELIST = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getMyCertificateTypeList";//查询已绑定证照
    public static final String NOBIND = "nobind";
    public static final int NODATA = 0;
    public static final int NONET = 1;
    @InjectView(R.id.edu_zz_empty)
    EmptyLayout edu_zz_empty;
    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_add;
    @InjectView(R.id.edu_zz_rv)
    XRecyclerView edu_zz_rv;
    /**
     * Static so the bind screen can set it; it is read and cleared in onResume.
     */
    public static boolean isRefreshData = false;
    private com.lorravan.proxy.adapter.EDUMyLicenseListAdapter adapter;
    private String appId = "";
    private String userId = "";
    /**
     * Reset to an empty list at the start of every success callback, and replaced by the parsed
     * result only on a list reply.
     */
    private List<EDUMyCertificateTypeEntity.Result> _MyCertificatelist;
    private NaturalUser naturalUser;
    private AppInfo appInfo;
    /**
     * Type and code of the item most recently unbound, set in the unbind click handler.
     */
    private String certificateType;
    private String certificateTypeCode;

    /**
     * @Event: 初始化
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zz_card);
        // Views must be injected before onClick runs, because it reaches into edu_zz_add for the
        // title buttons.
        ButterKnife.inject(this);
        onClick();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreating runs onCreate again, so the views are re-injected and initData fetches the
        // list anew. The flag is cleared so that the next resume does not rebuild the screen
        // again.
        if (isRefreshData) {
            recreate();
            isRefreshData = false;
        }
    }

    /**
     * @Event: 点击事件
     * @Modify：添加、返回键点击事件
     **/
    private void onClick() {
        AppliationCenterDao dao = new AppliationCenterDao(this);
        // Looks up the app record by the code "011". Its app id, as text, goes into every request
        // and into the bind screen's intent.
        appInfo = dao.getAppInfoByAppCode("011");
        appId = appInfo.getApp_id() + "";
        // The user id and the signed-in person are read here, before initData and the click
        // handlers, which all use them.
        userId = OAConText.getInstance(EDUMyLiCenSeListActivity.this).UserID;
        naturalUser = LorravanApplication.instance().naturalUser;
        edu_zz_add.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDUMyLiCenSeListActivity.this.finish();
            }
        });
        // The right title button opens the bind screen with the same appId and userId. When the
        // user leaves that screen with back, isRefreshData makes this screen reload.
        edu_zz_add.findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EDUMyLiceSeBindActivity.class);
                intent.putExtra("appId", appId);
                intent.putExtra("userId", userId);
                startActivity(intent);

            }
        });

    }

    /**
     * @Event: 数据初始化
     **/
    private void initData() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("appId", appId);
        stringObjectMap.put("userId", userId);
        JSONObject js = new JSONObject();
        // For the list query, the certificate object carries empty type and code fields.
        js.put("certificateType", "");
        js.put("certificateTypeCode", "");
        stringObjectMap.put("certificate", js);
        // The reply arrives in success, fail or notNetwork; the GETMYCERTIFICATELIST tag marks it
        // as the list query.
        AnsynHttpRequest.requestByPostWithToken(EDUMyLiCenSeListActivity.this, stringObjectMap, GETMYCERTIFICATETYPELIST, 4100, EDUMyLiCenSeListActivity.this, GETMYCERTIFICATELIST, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
    }

    /**
     * 显示无数据或无网络页面
     */
    private void handlerNoData(int i) {
        // NODATA shows the empty view with a retry button; NONET and any other value show the
        // network-error view. Both retry buttons call initData again.
        switch (i) {
            case NODATA:
                edu_zz_empty.setEmptyButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
                edu_zz_empty.setShowEmptyButton(true);
                edu_zz_empty.showEmpty();
                edu_zz_empty.setShowEmptyButton(true);
                break;
            case NONET:
            default:
                edu_zz_empty.setNoWifiButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
                edu_zz_empty.setNoWifiDrawable(R.drawable.net_error);
                edu_zz_empty.showNowifi();
                break;
        }
    }

    @Override
    public void success(String successMessage, int tag, String tag_custom) {
        _MyCertificatelist = new ArrayList<EDUMyCertificateTypeEntity.Result>();
        if (tag_custom.equals(GETMYCERTIFICATELIST)) {
            // Parsed with fastjson. A missing or empty result shows the empty view; otherwise the
            // list is shown.
            EDUMyCertificateTypeEntity _myCertificatetype = JSONObject.parseObject(successMessage, EDUMyCertificateTypeEntity.class);
            _MyCertificatelist = _myCertificatetype.result;

            if (_MyCertificatelist == null || _MyCertificatelist.size() <= 0) {
                handlerNoData(NODATA);
            } else {
                ShowMyLicenSeList(_MyCertificatelist);
            }
        } else if (tag_custom.equals(DELCERITIFICATE)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(successMessage);
                String code = jsonObject.optString("code");
                // A code other than "200" shows the server message for one second. In every case,
                // including a reply that cannot be parsed, the list is fetched again.
                if (!code.equals("200")) {
                    ToastUtil.show(getApplicationContext(), jsonObject.getString("message"), 1000);
                }
                initData();
            } catch (JSONException e) {
                initData();
            }

            // Redraws the current adapter, whose list already lost the removed item in the unbind
            // click. The refetch started above builds a new adapter once its reply arrives.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void fail(String failMessage, int tag, String tag_custom) {
        // Every failed request, whether list or unbind, ends in the empty view, whose retry
        // refetches the list.
        handlerNoData(NODATA);
    }

    @Override
    public void notNetwork() {
        handlerNoData(NONET);
    }

    @Override
    public void callbackMainUI(String info) {

    }


    private void ShowMyLicenSeList(final List<EDUMyCertificateTypeEntity.Result> mList) {
        // A new adapter is built on each list reply. The items go in as the adapter's second list
        // with the last argument false, the reverse of the bind screen's call.
        adapter = new com.lorravan.proxy.adapter.EDUMyLicenseListAdapter(EDUMyLiCenSeListActivity.this, null, mList, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EDUMyLiCenSeListActivity.this, LinearLayoutManager.VERTICAL, false);

        edu_zz_rv.setLayoutManager(linearLayoutManager);
        edu_zz_rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Pull-to-refresh and load-more are switched off, so the list reloads only through
        // initData.
        edu_zz_rv.setPullRefreshEnabled(false);
        edu_zz_rv.setLoadingMoreEnabled(false);

        // Tapping an item opens the certificate detail screen with the app, user, type and code,
        // plus a holder code and name chosen by the user state.
        adapter.set_ClickView(new com.lorravan.proxy.adapter.EDUMyLicenseListAdapter.ClickView() {
            @Override
            public void _onClick(int position) {
                Intent intent = new Intent(getApplicationContext(),
                        EDUMyCertifiCateActivity.class);
                intent.putExtra("_appId", appId);
                intent.putExtra("_userId", userId);
                intent.putExtra("_certificateType", mList.get(position).certificateType);
                intent.putExtra("_certificateTypeCode", mList.get(position).certificateTypeCode);
                // For user state 0, the person's cert and name are sent, or the secondary cert and
                // name when cert is null. With no account, only a fixed fallback holder code is
                // sent, with no name.
                if (PreferenceUtils.getUserState(EDUMyLiCenSeListActivity.this) == 0) {//个人
                    if (naturalUser.getAccount() != null) {
                        if (naturalUser.getAccount().getCert() != null) {
                            intent.putExtra("_certificateHolderCode",
                                    naturalUser.getAccount().getCert());
                            intent.putExtra("_name", naturalUser.getAccount().getName());
                        } else {
                            intent.putExtra("_certificateHolderCode",
                                    naturalUser.getAccount().getCertSec());
                            intent.putExtra("_name", naturalUser.getAccount().getNameSec());
                        }
                    } else {
                        intent.putExtra("_certificateHolderCode", "000000000000000000");
                    }
                } else if (PreferenceUtils.getUserState(EDUMyLiCenSeListActivity.this) == 1 && LorravanApplication.accountType.equals("2004")) {
                    if (LorravanApplication.corpLoginUser.getUser().getAgenter() != null) {
                        intent.putExtra("_certificateHolderCode",
                                LorravanApplication.corpLoginUser.getUser().getAgenter().getCert());
                        intent.putExtra("_name",
                                LorravanApplication.corpLoginUser.getUser().getAgenter().getName());
                    } else {
                        intent.putExtra("_certificateHolderCode", "000000000000000000");
                    }
                } else if (PreferenceUtils.getUserState(EDUMyLiCenSeListActivity.this) == 1 && LorravanApplication.accountType.equals("2001")) {
                    if (LorravanApplication.corpLoginUser.getUser().getAgenter() != null) {
                        intent.putExtra("_certificateHolderCode",
                                LorravanApplication.corpLoginUser.getUser().getAgenter().getCert());
                        intent.putExtra("_name",
                                LorravanApplication.corpLoginUser.getUser().getAgenter().getName());
                    } else {
                        intent.putExtra("_certificateHolderCode", "000000000000000000");
                    }
                }
                startActivity(intent);
            }


        });

        // In this list the bind button unbinds: it posts the item's type and code with the
        // DELCERITIFICATE tag.
        adapter.set_BindClick(new com.lorravan.proxy.adapter.EDUMyLicenseListAdapter.BindClick() {
            @Override
            public void _Bind(final int position) {
                certificateType = mList.get(position).certificateType;
                certificateTypeCode = mList.get(position).certificateTypeCode;

                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("appId", appId);
                stringObjectMap.put("userId", userId);
                JSONObject js = new JSONObject();
                js.put("certificateType", certificateType);
                js.put("certificateTypeCode", certificateTypeCode);

                stringObjectMap.put("certificate", js);
                // The item is dropped from mList straight after this call, before the reply comes
                // back. success then redraws the adapter and refetches the list.
                AnsynHttpRequest.requestByPostWithToken(getApplicationContext(), stringObjectMap, DELMYCERTIFICATE, 4100, EDUMyLiCenSeListActivity.this, DELCERITIFICATE, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
                //删除数据
                mList.remove(position);


            }
        });
    }



}
