/*
 * Hosts a Cordova web view inside a frame with a header bar, a footer toolbar (back, forward,
 * refresh) and a progress bar, and lets intent extras, an AppPluginConfig, query parameters in the
 * URL and WebManager callbacks show, hide or recolor those parts. onCreate resolves the URL from
 * the intent or config, appends extra parameters, registers the WebManager listeners and loads the
 * page; setContentView wraps the Cordova view in the inflated layout and builds the header, while
 * initView wires the toolbar. The drop-down and bottom menus report the user's choice as a numeric
 * message to ShareHandler, which performs the action. In popup mode the bare view is used, and the
 * frame, toolbar, config handling and message handler are never set up.
 */
package com.welbefen.kit.plugin.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.BottomPopMenu;
import com.welbefen.kit.ColorHelper;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.SharePopMenu;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppPluginConfig;
import com.welbefen.kit.ui.appcenter.internal.AppcenterUtils;
import com.welbefen.kit.ui.web.WebManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;

/**
 * The local web page activity.
 */
public class MXWebActivity extends CordovaActivity {

    /**
     * Built-in header bar from the inflated layout; hidden whenever a custom header is in use, and
     * null in popup mode.
     */
    private RelativeLayout webviewTitleLayout = null;

    /**
     * Footer toolbar, looked up in initView; stays null in popup mode, which is why the show and
     * hide methods check it.
     */
    private RelativeLayout webviewFooterLayout = null;

    /**
     * Title text of the built-in header; only assigned when the default header branch of
     * initHeaderView runs.
     */
    private TextView webviewTitle = null;

    /**
     * Header back button; assigned only on the default header branch, and recolored by
     * customHeaderByColor.
     */
    private ImageButton backButton = null;

    /**
     * Header button that opens the drop-down menu; looked up again in customHeaderByColor and
     * null-checked elsewhere because it may not have been found yet.
     */
    private ImageButton title_right_more = null;

    /**
     * Address to load; built up by handleIntentData and handleExtParams before loadUrl, and read
     * again for the URL parameter handlers.
     */
    protected String url;

    /**
     * Drop-down menu of the header; created with no options in initHeaderView and replaced when
     * the page supplies its own options through customHeaderMenu.
     */
    private SharePopMenu sharePopMenu;

    private CallbackContext callbackContext;

    /**
     * Receives the numeric choices sent by the menus; created in initView, so it stays null in
     * popup mode.
     */
    private ShareHandler handler;

    /**
     * Set by the page's disableBackKey request; once true, onKeyDown swallows every back press for
     * the rest of the activity's life.
     */
    private boolean isBackKeyDisabled = false;

    /**
     * Page-load progress bar, driven by the WebManager state listener.
     */
    private ProgressBar loading;

    /**
     * Footer history buttons; they start disabled and onPageFinished enables them from the web
     * view's history.
     */
    private Button web_back = null;

    private Button web_forward = null;

    private Button web_refresh = null;

    /**
     * Shared web manager taken from MXUIEngine in onCreate; its listeners carry page events and
     * requests into this activity.
     */
    protected WebManager webManager = null;

    /**
     * Title from the launch intent, written into the default header.
     */
    private String title;

    /**
     * From the launch intent; when true, initHeaderView uses the WebManager's header view instead
     * of the built-in one.
     */
    private boolean isNeedCustomTitle = false;

    /**
     * Container for a caller-supplied header view.
     */
    private RelativeLayout customHeader;

    /**
     * Offsets for showing the drop-down menu; 0 until a popup menu color is applied, then 2 each.
     */
    private int popWindowXOff = 0;

    private int popWindowYOff = 0;

    /**
     * Inflated root frame; the bottom menu is anchored to it, and it stays null in popup mode.
     */
    private LinearLayout convertView;

    /**
     * Read from the launch intent; when true the page runs without the surrounding frame.
     */
    protected boolean isPopUpFlag = false;

    /**
     * Records that zoom was turned on by the config or by the enableZoom URL parameter.
     */
    private boolean enableZoom = false;

    private BottomPopMenu bottomPopMenu;

    /**
     * Per-app settings from the intent or loaded by app name; drives visibility, colors,
     * orientation, zoom and the URL base path.
     */
    private AppPluginConfig appConfig;

