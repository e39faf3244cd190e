/*
 * Lists the certificate types the user can bind, and binds one when its button is tapped. initData
 * reads appId and userId from the launching intent, builds a credit code from the signed-in person
 * or company, and posts the type list query. success routes on the custom tag: a list reply fills
 * the RecyclerView, and a bind reply shows a toast and refetches the list. Leaving this screen
 * with back flags the list screen to reload.
 */
package com.lorravan.proxy.activity;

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
import com.lorravan.proxy.adapter.EDUMyLicenseListAdapter;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.DesUtil;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.video.utils.NetworkUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import gov.valbenix.iam.tacsdk.rpc.msg.CorpUser;
import gov.valbenix.iam.tacsdk.rpc.msg.LoginUser;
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
 * 描述：证照绑定页面
 */
public class EDUMyLiceSeBindActivity extends BaseFragmentActivity implements ObserverCallBackType {
    /**
     * Custom tags that success uses to tell a type list reply from a bind reply.
     */
    public static final String CERTIFICATELIST = "zzlb";//证照列表
    public static final String SAVE_CERTIFICATE = "save_certificate";//绑定证件

    public static final String GETCERTIFICATETYPELIST = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getCertificateTypeList";//证照类别列表查询
    public static final String SAVEMYCERTIFICATE = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/addMyCertificateType";//证照绑定

    public static final int NODATA = 0;
    public static final int NONET = 1;
    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_head;
    @InjectView(R.id.edu_zz_bind_empty)
    EmptyLayout edu_zz_bind_empty;
    @InjectView(R.id.edu_zz_bind_rv)
    XRecyclerView edu_zz_bind_rv;
    /**
     * Replaced by each list reply; the bind click reads items from this field by position.
     */
    private List<EDUCardListEntity.Result> list = new ArrayList<>();

    private String appId = "";
    private String userId = "";
    /**
     * Type of the item last bound, used in the success toast.
     */
    private String _certificateType;
    private CorpUser corpUser;
    private LoginUser<NaturalUser> naturalLoginUser;
    private String creditCode = "";

