package com.lorravan.proxy;

import android.content.Context;
import android.view.View;

import com.gov.edu.emportal.R;
import com.lorravan.emportal.common.lib.residemenu.ResideMenuItem;
import com.lorravan.proxy.doman.AppReturnClass;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.interfaces.CallBackLeftJC;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.BaseApplicationEnum;

/**
 * Builds the entries of the left side menu: the title the portal gives the entry; a tap on an entry
 * with a screen (BaseApplicationEnum) opens it through ClentAppUnit, one without (favourites, create
 * task, scan ...) is handed to the CallBackLeftJC.
 */
public class ResideMenunItemFactory {

    private static ResideMenunItemFactory instance;

    public static synchronized ResideMenunItemFactory getInstance() {
        if (instance == null) {
            instance = new ResideMenunItemFactory();
        }
        return instance;
    }

    private ResideMenunItemFactory() {
    }

    public ResideMenuItem getResideMenuItem(final ApplicationAllEnum entry, final Context context, final CallBackLeftJC callBack) {
        ResideMenuItem item = new ResideMenuItem(context, R.drawable.icon_app_centre_normal,
                entry.mAppInfo != null ? entry.mAppInfo.getDisplay_title() : entry.name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppReturnClass route = BaseApplicationEnum.getActivity(entry, callBack);
                if (route.mClass != null) {
                    try {
                        ClentAppUnit.getInstance(context).setContext(context).setActivity(entry);
                    } catch (NotApplicationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return item;
    }
}
