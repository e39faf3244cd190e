package com.lorravan.proxy.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.downmanage.DownTaskHandler;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.util.GlideUtil;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;
import com.lorravan.utils.FastJsonUtils;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.util.Map;

/***
 * 开机广告pop
 */
public class AdvertPopWindow extends PopupWindow implements ObserverCallBackType {

    private RelativeLayout rlBackground;
    private ImageView ivPopWindow;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btDetail;
    private ImageView ivClose;
    private ImageView ivHolePic;
    private TextView tvHoleTime;
    private RelativeLayout rlHoleParent;


    private View view;
    private Context context;
    public View mMenuView;
    private String title;//标题
    private String content;//内容
    /**
     * Seconds left; the countdown thread decrements this field and the popup closes at 0. Stays 15
     * when the map gives no value.
     */
    private int time = 15;//倒计时时间
    /**
     * 0 shows the card layout with title and text; other values show the full-screen picture
     * layout. The countdown text is only updated for 0 and 1.
     */
    private int showStyle;//显示样式
    private boolean isJump;//是否跳转
    /**
     * 0 means app_id holds a URL opened in a web view; otherwise it holds an app id.
     */
    private int jumpStyle;//跳转样式
    private String app_id;//应用id
    /**
     * True only when the map's skip flag is 1; it enables the skip text and the close icon.
     */
    private boolean isClose;//是否显示跳过按钮
    private boolean flag = false;
    private String currentAppId;//当前应用的id
    private String picID;//图片id
    private String picUrl;//图片路径
    private String picGetUrl;//图片地址请求路径
    private ProxyDealApplicationPlugin mProxyDealApplication;
    private AppliationCenterDao mAppliationCenterDao;
    private PicRequestBean bean;

