package com.welbefen.client;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.domain.OrgUser;
import com.lorravan.domain.T_UserRelationship;
import com.lorravan.emportal.receive.RegistOrUnRegisterReceive;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.ui.homepage.PortalHomeFragmentActivity;
import com.lorravan.emportal.request.AddOrDeleteModel;
import com.lorravan.emportal.request.RequestPeopleModel;
import com.lorravan.emportal.service.UpdateServiceHanle;
import com.lorravan.listener.CallBackRequestListener;
import com.lorravan.listener.CallbackMX;
import com.lorravan.proxy.PrivateDealLeftButtom;
import com.lorravan.proxy.activity.EDGPersonAppInfoActivity;
import com.lorravan.proxy.activity.EDUHomeActivity;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.interfaces.CallBackButtom;
import com.lorravan.proxy.interfaces.ConcerCountShow;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.HomePageStyleEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.welbefen.client.tab.MenuTabHost;
import com.welbefen.client.tab.MenuTabItem;
import com.welbefen.client.upgrade.EmpmAppUpgradeInfo;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXCircleGroup;
import com.welbefen.kit.ui.chat.MXChatActivity;
import com.welbefen.kit.ui.circle.CircleManager;
import com.welbefen.kit.ui.circle.MXCircleActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The main screen: the portal's apps as bottom tabs (each tab's screen runs as a child of this
 * activity), the side menu with the user's own page, and the host side of the address book and
 * portal screens (CallbackMX). Action "finish" closes it and starts the app again from LoadingActivity.
 */
public class ClientTabActivity extends TabActivity implements CallbackMX, CallBackButtom, ObserverCallBackType {

	public static MenuTabHost mTabHost;
	public static MenuTabItem todoTabItem;
	private static ClientTabActivity instance;

	private DrawerLayout drawer;

