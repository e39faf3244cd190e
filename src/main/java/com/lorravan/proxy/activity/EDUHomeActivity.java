/*
 * Builds the home screen and fills it from several sources: a banner of tiles from the portal,
 * three fixed entry cards, a grid of the user's common services, and short lists of service
 * projects, consultations and notices. onCreate first loads appInfo and portalId from
 * AppliationCenterDao. initView then picks a token and calls the init methods, which send POST
 * requests through NetRequestUtil and fill lists that each adapter shares with its network
 * callback. Click handlers open web pages or other screens. onActivityResult handles two results:
 * it reloads the common services after AddServiceActivity returns, and it routes QR scan results
 * to one of three screens depending on the JSON in the result.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.api.BookInit;
import com.lorravan.commonx.base.net.NetRequestUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.CenterLayoutManager;
import com.lorravan.proxy.callback.PageResultDomanCallback;
import com.lorravan.proxy.callback.ServiceConsulationCallback;
import com.lorravan.proxy.callback.ServiceSubjectCallback;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.BannerResult;
import com.lorravan.proxy.doman.BannerRoot;
import com.lorravan.proxy.doman.EmpPortal;
import com.lorravan.proxy.doman.ServiceConsulationResult;
import com.lorravan.proxy.doman.ServiceConsulationRoot;
import com.lorravan.proxy.doman.ServiceSubjectResult;
import com.lorravan.proxy.doman.ServiceSubjectRoot;
import com.lorravan.proxy.doman.TransActionDirResult;
import com.lorravan.proxy.drag.GlideImageLoader;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.util.OpenAppUtil;
import com.lorravan.emportal.entity.OAConText;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.king.zxing.CaptureActivity;
import com.welbefen.client.LoginActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import lorravan.com.componentlibrary.unit.ToastUtil;
import lorravan.com.componentlibrary.unit.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页
 */
public class EDUHomeActivity extends FragmentActivity implements OnBannerListener {

    /**
     * Extra key for CaptureActivity; onViewClicked sets it to false when it starts a scan.
     */
    public static final String KEY_IS_CONTINUOUS = "key_continuous_scan";
    /**
     * Extra key for CaptureActivity that carries the scan screen's title.
     */
    public static final String KEY_TITLE = "key_title";
    public static final int RC_CAMERA = 1;

    @InjectView(R.id.gv)
    GridView gv;
    @InjectView(R.id.viewProgress)
    ProgressBar viewProgress;
    @InjectView(R.id.xrcView)
    XRecyclerView xrcView;

    @InjectView(R.id.tv_more)
    TextView tvMore;
    @InjectView(R.id.tv_service_consul_more)
    TextView tvServiceConsulMore;
    /**
     * Bound to the tv_notice_more view; tapping it opens EDUNoticeActivity.
     */
    @InjectView(R.id.tv_notice_more)
    TextView tvTipMore;
    /**
     * Shown in place of the grid when the user has no common services. Tapping it opens login or
     * AddServiceActivity.
     */
    @InjectView(R.id.iv_service)
    ImageView ivService;

    /**
     * Backs serviceSubjectAdapter; the response callback fills it with at most three items.
     */
    private List<ServiceSubjectResult> serviceSubjectResultDatas = new ArrayList<ServiceSubjectResult>();
    /**
     * Backs serviceConsulationAdapter; the callback fills it with at most five items.
     */
    private List<ServiceConsulationResult> serviceConsulationResultDatas = new ArrayList<ServiceConsulationResult>();
    /**
     * Backs noticeAdapter; the callback fills it with at most five items.
     */
    private List<ServiceConsulationResult> noticeDatas = new ArrayList<ServiceConsulationResult>();
    /**
     * Holds the three fixed entry cards that initTransactionDir builds.
     */
    private List<TransActionDirResult> transActionDirResults = new ArrayList<>();
    /**
     * Backs the GridView adapter. getSelectCommonServices fills it with up to five apps and then
     * one blank AppInfo, which becomes the "添加" tile. So its last index always means "add", and
     * click and render code both test for size() - 1.
     */
    private List<AppInfo> newList = new ArrayList<>();
    private CommonAdapter<ServiceSubjectResult> serviceSubjectAdapter;
    private CommonAdapter<ServiceConsulationResult> serviceConsulationAdapter;
    private CommonAdapter<ServiceConsulationResult> noticeAdapter;

