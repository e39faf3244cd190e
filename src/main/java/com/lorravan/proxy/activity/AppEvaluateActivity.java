/*
 * Screen where the user rates an app from one to five stars, writes a comment and submits both to
 * the server. onCreate inflates the layout, lets ButterKnife bind the annotated views and then
 * wires the star widget. The star listener stores the chosen count in starNum and shows a matching
 * label in tvName. A click on the submit view calls commit, which looks up the app record by a
 * fixed code, builds the request map and posts it. The screen closes only when the response code
 * is 200.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.RatingStar;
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

public class AppEvaluateActivity extends BaseFragmentActivity {

    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.et_evalute)
    EditText etEvalute;
    @InjectView(R.id.tv_commit)
    TextView tvCommit;
    private RatingStar ratingStar;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_5;
    /**
     * Last star count reported by the rating widget. It stays 0 until a star is tapped, and commit
     * sends whatever it holds.
     */
    private int starNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Must run after setContentView so the bound ids exist, and before initView, whose star
        // listener writes to tvName.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // The rating widget is not bound by annotation, so it is looked up here by its id.
        ratingStar = (RatingStar) findViewById(R.id.ratingStar);
        ratingStar.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                starNum = selectedNumber;
                // A count outside 1 to 5 still updates starNum but leaves the label unchanged. For
                // example, 3 shows the "basically satisfied" label.
                switch (selectedNumber) {
                    case 1:
                        tvName.setText("非常不满意");
                        break;
                    case 2:
                        tvName.setText("不满意");
                        break;
                    case 3:
                        tvName.setText("基本满意");
                        break;
                    case 4:
                        tvName.setText("满意");
                        break;
                    case 5:
                        tvName.setText("非常满意");
                        break;
                }
            }
        });

    }

    @OnClick({R.id.back, R.id.tv_commit, R.id.et_evalute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit:
                commit();
                break;
            // Tapping the comment box is routed here but triggers no action.
            case R.id.et_evalute:
                break;
        }
    }

    private void commit() {
        AppliationCenterDao appliationCenterDao = new AppliationCenterDao(this);
        // The app record is found by the fixed code "016". Its id is read on the next lines
        // without a check, so the record must exist.
        AppInfo appInfo = appliationCenterDao.getAppInfoByAppCode("016");


        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("appId", appInfo.getApp_id());
        paramsMap.put("userId", OAConText.getInstance(AppEvaluateActivity.this).UserID);

        SubmitInfo submitInfo = new SubmitInfo();
        // The count is sent as text, so 4 becomes "4", and "0" is sent if no star was picked.
        submitInfo.setStarRank(starNum + "");
        submitInfo.setContent(etEvalute.getText().toString());

        // The nested SubmitInfo object sits in the same map as the flat appId and userId values
        // passed to postString.
        paramsMap.put("submitInfo", submitInfo);
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/appAppraise", paramsMap,
                new PopularServiceCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the screen stays open and a short message tells the user the
                        // rating was not saved.
                        System.out.print("failed");
                        ToastUtil.showShort(AppEvaluateActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(PopularServiceRoot response, int id) {
                        // The server's message is shown for every response. Only code 200 closes
                        // the screen; any other code keeps it open so the user can submit again.
                        ToastUtil.showShort(AppEvaluateActivity.this, response.getMessage());
                        if (response.getCode() == 200) {
                            finish();
                        }
                    }
                });
    }
}
