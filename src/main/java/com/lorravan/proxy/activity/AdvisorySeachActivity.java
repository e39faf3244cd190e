/*
 * Searches the advisories of the user named by the UserID extra by title keyword and lists them in
 * a recycler view, with an empty view for no rows or a failed request. The full list loads as soon
 * as the screen opens. After that a search runs from the keyboard's Go action or from the
 * advisory_soso button. Typing flips that button's label, and onClick reads the label to choose
 * between searching and closing the screen.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.EDGMyAdvisoryEntity;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.adapter.EDGComplaintAdapter;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;

public class AdvisorySeachActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    @InjectView(R.id.advisory__search)
    CustomEditText advisory__search;
    @InjectView(R.id.advisory_soso)
    TextView advisory_soso;
    @InjectView(R.id.advisory_empty)
    EmptyLayout advisory_empty;
    @InjectView(R.id.advisory_search_rv)
    XRecyclerView advisory_search_rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_advisory_search);
        ButterKnife.inject(this);
        // initData needs the injected views, so it follows inject; with the field still empty,
        // this first load is unfiltered.
        initView();
        initData();
    }

    private void initView() {
        advisory__search.setOnEditorActionListener(this);
        advisory__search.addTextChangedListener(this);
    }

    /** The user's advisories whose title holds the keyword (all of them while it is empty), as rows of advisory_search_rv. */
    private void initData() {
        JSONObject body = new JSONObject();
        // App id and user id are both read from the launching intent's extras.
        body.put("appId", getIntent().getStringExtra("app_id"));
        body.put("userId", getIntent().getStringExtra("UserID"));
        // The keyword is trimmed, so a field of spaces alone searches as empty.
        body.put("titleKeyWord", advisory__search.getText().toString().trim());
        AnsynHttpRequest.requestByPostWithToken(this, body, ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/my/getMyProblemListByCondition",
                4100, new ObserverCallBackType() {
                    @Override
                    public void success(String requestValue, int type, String requestName) {
                        EDGMyAdvisoryEntity entity = JSONObject.parseObject(requestValue, EDGMyAdvisoryEntity.class);
                        // A null result becomes an empty list, so the empty view shows and the
                        // adapter still gets a list.
                        List<EDGMyAdvisoryEntity.Result> rows = entity.getResult() == null ? new ArrayList<EDGMyAdvisoryEntity.Result>() : entity.getResult();
                        // A new layout manager and adapter replace the old ones on every reply, so
                        // each search shows only its own rows.
                        advisory_search_rv.setLayoutManager(new LinearLayoutManager(AdvisorySeachActivity.this));
                        advisory_search_rv.setAdapter(new EDGComplaintAdapter(AdvisorySeachActivity.this, null, rows, true));
                        if (rows.isEmpty()) {
                            advisory_empty.showEmpty();
                        } else {
                            advisory_empty.hide();
                        }
                    }

                    @Override
                    public void fail(String exceptionMessage, int type, String requestName) {
                        // A failed request shows the empty view and leaves the list's adapter as
                        // it was; notNetwork below does the same.
                        advisory_empty.showEmpty();
                    }

                    @Override
                    public void callbackMainUI(String successMessage) {
                    }

                    @Override
                    public void notNetwork() {
                        advisory_empty.showEmpty();
                    }
                }, "advisory_search", LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
    }

    @OnClick({R.id.advisory_soso})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advisory_soso:
                // The label set by onTextChanged decides the action: with "搜索", shown while the
                // field has text, it searches; otherwise it closes the screen.
                if(TextUtils.equals(advisory_soso.getText(),"搜索"))this.initData();
                else   finish();
                break;

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is handled. An empty field shows a toast and returns true, consuming
        // the event; otherwise it searches, hides the keyboard and returns false. The check is on
        // untrimmed text, so "  " passes and initData then searches with an empty keyword, which
        // loads the full list.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String keyword = advisory__search.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.show(this, "请输入要咨询的名字", 1000);
                return true;
            }
            initData();
            hideWindowSoft();

        }
        return false;
    }

    private void hideWindowSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Takes the token from the decor view so the keyboard closes whichever view has focus;
            // any exception is printed and ignored.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //当有内容时显示搜索TextView，否则显示取消TextView
        if (TextUtils.isEmpty(s)) {
            advisory_soso.setText("取消");
        } else {
            advisory_soso.setText("搜索");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
