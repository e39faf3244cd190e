/*
 * Shows the personal-info layout with ButterKnife binding and an initView that does nothing.
 * commit posts the app id for code "016" and the current user id to the appraise endpoint, shows
 * the server's message and closes the screen. Nothing in this class calls commit.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.callback.PopularServiceCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.PopularServiceRoot;
import com.lorravan.proxy.doman.SubmitInfo;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 个人信息
 */
public class EDUPersonInfoActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
    }

    /**
     * Looks up the app record by its code in the local AppliationCenterDao and sends its id with
     * OAConText's UserID. The call to info.getApp_id() assumes the lookup found a record.
     */
    private void commit() {
        AppliationCenterDao dao = new AppliationCenterDao(this);
        AppInfo info = dao.getAppInfoByAppCode("016");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", info.getApp_id());
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        final SubmitInfo submitInfo = new SubmitInfo();
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/appAppraise", paramsMap, new PopularServiceCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
            }

            // On any response, including one whose code is not 200, the server message is shown
            // and the activity finishes. On a network error only "failed" is printed and the
            // screen stays open.
            @Override
            public void onResponse(PopularServiceRoot response, int id) {
                ToastUtil.showShort(EDUPersonInfoActivity.this, response.getMessage());
                finish();
                if (response.getCode() == 200 && response.getResult() != null) {

                }
            }
        });
    }

}
