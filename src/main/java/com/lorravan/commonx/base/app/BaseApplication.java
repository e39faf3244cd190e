/*
 * Keeps a process-wide reference to the first application instance created, then calls the
 * subclass's init hook. The static helpers resolve strings, assets and a layout inflater through
 * that reference, so they only work once onCreate has run.
 */
package com.lorravan.commonx.base.app;

import android.content.res.AssetManager;
import android.support.multidex.MultiDexApplication;
import android.view.LayoutInflater;

public abstract class BaseApplication extends MultiDexApplication {

    private static BaseApplication mInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first instance is stored, but init still runs every time.
        if (mInstance == null) {
            mInstance = this;
        }
        this.init();
    }

    /**
     * 初始化一些信息
     */
    public abstract void init();

    public static BaseApplication getInstance() {
        return mInstance;
    }

    /**
     * 以下方法为常用的方法。
     */
    public static String getStringById(int id) {
        return getInstance().getString(id);
    }

    public static AssetManager getAssetManager() {
        return getInstance().getAssets();
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getInstance());
    }

}