    @InjectView(R.id.xrc_service_subject)
    XRecyclerView xrcServiceSubject;
    @InjectView(R.id.xrc_service_consulation)
    XRecyclerView xrcServiceConsulation;
    @InjectView(R.id.xrc_notice)
    XRecyclerView xrcNotice;


    /**
     * Set from the DAO in onCreate and left null if that call throws. initView and the scan button
     * compare its portal name with the no_login_portal string.
     */
    private EmpPortal portalId;
    @InjectView(R.id.banner)
    Banner banner;//轮播图
    /**
     * Passed to the scan target screens. initView sets it to an empty string for the no-login
     * portal or when any step of the lookup throws.
     */
    protected String tokenSNO = "";

    private AppliationCenterDao mAppliationCenterDao;
    /**
     * Background image URLs taken from the banner response, in the same order as pageRes's banner
     * items. This keeps a banner click position in step with the item it shows.
     */
    private List<String> images = new ArrayList<String>();


    /**
     * Request code for the scanner. It has the same value as RC_CAMERA, so onActivityResult cannot
     * tell the two apart.
     */
    public final static int REQUEST_CODE_SCAN = 1;
    private List<AppInfo> mDatas = new ArrayList<>();
    /**
     * The full list of common services, read from the cache or the DAO. It is handed to
     * AddServiceActivity as the "applist" extra.
     */
    private List<AppInfo> indexAll;
    private ArrayList<AppInfo> indexAllTemp;
    private com.zhy.adapter.abslistview.CommonAdapter popularServiceAdapter;
    private AppInfo appInfo;
    private List<AppInfo> saveAppList = new ArrayList<>();
    /**
     * Written by the initUrl response. OnBannerClick reads it, so a banner click before a
     * successful response finds it null.
     */
    private BannerResult pageRes;