    /**
     * 通过颜色设置顶部头部
     *
     * @param color
     */
    private void customHeaderByColor(String color) {
        // Normalizes the value before parsing: "\"#336699\"" loses its quotes and hash to become
        // "336699", and six digits gain an opaque alpha to give "FF336699"; any other length is
        // passed on unchanged.
        try {
            if (color.contains("\"")) {
                color = color.replace("\"", "");
            }
            color = color.replace("#", "");
            if (color.length() == 6) {
                color = "FF" + color;
            }
            int argb = ColorHelper.parseArgb(color);
            // The same color goes to both the custom and the built-in header, so whichever is
            // visible shows it.
            customHeader.setBackgroundColor(argb);
            webviewTitleLayout.setBackgroundColor(argb);
            // Looked up again here because this can run before initHeaderView has assigned the
            // field.
            title_right_more = (ImageButton) webviewTitleLayout.findViewById(R.id.title_right_more);
            ColorHelper.buildPressedSelector(color);
            // setBackground only exists from API 16, so older devices use setBackgroundDrawable;
            // each button gets its own selector object rather than sharing one drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backButton.setBackgroundDrawable(ColorHelper.buildPressedSelector(color));
                title_right_more.setBackgroundDrawable(ColorHelper.buildPressedSelector(color));
            } else {
                backButton.setBackground(ColorHelper.buildPressedSelector(color));
                title_right_more.setBackground(ColorHelper.buildPressedSelector(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过颜色值给弹出菜单自定义背景色
     *
     * @param color
     */
    private void customPopupMenuBgColor(String color) {
        // Same quote, hash and alpha normalization as the header color, so "#336699" becomes
        // "FF336699".
        try {
            if (color.contains("\"")) {
                color = color.replace("\"", "");
            }
            color = color.replace("#", "");
            if (color.length() == 6) {
                color = "FF" + color;
            }
            sharePopMenu.setBgColor(color);
            // Once the menu is recolored, the drop-down shown from initView's listener is nudged 2
            // pixels in each direction.
            popWindowXOff = 2;
            popWindowYOff = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理应用配置文件
     *
     * @param appConfig
     */
    private void handleAppConfig(AppPluginConfig appConfig) {
        // Each pair of flags always shows or hides its part, so this overrides the state set by
        // initHeaderView; it runs after initView so the footer view exists.
        if (appConfig != null) {
            if (appConfig.isHideWebViewTitle()) {
                hideWebViewTitle();
            } else {
                showWebViewTitle();
            }
            if (appConfig.isHideOptionMenu()) {
                hideOptionMenu();
            } else {
                showOptionMenu();
            }
            if (appConfig.isHideToolbar()) {
                hideToolbar();
            } else {
                showToolbar();
            }
            // 顶部导航头部背景色
            String navBarColor = appConfig.getNavBarColor();
            // Colors are only applied when set, leaving the layout's defaults otherwise.
            if (!TextUtils.isEmpty(navBarColor)) {
                customHeaderByColor(navBarColor);
            }
            // 获取弹出菜单的背景色
            String popUpMenuBgColor = appConfig.getPopUpMenuBgColor();
            if (!TextUtils.isEmpty(popUpMenuBgColor)) {
                customPopupMenuBgColor(popUpMenuBgColor);
            }
            // 自动横竖屏效果
            if (!appConfig.isAutoScreenOrientation()) {
                // Without auto orientation the screen is locked to portrait; with it the sensor
                // decides.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // 是否支持缩放效果
            if (appConfig.isEnableZoom()) {
                // Zoom is only switched on here, never off.
                enableZoom = true;
                appView.setZoom();
            }
        }
    }

    /**
     * 处理横竖屏显示样式
     *
     * @param url
     */
    private void handleAutoScreenOrientation(String url) {
        // 自动旋转窗口
        if (!TextUtils.isEmpty(url)) {
            // The whole URL is decoded first, so an encoded separator such as %26 counts as a real
            // parameter boundary; a malformed escape makes decoding fail and the method returns
            // without changing anything.
            String tempUrl = null;
            try {
                tempUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl == null) {
                return;
            }

            int index = tempUrl.indexOf("?autoScreenOrientation=");
            if (index < 0) {
                index = tempUrl.indexOf("&autoScreenOrientation=");
            }
            // A match can never start at index 0 because it begins with "?" or "&", so 0 is
            // treated the same as not found.
            if (index > 0) {
                int paraIndex = index + 1;
                String orientationParam = tempUrl.substring(paraIndex);
                index = orientationParam.indexOf("&");
                final String autoOrientation;
                if (index != -1) {
                    autoOrientation = orientationParam.substring("autoScreenOrientation".length() + 1, index);
                } else {
                    autoOrientation = orientationParam.substring("autoScreenOrientation".length() + 1);
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Boolean.valueOf is true only for "true" in any case, so any other value,
                        // including an empty one, locks portrait.
                        if (!Boolean.valueOf(autoOrientation)) {
                            MXWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            MXWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                });
            } else {
                setScreenOrientation();
            }
        }
    }

    /**
     * 处理头部的颜色
     *
     * @param url
     */
    private void handleWebHeader(String url) {
        // Uses the same decode-and-scan scheme as handleAutoScreenOrientation; because of the
        // decoding, "?navBarColor=%23336699" yields "#336699", which customHeaderByColor turns
        // into "FF336699".
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = null;
            try {
                tempUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl == null) {
                return;
            }

            int index = tempUrl.indexOf("?navBarColor=");
            if (index < 0) {
                index = tempUrl.indexOf("&navBarColor=");
            }
            if (index > 0) {
                int paraIndex = index + 1;
                String bgColorStr = tempUrl.substring(paraIndex);
                index = bgColorStr.indexOf("&");
                final String navBgColor;
                if (index != -1) {
                    // The name "navBarColor" is 11 characters, so the value starts at offset 12 of
                    // the remaining string.
                    navBgColor = bgColorStr.substring("navBarColor".length() + 1, index);
                } else {
                    navBgColor = bgColorStr.substring("navBarColor".length() + 1);
                }
                // The color is applied on the UI thread because it changes view backgrounds.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        customHeaderByColor(navBgColor);
                    }
                });
            }
        }
    }

    /**
     * 设置弹出菜单的背景色
     *
     * @param url
     */
    private void handleWebPopuMenuColor(String url) {
        // Same decode-and-scan scheme, reading popUpMenuBgColor and passing the value to
        // customPopupMenuBgColor, which also sets the drop-down offsets.
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = null;
            try {
                tempUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl == null) {
                return;
            }

            int index = tempUrl.indexOf("?popUpMenuBgColor=");
            if (index < 0) {
                index = tempUrl.indexOf("&popUpMenuBgColor=");
            }
            if (index > 0) {
                int paraIndex = index + 1;
                String bgColorStr = tempUrl.substring(paraIndex);
                index = bgColorStr.indexOf("&");
                final String popupMenuBgColor;
                if (index != -1) {
                    popupMenuBgColor = bgColorStr.substring("popUpMenuBgColor".length() + 1, index);
                } else {
                    popupMenuBgColor = bgColorStr.substring("popUpMenuBgColor".length() + 1);
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        customPopupMenuBgColor(popupMenuBgColor);
                    }
                });
            }
        }
    }

