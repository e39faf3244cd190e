/*
 * Lists common questions for an app and leads to the consultation form. onCreate binds views and
 * sets up the footer and checkbox, then initData posts the appId with an empty keyword to the
 * question endpoint. A non-empty result fills the recycler view. Tapping a row opens
 * HTMIAskingSubHomeView with that row's matter id, the appId and the row's title. An empty result
 * or a failure shows the empty layout with a retry button, and no network shows an error whose
 * button closes the screen. The checkbox enables the form button, which opens the detail form, or
 * the login screen when no user id is stored.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.entity.EDGASKBeen;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.adapter.HTMIAskingAdapter;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.welbefen.client.LoginActivity;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.List;

public class HTMIAskingHomeViewController extends BaseFragmentActivity {
    private static final String consultationPath =ServerUrlConstant.SERVER_EMPAPI_URL()+"edugov/wyw/getAllCommonProblem";
    @InjectView(R.id.edg_consultation_list)
    XRecyclerView edg_consultation_list;
    @InjectView(R.id.edg_consultation_checkbox)
    CheckBox edg_consultation_checkbox;
    @InjectView(R.id.edg_consultation_btn)
    Button edg_consultation_btn;
    @InjectView(R.id.edg_consultation_foot)
    RelativeLayout edg_consultation_foot;
    @InjectView(R.id.empty_ask)
    EmptyLayout  emptyLayout_ask;
    @InjectView(R.id.edg_consultation_head)
    TitleLayout edg_consultation_head;
    private String appId;
    /**
     * Replaced, not appended to, on each successful load; the row click handler reads from it by
     * position.
     */
    private List<EDGASKBeen.Result> mList = new ArrayList<>();
    private HTMIAskingAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edg_ask);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // This screen reads the extra "app_id", while the screens it opens receive the same value
        // under "appId".
        appId = getIntent().getStringExtra("app_id");
        mList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject();
            object.put("appId",appId);
            // titleKeyWord is always sent empty from this screen.
            object.put("titleKeyWord","");
                AnsynHttpRequest.requestByPostWithToken(HTMIAskingHomeViewController.this,object,consultationPath,4100,new ObserverCallBackType(){
                    @Override
                    public void callbackMainUI(String data) {

                    }

                    @Override
                    public void success(String requestValue,int type,String requestName) {
                        if(requestName.equals("wyw")){
                            EDGASKBeen databeen = JSON.parseObject(requestValue, EDGASKBeen.class);
                              // A null result list and an empty one both go to handleNoData.
                              if(databeen.getResult()!=null&&databeen.getResult().size()>0){
                                  mList = databeen.getResult();
                                  // Each successful load builds a new adapter and layout manager.
                                  // Pull refresh and load-more are turned off, so the list shows
                                  // the single page returned.
                                  mAdapter = new HTMIAskingAdapter(getApplicationContext(),mList,0,null);
                                  LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
                                  edg_consultation_list.setLayoutManager(manager);
                                  edg_consultation_list.setPullRefreshEnabled(false);
                                  edg_consultation_list.setLoadingMoreEnabled(false);
                                  edg_consultation_list.setAdapter(mAdapter);
                                  mAdapter.setClick(new  HTMIAskingAdapter.OnClick(){

                                      @Override
                                      public void HTMIAskOnClick(int viewType) {
                                             // viewType is used as an index into mList, so it must
                                             // be a position within the current list, or get
                                             // throws.
                                             EDGASKBeen.Result result = mList.get(viewType);
                                             if(result!=null){
                                                 Intent askItent = new Intent(getApplicationContext(), HTMIAskingSubHomeView.class);
                                                 askItent.putExtra("matterId",result.getMatterId());
                                                 askItent.putExtra("appId",appId);
                                                 askItent.putExtra("title", result.getTitle());
                                                 startActivity(askItent);
                                             }
                                      }
                                  });


                              }else{
                                  handleNoData();
                              }



                        }
                    }

                    @Override
                    public void fail(String requestValue,int type,String requestName) {
                        // A failed request shows the same retry state as an empty result.
                        handleNoData();
                    }

                    @Override
                    public void notNetwork() {
                        // Unlike the empty state, this error button closes the screen instead of
                        // retrying.
                        emptyLayout_ask.setErrorButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        emptyLayout_ask.setShowErrorButton(true);
                        emptyLayout_ask.showError();
                        emptyLayout_ask.setShowErrorButton(true);

                    }
                },"wyw",LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
        } catch (Exception e) {
            LogUtil.d("Spider",""+e);
        }

    }

    /**
     * Retry calls initData again, which resets mList and repeats the whole request.
     */
    private void handleNoData() {
        emptyLayout_ask.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        emptyLayout_ask.setShowEmptyButton(true);
        emptyLayout_ask.showEmpty();
        emptyLayout_ask.setShowEmptyButton(true);

    }

    private void initView() {
        // The footer starts hidden, and nothing in this class shows it again.
        edg_consultation_foot.setVisibility(View.GONE);
        // Hides the header view with id iv_title_left.
        edg_consultation_head.findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        // Checking enables edg_consultation_btn and sets its text to white; unchecking disables it
        // and restores the default text color. The button's state before the first change comes
        // from the layout.
        edg_consultation_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edg_consultation_btn.setTextColor(getResources().getColor(R.color.white));
                    edg_consultation_btn.setEnabled(true);
                } else {
                    edg_consultation_btn.setEnabled(false);
                    edg_consultation_btn.setTextColor(getResources().getColor(R.color.default_text_color));
                }
            }
        });

    }
    @OnClick(R.id.edg_consultation_btn)
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edg_consultation_btn:
                // An empty UserID sends the user to login instead, because the detail form sends
                // that UserID as its userId.
                if(!OAConText.getInstance(this).UserID.equals("")){
                    Intent item = new Intent(HTMIAskingHomeViewController.this, HTMIAskingDetailView.class);
                    item.putExtra("appId",appId);
                    startActivity(item);
                }else{
                    Intent item = new Intent(this, LoginActivity.class);
                    startActivity(item);

                }


                break;
        }
    }
}
