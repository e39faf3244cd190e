package com.lorravan.proxy;

import android.content.Context;
import android.view.View;

import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.interfaces.CallBackButtom;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.HomePageStyleEnum;
import com.welbefen.client.tab.MenuTabItem;

import java.util.ArrayList;

/**
 * Builds the tabs of the main tab bar. A tab opens the screen of its app; two entries act instead
 * of switching: the platform home (ZY) hands the click to CallBackButtom.moveTaskToBack (the web
 * home page), the personal settings (GRSZ) to CallBackButtom.resideMenu (the left side menu).
 */
public class MenuTabItemFactory {

    private static MenuTabItemFactory instance;

    public static synchronized MenuTabItemFactory getInstance() {
        if (instance == null) {
            instance = new MenuTabItemFactory();
        }
        return instance;
    }

    private MenuTabItemFactory() {
    }

    public MenuTabItem getMenuTabItem(Context context, ApplicationAllEnum mApplicationAllEnum, final CallBackButtom callBack) {
        MenuTabItem item = new MenuTabItem(context, mApplicationAllEnum);
        if (callBack != null && mApplicationAllEnum == ApplicationAllEnum.ZY) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.moveTaskToBack();
                }
            });
        } else if (callBack != null && mApplicationAllEnum == ApplicationAllEnum.GRSZ) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.resideMenu();
                }
            });
        }
        return item;
    }

    /**
     * The tabs of the current portal (portal_tab, in display order) for a home page style: the
     * platform home tab is told the style it shows.
     */
    public ArrayList<MenuTabItem> getStyleEnum(Context context, HomePageStyleEnum style, CallBackButtom callBack) {
        ArrayList<MenuTabItem> items = new ArrayList<>();
        if (style != null) {
            ApplicationAllEnum.ZY.homeStyle = style.homeStyle;
        }
        ArrayList<AppInfo> tabs = new AppliationCenterDao(context).getButtomInfo();
        if (tabs == null) {
            return items;
        }
        for (AppInfo tab : tabs) {
            ApplicationAllEnum entry = ApplicationAllEnum.getAppIdToEnum(tab);
            entry.tab_item_id = tab.getTab_item_id();
            items.add(getMenuTabItem(context, entry, callBack));
        }
        return items;
    }
}
