/*
 * Shows two tabs, replied and unanswered, each backed by a fragment created once in onCreate. Both
 * fragments get the same app id, user id and app version id. The app id comes from the intent or,
 * failing that, from an app record stored locally. The version id always comes from that record. A
 * FragmentPagerAdapter serves the fragments to the pager, and the sliding tab strip takes its
 * titles from it. The search icon opens a search screen with the app id and user id.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gov.edu.emportal.R;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.fragment.InReplyFragment;
import com.lorravan.proxy.fragment.UnansweredFragment;

import java.util.ArrayList;
import java.util.List;

public class MyAdvisoryActivity extends BaseFragmentActivity {

    @InjectView(R.id.navigationbar_back)
    ImageView navigationbar_back;

    @InjectView(R.id.btn_navigationbar_search)
    ImageView btn_navigationbar_search;

    @InjectView(R.id.edg_tab_complaint)
    SlidingTabLayout edg_tab_complaint;

    @InjectView(R.id.edg_complaint_vp)
    ViewPager edg_complaint_vp;

    private MyComplaintAdapter adapter;
    private AppInfo appInfo;
    private String appId;
    private String userId;
    private String appVersionId;

    private Fragment mInReplyFragment;
    private Fragment mUnansweredFragment;

    private List<Fragment> fragments=new ArrayList<>();
    /**
     * Tab titles by page position. Their order must match fragments: 0 is InReplyFragment, 1 is
     * UnansweredFragment.
     */
    private final String[] complaints={"已答复","未答复"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_advisory);
        ButterKnife.inject(this);

        initData();

    }

    private  void initData(){

        // The record is read for the version id whether or not the intent supplies app_id, so this
        // lookup must return a record.
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("015");
        appId = getIntent().getStringExtra("app_id");
        // An app_id extra overrides the stored one. If the extra is absent, the stored id is
        // turned into a string by appending "".
        if (appId==null) {
            appId = appInfo.getApp_id()+"";
        }
        appVersionId =appInfo.getmAppVersion().getApp_version_id()+"";
        userId = OAConText.getInstance(this).UserID;

        // Both fragments are built with identical arguments and differ only in class. Adding order
        // sets their tab positions.
        mInReplyFragment = InReplyFragment.newInstance(true,appId,userId,appVersionId,"",false);
        fragments.add(mInReplyFragment);
        mUnansweredFragment = UnansweredFragment.newInstance(true,appId,userId,appVersionId,"",false);
        fragments.add(mUnansweredFragment);

        adapter = new MyComplaintAdapter(getSupportFragmentManager(), getApplicationContext(),fragments);
        edg_complaint_vp.setAdapter(adapter);
        edg_tab_complaint.setIndicatorWidth(30);
        // The tab strip reads its page count and titles from the pager's adapter, so the adapter
        // is set first.
        edg_tab_complaint.setViewPager(edg_complaint_vp);

    }

    @OnClick({R.id.navigationbar_back,R.id.btn_navigationbar_search})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.navigationbar_back:
                finish();
                break;
            case R.id.btn_navigationbar_search:
                // Passes the values resolved in initData, so a search uses the same app id as the
                // tabs.
                Intent intent=new Intent(MyAdvisoryActivity.this,AdvisorySeachActivity.class);
                intent.putExtra("app_id",appId);
                intent.putExtra("UserID",userId);
                startActivity(intent);
                break;
        }

    }

    class MyComplaintAdapter extends FragmentPagerAdapter {

        Context mContext;
        private List<Fragment> mFragments;

        public MyComplaintAdapter(FragmentManager fm,Context context,List<Fragment> fragments) {
            super(fm);
            this.mContext=context;
            this.mFragments=fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the activity's fragments list, the same list instance handed to the
            // constructor as mFragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Two pages, one per fragment added in initData.
            return fragments.size();
        }

        @Override
       public CharSequence getPageTitle(int position) {
            // Titles are indexed in step with fragments, so a third fragment would need a third
            // title.
            return complaints[position];
        }
    }
}