    /**
     * @Event: 初始化
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zz_bind);
        // Views must be injected before edu_zz_head is used for the back button.
        ButterKnife.inject(this);
        edu_zz_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the title back button also sets the list screen's
                // refresh flag.
                EDUMyLiceSeBindActivity.this.onBackPressed();
            }
        });
        initData();
    }

    /**
     * @Event: 数据参数
     **/
    private void initData() {

        naturalLoginUser = LorravanApplication.naturalLoginUser;
        corpUser = LorravanApplication.corpUser;
        int userState = PreferenceUtils.getUserState(this);
        // Both ids come from the list screen's intent, and they are read again on every retry.
        appId = getIntent().getStringExtra("appId");
        userId = getIntent().getStringExtra("userId");
        JSONObject js = new JSONObject();
        js.put("appId", appId);
        js.put("userId", userId);
        // User state 0 takes the person's secondary cert; user state 1 takes the company credit
        // number. A null value becomes an empty string before encoding.
        if (userState == 0) {
            creditCode = naturalLoginUser.getUser().getAccount().getCertSec() == null ? "" : naturalLoginUser.getUser().getAccount().getCertSec();
        }
        if (userState == 1) {
            creditCode = corpUser.getAccount().getCreditNo() == null ? "" : corpUser.getAccount().getCreditNo();
        }
        // The credit code is encoded with DesUtil.encode, then sent in the body alongside appId
        // and userId.
        creditCode = DesUtil.encode("KEY_HERE", creditCode);
        js.put("creditCode", creditCode);

        // Unlike the bind request, this request sends a JSONObject as its body, not a map.
        AnsynHttpRequest.requestByPostWithToken(EDUMyLiceSeBindActivity.this, js, GETCERTIFICATETYPELIST, 4100, EDUMyLiceSeBindActivity.this, CERTIFICATELIST, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
    }

    /**
     * 显示无数据或无网络页面
     */
    private void handlerNoData(int i) {
        // NODATA shows the empty view with a retry button; NONET and any other value show the
        // network-error view. Both retry buttons call initData.
        switch (i) {
            case NODATA:
                edu_zz_bind_empty.setEmptyButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
                edu_zz_bind_empty.setShowEmptyButton(true);
                edu_zz_bind_empty.showEmpty();
                edu_zz_bind_empty.setShowEmptyButton(true);
                break;
            case NONET:
            default:
                edu_zz_bind_empty.setNoWifiButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
                edu_zz_bind_empty.setNoWifiDrawable(R.drawable.net_error);
                edu_zz_bind_empty.showNowifi();
                break;
        }

    }

    @Override
    public void success(String successMessage, int tag, String tag_custom) {
        if (tag_custom.equals(CERTIFICATELIST)) {
            EDUCardListEntity cardList = JSONObject.parseObject(successMessage, EDUCardListEntity.class);
            list = cardList.getResult();
            // A missing or empty result shows the empty view; otherwise the adapter is built.
            if (list == null || list.size() <= 0) {
                handlerNoData(NODATA);
            } else {
                showCertificateTypeList(list);
            }

        } else if (tag_custom.equals(SAVE_CERTIFICATE)) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(successMessage);
                // The code is read as an integer. A code of 200 shows a success toast naming the
                // bound type; any other code shows the server message. Either way, and also when
                // the reply cannot be parsed, the list is fetched again.
                int code = Integer.parseInt(object.get("code").toString());
                if (code == 200) {
                    ToastUtil.show(getApplicationContext(), _certificateType + "绑定成功", 1000);
                } else {
                    ToastUtil.show(getApplicationContext(), object.getString("message"), 1000);
                }
                initData();
            } catch (JSONException e) {
                initData();
            }


        }
    }

    @Override
    public void fail(String failMessage, int tag, String tag_custom) {
        // Any failure, whether list or bind, shows the empty view.
        handlerNoData(NODATA);
    }

    @Override
    public void notNetwork() {
        //没有网络页面
        handlerNoData(NONET);
    }

    @Override
    public void callbackMainUI(String info) {

    }

    /**
     * @Effrct: 显示RecycleView
     **/

    private void showCertificateTypeList(final List<EDUCardListEntity.Result> mList) {
        // The types go in as the adapter's first list with the last argument true, the reverse of
        // the list screen's call.
        EDUMyLicenseListAdapter adapter = new EDUMyLicenseListAdapter(getApplicationContext(), mList, null, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EDUMyLiceSeBindActivity.this, LinearLayoutManager.VERTICAL, false);
        edu_zz_bind_rv.setAdapter(adapter);
        edu_zz_bind_rv.setLayoutManager(linearLayoutManager);
        edu_zz_bind_rv.setPullRefreshEnabled(false);
        edu_zz_bind_rv.setLoadingMoreEnabled(false);
        adapter.set_BindClick(new EDUMyLicenseListAdapter.BindClick() {
            @Override
            public void _Bind(final int position) {
                // With no items, a tap sends nothing. It shows the empty view when the network is
                // connected and the network-error view when it is not.
                if (list == null || list.size() <= 0) {
                    final boolean isNet = NetworkUtils.isNetworkConnected(getApplicationContext());
                    if (isNet) {
                        handlerNoData(NODATA);
                    } else {
                        handlerNoData(NONET);
                    }
                } else {
                    Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                    JSONObject json = new JSONObject();
                    json.put("certificateType", list.get(position).certificateType);
                    json.put("certificateTypeCode", list.get(position).certificateTypeCode);
                    // Kept so the success toast can name the type once the reply comes back.
                    _certificateType = list.get(position).certificateType;
                    stringObjectMap.put("appId", appId);
                    stringObjectMap.put("userId", userId);
                    stringObjectMap.put("certificate", json);

                    // Tagged SAVE_CERTIFICATE, so success handles it as the bind result.
                    AnsynHttpRequest.requestByPostWithToken(getApplicationContext(), stringObjectMap, SAVEMYCERTIFICATE, 4100, EDUMyLiceSeBindActivity.this, SAVE_CERTIFICATE, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
                }
            }


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the list screen to recreate itself and reload on its next onResume.
        EDUMyLiCenSeListActivity.isRefreshData = true;
    }
}