    /**
     * The order matters. Views must be injected before initView touches them, and appInfo must be
     * loaded before the init methods read appInfo.getApp_id() for their request parameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.inject(this);
        mAppliationCenterDao = new AppliationCenterDao(this);
        // Loads the app entry with code "020". Its app id becomes the appId sent to every list
        // request and to the "more" screens.
        appInfo = mAppliationCenterDao.getAppInfoByAppCode("020");
        // A failure here is only printed, so portalId can stay null. initView catches the result
        // of that, but onViewClicked's scan case does not.
        try {
            portalId = mAppliationCenterDao.getPortalId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();


    }

    /**
     * Sets up the banner, then sets tokenSNO, then starts all the loads. Each network-backed init
     * attaches its adapter before it sends its request, so a fast response always has an adapter
     * to notify.
     */
    private void initView() {
        //设置Banner
        banner.setImageLoader(new GlideImageLoader());
        // Delay of 2000 milliseconds between automatic banner page changes.
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(this);

        try {
            // Only a portal other than the no-login one carries a login token. A getUserState
            // value of 0 reads the natural-person user's token; any other value reads the
            // corporate user's token.
            if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
                int currentPortal = PreferenceUtils.getUserState(this);
                if (currentPortal == 0) {
                    tokenSNO = LorravanApplication.naturalLoginUser.getToken().getTokenSNO();
                } else {
                    tokenSNO = LorravanApplication.corpLoginUser.getToken().getTokenSNO();
                }
            }
        } catch (Exception e) {
            // Any failure lands here, for example a null portalId, a null login user or a null
            // token. In each case tokenSNO falls back to an empty string.
            tokenSNO = "";
        }
        initUrl();
        initServiveSubject();
        initPopularService();
        initTransactionDir();
        initServiceConsulation();
        initNotice();
    }

    /**
     * Shows at most three service projects in a vertical list with pull-to-refresh and load-more
     * turned off. Tapping a row opens its openUrl in InitWebView.
     */
    private void initServiveSubject() {

        serviceSubjectAdapter = new CommonAdapter<ServiceSubjectResult>(getApplication(), R.layout.home_service_item, serviceSubjectResultDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceSubjectResult item, int position) {
                viewHolder.setText(R.id.tv_title, item.getTitle());

            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xrcServiceSubject.setLayoutManager(layoutManager);
        xrcServiceSubject.setPullRefreshEnabled(false);
        xrcServiceSubject.setLoadingMoreEnabled(false);
        xrcServiceSubject.setAdapter(serviceSubjectAdapter);

        serviceSubjectAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is one higher than the list index, so position 1 reads
                // element 0. The row is ignored when its openUrl is empty.
                String url = serviceSubjectResultDatas.get(position - 1).getOpenUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(EDUHomeActivity.this, InitWebView.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", "" + appInfo.getApp_id());
        // The request asks for page 0 with 20 items. Only the first three are kept.
        paramsMap.put("pageNum", 0);
        paramsMap.put("pageSize", 20);

        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/rmfw/getServiceProjectList",
                paramsMap
                , new ServiceSubjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.print("failed");

                    }

                    @Override
                    public void onResponse(ServiceSubjectRoot response, int id) {
                        // Only code 200 with a non-null result changes the list. Any other code,
                        // and onError, leave the list empty without telling the user.
                        if (response.getCode() == 200) {
                            if (response.getResult() == null)
                                return;
                            for (ServiceSubjectResult transActionDirResult : response.getResult()) {
                                // The size check caps the list at three. A response with 20 items
                                // adds items 0 to 2 and skips the rest; a later call would add
                                // nothing once three are held.
                                if(serviceSubjectResultDatas.size()<3)
                                    serviceSubjectResultDatas.add(transActionDirResult);

                            }
                            serviceSubjectAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }


    /**
     * Shows at most five notices with their titles and shortened times. Tapping a row opens its
     * url in InitWebView with navigation extras, using the title as appShortName.
     */
    private void initNotice() {

        noticeAdapter = new CommonAdapter<ServiceConsulationResult>(getApplication(), R.layout.home_notice_item, noticeDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceConsulationResult item, int position) {
                viewHolder.setText(R.id.tv_title, item.getTitle());
                // The time is cut at the first space, so a value like "X Y" shows as "X" and a
                // value with no space is shown whole. getTime must not return null, or contains()
                // throws.
                String time = item.getTime();
                if (time.contains(" ")) {
                    int i = time.indexOf(" ");
                    time = time.substring(0, i);
                }
                viewHolder.setText(R.id.tv_notice_time, time);
            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xrcNotice.setLayoutManager(layoutManager);
        xrcNotice.setPullRefreshEnabled(false);
        xrcNotice.setLoadingMoreEnabled(false);
        xrcNotice.setAdapter(noticeAdapter);

        noticeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Shifts the position down by one, as the other list handlers do. Rows with an
                // empty url do nothing.
                String url = noticeDatas.get(position - 1).getUrl();
                String title = noticeDatas.get(position - 1).getTitle();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(EDUHomeActivity.this, InitWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("is_next_page", "1");
                    intent.putExtra("com_active_navigation_show", "1");
                    intent.putExtra("appShortName", title);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", "" + appInfo.getApp_id());
        // The user id comes from the OAConText singleton, and an empty titleKeyWord asks for
        // notices without a title filter.
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("titleKeyWord", "");
        paramsMap.put("pageNum", 0);
        paramsMap.put("pageSize", 20);

        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/tzgg/getNoticeListByCondition",
                paramsMap
                , new ServiceConsulationCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.print("failed");

                    }

                    @Override
                    public void onResponse(ServiceConsulationRoot response, int id) {

                        if (response.getCode() == 200) {
                            if (response.getResult() == null)
                                return;
                            for (ServiceConsulationResult transActionDirResult : response.getResult()) {
                                // Caps the notice list at five entries, whatever page size the
                                // server returns.
                                if(noticeDatas.size()<5)
                                    noticeDatas.add(transActionDirResult);

                            }
                            noticeAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    /**
     * Works the same way as initNotice, but it loads consultations from
     * getConsultationListByCondition into its own list and uses the home_service_item row without
     * a time.
     */
    private void initServiceConsulation() {

        serviceConsulationAdapter = new CommonAdapter<ServiceConsulationResult>(getApplication(), R.layout.home_service_item, serviceConsulationResultDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ServiceConsulationResult item, int position) {
                viewHolder.setText(R.id.tv_title, item.getTitle());

            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xrcServiceConsulation.setLayoutManager(layoutManager);
        xrcServiceConsulation.setPullRefreshEnabled(false);
        xrcServiceConsulation.setLoadingMoreEnabled(false);
        xrcServiceConsulation.setAdapter(serviceConsulationAdapter);

        serviceConsulationAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String url = serviceConsulationResultDatas.get(position - 1).getUrl();
                String title = serviceConsulationResultDatas.get(position - 1).getTitle();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(EDUHomeActivity.this, InitWebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("is_next_page", "1");
                    intent.putExtra("com_active_navigation_show", "1");
                    intent.putExtra("appShortName", title);
                    startActivity(intent);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appId", "" + appInfo.getApp_id());
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("titleKeyWord", "");
        paramsMap.put("pageNum", 0);
        paramsMap.put("pageSize", 20);

        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "edugov/tzgg/getConsultationListByCondition",
                paramsMap
                , new ServiceConsulationCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.print("failed");

                    }

                    @Override
                    public void onResponse(ServiceConsulationRoot response, int id) {

                        if (response.getCode() == 200) {
                            if (response.getResult() == null)
                                return;
                            for (ServiceConsulationResult transActionDirResult : response.getResult()) {
                                // Caps the consultation list at five entries, whatever page size
                                // the server returns.
                                if(serviceConsulationResultDatas.size()<5)
                                    serviceConsulationResultDatas.add(transActionDirResult);

                            }
                            serviceConsulationAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }


    /**
     * Fills a horizontal XRecyclerView with three local cards: 行政许可, 办理服务 and 查询服务. No request is
     * made. A tap opens TransactionDirActivity with the card's index.
     */
    private void initTransactionDir() {
        TransActionDirResult transActionDirResult = new TransActionDirResult();
        TransActionDirResult transActionDirResult2 = new TransActionDirResult();
        TransActionDirResult transActionDirResult3 = new TransActionDirResult();
        transActionDirResult.setTitle("行政许可");
        transActionDirResult2.setTitle("办理服务");
        transActionDirResult3.setTitle("查询服务");
        transActionDirResults.add(transActionDirResult);
        transActionDirResults.add(transActionDirResult2);
        transActionDirResults.add(transActionDirResult3);


        CommonAdapter<TransActionDirResult> mAdapter = new CommonAdapter<TransActionDirResult>(getApplication(), R.layout.transaction_dir_item, transActionDirResults) {
            @Override
            protected void convert(ViewHolder viewHolder, TransActionDirResult item, int position) {
                View container = viewHolder.getView(R.id.container);
                // The flat colour is the default. Positions 1, 2 and 3 then replace it with their
                // own image and description, and any other position keeps the colour with no
                // description set here.
                container.setBackgroundColor(Color.parseColor("#CCDBFF"));
                if (position == 1) {
                    container.setBackgroundResource(R.mipmap.img_home_shixiang_1);
                    viewHolder.setText(R.id.tv_des, "法人行政许可办理服务入口");
                }
                if (position == 2) {
                    container.setBackgroundResource(R.mipmap.img_home_shixiang_2);
                    viewHolder.setText(R.id.tv_des, "公共办理事项服务入口");
                }
                if (position == 3) {
                    container.setBackgroundResource(R.mipmap.img_home_shixiang_3);
                    viewHolder.setText(R.id.tv_des, "查询服务入口");
                }
                viewHolder.setText(R.id.tv_title, item.getTitle());

                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                // Each card is half the screen width. A 1080 px wide screen gives 540 px cards.
                layoutParams.width = screenWidth / 2;
                container.setLayoutParams(layoutParams);
            }
        };


        // A 0 × 0 layout for the default refresh header makes it take up no space, which the
        // trailing comment describes as blocking pull-down refresh.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
        layoutParams.setMargins(0, 0, 0, 0);

        final CenterLayoutManager linearLayoutManager = new CenterLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xrcView.getDefaultRefreshHeaderView().setLayoutParams(layoutParams);//屏蔽下拉刷新
        xrcView.setLayoutManager(linearLayoutManager);
        // Starts the list at item 0 with a -300 px offset, so the first card begins 300 px to the
        // left of the list's start.
        linearLayoutManager.scrollToPositionWithOffset(0, -300);
        xrcView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

        xrcView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        xrcView.setPullRefreshEnabled(false);
        xrcView.setLoadingMoreEnabled(false);
        xrcView.setAdapter(mAdapter);
        xrcView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(EDUHomeActivity.this, TransactionDirActivity.class);
                intent.putExtra("appId", "" + appInfo.getApp_id());
                // The extra key is spelled "positon". The receiving screen has to read that exact
                // key. Position 1 sends 0.
                intent.putExtra("positon", position - 1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Shows the user's common services in a GridView. getSelectCommonServices fills newList before
     * the adapter is attached. The last cell is the add tile, which opens AddServiceActivity for
     * result code 101; other cells launch their app through OpenAppUtil.
     */
    private void initPopularService() {

        popularServiceAdapter = new com.zhy.adapter.abslistview.CommonAdapter<AppInfo>(getApplication(), R.layout.view_item, newList) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final AppInfo item, int position) {

                // The last position is the blank AppInfo that getSelectCommonServices appends. It
                // gets the local add icon and label instead of a logo.
                if (position == newList.size() - 1) {
                    viewHolder.setImageResource(R.id.icon_img, R.drawable.btn_home_add);
                    viewHolder.setText(R.id.name_tv, "添加");
                } else {
                    String url = item.getApp_logo();
                    // Loads the logo as a bitmap with a placeholder and an error image.
                    // setResource below replaces the result with a circular drawable, so the round
                    // transform is followed by a circular crop.
                    Glide.with(mContext)
                            .load(url)
                            .asBitmap()
                            .centerCrop() //默认中心点缩放
                            .placeholder(R.drawable.icon_app_centre_normal)
                            .error(R.drawable.icon_app_centre_normal)
                            .transform(new GlideRoundTransform(mContext))
                            .into(new BitmapImageViewTarget((ImageView) viewHolder.getView(R.id.icon_img)) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    ((ImageView) viewHolder.getView(R.id.icon_img)).setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    viewHolder.setText(R.id.name_tv, item.getApp_name());
                }
            }
        };

        getSelectCommonServices();

        //设置点击响应事件
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == newList.size() - 1) {
                    Intent intent = new Intent(EDUHomeActivity.this, AddServiceActivity.class);
                    // appId is put as the value getApp_id returns, not as a string as the "more"
                    // buttons do. The receiving screen has to read it with the matching type.
                    intent.putExtra("appId", appInfo.getApp_id());
                    intent.putExtra("applist", (Serializable) indexAll);
                    startActivityForResult(intent, 101);
                } else {
                    OpenAppUtil.startApp(EDUHomeActivity.this, "" + newList.get(i).getApp_id(), view, i);
                }
            }
        });
        gv.setAdapter(popularServiceAdapter);

    }

    /**
     * Two request codes are handled. Code 101 with result 102 means the common services changed,
     * so the grid is rebuilt. REQUEST_CODE_SCAN with RESULT_OK carries the scanned text in
     * "SCAN_RESULT".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == 102) {
            // newList is cleared before the reload. getSelectCommonServices only appends, so
            // without the clear the old apps and the old add tile would stay.
            newList.clear();
            getSelectCommonServices();

        }

        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String result = data.getStringExtra("SCAN_RESULT");
            if (result != null) {

                String qrid = null;
                String businessType = null;
                //兼容一下
                try {
                    // The scan text is read as JSON with fastjson. If it is not JSON, parsing
                    // throws, qrid becomes null, and the flow falls to the final branch.
                    JSONObject object = JSONObject.parseObject(result);
                    qrid = object.getString("qrid");
                    businessType = object.getString("businessType");
                } catch (Exception e) {
                    qrid = null;
                }
                Intent intent = null;

                // Routing needs both a qrid and a businessType. For example,
                // {"qrid":"a1","businessType":"10000"} goes to SilentLivenessActivity, the same
                // with "NA" goes to EDULoginWebActivity, and anything else opens the raw scanned
                // text as a url in InitWebView.
                if (!TextUtils.isEmpty(qrid) && !TextUtils.isEmpty(businessType) && TextUtils.equals(businessType, "10000")) {
                    intent = new Intent(getApplicationContext(), SilentLivenessActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("qrid", qrid);
                    intent.putExtra("tokenSNO", tokenSNO);
                    intent.putExtra("businessType", businessType);

                } else if (!TextUtils.isEmpty(qrid) && !TextUtils.isEmpty(businessType) && TextUtils.equals(businessType, "NA")) {
                    intent = new Intent(getApplicationContext(), EDULoginWebActivity.class);

                    intent.putExtra("qrid", qrid);
                    intent.putExtra("tokenSNO", tokenSNO);
                    intent.putExtra("businessType", businessType);
                } else {

                    intent = new Intent(this, InitWebView.class);
                    intent.putExtra("com_active_next_navigation_show", "1");
                    intent.putExtra("url", result);

                }

                startActivity(intent);
            }
        }
    }

    /**
     * 获取常用服务
     */
    private void getSelectCommonServices() {
        // The list comes first from the object cached under "UsersTemp", and the DAO is used when
        // nothing is cached. The cast expects the cached object to be an ArrayList of AppInfo.
        indexAll = (ArrayList<AppInfo>) ((LorravanApplication) this.getApplication()).readObject("UsersTemp");
        if (null == indexAll) {
            indexAll = mAppliationCenterDao.getApplicationCenterInfo();
        }

        // Users other than "common" have their list refreshed. Each entry is swapped for the DAO's
        // fresh copy with the same app id. Entries of type 0 or 7 are dropped, and other entries
        // whose version object has an app id of 0 or less are dropped too. The result is saved
        // back to the cache.
        if (!TextUtils.equals(PreferenceUtils.getLogin_name(this), "common")) {
            indexAllTemp = mAppliationCenterDao.getApplicationCenterInfo();
            for (int i = 0; i < indexAll.size(); i++) {
                for (AppInfo appInfoTemp : indexAllTemp) {
                    // The ids are compared with ==. For a primitive long this compares values; if
                    // getApp_id returns a boxed Long, it compares object identity.
                    if (indexAll.get(i).getApp_id() == appInfoTemp.getApp_id()) {
                        indexAll.set(i, appInfoTemp);
                    }
                }
            }
            // An Iterator is used so that entries can be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<AppInfo> iter = indexAll.iterator();
            while (iter.hasNext()) {
                AppInfo item = iter.next();
                if (item.getApp_type() != 0 && item.getApp_type() != 7) {
                    if (item.getmAppVersion() != null) {
                        if (item.getmAppVersion().getApp_id() <= 0) {
                            iter.remove();
                        }
                    }
                }
                if (item.getApp_type() == 0 || item.getApp_type() == 7) {
                    iter.remove();
                }
            }
            //保存常用服务
            String key = "UsersTemp";
            ((LorravanApplication) this.getApplication()).saveObject((Serializable) indexAll, key);
        }

        // An empty or null list shows the ivService prompt and hides the grid.
        if (indexAll == null || indexAll.size() == 0) {
            ivService.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);

        } else {
            ivService.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            // Only the first five apps are shown. With seven apps, subList(0, 5) gives five, and
            // the add tile makes newList six long, with the add tile at index 5.
            if (indexAll.size() > 5) {
                mDatas = indexAll.subList(0, 5);
            } else {
                mDatas = indexAll;
            }
            for (AppInfo appInfo : mDatas) {
                newList.add(appInfo);
            }

            // 末尾的空项作为“添加”入口
            newList.add(new AppInfo());
            popularServiceAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Reads a declared field by name through reflection, even a private one. Any failure returns
     * null, such as a missing field, a null object or an inherited field that getDeclaredField
     * does not see.
     */
    public static Object getFieldValue(Object object, String filedname) {
        Object ret = null;
        Field field = null;
        Class<?> classType = null;
        try {
            classType = object.getClass();
            field = classType.getDeclaredField(filedname);
            field.setAccessible(true);
            ret = field.get(object);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * An avatarUrl takes priority and is opened in InitWebView. Failing that, an appId is resolved
     * to an AppInfo and passed to ProxyDealApplicationPlugin. The position indexes pageRes's
     * banner items directly.
     */
    @Override
    public void OnBannerClick(int position) {
        String appid = pageRes.getBannerItems().get(position).getAppDescObject().getAppId();
        String avatarUrl = pageRes.getBannerItems().get(position).getAppDescObject().getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Intent intent = new Intent(this, InitWebView.class);
            intent.putExtra("url", avatarUrl);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(appid)) {
            AppInfo appInfos = mAppliationCenterDao.getAppInfo(appid);
            ArrayList<AppInfo> buttomAppinfoList = mAppliationCenterDao.getButtomInfo();
            try {
                for (int i = 0; i < buttomAppinfoList.size(); i++) {
                    AppInfo appInfo = buttomAppinfoList.get(i);
                    // Long.parseLong throws for an appId that is not numeric. The try block
                    // catches that and only prints it.
                    if (appInfo.getApp_id() == Long.parseLong(appid) ||
                            appInfo.getParent_app_id() == Long.parseLong(appid)) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProxyDealApplicationPlugin mProxyDealApplication = null;

            try {
                mProxyDealApplication = new ProxyDealApplicationPlugin(this);
                int proxyResult = mProxyDealApplication.applicationCenterProxy(appInfos);
                switch (proxyResult) {
                    // NEED_DOWNLOAD has no break, so it falls into NEED_UPGRADE. Both lead to the
                    // same ClentAppUnit call, and other results do nothing.
                    case ProxyDealApplicationPlugin.NEED_DOWNLOAD:

                    case ProxyDealApplicationPlugin.NEED_UPGRADE:
                        ClentAppUnit mClentAppUnit = ClentAppUnit
                                .getInstance(this);
                        mClentAppUnit.setActivity(ApplicationAllEnum.ZYYYZX);
                        break;
                }
            } catch (NotApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the portal's banner tiles. The portal id from BookInit is used both in the URL path
     * and as the portalId parameter, and sectionFlag "1" goes with them.
     */
    private void initUrl() {
        String portal_id = BookInit.getInstance().getPortalId();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sectionFlag", "1");
        paramsMap.put("userId", OAConText.getInstance(this).UserID);
        paramsMap.put("portalId", portal_id);

        Log.e("YZJ", "加载banner" + Utils.getCurrentTime());

        NetRequestUtil.postString(ServerUrlConstant.SERVER_EMPAPI_URL() + "tilecontroller/init/" + portal_id,
               paramsMap
                , new PageResultDomanCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.print("failed");
                        viewProgress.setVisibility(View.GONE);
                        ToastUtil.showShort(EDUHomeActivity.this, "加载失败");
                    }

                    @Override
                    public void onResponse(BannerRoot response, int id) {
                        // Code 900 is treated as an expired login: a toast is shown and
                        // LoginActivity opens. The progress bar is hidden only on code 200 with a
                        // result, or on error.
                        if (response.getCode() == 900) {

                            ToastUtil.showShort(EDUHomeActivity.this, "登录超时");
                            startActivity(new Intent(EDUHomeActivity.this, com.welbefen.client.LoginActivity.class));
                        } else if (response.getCode() == 200) {
                            if (response.getResult() == null)
                                return;
                            Log.e("YZJ", "banner成功返回" + Utils.getCurrentTime());
                            viewProgress.setVisibility(View.GONE);
                            pageRes = response.getResult();

                            // The image URLs are appended to images without clearing it first.
                            // They keep the banner item order, so OnBannerClick's position lines
                            // up with pageRes.
                            for (BannerResult.BannerItems BannerItems1 : pageRes.getBannerItems()) {
                                images.add(BannerItems1.getBackGroundImageURL());
                            }
                            Log.e("YZJ", "banner得到图片集" + Utils.getCurrentTime());
                            banner.setImages(images);
                            banner.start();
                        }
                    }
                });

    }

    /**
     * A single handler serves all five views wired by the view injector. An id outside these five
     * reaches default and throws IllegalStateException.
     */
    @OnClick({R.id.saoyisao, R.id.tv_more, R.id.tv_service_consul_more, R.id.tv_notice_more, R.id.iv_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saoyisao:
                // Outside the no-login portal, this opens the scanner with a fade animation for
                // REQUEST_CODE_SCAN, not continuous, titled "扫一扫". Otherwise it sends the user to
                // login. A null portalId throws here.
                if (!portalId.getPortal_name().equals(getResources().getString(R.string.no_login_portal))) {
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.activity_alpha_action_in, R.anim.activity_alpha_action_out);
                    Intent qrCodeIntent = new Intent(this, CaptureActivity.class);
                    qrCodeIntent.putExtra(KEY_TITLE, "扫一扫");
                    qrCodeIntent.putExtra(KEY_IS_CONTINUOUS, false);
                    ActivityCompat.startActivityForResult(this,
                            qrCodeIntent,
                            REQUEST_CODE_SCAN,
                            optionsCompat.toBundle()
                    );
                } else {
                    Intent intent4 = new Intent(this, LoginActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.tv_more:
                Intent intent = new Intent(this, ServiceSubjectActivity.class);
                intent.putExtra("appId", "" + appInfo.getApp_id());
                startActivity(intent);
                break;
            case R.id.iv_service:
                // The "common" login name is read from OAConText, not from PreferenceUtils as in
                // getSelectCommonServices. That user is sent to login; anyone else goes to
                // AddServiceActivity for result code 101.
                if (TextUtils.equals("common", OAConText.getInstance(EDUHomeActivity.this).login_name)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent mIntent = new Intent(this, AddServiceActivity.class);
                    mIntent.putExtra("appId", appInfo.getApp_id());
                    startActivityForResult(mIntent, 101);
                }

                break;
            case R.id.tv_service_consul_more:
                Intent intent2 = new Intent(this, ServiceConsulationActivity.class);
                intent2.putExtra("appId", "" + appInfo.getApp_id());
                startActivity(intent2);
                break;
            case R.id.tv_notice_more:
                Intent intent3 = new Intent(this, EDUNoticeActivity.class);
                intent3.putExtra("appId", "" + appInfo.getApp_id());
                startActivity(intent3);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }
}
