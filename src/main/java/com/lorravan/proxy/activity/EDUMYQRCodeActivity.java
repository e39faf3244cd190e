/*
 * Fetches the image URL of the user's certificate QR code from the server and shows it. The
 * certificate identifiers come in as intent extras. initData copies them into fields, builds a
 * POST body and sends it with the token. The reply arrives through the ObserverCallBackType
 * callbacks, and success loads the returned URL into the image with Glide. initData runs once from
 * onCreate and again on each tap of the refresh icon. Each run re-reads the extras and repeats the
 * request.
 */
package com.lorravan.proxy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.commonx.base.app.BaseFragmentActivity;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EDUMYQRCodeActivity extends BaseFragmentActivity implements ObserverCallBackType {


    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_head;
    @InjectView(R.id.edu_zz_zxing_img)
    ImageView edu_zz_zxing_img;
    @InjectView(R.id.edu_zz_refresh_zxing)
    ImageView edu_zz_refresh_zxing;

    private static final String QRCODEREQUEST = "qr_code";
    /**
     * The full URL is built once, when the class loads, from the server base URL.
     */
    public static final String QRCODEAPI = ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/certificate/getMyCertificateQR";
    /**
     * The reply's code is compared as a string, so a reply of "200" matches.
     */
    public static final String SUCCESS_CODE = "200";
    private String _appId = "";
    private String _userId = "";
    private String _certificateID = "";
    private String _certificateType = "";
    private String _certificateTypeCode = "";
    private String _certificateHolderCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zz_zxing);
        ButterKnife.inject(this);
        edu_zz_head.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    @OnClick(R.id.edu_zz_refresh_zxing)
    public void OnClick(View view) {
        int viewId = view.getId();
        // 刷新二维码
        if (viewId == R.id.edu_zz_refresh_zxing) {
            initData();
        }
    }

    private void initData() {

        // getStringExtra returns null for a missing extra, so these fields can become null despite
        // their empty-string defaults.
        _appId = getIntent().getStringExtra("_appId");
        _userId = getIntent().getStringExtra("_userId");
        _certificateID = getIntent().getStringExtra("_certificateID");
        _certificateType = getIntent().getStringExtra("_certificateType");
        _certificateTypeCode = getIntent().getStringExtra("_certificateTypeCode");
        _certificateHolderCode = getIntent().getStringExtra("_certificateHolderCode");

        Map<String, Object> map = new HashMap<>();
        JSONObject requestParam = new JSONObject(); // 创建对象
        requestParam.put("certificateID", _certificateID);
        requestParam.put("certificateType", _certificateType);
        requestParam.put("certificateTypeCode", _certificateTypeCode);
        requestParam.put("certificateHolderCode", _certificateHolderCode);

        // QRCODEREQUEST is passed with the request and returns as the requestName argument of success,
        // which is how the reply is recognised.
        map.put("appId", _appId);
        map.put("userId", _userId);
        // The certificate fields are nested as one JSON object under "certificate", beside appId
        // and userId at the top level of the body.
        map.put("certificate", requestParam);
        // post请求
        AnsynHttpRequest.requestByPostWithToken(getApplicationContext(), map, QRCODEAPI, 4100, this, QRCODEREQUEST, LogManagerEnum.GETMATTERSEARCHLIST.getFunctionCode());
    }

    @Override
    public void success(String successMessage, int type, String requestName) {
        // Replies carrying any other request name are ignored.
        if (requestName.equals(QRCODEREQUEST)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(successMessage);
                // getString throws JSONException when "code" is absent; the catch below logs it
                // and nothing is shown.
                String code = jsonObject.getString("code");
                if (code.equals(SUCCESS_CODE)) {
                    // optString returns an empty string when result is absent, and parsing that
                    // throws into the catch. If result is a nested object rather than text,
                    // optString returns its JSON text, which the next line parses back. For
                    // example, {"code":"200","result":{"qrUrl":"x"}} yields qrUrl "x".
                    String result = jsonObject.optString("result");
                    org.json.JSONObject resultJson = new org.json.JSONObject(result); // 创建对象
                    final String qrUrl = resultJson.optString("qrUrl");
                    if (result != null && result.length() > 0) {
                        // 展示二维码,使用Glide展示二维码
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The pictures_no drawable is shown while loading and also when
                                // the URL fails to load.
                                Glide.with(EDUMYQRCodeActivity.this).load(Uri.parse(qrUrl))
                                        .placeholder(R.drawable.pictures_no)
                                        .error(R.drawable.pictures_no)
                                        .into(edu_zz_zxing_img);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored, so the image keeps its placeholder or the previously loaded code.
     */
    @Override
    public void fail(String errorMessage, int type, String requestName) {

    }

    @Override
    public void callbackMainUI(String vo) {

    }

    @Override
    public void notNetwork() {

    }
}
