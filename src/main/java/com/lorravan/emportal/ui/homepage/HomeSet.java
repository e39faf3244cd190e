package com.lorravan.emportal.ui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.domain.ApcUserdefinePortal;
import com.lorravan.emportal.R;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.myenum.HomePageStyleEnum;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * 首页风格设置 (app centre menu FGSZ): the user picks the style of the home page
 * (HomePageStyleEnum: 磁铁, 规则网格, 功能导航, 代办列表风格). The choice is kept in the user's
 * portal settings (using_home_style) and handed to the host (CallbackMX.updatePortalSizeStyle),
 * which stores the page and rebuilds the tabs in that style.
 */
public class HomeSet extends Activity {

    /** the styles offered, in this order; DBLBFGS is the same style as DBLBFG under another number */
    static final HomePageStyleEnum[] STYLES = {HomePageStyleEnum.CTFG, HomePageStyleEnum.WGFG,
            HomePageStyleEnum.FZDHFG, HomePageStyleEnum.DBLBFG};
    private static final int[] BUTTONS = {R.id.rb_home_style_metro, R.id.rb_home_style_grid,
            R.id.rb_home_style_group, R.id.rb_home_style_todo};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_set);
        String title = getIntent().getStringExtra("appShortName");
        ((TextView) findViewById(R.id.tv_home_set_title)).setText(title == null ? getString(R.string.portal_home_style) : title);
        findViewById(R.id.iv_home_set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < STYLES.length; i++) {
            ((RadioButton) findViewById(BUTTONS[i])).setText(STYLES[i].name);
        }
        HomePageStyleEnum current = currentStyle();
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i] == current) {
                ((RadioButton) findViewById(BUTTONS[i])).setChecked(true);
            }
        }
        ((RadioGroup) findViewById(R.id.rg_home_style)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    if (BUTTONS[i] == checkedId && STYLES[i] != currentStyle()) {
                        saveHomeStyle(STYLES[i]);
                    }
                }
            }
        });
    }

    /** The style in use: the user's portal setting, else the page last stored. */
    private HomePageStyleEnum currentStyle() {
        ApcUserdefinePortal portal = BookInit.getInstance().getmApcUserdefinePortal();
        HomePageStyleEnum style = portal != null ? HomePageStyleEnum.getHomePageStyle(portal.using_home_style)
                : HomePageStyleEnum.getCodeHomePageStyle(PreferenceUtils.getCurrentPage());
        return style == HomePageStyleEnum.DBLBFGS ? HomePageStyleEnum.DBLBFG : style;
    }

    void saveHomeStyle(HomePageStyleEnum style) {
        ApcUserdefinePortal portal = BookInit.getInstance().getmApcUserdefinePortal();
        if (portal == null) {
            style.saveHomePage();
            return;
        }
        portal.using_home_style = style.homeStyle;
        new AppliationCenterDao(this).saveUserDefinePortal(portal);
        BookInit.getInstance().getmCallbackMX().updatePortalSizeStyle(portal.using_home_style + "",
                portal.using_color_style + "", portal.using_font_style + "");
    }
}
