/*
 * Shows a paged list of pending work items from the server, filtered by a work-type tab, a
 * department tab or dropdown, and a person or legal-person mode. onCreate reads the user mode and
 * app info, then starts the department request, sets up the list and builds the two work-type
 * tabs. Every filter change writes the shared fields workType, departmentId, departmentName and
 * isCorp, then calls getWorkListByCondition(0); refresh and load-more go through the same call.
 * Its response replaces or appends mDatas and sets isHasMore. The department strip, pager and
 * dropdown are built in initView, which runs only when the department list response arrives.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.callback.WoBanTitleKeyCallback;
import com.lorravan.proxy.callback.WorkListByConditionCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.TabEntity;
import com.lorravan.proxy.doman.WoBanTitleKeyResult;
import com.lorravan.proxy.doman.WoBanTitleKeyRoot;
import com.lorravan.proxy.doman.WorkListByConditionResult;
import com.lorravan.proxy.doman.WorkListByConditionRoot;
import com.lorravan.proxy.fragment.IWillDoListFragment;
import com.lorravan.proxy.util.HTActivityUnit;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorravan.com.componentlibrary.dialog.LoadingDialog;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IWillDoActivity extends BaseFragmentActivity implements XRecyclerView.LoadingListener {
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @InjectView(R.id.ll_switch)
    LinearLayout llSwitch;
    @InjectView(R.id.cancel)
    TextView cancel;
    @InjectView(R.id.ll_search)
    LinearLayout llSearch;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @InjectView(R.id.tv_switch)
    TextView tvSwitch;

    private XRecyclerView xrcView;

    private CommonTabLayout indicator;
    private ImageView iv_search;

    /**
     * One IWillDoListFragment per department title, filled in initView; MyPagerAdapter serves
     * pages from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab index 0 or 1 becomes workType "0" or "1" in initTitleView's listener.
     */
    private final String[] mTitles = {"行政许可", "公共服务"};


    /**
     * Rows shown by mAdapter, which holds this same list. getWorkListByCondition clears it or
     * appends to it, then notifies the adapter.
     */
    private List<WorkListByConditionResult> mDatas = new ArrayList<>();

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    private SlidingTabLayout indicator2;
    private ArrayList<CustomTabEntity> mDepartmentTabEntities = new ArrayList<>();
    private int[] mIconUnselectIds = new int[0];
    private int[] mIconSelectIds = new int[0];
    private LinearLayout ll_indicator2;
    private CommonAdapter popAdapter;
    /**
     * Entry 0 is always "全部", added before the request; department names follow in response order.
     * Index k > 0 therefore matches WoBanTitleKeyResultList index k - 1.
     */
    private List<String> mDatasIndicator = new ArrayList<>();
    private List<WoBanTitleKeyResult> WoBanTitleKeyResultList = new ArrayList<>();

    /**
     * Sent as the workType request parameter; it holds the selected work-type tab index as a
     * string.
     */
    private String workType = "0";
    /**
     * An empty departmentName or departmentId is what the all-departments choice sends.
     */
    private String departmentName = "";
    private String departmentId = "";
    private String[] mDepartmentTitles;
    private XRecyclerView xrcViewSearch;
    private MyPagerAdapter mAdapterIndicator;
    /**
     * The dropdown selection, kept one higher than the department tab index. The starting value 1
     * means tab 0, "全部", in onDismiss.
     */
    private int mSelect = 1;
    private ViewPager pager;
    private boolean isSwitch;
    private PopupWindow popupWindow;
    private ImageView iv_expand;
    /**
     * 1 shows "法人", any other value shows "个人"; sent as isPersonOrEnterprise.
     */
    private int isCorp;
    private CommonAdapter mAdapter;
    /**
     * Set from each non-empty response, and cleared by an empty later page. A full page
     * (size >= pageSize) means another page may exist.
     */
    private boolean isHasMore = true;//是否还有更多
    private int pageSize = 20;//每页条数
    /**
     * Last page requested. getWorkListByCondition sets it, and a failed later page rolls it back
     * by one.
     */
    private int pageNum = 0;//页数
    private LoadingDialog progressDialog = null;
    private AppInfo appInfo;

    @Override
    public void onRefresh() {
        // A page 0 response clears mDatas anyway; this flag also makes a later-page response clear
        // the list until a row is bound again.
        isSwitch = true;
        getWorkListByCondition(0);
    }

    @Override
    public void onLoadMore() {
        // With pageSize 20, a previous response of 20 rows leaves isHasMore true, so page pageNum
        // + 1 is requested. A response of 7 rows sets it false, and the next pull only stops the
        // spinner and shows the toast.
        if (isHasMore) {
            pageNum++;
            getWorkListByCondition(pageNum);

        } else {
            // Stops the load-more spinner, because no request will call loadMoreComplete in this
            // branch.
            xrcView.loadMoreComplete();

            Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_willdo);
        // Must come before tvSwitch is used just below, because inject assigns the annotated
        // fields.
        ButterKnife.inject(this);
        isCorp = PreferenceUtils.getUserState(IWillDoActivity.this);
        if (1 == (isCorp)) {
            tvSwitch.setText("法人");
        } else {
            tvSwitch.setText("个人");
        }
        // appInfo and progressDialog must exist before the calls below. getTitleKey and
        // getWorkListByCondition read appInfo's ids, and getWorkListByCondition shows the dialog.
        appInfo = new AppliationCenterDao(this).getAppInfoByAppCode("woban");
        progressDialog = new LoadingDialog(IWillDoActivity.this);
        //可以按“返回键”取消
        progressDialog.setCancelable(true);
        //点击外部可以取消
        progressDialog.setCanceledOnTouchOutside(true);
        getTitleKey();
        // Also looks up pager, indicator2 and iv_expand. initView uses these when the getTitleKey
        // response arrives.
        initWorkList();
        initTitleView();
    }

    private void initWorkList() {
        indicator2 = (SlidingTabLayout) findViewById(R.id.indicator2);
        ll_indicator2 = (LinearLayout) findViewById(R.id.ll_indicator2);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        iv_expand.setImageResource(R.drawable.btn_wyb_close);
        xrcView = (XRecyclerView) findViewById(R.id.xrc_view);
        mAdapter = new CommonAdapter<WorkListByConditionResult>(this, R.layout.admin_license_item, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, WorkListByConditionResult item, int position) {
                viewHolder.setText(R.id.tv_title, item.getDocTitle());
                viewHolder.setText(R.id.tv_time, item.getSendDate());
                // Once any row has been bound, later-page responses append to the list; a page 0
                // response always replaces it.
                isSwitch = false;
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is reduced by one before indexing mDatas, so position 1 opens
                // the first row.
                WorkListByConditionResult doc = mDatas.get(position - 1);
                HashMap map = new HashMap<>();
                map.put("app_id", "" + appInfo.getmAppVersion().getApp_id());
                map.put("UserID", OAConText.getInstance(IWillDoActivity.this).UserID);
                map.put("app_version_id", "" + appInfo.getmAppVersion().getApp_version_id());
                map.put("DocId", doc.getDocId());
                map.put("DocType", doc.getFlowName());
                map.put("DocTitle", doc.getDocTitle());
                map.put("Kind", doc.getSystemCode());
                map.put("TodoFlag", doc.getTodoFlag());
                map.put("sendFrom", doc.getSendFrom());
                map.put("flowId", doc.getFlowId());
                map.put("sendDate", doc.getSendDate());
                map.put("ext2", doc.getExt2());
                // Only a non-empty URL ending in ".png" or ".jpg" is passed as IconId; any other
                // value, including null, sends "". For example "a.gif" gives "".
                if (doc.getIconUrl() != null && !doc.getIconUrl().equals("")
                        && (doc.getIconUrl().endsWith(".png")
                        || doc.getIconUrl().endsWith(".jpg"))) {
                    map.put("IconId", doc.getIconUrl());
                } else {
                    map.put("IconId", "");
                }

                // Opens the detail screen with every value in the map. app_id and app_version_id
                // come from appInfo, the rest from the clicked row and the current user.
                HTActivityUnit.switchTo(IWillDoActivity.this, WorkFlowFormDetalActivity.class, map);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrcView.setLayoutManager(linearLayoutManager);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        //设置上啦的样式
        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(true);
        xrcView.setLoadingMoreEnabled(true);
        // The activity receives onRefresh and onLoadMore, which both go through
        // getWorkListByCondition.
        xrcView.setLoadingListener(this);
        xrcView.setAdapter(mAdapter);


        pager = (ViewPager) findViewById(R.id.pager);
        // Loads page 0 with the default filters: workType "0", no department, and the stored user
        // mode.
        getWorkListByCondition(0);
    }


    protected void initTitleView() {

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        indicator = (CommonTabLayout) findViewById(R.id.indicator);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        indicator.setTabData(mTabEntities);
        indicator.setIndicatorWidth(40);
        indicator.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                // Tab 1 ("公共服务") sends workType "1". The department name is cleared and page 0 is
                // reloaded; departmentId keeps its current value.
                workType = position + "";
                departmentName = "";
                isSwitch = true;
                getWorkListByCondition(0);
            }

            @Override
            public void onTabReselect(int position) {
                // Updates workType without sending a request, so the list stays as it is until the
                // next load.
                workType = position + "";
            }
        });
    }

    private void getTitleKey() {
        // Added before the request, so "全部" stays at index 0 ahead of the department names.
        mDatasIndicator.add("全部");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", appInfo.getApp_id());
        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyb/getDepartmentList", paramsMap, new WoBanTitleKeyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
            }

            @Override
            public void onResponse(WoBanTitleKeyRoot response, int id) {
                // Any code other than 200, or a null result, leaves only "全部" in mDatasIndicator
                // and skips initView, so the department strip and dropdown are never built.
                if (response.getCode() == 200 && response.getResult() != null) {
                    WoBanTitleKeyResultList = response.getResult();
                    for (WoBanTitleKeyResult woBanTitleKeyResult : response.getResult()
                            ) {
                        mDatasIndicator.add(woBanTitleKeyResult.getDepartmentName());
                    }
                    // initView creates popAdapter and mAdapterIndicator, so both notify calls must
                    // come after it.
                    initView();
                    popAdapter.notifyDataSetChanged();
                    mAdapterIndicator.notifyDataSetChanged();

                }
            }
        });
    }

    private void getWorkListByCondition(final int mPageNum) {
        // Records the requested page before the call, so onLoadMore's next increment and onError's
        // rollback both start from it.
        pageNum = mPageNum;
        progressDialog.show();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", "" + appInfo.getApp_id());
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("titleKeyWord", "");
        paramsMap.put("isPersonOrEnterprise", "" + isCorp);// 0个人1法人
        paramsMap.put("workType", workType);
        paramsMap.put("departmentId", departmentId);
        paramsMap.put("departmentName", departmentName);
        paramsMap.put("pageNum", "" + mPageNum);
        // pageSize is also the threshold in onResponse: a page with at least this many rows means
        // another may follow.
        paramsMap.put("pageSize", "" + pageSize);


        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/yyb/getWorkListByCondition", paramsMap, new WorkListByConditionCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.print("failed");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // Undoes onLoadMore's increment. For example, a failed page 3 sets pageNum back to
                // 2, so the next load-more asks for page 3 again.
                if (mPageNum > 0) {
                    pageNum = mPageNum - 1;
                }
            }

            @Override
            public void onResponse(WorkListByConditionRoot response, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                xrcView.loadMoreComplete();
                xrcView.refreshComplete();
                // A code other than 200, or an empty or null first page, shows the empty message and
                // leaves mDatas and isHasMore as they were; an empty later page ends load-more.
                if (response.getCode() == 200 && response.getResult() != null && response.getResult().size() > 0) {

                    // Page 0 always replaces the list; a later page replaces it only while
                    // isSwitch is still true.
                    if (isSwitch || mPageNum == 0) {
                        mDatas.clear();
                    }
                    emptyLayout.hide();
                    if (response.getResult().size() >= pageSize) {
                        isHasMore = true;
                    } else {
                        isHasMore = false;
                    }
                    for (WorkListByConditionResult workListByConditionResult : response.getResult()
                            ) {
                        mDatas.add(workListByConditionResult);
                    }

                    mAdapter.notifyDataSetChanged();

                } else if (mPageNum > 0 && response.getCode() == 200) {
                    isHasMore = false;
                } else {
                    emptyLayout.setEmptyMessage("没有搜索到相关内容");
                    emptyLayout.showEmpty();
                }

            }
        });
    }

    private void initView() {

        // Builds the dropdown list over mDatasIndicator. The row whose position equals mSelect is
        // drawn with the selected border and the blue text color.
        popAdapter = new CommonAdapter<String>(this, R.layout.pop_simple_list_item, mDatasIndicator) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_title, item.toString());
                if (mSelect == position) {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_select_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#567FE6"));
                } else {
                    viewHolder.setBackgroundRes(R.id.tv_title, R.drawable.biankuang_shape);
                    viewHolder.setTextColor(R.id.tv_title, Color.parseColor("#666666"));
                }
            }
        };
        // mDepartmentTitles and mFragments are built from the same list, so the pager count and its titles
        // always have the same length.
        mDepartmentTitles = mDatasIndicator.toArray(new String[mDatasIndicator.size()]);

        for (int i = 0; i < mDepartmentTitles.length; i++) {
            mDepartmentTabEntities.add(new TabEntity(mDepartmentTitles[i]));

        }


        // One fragment per title, including "全部". With three departments this gives four pages at
        // indexes 0 to 3.
        for (int i = 0; i < mDepartmentTitles.length; i++) {
            mFragments.add(new IWillDoListFragment());
        }
        mAdapterIndicator = new MyPagerAdapter(getSupportFragmentManager());

        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mAdapterIndicator);
        // Ties the sliding tab strip to the pager, so tab and page changes follow each other.
        indicator2.setViewPager(pager);
        pager.setCurrentItem(0);
        indicator2.setIndicatorWidth(40);
        indicator2.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                isSwitch = true;
                // Keeps mSelect one above the tab index, so onDismiss's mSelect - 1 gives this
                // same tab.
                mSelect = position + 1;
                popAdapter.notifyDataSetChanged();
                indicator2.setCurrentTab(position, true);
                indicator2.onPageScrolled(position, 0, 20);
                departmentName = mDatasIndicator.get(position);
                if (position > 0) {
                    // Tab k > 0 takes the id from result k - 1, because tab 0 is "全部". For example
                    // tab 2 uses WoBanTitleKeyResultList index 1.
                    departmentId = WoBanTitleKeyResultList.get(position - 1).getDepartmentId();

                }
                // Choosing "全部" sends empty department filters, so the list covers all
                // departments.
                if (departmentName.equals("全部") || position == 0) {
                    departmentName = "";
                    departmentId = "";
                }

                getWorkListByCondition(0);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Hides the tab strip while the dropdown is open; onDismiss shows it again.
        iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indicator2.setVisibility(View.INVISIBLE);
                iv_expand.setImageResource(R.drawable.btn_wyb_open);
                final View view = getLayoutInflater().inflate(R.layout.pop_admin_license, null);
                xrcViewSearch = (XRecyclerView) view.findViewById(R.id.xrc_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IWillDoActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xrcViewSearch.setLayoutManager(linearLayoutManager);
                xrcViewSearch.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
                xrcViewSearch.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
                xrcViewSearch.setPullRefreshEnabled(false);
                // The dropdown shares popAdapter, and with it mSelect and the highlight, with the
                // listener set below.
                xrcViewSearch.setAdapter(popAdapter);
                popAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Only records the choice and closes the window. The filter change and the
                        // reload happen in the dismiss listener.
                        mSelect = position;
                        popAdapter.notifyDataSetChanged();
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });

                // The window is created on the first expand click only, and later clicks reuse it.
                // It is focusable and closes on an outside touch.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

                    popupWindow.setOutsideTouchable(true);
                    // 透明背景
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_expand.setImageResource(R.drawable.btn_wyb_close);
                            indicator2.setCurrentTab(mSelect - 1, true);
                            indicator2.onPageScrolled(mSelect - 1, 0, 20);
                            departmentName = mDatasIndicator.get(mSelect - 1);
                            // 第0项为“全部”，部门列表从第1项开始
                            if ((mSelect - 1) > 0) {
                                departmentId = WoBanTitleKeyResultList.get(mSelect - 2).getDepartmentId();
                            }
                            if ((mSelect - 1) == 0) {
                                departmentName = "";
                                departmentId = "";
                            }
                            getWorkListByCondition(0);
                            pager.setCurrentItem(mSelect - 1);
                            indicator2.setVisibility(View.VISIBLE);

                        }
                    });
                }
                // The icon click toggles the window: a second click closes it and runs the dismiss
                // listener.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(ll_indicator2);
                }

            }
        });
    }


    /**
     * Serves pages from mFragments and titles from mDepartmentTitles. initView fills both from one
     * list, so each position exists in both.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDepartmentTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @OnClick({R.id.ll_switch, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_switch:
                // Toggles the user mode: 0 becomes 1, and any other value becomes 0. The label is
                // updated and page 0 is reloaded with the new isPersonOrEnterprise value.
                if (isCorp == 0) {
                    isCorp = 1;
                    tvSwitch.setText("法人");
                } else {
                    isCorp = 0;
                    tvSwitch.setText("个人");
                }
                getWorkListByCondition(0);
                break;
            case R.id.iv_search:
                // Opens WillDoSearchActivity without extras; the current filters are not passed to
                // it.
                Intent intent = new Intent(IWillDoActivity.this, WillDoSearchActivity.class);
                startActivity(intent);
                break;
        }
    }


}
