/*
 * Shows the signed-in user's certificates as a vertical list and opens a detail screen for a
 * tapped entry. onCreate sets the layout, binds the views, builds the adapter over mDatas, then
 * posts one request. The callback either appends the results to mDatas and refreshes the adapter,
 * or shows the empty layout with a message. The adapter and the item click listener both read
 * mDatas, so a tapped position indexes the same list the adapter draws.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.content.Intent;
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
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.proxy.callback.MyWordCertificateCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.MyWordCertificateResult;
import com.lorravan.proxy.doman.MyWordCertificateRoot;
import com.lorravan.emportal.entity.OAConText;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyWordCertificateActivity extends BaseFragmentActivity {


    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.xrc_view)
    RecyclerView xrcView;
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Passed to the adapter in initView and changed in place only in onResponse, so changes reach
     * the list through notifyDataSetChanged.
     */
    private List<MyWordCertificateResult> mDatas = new ArrayList<>();
    private CommonAdapter mAdapter;
    /**
     * Created in initView; both callbacks dismiss it only when it is showing.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_certificate);
        // Must follow setContentView so the ids resolve, and precede initView, which uses tvTitle
        // and xrcView.
        ButterKnife.inject(this);
        initView();
        // Runs after initView, so mAdapter and emptyLayout already exist when a callback fires.
        getMyWordCertificateList();
    }

    private void initView() {
        tvTitle.setText("证照");
        progressDialog = new LoadingDialog(this);
        //点击外部可关闭
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        mAdapter= new CommonAdapter<MyWordCertificateResult>(this, R.layout.my_certificate_item, mDatas) {


            @Override
            protected void convert(ViewHolder viewHolder, MyWordCertificateResult item, int position) {
                // A certificate type of "A" shows as "A卡", and an issuing department "B" shows as
                // "由B提供".
                viewHolder.setText(R.id.tv_title, item.getCertificateType() + "卡");
                viewHolder.setText(R.id.tv_des, "由" + item.getIssueDept() + "提供");
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyWordCertificateActivity.this, MyWordCertificateDetailActivity.class);
                // The position indexes mDatas directly, and these two extras are what
                // MyWordCertificateDetailActivity reads to build its request.
                intent.putExtra("certificateID", mDatas.get(position).getCertificateId());
                intent.putExtra("certificateType", mDatas.get(position).getCertificateType());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(linearLayoutManager);
        xrcView.setAdapter(mAdapter);
    }

    private void getMyWordCertificateList() {
        //获取当前app的id
        AppliationCenterDao appliationCenterDao = new AppliationCenterDao(this);
        // The app id of the record found by this code is sent as the appId parameter.
        AppInfo appInfo = appliationCenterDao.getAppInfoByAppCode("032");
        // getStringExtra returns null for a missing extra, and such a null is put into the map as
        // it is.
        String docId = getIntent().getStringExtra("docId");
        String businessKey = getIntent().getStringExtra("businessKey");
        String systemCode = getIntent().getStringExtra("systemCode");


        Map<String, Object> paramsMap = new HashMap<>();
        // Concatenating with "" sends the id as a string, so 7 becomes "7".
        paramsMap.put("appId", appInfo.getApp_id() + "");
        paramsMap.put("userId", OAConText.getInstance(MyWordCertificateActivity.this).UserID);
        paramsMap.put("businessKey", businessKey);
        paramsMap.put("systemCode", systemCode);
        paramsMap.put("docId", docId);
        //获取证照列表
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getMyWordCertificateList", paramsMap, new MyWordCertificateCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                System.out.print("failed");
                emptyLayout.setEmptyMessage("加载失败");
                emptyLayout.showEmpty();
            }

            @Override
            public void onResponse(MyWordCertificateRoot response, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Success needs code 200 and a non-null, non-empty result; any other code, a null
                // result or an empty list all fall to the empty-layout branch.
                if (response.getCode() == 200 && response.getResult() != null && response.getResult().size() > 0) {
                    emptyLayout.hide();
                    // Results are appended, not swapped in, so whatever mDatas already held stays
                    // ahead of them.
                    for (MyWordCertificateResult myWordCertificateResult : response.getResult()) {
                        mDatas.add(myWordCertificateResult);
                    }

                    mAdapter.notifyDataSetChanged();
                } else
                {
                    emptyLayout.setEmptyMessage("没有搜索到相关内容");
                    emptyLayout.showEmpty();

                }
            }
        });
    }



    /**
     * The empty-layout case does nothing, so tapping the empty layout has no effect on this
     * screen.
     */
    @OnClick({R.id.back, R.id.empty_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.empty_layout:
                break;
        }
    }
}
