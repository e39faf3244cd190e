/*
 * Shows a five-row star rating screen for one workflow document, either to submit a new evaluation
 * or to view a saved one. onCreate calls initView, which reads the document ID, title, system code
 * and isGet flag from the launching intent and wires the views. Each RatingStar listener stores
 * its count in one starNum field and calls switchText, which sums the counts into totalNum and
 * shows a satisfaction band once all five are set. commit posts the five counts and totalNum to
 * the server. getEvaluation, called only when isGet is true, fetches saved counts and pushes them
 * back into the stars on the UI thread.
 */
package com.lorravan.htworkflowformpluginnew.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.RatingStar;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.htworkflowformpluginnew.entity.EvaluationRoot;
import com.lorravan.proxy.callback.EvaluationRoot0Callback;
import com.lorravan.proxy.callback.ServiceConsulationCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.Evaluation;
import com.lorravan.proxy.doman.EvaluationRoot0;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.lorravan.emportal.entity.OAConText;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 文件字符：   我评价文件
 */
public class IWillEvaluateActivity extends FragmentActivity implements View.OnClickListener{

    private AppInfo appInfo;//app信息
    private RatingStar ratingStar1;//第一个星
    private RatingStar ratingStar2;//第二个星
    private RatingStar ratingStar3;//第三个星
    private RatingStar ratingStar4;//第四个星
    private RatingStar ratingStar5;//第五个星
    private ImageView back;//返回
    private TextView tvEvaluateResult;//评估结果
    private TextView tvEvaluateDesTitle;//流程名字
    private TextView tvCommit;//提交
    /**
     * Filled from the launching intent in initView. Each is null if the caller did not supply that
     * extra, and each is sent as-is in the request maps.
     */
    private String docId, docTitle, systemCode;//代办数据的全局业务ID，流程名字，SystemCode（systemCode）
    /**
     * Each stays 0 until its star reports a selection or getEvaluation loads a saved value. Both
     * switchText and commit treat 0 as "not yet rated".
     */
    private int starNum1, starNum2, starNum3, starNum4, starNum5;//第1-5个星取值
    /**
     * Written only by switchText, and only when all five counts are nonzero. Because commit
     * refuses to send until all five are nonzero, this holds the current sum whenever it is sent
     * as the overall score.
     */
    private int totalNum;//总分
    private boolean isGet = false;//判断是评价还是点击查看评价(未评价，别显示为false，已评价显示为true)
    private LinearLayout llContainer;//容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_will_evaluate);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The app record found here supplies the appId used by both commit and getEvaluation. Both
        // call appInfo.getApp_id(), so this lookup must return a record before either request can
        // be built.
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("032");
        docId = getIntent().getStringExtra("docId");
        docTitle = getIntent().getStringExtra("docTitle");
        systemCode = getIntent().getStringExtra("systemCode");
        isGet = getIntent().getBooleanExtra("isGet",false);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        ratingStar1 = (RatingStar) findViewById(R.id.ratingStar1);
        ratingStar2 = (RatingStar) findViewById(R.id.ratingStar2);
        ratingStar3 = (RatingStar) findViewById(R.id.ratingStar3);
        ratingStar4 = (RatingStar) findViewById(R.id.ratingStar4);
        ratingStar5 = (RatingStar) findViewById(R.id.ratingStar5);
        back = (ImageView) findViewById(R.id.evaluate_back);
        tvEvaluateResult = (TextView) findViewById(R.id.tv_evaluate_result);
        tvEvaluateDesTitle = (TextView) findViewById(R.id.tv_evaluate_des_title);
        tvEvaluateDesTitle.setText(docTitle);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        // In view mode the submit button is hidden and the saved scores are requested. The star
        // listeners below are attached in both modes.
        if (isGet){
            llContainer.setClickable(false);
            tvCommit.setVisibility(View.GONE);
            getEvaluation();
        }else {
            tvCommit.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // All five listeners follow one pattern: store the selected count in the matching starNum
        // field, then recompute the result text. For example, choosing 4 on the second row sets
        // starNum2 to 4 before switchText runs.
        ratingStar1.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                //点击星1的回调函数，设置选中星的个数
                starNum1 = selectedNumber;
                switchText();

            }
        });

        ratingStar2.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                //点击星2的回调函数，设置选中星的个数
                starNum2 = selectedNumber;
                switchText();

            }
        });

        ratingStar3.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                //点击星3的回调函数，设置选中星的个数
                starNum3 = selectedNumber;
                switchText();

            }
        });

        ratingStar4.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                //点击星4的回调函数，设置选中星的个数
                starNum4 = selectedNumber;
                switchText();

            }
        });

        ratingStar5.setOnStarChangeListener(new RatingStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(int selectedNumber) {
                //点击星5的回调函数，设置选中星的个数
                starNum5 = selectedNumber;
                switchText();

            }
        });
    }

    /**
     * “很不满意（5-10分）	不满意（10-15分）	基本满意（15-20分）	满意（20-25分）	很满意（总分=25分）”
     * 根据总分切换
     */
    private void switchText() {
        // The label is refreshed only once every row has a nonzero count. Until then,
        // tvEvaluateResult keeps its earlier text and totalNum keeps its previous value.
        if (!(starNum1 == 0 || starNum2 == 0 || starNum3 == 0 || starNum4 == 0 || starNum5 == 0)) {
            // Example: counts 3, 4, 2, 5 and 1 give totalNum 15. That sum fails the first two
            // bands and lands in the 基本满意 branch.
            totalNum = starNum1 + starNum2 + starNum3 + starNum4 + starNum5;
            // The bands are half-open intervals of width five: [5,10), [10,15), [15,20) and
            // [20,25), then exactly 25. A sum outside 5 to 25 matches no branch and leaves the
            // label unchanged.
            if (5 == totalNum || (5 < totalNum && totalNum < 10)) { // 很不满意
                tvEvaluateResult.setText("很不满意（5=<总分<10）");
            } else if (10 == totalNum || (10 <= totalNum && totalNum < 15)) { // 不满意
                tvEvaluateResult.setText("不满意（10=<总分<15）");
            } else if (15 == totalNum || (15 <= totalNum && totalNum < 20)) { // 基本满意
                tvEvaluateResult.setText("基本满意（15=<总分<20）");
            } else if (20 == totalNum || (20 <= totalNum && totalNum < 25)) { // 满意
                tvEvaluateResult.setText("满意（20=<总分<25）");
            } else if (25 == totalNum ) { // 很满意
                tvEvaluateResult.setText("很满意（总分=25分）");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit text register this listener. Any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.evaluate_back:
                finish();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit() {
        // A missing rating shows a prompt and sends nothing. This also keeps a stale totalNum from
        // being submitted.
        if (starNum1 == 0 || starNum2 == 0 || starNum3 == 0 || starNum4 == 0 || starNum5 == 0) {
            ToastUtil.showShort(this, "请完成所有评分");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The app ID is turned into a string by appending an empty string. The star counts and
        // total below are converted the same way.
        paramsMap.put("appId", appInfo.getApp_id() + "");
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("docId", docId);
        paramsMap.put("docTitle", docTitle);
        paramsMap.put("systemCode", systemCode);
        EvaluationRoot evaluationRoot = new EvaluationRoot();
        evaluationRoot.setCishu(starNum1 + "");
        evaluationRoot.setZhinan(starNum2 + "");
        evaluationRoot.setXiaolv(starNum3 + "");
        evaluationRoot.setZhiliang(starNum4 + "");
        evaluationRoot.setTiyan(starNum5 + "");
        evaluationRoot.setZongti(totalNum + "");
        // The evaluation object goes into the map as an object, alongside the plain string
        // parameters. Its encoding is left to NetRequestUtil.postString.
        paramsMap.put("evaluation", evaluationRoot);
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/myWork/doEvaluatAction",
                paramsMap, new ServiceConsulationCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a message and the screen stays open, so the user
                        // can submit again.
                        System.out.print("failed");
                        ToastUtil.showShort(IWillEvaluateActivity.this, "提交失败，请重试");
                    }

                    @Override
                    public void onResponse(ServiceConsulationRoot serviceConsulationRoot, int id) {
                        // Only code 200 shows the server message and closes the screen. Any other
                        // code shows getDebugMsg instead and leaves the ratings in place for
                        // another submit.
                        if (serviceConsulationRoot.getCode() == 200) {
                            ToastUtil.showShort(IWillEvaluateActivity.this, serviceConsulationRoot.getMessage().toString());
                            IWillEvaluateActivity.this.finish();
                        } else {
                            ToastUtil.showShort(IWillEvaluateActivity.this, serviceConsulationRoot.getDebugMsg().toString());
                        }

                    }
                });
    }

    /**
     * 获取评价分数
     */
    private void getEvaluation(){
        // The lookup is keyed by appId, userId and systemCode taken from the same sources commit
        // uses.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appInfo.getApp_id() + "");
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("systemCode", systemCode);
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/myWork/getEvaluation",
                paramsMap, new EvaluationRoot0Callback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.print("failed");
                    }

                    @Override
                    public void onResponse(EvaluationRoot0 evaluationRoot0, int id) {
                        // Any other code, or a call to onError, leaves the starNum fields at 0 and
                        // the result label untouched.
                        if (evaluationRoot0.getCode() == 200){
                            Evaluation evaluation =  evaluationRoot0.getResult().getEvaluation();
                            starNum1 = evaluation.getCishu();
                            starNum2 = evaluation.getZhinan();
                            starNum3 = evaluation.getXiaolv();
                            starNum4 = evaluation.getZhiliang();
                            starNum5 = evaluation.getTiyan();
                            // The counts are assigned on the callback's thread. The RatingStar and
                            // TextView updates are posted to the main thread because Android views
                            // may only be changed there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ratingStar1.setStarNum(starNum1);
                                    ratingStar2.setStarNum(starNum2);
                                    ratingStar3.setStarNum(starNum3);
                                    ratingStar4.setStarNum(starNum4);
                                    ratingStar5.setStarNum(starNum5);
                                    // switchText is called directly so that the label reflects the
                                    // loaded counts. If any loaded count is 0, the label stays as
                                    // it was.
                                    switchText();
                                }
                            });

                        }
                    }
                });
    }
}
