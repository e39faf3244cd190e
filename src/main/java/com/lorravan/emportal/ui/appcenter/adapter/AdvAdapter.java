/*
 * Backs a ViewPager with banner holders, each wrapping an image view together with an app id and a
 * URL. instantiateItem adds a holder's image view to the pager and returns that same view as the
 * page key. Every page gets a click listener that either opens the URL in a web view or looks the
 * app id up through the DAO and passes it to the proxy plugin, which can lead to the client app
 * unit's activity being switched.
 */
package com.lorravan.emportal.ui.appcenter.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.ui.homepage.BinnerBitmapImageView;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;

import java.util.ArrayList;
import java.util.List;

public class AdvAdapter extends PagerAdapter {
	/** 图片资源列表 */
	private List<BinnerBitmapImageView> views = null;
	/**
	 * Read by the click listener, both to open the web view and to get the client app unit.
	 */
	private Activity context;
	private LorravanApplication app;
	private ProxyDealApplicationPlugin mProxyDealApplication;
	private AppliationCenterDao mAppliationCenterDao;

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {

	}
	@Override
	public void finishUpdate(View arg0) {
	}

	/**
	 * Shortcut apps that the click listener scans, matching on app id or parent app id.
	 */
	private ArrayList<AppInfo> buttomAppinfoList;
	public AdvAdapter(Activity context, List<BinnerBitmapImageView> views,
			LorravanApplication app,
			ProxyDealApplicationPlugin mProxyDealApplication,
			AppliationCenterDao mAppliationCenterDao,
			ArrayList<AppInfo> buttomAppinfoList) {
		this.views = views;
		this.context = context;
		this.app = app;
		this.mProxyDealApplication = mProxyDealApplication;
		this.mAppliationCenterDao = mAppliationCenterDao;
		this.buttomAppinfoList = buttomAppinfoList;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * 描述：判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity test works because instantiateItem returns the image view itself as the
		// page object.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The modulo keeps the index inside the list; with three holders, position 4 would map to
		// holder 1. An empty list gives a count of zero, so this is not reached then.
		BinnerBitmapImageView mhomeGridSysle = views.get(position
				% views.size());
		// View已有父组件时addView会抛出异常，此处忽略
		try {
			container.addView(mhomeGridSysle.mImageView, 0);
		} catch (Exception e) {
		}
		// A new listener is set each time the page is created, replacing any earlier one on the
		// same view.
		mhomeGridSysle.mImageView.setOnClickListener(new OnClickListenerAdapter(
				mhomeGridSysle));
		return mhomeGridSysle.mImageView;
	}

	public class OnClickListenerAdapter implements View.OnClickListener {
		private BinnerBitmapImageView mhomeGridSysle;

		public OnClickListenerAdapter(BinnerBitmapImageView mhomeGridSysle) {
			this.mhomeGridSysle = mhomeGridSysle;
		}

		@Override
		public void onClick(View v) {
			String appid = mhomeGridSysle.appid;
			String avatarUrl = mhomeGridSysle.avatarUrl;
			// A non-empty URL takes priority, and the app id is used only when the URL is empty.
			if (!TextUtils.isEmpty(avatarUrl)) {
				BookInit.getInstance().activityWebView(context, avatarUrl);
			} else if (!TextUtils.isEmpty(appid)) {
				AppInfo appInfos = mAppliationCenterDao.getAppInfo(appid);
				// 在常用列表中去判断是否有该应用
				try {
					for (int i = 0; i < buttomAppinfoList.size(); i++) {
						AppInfo appInfo = buttomAppinfoList.get(i);
						// A non-numeric appid makes Long.parseLong throw here; the catch below
						// logs it and the proxy call still runs.
						if (appInfo.getApp_id() == Long.parseLong(appid)
								|| appInfo.getParent_app_id() == Long.parseLong(appid)) {
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					int proxyResult = mProxyDealApplication
							.applicationCenterProxy(appInfos);

					// Download and upgrade share one branch, and every other result does nothing.
					switch (proxyResult) {
					case ProxyDealApplicationPlugin.NEED_DOWNLOAD:
					case ProxyDealApplicationPlugin.NEED_UPGRADE:
						ClentAppUnit mClentAppUnit = ClentAppUnit
								.getInstance(context);
						mClentAppUnit.setActivity(ApplicationAllEnum.ZYYYZX);
						break;
					default:
						break;
					}

				} catch (NotApplicationException e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}
}