    /**
     * 处理WebView的UI布局方式
     *
     * @param url
     */
    private void handleWebViewLayout(String url) {
        // Same decode-and-scan scheme, reading mxLayout as a decimal bit mask.
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = null;
            try {
                tempUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl == null) {
                return;
            }

            int index = tempUrl.indexOf("?mxLayout=");
            if (index < 0) {
                index = tempUrl.indexOf("&mxLayout=");
            }
            if (index > 0) {
                int paraIndex = index + 1;
                String layoutStr = tempUrl.substring(paraIndex);
                index = layoutStr.indexOf("&");
                String layoutValue;
                if (index != -1) {
                    layoutValue = layoutStr.substring("mxLayout".length() + 1, index);
                } else {
                    layoutValue = layoutStr.substring("mxLayout".length() + 1);
                }
                // 使用数字来标识UI布局
                try {
                    // Bit 1 keeps the header, bit 2 the footer and bit 4 the header menu. For
                    // mxLayout=6 (binary 110) the header is hidden while the footer and menu are
                    // shown. A set header bit never shows a header that is already hidden.
                    int layoutCode = Integer.parseInt(layoutValue);
                    if ((layoutCode & 0x01) == 0) {
                        // 隐藏Header
                        hideWebViewTitle();
                    }
                    if ((layoutCode & 0x02) == 0) {
                        // 隐藏Footer
                        hideToolbar();
                    } else {
                        showToolbar();
                    }
                    if ((layoutCode & 0x04) == 0) {
                        // 隐藏头部的弹出菜单
                        hideOptionMenu();
                    } else {
                        showOptionMenu();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 自动处理是否支持缩放
     *
     * @param url
     */
    private void handleWebViewZoom(String url) {
        // Same decode-and-scan scheme for enableZoom; onCreate runs it after handleAppConfig, so
        // the URL can add zoom on top of the config.
        if (!TextUtils.isEmpty(url)) {
            String tempUrl = null;
            try {
                tempUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempUrl == null) {
                return;
            }

            int index = tempUrl.indexOf("?enableZoom=");
            if (index < 0) {
                index = tempUrl.indexOf("&enableZoom=");
            }
            if (index > 0) {
                int paraIndex = index + 1;
                String enableZoomStr = tempUrl.substring(paraIndex);
                index = enableZoomStr.indexOf("&");
                String enableZoomValue;
                if (index != -1) {
                    enableZoomValue = enableZoomStr.substring("enableZoom".length() + 1, index);
                } else {
                    enableZoomValue = enableZoomStr.substring("enableZoom".length() + 1);
                }
                // A false value only clears the field and makes no call on the web view, so zoom
                // turned on by the config stays on.
                enableZoom = Boolean.valueOf(enableZoomValue);
                if (enableZoom) {
                    appView.setZoom();
                }
            }
        }
    }

    /**
     * 隐藏头部的弹出菜单
     */
    private void hideOptionMenu() {
        // Posted to the UI thread so page callbacks can call it from any thread; the null check
        // covers popup mode and calls made before the header is built.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (title_right_more != null) {
                    title_right_more.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 隐藏Footer
     */
    private void hideToolbar() {
        // Posted to the UI thread; the footer is null until initView runs.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewFooterLayout != null) {
                    webviewFooterLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 隐藏WebView的标题及头部
     */
    private void hideWebViewTitle() {
        // Posted to the UI thread; the header layout is null in popup mode.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout != null) {
                    webviewTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置title头部
     */
    private void initHeaderView() {

        // Creates a menu with no page options unless customHeaderMenu already supplied one.
        if (sharePopMenu == null) {
            sharePopMenu = new SharePopMenu(this, null);
        }
        // 设置头部
        View headerView = webManager.getHeaderView();
        // Three cases: a custom header was requested but none is supplied, so both headers are
        // hidden; one is supplied, so it replaces the built-in bar; or no custom header was
        // requested, so the built-in bar is set up.
        if (headerView == null && isNeedCustomTitle) {
            customHeader.setVisibility(View.GONE);
            webviewTitleLayout.setVisibility(View.GONE);
        } else if (headerView != null && isNeedCustomTitle) {
            customHeader.removeAllViews();
            ViewGroup.LayoutParams buttonLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A view can only have one parent, and addView throws IllegalStateException otherwise,
            // so the shared header view is detached from any earlier screen first.
            if (headerView.getParent() != null) {
                ViewGroup parent = (ViewGroup) headerView.getParent();
                parent.removeView(headerView);
            }
            customHeader.addView(headerView, buttonLp);
            customHeader.setVisibility(View.VISIBLE);
            webviewTitleLayout.setVisibility(View.GONE);
        } else {
            customHeader.setVisibility(View.GONE);
            webviewTitleLayout.setVisibility(View.VISIBLE);
            // 隐藏返回菜单
            ImageButton left_button = (ImageButton) webviewTitleLayout.findViewById(R.id.title_left_button);
            left_button.setVisibility(View.GONE);
            // 显示左上角的返回按钮
            backButton = (ImageButton) webviewTitleLayout.findViewById(R.id.title_left_web_button);
            backButton.setVisibility(View.VISIBLE);

            // The header back button closes the activity outright instead of stepping back through
            // web history.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            webviewTitle = (TextView) webviewTitleLayout.findViewById(R.id.title_name);
            webviewTitle.setText(title);

            title_right_more = (ImageButton) webviewTitleLayout.findViewById(R.id.title_right_more);
            title_right_more.setVisibility(View.VISIBLE);
            title_right_more.setEnabled(true);
            // initView sets another click listener on this same button; a view keeps only one
            // click listener, so whichever is set last decides how the menu is shown.
            title_right_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The handler is attached when the menu opens because the ShareHandler is only
                    // created later in initView.
                    new Handler().post(new Runnable() {

                        public void run() {
                            sharePopMenu.setHandler(handler);
                            if (!sharePopMenu.isShowing()) {
                                sharePopMenu.showAsDropDown(title_right_more);
                            }
                        }
                    });
                }
            });
        }

        // URL parameters are applied in all three header cases, after the header views exist, so
        // they can recolor them.
        handleWebHeader(url);
        handleWebPopuMenuColor(url);
        handleAutoScreenOrientation(url);
    }

    /**
     * 监听键盘弹出及隐藏状态
     *
     * @param v
     */
    private void initKeyboardListener(View v) {
        // Runs on every layout pass of the frame to detect the soft keyboard.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = CommonUtils.getNavigationBarHeight(MXWebActivity.this);
                // The keyboard height is the root height minus the visible frame's bottom minus
                // the navigation bar. With a 1920 root, visible bottom 1000 and a 120 bar this is
                // 800, so the keyboard counts as shown; with bottom 1800 it is 0, so it counts as
                // hidden.
                int keyboardHeight = screenHeight - r.bottom - heightDifference;
                if (keyboardHeight > 0) {
                    webManager.setKeyboardShown(true);
                } else {
                    // The hidden state is reported 500 ms later, so the shown state lingers
                    // briefly after the keyboard closes.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            webManager.setKeyboardShown(false);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Looks views up by id, so it only finds them once setContentView has installed the inflated
     * frame; onCreate calls it only outside popup mode.
     */
    private void initView() {
        loading = (ProgressBar) findViewById(R.id.pb_download);
        if (appConfig != null && appConfig.isHideProgressbar()) {
            loading.setVisibility(View.GONE);
        }
        web_refresh = (Button) findViewById(R.id.web_refresh);
        web_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                appView.reload();
            }
        });

        webviewFooterLayout = (RelativeLayout) findViewById(R.id.webview_footer);

        // Created here, so in popup mode the handler stays null and showZoomPanel requests are
        // ignored.
        handler = new ShareHandler();
        // 显示弹出菜单
        if (title_right_more != null) title_right_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Handler().post(new Runnable() {

                    public void run() {
                        // Each click replaces the bottom menu with a fresh instance before the
                        // drop-down opens.
                        bottomPopMenu = new BottomPopMenu(MXWebActivity.this);
                        sharePopMenu.setHandler(handler);
                        if (!sharePopMenu.isShowing()) {
                            // Uses the offsets set by customPopupMenuBgColor, so a recolored menu
                            // is nudged by 2 pixels.
                            sharePopMenu.showAsDropDown(title_right_more, popWindowXOff, popWindowYOff);
                        }
                    }
                });
            }
        });

        web_back = (Button) findViewById(R.id.web_back);
        // Disabled until onPageFinished reports that the web view has history to return to.
        web_back.setEnabled(false);
        web_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Steps back in web history, unlike the header back button, which closes the
                // activity.
                if (appView.canGoBack()) {
                    appView.backHistory();
                }
            }
        });

        web_forward = (Button) findViewById(R.id.web_forward);
        web_forward.setEnabled(false);
        web_forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * 静态加载URL的方式
     *
     * @param context
     * @param url
     */
    public static void loadUrl(Context context, String url) {
        // The URL travels in the same extra that handleIntentData reads first.
        Intent i = new Intent(context, MXWebActivity.class);
        i.putExtra("MXKIT_WEB_LAUNCH_URL", url);
        context.startActivity(i);
    }

    /**
     * 设置文本缩放的比例
     *
     * @param textZoom
     */
    private void setTextZoom(int textZoom) {
        // Applies the zoom and, when a user is cached, stores it under that account id; with no
        // cached user the value is applied but not stored.
        appView.setTextZoom(textZoom);
        // 缓存当前的缩放展示比例
        UserAccount user = AppDataCache.getInstance().getCachedUser();
        if (user != null) {
            PreferenceEngine.getInstance(this).setWebZoomLevel(textZoom, user.getAccount_id());
        }
    }

    /**
     * 设置WebView的标题
     *
     * @param title
     */
    private void setWebViewTitle(final String title) {
        // Changes only the text; the header's visibility stays as it is.
        runOnUiThread(new Runnable() {

            public void run() {
                if (webviewTitle != null) {
                    webviewTitle.setText(title);
                }
            }
        });

    }

    /**
     * 显示头部导航弹出菜单
     */
    private void showOptionMenu() {
        // Re-enables the button as well, since onPageStarted may have disabled it during a load.
        runOnUiThread(new Runnable() {

            public void run() {
                if (title_right_more != null) {
                    title_right_more.setEnabled(true);
                    title_right_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the built-in header without touching the title text.
     */
    private void showWebViewTitle() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout != null) {
                    webviewTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 显示WebView的标题
     *
     * @param title
     */
    private void showWebViewTitle(final String title) {
        // Shows the header and replaces the text only for a non-empty title, so null or "" keeps
        // the current one.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewTitleLayout != null && webviewTitle != null) {
                    webviewTitleLayout.setVisibility(View.VISIBLE);
                    if (title != null && !"".equals(title)) {
                        webviewTitle.setText(title);
                    }
                }
            }
        });
    }

    /**
     * 获取当前的缩放比例率
     *
     * @return int
     */
    public int getTextZoom() {
        // Reads the current value straight from the web view; the stored per-account value is
        // written only by setTextZoom.
        return appView.getTextZoom();
    }

    /**
     * 处理额外的参数
     */
    @SuppressLint("NewApi")
    protected void handleExtParams() {
        // 如果存在拼接URL的，则在URL中添加一个默认的参数ext_params，value的格式为"xxx=value&yyy=value2"的格式
        String extParams = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS");
        // Local parameters are appended raw before the extra parameters are placed.
        String localH5Params = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_LOCAL_H5_PARAMS");
        // onCreate only calls this once url is non-empty, so a URL taken later from the intent's
        // data gets no extra parameters.
        if (!TextUtils.isEmpty(localH5Params)) {
            url += localH5Params;
        }
        if (extParams != null && !"".equals(extParams) && url != null) {
            // For an sso_redirect URL the whole string is encoded into one value so its "&" and
            // "=" do not split the outer query: "a=1&b=2" becomes "&ext_params=a%3D1%26b%3D2".
            if (url.indexOf("sso_redirect?") != -1) {
                // 这里不作为截取的时候，传参中的分隔符规则分析
                try {
                    extParams = URLEncoder.encode(extParams, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                url += "&ext_params=" + extParams;
            } else if (url.startsWith("http")) {
                if (url.indexOf("?") != -1) {
                    url += "&" + extParams;
                } else {
                    url += "?" + extParams;
                }
            } else {
                // Any other address gets the parameters after a "#": "index.html" with "a=1"
                // becomes "index.html#?a=1", while "index.html?x=1" becomes "index.html?x=1#&a=1".
                if (url.indexOf("#") == -1) {
                    url += "#";
                }

                if (url.indexOf("?") != -1) {
                    url += "&" + extParams;
                } else {
                    url += "?" + extParams;
                }
            }
        }
    }

    /**
     * 获取数据
     */
    protected void handleIntentData() {
        // The intent URL is only the first choice; a launch URL in the config replaces it.
        url = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_URL");
        appConfig = (AppPluginConfig) getIntent().getSerializableExtra("MXKIT_WEB_LAUNCH_PLUGIN_CONFIG");
        // 优先使用资源下的配置文件
        String appUrl = null;
        if (appConfig != null) {
            appUrl = appConfig.getLaunchUrl();
        }
        if (!TextUtils.isEmpty(appUrl)) {
            url = appUrl;
        }
        // 没有URL时，根据应用名及首页路径确定
        if (TextUtils.isEmpty(url)) {
            // With no URL at all, the app name (or the config's app id) selects the app, and the
            // page defaults to "/index.html".
            String appName = getIntent().getStringExtra("MXKIT_WEB_APP_LAUNCH_NAME");
            String path = getIntent().getStringExtra("MXKIT_WEB_APP_LAUNCH_HOME_PATH");
            if (TextUtils.isEmpty(appName) && appConfig != null) {
                appName = appConfig.getAppID();
            }
            if (!TextUtils.isEmpty(appName)) {
                if (TextUtils.isEmpty(path)) {
                    path = File.separator + "index.html";
                }
                url = path;
                if (appConfig == null) {
                    // When no config came with the intent, it is loaded by app name as an html5
                    // app.
                    appConfig = AppcenterUtils.getAPPConfig(this, "html5", appName, false);
                }
            }
        }
        // 如果不是以http开头的，且非绝对路径的
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && appConfig != null) {
            // Any address not starting with "http" gets the app's base path prepended, so
            // "/index.html" is resolved inside the app's directory.
            url = appConfig.getAppBasePath() + url;
        }
        // In popup mode the page is told so through the URL: "popupStyle=true" is encoded to
        // "popupStyle%3Dtrue" and sent as ext_params.
        isPopUpFlag = getIntent().getBooleanExtra("MXKIT_WEB_IS_POPUP", false);
        if (isPopUpFlag && !TextUtils.isEmpty(url)) {
            // 若为弹出框打开指定的URL，则添加一项参数为popupStyle=true
            String extParams = "popupStyle=true";
            extParams = Uri.encode(extParams);
            url += (url.indexOf("?") != -1 ? "&" : "?") + "ext_params=" + extParams;
        }
        /** 如果是自定义页面标题，需要把自定义的标题取出来 */
        title = getIntent().getStringExtra("MXKIT_WEB_LAUNCH_TITLE");
        /** 如果需要自定义头部，则获取头部信息 */
        isNeedCustomTitle = getIntent().getBooleanExtra("MXKIT_WEB_LAUNCH_CUSTOM_TITLE_FLAG", false);
    }

    /**
     * 初始化WebView的相关监听器
     */
    protected void initWebListener() {
        getWebManager().setOnWebViewUIChangeListener(new WebManager.OnWebViewUIChangeListener() {

            /**
             * 关闭窗口
             */
            @Override
            public void closeWindow() {
                // The page can close the activity directly.
                finish();
            }

            /**
             * 自定义header的弹出菜单
             *
             * @param options
             */
            @Override
            public void customHeaderMenu(String options) {
                callbackContext = callbackContext;
                // The page's options replace the drop-down menu; the header's click listener reads
                // this field, so the next click shows the new menu.
                sharePopMenu = new SharePopMenu(MXWebActivity.this, options);
            }

            /**
             * 禁用返回按键
             */
            @Override
            public void disableBackKey() {
                // Blocks both the activity's handling, through onKeyDown, and the web view's own
                // back handling.
                isBackKeyDisabled = true;
                appView.setBackKeyEnable(false);
            }

            @Override
            public void hideOptionMenu() {
                MXWebActivity.this.hideOptionMenu();
            }

            @Override
            public void hideToolbar() {
                MXWebActivity.this.hideToolbar();
            }

            @Override
            public void hideWebViewTitle() {
                MXWebActivity.this.hideWebViewTitle();
            }

            /**
             * 设置头部,这里只需要传递颜色值
             *
             * @param color
             */
            @Override
            public void setHeaderColor(final String color) {
                // Color changes are posted to the UI thread because they touch views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        customHeaderByColor(color);
                    }
                });
            }

            /**
             * 通过颜色值给弹出菜单设置自定义的背景色
             *
             * @param color
             */
            @Override
            public void setPopupMenuBgColor(final String color) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MXWebActivity.this.customPopupMenuBgColor(color);
                    }
                });
            }

            /**
             * 设置WebView的标题
             *
             * @param title
             */
            @Override
            public void setWebViewTitle(String title) {
                MXWebActivity.this.setWebViewTitle(title);
            }

            @Override
            public void showOptionMenu() {
                MXWebActivity.this.showOptionMenu();
            }

            @Override
            public void showToolbar() {
                MXWebActivity.this.showToolbar();
            }

            /**
             * 显示WebView头标题
             *
             * @param title
             */
            @Override
            public void showWebViewTitle(String title) {
                MXWebActivity.this.showWebViewTitle(title);
            }

            @Override
            public void showZoomPanel() {
                // Sends message 4, which ShareHandler turns into the bottom menu; nothing happens
                // in popup mode because the handler is null there.
                if (appView != null && handler != null) {
                    handler.sendEmptyMessage(4);
                }
            }
        });

        /**
         * 监听当页面开始、进度变化、结束的监听器
         */
        getWebManager().setOnWebkitStateChangeListener(new WebManager.OnWebkitStateChangeListener() {

            @Override
            public void onPageFinished() {
                // Progress is only managed when the config does not hide the bar, matching
                // onPageStarted.
                if (loading != null && (appConfig == null || !appConfig.isHideProgressbar())) {
                    loading.setVisibility(View.GONE);
                }
                    // The menu button, disabled during loading, becomes usable again.
                    if (title_right_more != null) {
                        title_right_more.setEnabled(true);
                    }
                    // Back and forward follow the web view's history after each load.
                    if (web_back != null) {
                        if (appView.canGoBack())
                            web_back.setEnabled(true);
                        else
                            web_back.setEnabled(false);
                    }
                    if (web_forward != null) {
                        if (appView.canGoForward())
                            web_forward.setEnabled(true);
                        else
                            web_forward.setEnabled(false);
                    }
                    if (web_refresh != null) {
                        web_refresh.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onPageStarted() {
                // All load-start changes sit under the progress-bar condition, so with a hidden
                // progress bar the menu stays enabled and refresh stays visible during loads.
                if (appConfig == null || !appConfig.isHideProgressbar()) {
                    if (loading != null) {
                        loading.setVisibility(View.VISIBLE);

                        // Starts at 1 so the bar shows some progress immediately.
                        loading.setProgress(1);
                    }
                    if (title_right_more != null) {
                        title_right_more.setEnabled(false);
                    }
                    if (web_refresh != null) {
                        web_refresh.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onProgressChanged(int progress) {
                if ((appConfig == null || !appConfig.isHideProgressbar()) && loading != null) {
                    loading.setProgress(progress);
                }
            }

        });

        getWebManager().setMxWebviewListener(new WebManager.MXWebviewListener() {

            @Override
            public boolean shouldOverrideUrlLoading(Context context, String url) {
                // Each new URL can carry its own autoScreenOrientation parameter, which is
                // re-applied here before returning false.
                handleAutoScreenOrientation(url);
                return false;
            }

            @Override
            public Object onMessage(Context context, String id, Object data) {
                return null;
            }
        });

        // 添加WebView页面事件相关监听器
        getWebManager().addWebViewPageEventListener(new WebManager.WebViewPageEventListener() {

            @Override
            public void onGoBack(String wapUrl) {
                // Returning to an earlier page re-applies that page's orientation parameter.
                handleAutoScreenOrientation(wapUrl);
            }

            @Override
            public void finish() {
            }
        });

    }

    /**
     * 显示Footer
     */
    public void showToolbar() {
        // Posted to the UI thread and null-checked like the other show and hide methods.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (webviewFooterLayout != null) {
                    webviewFooterLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created on first use and reused afterwards; anchored to the bottom of the frame and lifted
     * by the bottom bar height, so it needs convertView, which only exists outside popup mode.
     */
    public void showWebviewBottomPopMenu() {

        if (bottomPopMenu == null) {
            bottomPopMenu = new BottomPopMenu(MXWebActivity.this);
        }
        bottomPopMenu.setHandler(handler);
        if (!bottomPopMenu.isShowing()) {
            bottomPopMenu.showAtLocation(convertView, Gravity.BOTTOM, 0, CommonUtils.getBottomBarHeight(MXWebActivity.this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 屏幕变化时的处理
        super.onConfigurationChanged(newConfig);
        // Closes the drop-down on every configuration change, such as a rotation.
        sharePopMenu.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the URL must be resolved before extra parameters are added, and the
        // listeners registered before loading so the first page's events are seen.
        super.onCreate(savedInstanceState);
        try {
            webManager = MXUIEngine.getInstance().getWebManager();
            setWebManager(webManager);
            handleIntentData();
            if (url != null && !"".equals(url)) {
                handleExtParams();
            }
            initWebListener();
            // The intent's data URI is used only as a last resort, after the extra parameters have
            // already been handled.
            if (TextUtils.isEmpty(url)) {
                url = getIntent().getDataString();
            }
            loadUrl(url);
            if (!isPopUpFlag) {
                // The view setup comes first because hideToolbar needs the footer found in
                // initView; the URL layout and zoom parameters run after the config, so they can
                // override it.
                initView();
                handleAppConfig(appConfig);
                handleWebViewLayout(url);
                handleWebViewZoom(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A disabled back key is consumed without any action.
            if (isBackKeyDisabled) {
                return true;
            } else if (appView.canGoBack() == true) {
                appView.backHistory();
                return true;
            } else {
                // With no web history left, the activity closes.
                finish();
                return false;
            }
        } else {
            // Every other key reports as not handled by this method.
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("InflateParams")
    @Override
    public void setContentView(View view) {
        // Outside popup mode the given view is placed inside the webview_container of the inflated
        // frame, and that frame becomes the content instead.
        try {
            if (!isPopUpFlag) {
                setTheme(android.R.style.Theme_NoTitleBar);
                convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.mx_activity_web, null);
                LinearLayout web_Container = (LinearLayout) convertView.findViewById(R.id.webview_container);
                web_Container.addView(view);
                // The header containers must be assigned before initHeaderView, which reads them.
                customHeader = (RelativeLayout) convertView.findViewById(R.id.custom_header);
                webviewTitleLayout = (RelativeLayout) convertView.findViewById(R.id.webview_title);
                initHeaderView();
                initKeyboardListener(convertView);
                super.setContentView(convertView);
            } else {
                super.setContentView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理弹出菜单发出的消息
     */
    class ShareHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes sent by the menus: 0 and 1 share through the WebManager's share listener, 2
            // copies the current URL, 3 opens it outside the app, 4 shows the bottom menu, 5 sets
            // text zoom and 6 collects the link; any other code is ignored.
            switch (msg.what) {
            case 0:
                // share msg to chat
                if (getWebManager().getOnShareClickListener() != null) {
                    getWebManager().getOnShareClickListener().onShareToChatClick();
                }
                break;
            case 1:
                // share msg to Circle
                if (getWebManager().getOnShareClickListener() != null) {
                    getWebManager().getOnShareClickListener().onShareToCircleClick();
                }
                break;
            case 2:
                // copy link
                if (appView != null) {
                    // Copies the web view's current address and confirms it with a toast.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(appView.getUrl());
                    CommonUtils.showToast(MXWebActivity.this, getString(R.string.mx_toast_have_copy_link_to_clipboard), Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                // open link with browser
                if (TextUtils.isEmpty(appView.getUrl())) {} else if (appView != null) {
                    // Opens the current address with an ACTION_VIEW intent, so the system picks
                    // the app; an empty address does nothing.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(appView.getUrl());
                    intent.setData(content_url);
                    intent.putExtra("direct", true);
                    startActivity(intent);
                }
                break;
            case 4:
                if (MXWebActivity.this.appView != null) {
                    showWebviewBottomPopMenu();
                }
                break;
            case 5:
                // msg.obj must be a String holding a decimal integer; "120" sets a text zoom of
                // 120 and stores it for the account.
                String weight = (String) msg.obj;
                setTextZoom(Integer.parseInt(weight));
                break;
            case 6:
                if (getWebManager().getOnCollectionClickListener() != null) {
                    getWebManager().getOnCollectionClickListener().onLinkCollection();
                }
                break;
            }
        }
    }


    /**
     * The screen follows the sensor or stays portrait, as the current account's setting says (the
     * same rule as the kit's other screens).
     */
    public void setScreenOrientation() {
        UserAccount currentUser = AppDataCache.getInstance().getCachedUser();
        // Falls back to account id 0 when no user is cached.
        int accountId = (currentUser != null ? currentUser.getAccount_id() : 0);
        if (MXAPI.getInstance(this).getScreenOrientation(this, accountId)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