	public static ClientTabActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("finish".equals(getIntent().getAction())) {
			restart();
			return;
		}
		instance = this;
		setContentView(R.layout.client_tab);
		drawer = (DrawerLayout) findViewById(R.id.client_drawer);
		mTabHost = (MenuTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(getLocalActivityManager());
		todoTabItem = null;
		BookInit.getInstance().setmCallbackMX(this);
		RegistOrUnRegisterReceive.registerHomeKeyEventReceive(this);

		HomePageStyleEnum style = HomePageStyleEnum.getCodeHomePageStyle(PreferenceUtils.getCurrentPage());
		ArrayList<MenuTabItem> items = new PrivateDealLeftButtom(this, style, this).getStyleMenuList();
		for (MenuTabItem item : items) {
			try {
				mTabHost.addMenuTab(item, tabContent(item.getButtomEnum()));
				if (item.getButtomEnum() == ApplicationAllEnum.DB) {
					todoTabItem = item;
				} else if (item.getButtomEnum() == ApplicationAllEnum.GRSZ) {
					// the personal settings tab opens the side menu instead of switching
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							resideMenu();
						}
					});
				}
			} catch (NotApplicationException e) {
				e.printStackTrace();
			}
		}
		ConcerCountShow.getInstances().setMenuItemInfo(items);

		// the side menu: the user's own page, then the portal's left-menu entries
		LinearLayout leftMenu = (LinearLayout) findViewById(R.id.client_left_menu);
		leftMenu.addView(getLocalActivityManager().startActivity("mine",
				new Intent(this, EDGPersonAppInfoActivity.class)).getDecorView());
		ArrayList<AppInfo> leftApps = new AppliationCenterDao(this).getLeftAppInfo();
		if (leftApps != null) {
			for (AppInfo app : leftApps) {
				leftMenu.addView(new PrivateDealLeftButtom(this, ApplicationAllEnum.getAppIdToEnum(app),
						ClentAppUnit.getInstance(this)).leftShowIntent());
			}
		}
		if (getIntent().getBooleanExtra("ischeckupgrade", false)) {
			upgrade();
		}
		mTabHost.post(new Runnable() {
			@Override
			public void run() {
				showAdvert();
			}
		});
	}

	/**
	 * The screen of a tab. The platform home, messages and work circle have no screen in the app
	 * routing (BaseApplicationEnum): the main screen gives them theirs.
	 */
	private Intent tabContent(ApplicationAllEnum entry) throws NotApplicationException {
		Class<?> screen = null;
		if (entry == ApplicationAllEnum.ZY) {
			HomePageStyleEnum style = HomePageStyleEnum.getHomePageStyle(entry.homeStyle);
			screen = style == HomePageStyleEnum.DBLBFG || style == HomePageStyleEnum.DBLBFGS
					? PortalHomeFragmentActivity.class : EDUHomeActivity.class;
		} else if (entry == ApplicationAllEnum.GT) {
			screen = MXChatActivity.class;
		} else if (entry == ApplicationAllEnum.GZQ) {
			screen = MXCircleActivity.class;
			circleHeader();
		}
		if (screen != null) {
			return new Intent(this, screen);
		}
		return ClentAppUnit.getInstance(this).setContext(this).getActivity(entry, new HashMap<String, Object>());
	}

	/**
	 * The work circle's header, which the kit leaves to its host: the name of the group the feed
	 * shows; a tap opens the kit's group switcher below it.
	 */
	private void circleHeader() {
		final CircleManager circle = MXUIEngine.getInstance().getCircleManager();
		final View header = getLayoutInflater().inflate(com.welbefen.kit.R.layout.mx_title_bar, null);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				circle.getCirclePopCenter().show(header);
			}
		});
		header.findViewById(com.welbefen.kit.R.id.title_left_button).setVisibility(View.GONE);
		final TextView name = (TextView) header.findViewById(com.welbefen.kit.R.id.title_name);
		circle.setOnGroupChangeListener(new CircleManager.OnGroupChangeListener() {
			@Override
			public void onGroupChange(MXCircleGroup group) {
				name.setText(group.getName());
			}
		});
		circle.setHeaderView(header);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("finish".equals(intent.getAction())) {
			restart();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (drawer != null) {
			RegistOrUnRegisterReceive.unRegisterHomeKeyEventReceive(this);
		}
		if (instance == this) {
			instance = null;
		}
	}

	private void restart() {
		Intent start = new Intent(this, LoadingActivity.class);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(start);
		finish();
	}

	/** The portal's start-up advert (app "app_advertise"), shown over the main screen. */
	private void showAdvert() {
		AppInfo advert = new AppliationCenterDao(this).getAppInfoByAppCode(ApplicationAllEnum.ADV_PAGE.compCode);
		if (advert == null || isFinishing()) {
			return;
		}
		advert.setView(mTabHost);
		Map<String, Object> map = new HashMap<String, Object>();
		if (advert.getmAppVersion() != null && advert.getmAppVersion().getAppVersionConfigArrayList() != null) {
			for (AppVersionConfig config : advert.getmAppVersion().getAppVersionConfigArrayList()) {
				map.put(config.getConfig_code(), config.getConfig_value());
			}
		}
		try {
			ClentAppUnit.getInstance(this).setContext(this).setActivity(advert, map);
		} catch (NotApplicationException e) {
			e.printStackTrace();
		}
	}

	// ---- CallBackButtom: the tabs that act instead of switching
	@Override
	public void moveTaskToBack() {
		for (MenuTabItem item : mTabHost.getMenuTabItem()) {
			if (item.getButtomEnum() == ApplicationAllEnum.ZY) {
				mTabHost.setCurrentTabByTag(item.getTag());
			}
		}
	}

	@Override
	public void resideMenu() {
		drawer.openDrawer(GravityCompat.START);
	}

	// ---- CallbackMX: the host side of the address book and portal screens
	@Override
	public void callbackSendMessage(String loginName) {
		MXAPI.getInstance(this).chat(new String[]{loginName}, null);
	}

	@Override
	public void callAddBook() {
		startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
	}

	@Override
	public void callUserMeesageMain() {
		resideMenu();
	}

	@Override
	public void closeDrawer() {
		drawer.closeDrawer(GravityCompat.START);
	}

	@Override
	public void callAddCUser(T_UserRelationship relationship, String isType) {
		new AddOrDeleteModel(new ToastCallback(null, "关注失败") {
			@Override
			public void onSuccess(int taskType, Object entity) {
				// the person screen keeps the new contact and closes
				BookInit.getInstance().getmUserDetailsMessageFragment().addUser();
			}
		}).getDataFromServerByType(AddOrDeleteModel.TYPE_ADD_USER, relationship);
	}

	@Override
	public void callRemoveCUser(T_UserRelationship relationship, String isType) {
		new AddOrDeleteModel(new ToastCallback("已取消关注", "取消关注失败"))
				.getDataFromServerByType(AddOrDeleteModel.TYPE_DELETE_USER, relationship);
	}

	@Override
	public void callSavePeopleMessage(OrgUser user, int type, String value) {
		if (type == RequestPeopleModel.TYPE_ADD_USER_IMAGE) {
			// the cropped picture itself goes out, as Base64, not its path on this device
			File picture = new File(value);
			byte[] data = new byte[(int) picture.length()];
			try (DataInputStream in = new DataInputStream(new FileInputStream(picture))) {
				in.readFully(data);
				user.setEfs1(Base64.encodeToString(data, Base64.NO_WRAP));
			} catch (IOException e) {
				e.printStackTrace();
				CallBackRequestListener listener = BookInit.getInstance().getCallBackRequestListener();
				if (listener != null) {
					listener.classBackRequstPeopleOnFail();
				}
				return;
			}
		}
		new RequestPeopleModel(new IBaseCallback() {
			@Override
			public void onSuccess(int taskType, Object entity) {
				CallBackRequestListener listener = BookInit.getInstance().getCallBackRequestListener();
				if (listener != null) {
					listener.classBackRequstPeopleOnSuccess();
				}
			}

			@Override
			public void onFail(int taskType, int errorCode, String error, Object dataEntity) {
				CallBackRequestListener listener = BookInit.getInstance().getCallBackRequestListener();
				if (listener != null) {
					listener.classBackRequstPeopleOnFail();
				}
			}
		}).getDataFromServerByType(type, user);
	}

	@Override
	public void updatePortalSizeStyle(String using_home_style, String using_color_style, String using_font_style) {
		HomePageStyleEnum.getHomePageStyle(Integer.parseInt(using_home_style)).saveHomePage();
		Intent intent = new Intent(this, ClientTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}

	/** Asks the portal server for a newer client version; a reply with one offers the upgrade. */
	@Override
	public void upgrade() {
		JSONObject json = new JSONObject();
		json.put("userId", PreferenceUtils.getEMPUserID(this));
		json.put("versionName", ResourceUtil.getVerName(this));
		json.put("versionNo", "" + ResourceUtil.getVerCode(this));
		json.put("type", "1");
		json.put("envType", "2");
		AnsynHttpRequest.requestByPostWithToken(this, json.toJSONString(),
				ServerUrlConstant.SERVER_EMPAPI_URL() + "appclientversion/hasnewappversion", 4100, this, "upgrade",
				LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
	}

	@Override
	public void success(String requestValue, int type, String requestName) {
		if (!TextUtils.isEmpty(requestValue)) {
			EmpmAppUpgradeInfo info = JSONObject.parseObject(requestValue, EmpmAppUpgradeInfo.class);
			if (info != null && info.result != null) {
				new UpdateServiceHanle(this).showDialog(info.result);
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

	// not used by the screens of this app
	@Override
	public void callbackGroups() {
	}

	@Override
	public void callbackFunction() {
	}

	@Override
	public void callbackSpecialFocus() {
	}

	@Override
	public void callbackSpecialFocusButton() {
	}

	@Override
	public void callBackMain() {
	}

	@Override
	public void callFunction() {
	}

	@Override
	public void sysUserSuccess(boolean flag) {
	}

	@Override
	public void settingData(Context context, EditText sjtvEditText) {
	}

	@Override
	public void settingGender(Context context, EditText sjtvEditText) {
	}

	@Override
	public void setIntent(Context context, int type) {
	}

	@Override
	public boolean isInitGesturePwd() {
		return PreferenceUtils.isInitGesturePwd(this, PreferenceUtils.getLoginName(this));
	}

	@Override
	public boolean isGesturePwdEnable() {
		return PreferenceUtils.isGesturePwdEnable(this, PreferenceUtils.getLoginName(this));
	}

	@Override
	public boolean isZWGensturePswd() {
		return PreferenceUtils.isInitZWGesturePwd(this, PreferenceUtils.getLoginName(this));
	}

	private class ToastCallback implements IBaseCallback {
		private final String done;
		private final String failed;

		ToastCallback(String done, String failed) {
			this.done = done;
			this.failed = failed;
		}

		@Override
		public void onSuccess(int taskType, Object entity) {
			Toast.makeText(ClientTabActivity.this, done, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFail(int taskType, int errorCode, String error, Object dataEntity) {
			Toast.makeText(ClientTabActivity.this, TextUtils.isEmpty(error) ? failed : error, Toast.LENGTH_SHORT).show();
		}
	}
}