    public AdvertPopWindow(Context context, Map<String, Object> map, View view) {

        super(context);
        this.context = context;
        this.view = view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.advert_popwindow, null);
        // Built before initData, which posts the picture request to this URL.
        picGetUrl = ServerUrlConstant.SERVER_EMPAPI_URL() + "filecontroller/getPicture";
        // Order matters: initData writes to views found by initView, and initControl reads isJump
        // and isClose set by initData.
        initView();
        initData(map);
        initControl();
        if (showStyle == 0) {
            rlBackground.setVisibility(View.VISIBLE);
            rlHoleParent.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
            mMenuView.setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setText(title);
            tvContent.setText(content);
        } else {
            rlBackground.setVisibility(View.GONE);
            rlHoleParent.setVisibility(View.VISIBLE);
            mMenuView.setBackgroundColor(Color.WHITE);
            ivClose.setVisibility(View.GONE);
        }
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // ARGB with alpha 0x90 (144 of 255): a semi-transparent black backdrop.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
    }

    /**
     * 初始化控件
     */
    public void initView() {
        rlBackground = (RelativeLayout) mMenuView.findViewById(R.id.rl_advert_pop_background);
        ivPopWindow = (ImageView) mMenuView.findViewById(R.id.iv_advert_pop_window);
        tvTime = (TextView) mMenuView.findViewById(R.id.tv_advert_pop_time);
        tvTitle = (TextView) mMenuView.findViewById(R.id.tv_advert_pop_title);
        tvContent = (TextView) mMenuView.findViewById(R.id.tv_advert_pop_content);
        btDetail = (Button) mMenuView.findViewById(R.id.bt_advert_pop_detail);
        ivClose = (ImageView) mMenuView.findViewById(R.id.iv_advert_pop_close);
        ivHolePic = (ImageView) mMenuView.findViewById(R.id.iv_advert);
        tvHoleTime = (TextView) mMenuView.findViewById(R.id.tv_advert_time);
        rlHoleParent = (RelativeLayout) mMenuView.findViewById(R.id.rl_advert);
    }

    /**
     * 初始化数据
     */
    public void initData(Map<String, Object> map) {
        title = (String) map.get("com_app_advertise_move_title");
        content = (String) map.get("com_app_advertise_move_content");
        // parseInt throws NumberFormatException on non-numeric values, and it propagates out of
        // the constructor.
        if (map.get("com_app_advertise_move_jump_second") != null) {
            time = Integer.parseInt(map.get("com_app_advertise_move_jump_second").toString());
        }
        if (map.get("com_app_advertise_move_dialog") != null) {
            showStyle = Integer.parseInt(map.get("com_app_advertise_move_dialog").toString());
        }
        if (map.get("com_app_advertise_move_jump_type") != null) {
            jumpStyle = Integer.parseInt(map.get("com_app_advertise_move_jump_type").toString());
        }
        // With jumpStyle 0 but no URL, the app key is read instead.
        if (jumpStyle == 0 && map.get("com_app_advertise_move_jump_url") != null) {//当跳转形式为url时
            app_id = map.get("com_app_advertise_move_jump_url").toString();
        } else {
            if (map.get("com_app_advertise_move_jump_app") != null) {
                app_id = map.get("com_app_advertise_move_jump_app").toString();
            }
        }
        // A missing or empty target disables both jump handlers and hides the detail button.
        if (app_id != null && !"".equals(app_id)) {
            isJump = true;
        } else {
            isJump = false;
        }
        if (map.get("com_app_advertise_move_jump") != null) {
            isClose = Integer.parseInt(map.get("com_app_advertise_move_jump").toString()) == 1 ? true : false;
        }

        if (isClose) {
            tvHoleTime.setText(time + "s 跳过");
        } else {
            tvHoleTime.setText(time + "s");
        }

        tvTime.setText(time + "s");

        currentAppId = (String) map.get("app_id");
        picID=(String)map.get("com_app_advertise_move_pic_default");


        bean=new PicRequestBean();
        bean.pictureId = picID;
        // The reply arrives in success(); the popup appears only once a picture path is obtained
        // and the image is cached or downloaded.
        AnsynHttpRequest.requestByPostWithToken(context, bean, picGetUrl, 4100, this, "getPicUrl", "");


    }

    /**
     * 初始化控件功能
     */
    public void initControl() {

        //跳转是否存在
        if (isJump) {
            ivHolePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail(app_id);
                }
            });
            btDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    jumpToDetail(app_id);
                }
            });
        }
        //是否可以跳过
        if (isClose) {
            tvHoleTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (isClose) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * pop显示
     *
     * @param view
     */
    public void show(View view) {
        updateButtonVisibility();
        try {

            // Each call also starts a new countdown thread through timeOut.
            if (this.isShowing()) {
                this.dismiss();
            }
            this.showAtLocation(view, Gravity.CENTER, 0, 0);
            timeOut();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /***
     * 控制部分内容显示与不显示
     */
    public void updateButtonVisibility() {
        if (isClose && showStyle == 0) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        if (isJump) {
            btDetail.setVisibility(View.VISIBLE);
        } else {
            btDetail.setVisibility(View.GONE);
        }
    }


    /**
     * 定时执行方法
     */
    public void timeOut() {
        // The no-argument Handler binds to the calling thread's Looper, so show must run on a
        // Looper thread, normally the main one.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Uses the value carried by the message, not the field; from 15 the text reads
                // 14s, 13s ... 0s, then the popup dismisses.
                int time = msg.arg1;
                if (showStyle == 0) {
                    tvTime.setText(time + "s");
                } else if (showStyle == 1 && isClose) {
                    tvHoleTime.setText(time + "s 跳过");
                } else if (showStyle == 1 && !isClose) {
                    tvHoleTime.setText(time + "s");
                }

                if (time == 0) {
                    dismiss();
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {

                // One-second steps; the loop exits once time is 0, so a start value of 0 or less
                // sends no message and nothing closes automatically.
                while (true) {
                    if (time > 0) {
                        try {
                            Thread.sleep(1000);
                            time--;
                            Message message = Message.obtain();
                            message.arg1 = time;
                            handler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else {
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * 跳转内容判断 分成跳转应用和跳转url
     */
    public void jumpToDetail(String currentAppId) {
        // The parameter shadows the field; callers pass app_id, which is a URL in this branch.
        if (jumpStyle == 0) {//跳转url
            BookInit.getInstance().activityWebView(context,currentAppId);
        } else {
            mProxyDealApplication = new ProxyDealApplicationPlugin(context);
            mAppliationCenterDao = new AppliationCenterDao(context);
            if (!TextUtils.isEmpty(currentAppId)) {
                AppInfo appInfos = mAppliationCenterDao.getAppInfo(currentAppId);
                try {
                    int proxyResult = mProxyDealApplication.applicationCenterProxy(appInfos);
                    // Only return values 1 and 2 open the ZYYYZX screen; other values do nothing
                    // more.
                    switch (proxyResult) {
                        case ProxyDealApplicationPlugin.NEED_DOWNLOAD:
                        case ProxyDealApplicationPlugin.NEED_UPGRADE:

                            ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(context);
                            mClentAppUnit.setActivity(ApplicationAllEnum.ZYYYZX);
                    }
                } catch (NotApplicationException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closes the popup whichever branch ran, even when the app lookup failed.
        dismiss();
    }


    @Override
    public void success(String requestValue, int type, String requestName) {
        if(requestName.equals("getPicUrl")){
            String finalRequestValue = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(context, requestValue,
                    type, picGetUrl, bean, this, requestName, "0");
            // A null result leaves picUrl unset, so the popup is not shown.
            if (finalRequestValue != null) {
                picResultBean resultBean = FastJsonUtils.getPerson(finalRequestValue, picResultBean.class);
                // Only code 200 sets the path; any other code keeps the popup hidden.
                if (resultBean.code == 200) {
                    picUrl = resultBean.result.picPath;
                }
            }

            if(!TextUtils.isEmpty(picUrl)){
                // E.g. ".../img/a.gif" gives "a.gif", cached as
                // DEFAULT_CACHE_IMAGE_FOLDER/currentAppId/a.gif.
                String fileName = picUrl.substring(picUrl
                        .lastIndexOf("/") + 1);
                String dirPath=CommonSettings.DEFAULT_CACHE_IMAGE_FOLDER + File.separator + currentAppId;
                File file=new File(dirPath);
                if(!file.exists()){
                    // mkdirs: on a fresh install the image cache folder itself does not exist yet
                    // (mkdir would fail and the download with it, so no advert would ever show).
                    file.mkdirs();
                }
                String filePath=dirPath + File.separator + fileName;
                // A cached file is reused without downloading again.
                if(new File(filePath).exists()){
                    setAdvPic(filePath);
                }else{
                    // Failures are ignored, so a failed download leaves the popup hidden.
                    AnsynHttpRequest.downLoadTask(context,0,picUrl,filePath,new DownTaskHandler(){
                        @Override
                        public void startDown() {

                        }

                        @Override
                        public void downProgress(int progress, float totalLength) {

                        }

                        @Override
                        public void onSuccess(int postion) {
                            setAdvPic(filePath);
                        }

                        @Override
                        public void onFail(String failMessage) {

                        }

                        @Override
                        public void notNetwork() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {

    }

    @Override
    public void notNetwork() {

    }

    @Override
    public void callbackMainUI(String successMessage) {

    }


    /**
     * 设置 开机广告图片
     * @param picUrl
     */
    public void setAdvPic(String picUrl){
        //展示图片
        if(picUrl.endsWith("gif")){
            // Paths ending in "gif" use the animated loader; both image views are filled so either
            // layout can show the picture.
            GlideUtil.loadGlideGif(LorravanApplication.instance(), picUrl, R.drawable.img_advertising_loading, R.drawable.img_advertising_loading, ivHolePic);
            GlideUtil.loadGlideGif(LorravanApplication.instance(), picUrl, R.drawable.img_advertising_loading, R.drawable.img_advertising_loading, ivPopWindow);
        }
        else{
            GlideUtil.loadGlide(LorravanApplication.instance(), picUrl, R.drawable.img_advertising_loading, R.drawable.img_advertising_loading, ivHolePic);
            GlideUtil.loadGlide(LorravanApplication.instance(), picUrl, R.drawable.img_advertising_loading, R.drawable.img_advertising_loading, ivPopWindow);
        }
        // The popup is shown only from here, after the image is available.
        show(view);
    }

}
