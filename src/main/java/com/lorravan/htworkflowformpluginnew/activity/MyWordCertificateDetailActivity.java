/*
 * Shows the pictures of one certificate in a paging vertical list where items away from the centre
 * are drawn smaller. onCreate first picks a holder code from the signed-in user, then initView
 * sets up the pager and its scaling listeners, then one request is posted with the certificate id
 * and type from the intent and that holder code. The callback appends the results to mDatas, which
 * the adapter shares, or shows the empty layout with a message. The holder code must be chosen
 * before the request is built, because it is copied into the request at that point.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.RecyclerViewPager;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.adapter.MyWorkCertifcateDetailAdapter;
import com.lorravan.proxy.callback.MyWordCertificateDetailallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.Certificate;
import com.lorravan.proxy.doman.CertificateDetailResult;
import com.lorravan.proxy.doman.CertificateDetailRoot;
import com.lorravan.emportal.entity.OAConText;

import gov.valbenix.iam.tacsdk.rpc.msg.NaturalUser;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyWordCertificateDetailActivity extends BaseFragmentActivity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.xrc_view)
    RecyclerViewPager rcView;
    private List<CertificateDetailResult> mDatas = new ArrayList<>();
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private MyWorkCertifcateDetailAdapter mAdapter;
    private LoadingDialog progressDialog;

    private NaturalUser naturalUser;
    /**
     * Read only when the request's Certificate is built; user states and account types outside the
     * branches below leave it null.
     */
    private String certificateHolderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_certificate_detail);
        ButterKnife.inject(this);
        LorravanApplication.instance();
        naturalUser = LorravanApplication.naturalUser;
        // State 0 takes the account cert, then certSec, then a fixed code when there is no
        // account. State 1 with type "2004" or "2001" takes the agent's cert when both are non-null.
        // Every other case leaves the code null.
        if (PreferenceUtils.getUserState(this) == 0) {
            if (naturalUser.getAccount() != null) {
                if (naturalUser.getAccount().getCert() != null) {
                    certificateHolderCode = naturalUser.getAccount().getCert();
                } else {
                    certificateHolderCode = naturalUser.getAccount().getCertSec();
                }
            } else {
                certificateHolderCode = "000000190001010000";
            }
        } else if (PreferenceUtils.getUserState(this) == 1 && LorravanApplication.accountType.equals("2004")) {
            if (LorravanApplication.corpLoginUser.getUser().getAgenter() != null
                    && LorravanApplication.corpLoginUser.getUser().getAgenter().getCert() != null) {
                certificateHolderCode = LorravanApplication.corpLoginUser.getUser().getAgenter().getCert();
            }
        } else if (PreferenceUtils.getUserState(this) == 1 && LorravanApplication.accountType.equals("2001")) {
            if (LorravanApplication.corpLoginUser.getUser().getAgenter() != null
                    && LorravanApplication.corpLoginUser.getUser().getAgenter().getCert() != null) {
                certificateHolderCode = LorravanApplication.corpLoginUser.getUser().getAgenter().getCert();
            }
        }
        // Both calls run after the holder code is chosen, so the request sees its final value.
        initView();
        getMyWordCertificateList();
    }

    private void initView() {
        tvTitle.setText("证照详情");
        progressDialog = new LoadingDialog(this);
        //点击外部可关闭
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        final LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rcView.setLayoutManager(manager);
        //设置滑动的距离阈值，滑动距离超过该值才触发换页
        rcView.setTriggerOffset(0.15f);
        //设置滑动减速因子
        rcView.setFlingFactor(0.25f);
        // The adapter gets mDatas itself, so the appends in onResponse show up after
        // notifyDataSetChanged.
        mAdapter = new MyWorkCertifcateDetailAdapter(getApplicationContext(), mDatas);
        rcView.setAdapter(mAdapter);
        //设置是否有固定宽高
        rcView.setHasFixedSize(true);
        rcView.setLongClickable(true);
        rcView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {     //根据子项位置实时缩放
                // Each pass rescales every visible child from its top edge relative to a centred
                // band of one child's height.
                int childCount = rcView.getChildCount();
                // The gap is taken from the first child's height against the list height. It is then
                // compared with child tops below.
                int height = rcView.getChildAt(0).getHeight();
                // With a list 1000 high and a first child 600 high, the band starts at padding 200
                // and ends at 800.
                int padding = (rcView.getHeight() - height) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getTop() <= padding) {  //画廊的上侧
                        if (v.getTop() >= padding - v.getHeight()) {  //即将移出上侧（可见范围内）
                            // With padding 200 and a child 600 high whose top is at -100, rate is
                            // 300 / 600 = 0.5, so the child is scaled to 0.95.
                            rate = (padding - v.getTop()) * 1f / v.getHeight();
                        } else {  //已经移出上侧
                            // A child whose top is above padding minus its own height has left the
                            // band, so it gets the smallest scale, 0.9.
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);  //1~0.9
                        v.setScaleX(1 - rate * 0.1f);
                    } else {  //画廊的下侧
                        if (v.getTop() <= recyclerView.getHeight() - padding) {  //即将移出下侧（可见范围内）
                            // With list height 1000, padding 200 and a 600-high child whose top is
                            // at 500, rate is 300 / 600 = 0.5, giving 0.95; a top below 800 keeps
                            // rate 0 and scale 0.9.
                            rate = (recyclerView.getHeight() - padding - v.getTop()) * 1f / v.getHeight();
                        }   //已经移出
                        v.setScaleY(0.9f + rate * 0.1f);//0.9~1
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });

        rcView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With fewer than three children, only the second is taken as off-centre; with
                // three or more, the first and third are. Only the vertical scale is set here,
                // while onScrolled sets both axes.
                if (rcView.getChildCount() < 3) {
                    if (rcView.getChildAt(1) != null) {
                        rcView.getChildAt(1).setScaleY(0.9f);
                    }
                } else {
                    if (rcView.getChildAt(0) != null) {
                        rcView.getChildAt(0).setScaleY(0.9f);
                    }
                    if (rcView.getChildAt(2) != null) {
                        rcView.getChildAt(2).setScaleY(0.9f);
                    }
                }
            }
        });
    }

    private void getMyWordCertificateList() {
        //获取当前app的id
        AppInfo appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("032");
        String certificateID = getIntent().getStringExtra("certificateID");
        String certificateType = getIntent().getStringExtra("certificateType");
        Map<String, Object> paramsMap = new HashMap<>();
        // The app id of the record found by this code is sent as a string.
        paramsMap.put("appId", appInfo.getApp_id() + "");
        paramsMap.put("userId", OAConText.getInstance(MyWordCertificateDetailActivity.this).UserID);
        Certificate certificate = new Certificate();
        certificate.setCertificateID(certificateID);
        certificate.setCertificateType(certificateType);
        certificate.setCertificateTypeCode("");
        certificate.setCertificateHolderCode(certificateHolderCode);
        // The Certificate object goes into the map as a nested value next to the plain string
        // parameters.
        paramsMap.put("certificate", certificate);
        // Only this first page of up to 20 items is requested; nothing in the activity asks for
        // later pages.
        paramsMap.put("pageNum", "0");
        paramsMap.put("pageSize", "20");
        //获取证照图片
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getMyCertificatePic", paramsMap, new MyWordCertificateDetailallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                emptyLayout.setEmptyMessage("加载失败，请稍后重试");
                emptyLayout.showEmpty();
            }

            @Override
            public void onResponse(CertificateDetailRoot response, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The same success rule as the list screen: code 200 and a non-empty result,
                // otherwise the empty layout is shown.
                if (response.getCode() == 200 && response.getResult() != null && response.getResult().size() > 0) {
                    emptyLayout.hide();
                    for (CertificateDetailResult myWordCertificateResult : response.getResult()) {
                        mDatas.add(myWordCertificateResult);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setEmptyMessage("没有搜索到相关内容");
                    emptyLayout.showEmpty();
                }
            }
        });
    }


    /**
     * Clicks on the empty layout reach this method too, but the switch only handles back, so they
     * do nothing.
     */
    @OnClick({R.id.back, R.id.empty_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
