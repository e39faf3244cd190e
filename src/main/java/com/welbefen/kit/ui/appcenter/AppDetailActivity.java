/*
 * Shows one app-store entry passed in the intent and lets the user add it to their own apps.
 * onCreate reads the AppInfo, then initView binds the widgets and the add button, and initScreen
 * fills them. For a type 0 entry, initScreen also fetches the bundled apps from the server and
 * lists them under the entry. Two fields are shared between these steps: sBuilder collects the
 * comma-joined app ids that the add button sends, and list holds the entries that are stored
 * locally after the add succeeds.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppConstants2;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.ConversationDbHelper;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.ConversationOCUOwner;
import com.welbefen.kit.internal.common.bean.im.ConversationOcuInfo;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 应用详情
 */
public class AppDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the serialized AppInfo; onCreate reads it and
	 * uses it without a null check, so the extra must be present.
	 */
	public static final String INTENT_APPSTORE_APP = "INTENT_APPSTORE_APP";

	/** 标题左边按钮 */
	private ImageButton titleLeftButton = null;

	private TextView titleName = null;

	private TextView app_name;

	private TextView toBeAdd_label;

	private RelativeLayout toBeAdd_parent;

	private LinearLayout toBeAdd_layoout;

	/**
	 * Returned by finishWithAnim; stays 0 unless sendSuccessIntent sets RESULT_OK.
	 */
	private int resultCode = 0;

	private boolean bundled_install;

	private AppInfo appInfo;

	private AppStoreService appCenterService = null;

	private UserAccount currentUserInfo = null;

	private ProgressBar firstloading;

	/**
	 * Comma-separated app ids sent to addMineApp; while it is empty the add button does nothing.
	 */
	private StringBuilder sBuilder = new StringBuilder();

	/**
	 * Entries saved locally after a successful add; with more than one entry they are saved
	 * together through saveAppInfos instead of inserting appInfo alone.
	 */
	private ArrayList<AppInfo> list = new ArrayList<AppInfo>();

	private ImageView avatar;

	private TextView function;

	/**
	 * Copied from the intent's AppInfo; 0 makes initScreen load the bundled apps.
	 */
	private int type;

	/**
	 * Rebuilds the rows from the loaded apps and appends each app id to sBuilder, with commas
	 * between ids. It then stores the oids on appInfo and appends appInfo to list, after the apps
	 * the success callback already added. sBuilder is not reset here, so a second call keeps
	 * appending.
	 */
	private void fillToBeAddApps(ArrayList<AppInfo> list) {
		toBeAdd_layoout.removeAllViews();

		ArrayList<String> oidList = new ArrayList<String>();

		for (int i = 0; i < list.size(); i++) {
			// Oids are kept as strings and attached to appInfo with setApps after the loop.
			oidList.add(String.valueOf(list.get(i).getOid()));
			View view = View.inflate(AppDetailActivity.this, R.layout.mx_to_be_add_item, null);

			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView app_name = (TextView) view.findViewById(R.id.app_name);
			TextView app_size = (TextView) view.findViewById(R.id.app_size);
			View divider = view.findViewById(R.id.mx_to_be_add_app_item_divider);

			ImageLoader.getInstance().displayImage(list.get(i).getAvatar_url(), avatar,
					MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
			app_name.setText(list.get(i).getName());

			sBuilder.append(list.get(i).getApp_id());

			// The last row gets no divider and no comma after its id, so ids a and b give "a,b".
			if (i == list.size() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				sBuilder.append(",");
			}

			toBeAdd_layoout.addView(view);
		}
		appInfo.setApps(oidList);
		this.list.add(appInfo);
	}

	/**
	 * Turns the "ocu" object of one reply entry into an owner with role code 3, linked to the
	 * current user. If "ocu_info" is present, a ConversationOcuInfo is also built and cached
	 * through AppDataCache. The owner is then saved through ConversationDbHelper. Nothing happens
	 * when "ocu" is absent.
	 */
	private void handleOcuObject(JSONObject obj, int userID, Context context) {
		JSONObject ocuObj = (JSONObject) obj.get("ocu");

		if (ocuObj != null) {
			ConversationOCUOwner ocuOwner = new ConversationOCUOwner();
			ocuOwner.setRole_code(3);
			ocuOwner.setPublic_person_id(ocuObj.getIntValue("id"));
			ocuOwner.setAvatar_url(ocuObj.getString("avatar_url"));
			ocuOwner.setPerson_name(ocuObj.getString("name"));
			ocuOwner.setCurrent_user_id(userID);

			JSONObject ocuInfoJson = ocuObj.getJSONObject("ocu_info");
			if (ocuInfoJson != null) {
				ConversationOcuInfo ocuInfo = new ConversationOcuInfo();
				ocuInfo.construct(ocuInfoJson);

				// Links the two both ways: the info takes the owner's public person id, and the
				// owner takes the info's id and type as strings. Without "ocu_info" the owner is
				// saved without them.
				ocuInfo.setOcuUserID(ocuOwner.getPublic_person_id());
				ocuOwner.setOcuID(String.valueOf(ocuInfo.getId()));
				ocuOwner.setOcuType(String.valueOf(ocuInfo.getOcu_type()));

				// 保存OCU
				AppDataCache.getInstance().saveOcu(ocuInfo, userID);
				AppDataCache.getInstance().saveOcuInfo(ocuInfo, userID);
			}

			if (ocuOwner != null) {
				// 保存OCUOwner
				ConversationDbHelper.getInstance(context).saveOcuOwner(ocuOwner);
			}
		}
	}

	private void initScreen() {
		titleName.setText(appInfo.getName());
		app_name.setText(appInfo.getName());
		ImageLoader.getInstance().displayImage(appInfo.getAvatar_url(), avatar,
				MXKit.getInstance().getAvatarDisplayImageOptions(), AppConstants2.defaultImageLoadingListener);
		function.setText(appInfo.getDescription());

		// For type 0 the spinner stays until the server answers. A null reply hides the
		// to-be-added section. Any other reply is added to list and drawn by fillToBeAddApps.
		if (type == 0) {

			firstloading.setVisibility(View.VISIBLE);
			ErrorToastCallBack callback = new ErrorToastCallBack(this) {
				@Override
				public void failure(MXError data) {
					super.failure(data);
					firstloading.setVisibility(View.GONE);
				}

				@Override
				public void success(Object data) {
					super.success(data);
					firstloading.setVisibility(View.GONE);
					if (data == null) {
						toBeAdd_parent.setVisibility(View.GONE);
					} else {
						toBeAdd_parent.setVisibility(View.VISIBLE);
						ArrayList<AppInfo> toBeAddApps = (ArrayList<AppInfo>) data;
						list.addAll(toBeAddApps);
						fillToBeAddApps(toBeAddApps);
					}
				}
			};

			// Reads the cached user's current identity directly, so a user must already be cached.
			int current_user_id = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
			appCenterService.loadCategoryApps(this, current_user_id, appInfo.getOid(), callback);

		} else {
			// For other types only this app is added, so sBuilder holds its single id.
			list.add(appInfo);
			sBuilder.append(appInfo.getApp_id());

			toBeAdd_parent.setVisibility(View.GONE);

		}
	}

	/**
	 * Must run before initScreen, which writes to the fields bound here.
	 */
	private void initView() {
		titleName = (TextView) findViewById(R.id.title_name);
		app_name = (TextView) findViewById(R.id.app_name);
		titleLeftButton = (ImageButton) findViewById(R.id.title_left_button);
		avatar = (ImageView)findViewById(R.id.avatar);
		function = (TextView)findViewById(R.id.function);

		titleLeftButton.setVisibility(View.VISIBLE);

		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});

		toBeAdd_parent = (RelativeLayout) findViewById(R.id.toBeAdd_parent);
		toBeAdd_label = (TextView) findViewById(R.id.toBeAdd_label);
		toBeAdd_layoout = (LinearLayout) findViewById(R.id.toBeAdd_layoout);

		firstloading = (ProgressBar) findViewById(R.id.firstloading);

		Button operation_btn = (Button) findViewById(R.id.operation_btn);
		operation_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty while a type 0 load has not filled sBuilder yet, or after it returned
				// null.
				if (sBuilder.length() == 0) {
					return;
				}

				firstloading.setVisibility(View.VISIBLE);
				ErrorToastCallBack callback = new ErrorToastCallBack(AppDetailActivity.this) {
					@Override
					public void failure(MXError data) {
						super.failure(data);
						firstloading.setVisibility(View.GONE);
					}

					@Override
					public void success(Object data) {
						UserAccount currentUserInfo = AppDataCache.getInstance().getCachedUser();

						// Without a cached identity, success does nothing and the spinner stays
						// visible.
						if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
							int current_user_id = currentUserInfo.getCurrentIdentity().getId();
							firstloading.setVisibility(View.GONE);
							// More than one entry means the bundled apps plus appInfo; otherwise
							// only appInfo is stored.
							if (AppDetailActivity.this.list.size() > 1) {
								ConversationDbHelper.getInstance(mContext).saveAppInfos(
										AppDetailActivity.this.list);
							} else {
								ConversationDbHelper.getInstance(mContext).insertAppInfo(
										AppDetailActivity.this.appInfo);
							}
							// The main screen is opened first, then both listeners receive appInfo
							// only, not the bundled apps.
							MXKit.getInstance().switchToMainScreen(AppDetailActivity.this);
							AppCenterManager.OnAppAddListener onAppAddListener = MXUIEngine.getInstance()
									.getAppCenterManager().getOnAppAddListener();
							if (null != onAppAddListener) {
								onAppAddListener.onAdd(appInfo);
							}

							AppCenterController.OnAppInstallListener onAppInstallListener = AppCenterController
									.getInstance().getOnAppInstallListener();
							if (null != onAppInstallListener) {
								onAppInstallListener.onInstall(appInfo);
							}

							// The reply may be one object or an array of them; each entry's "ocu"
							// part is cached.
							if (data instanceof JSONObject) {
								JSONObject rootObj = (JSONObject) data;
								handleOcuObject(rootObj, current_user_id, mContext);

							} else if (data instanceof JSONArray) {
								JSONArray arr = (JSONArray) data;
								for (int i = 0; i < arr.size(); i++) {
									JSONObject rootObj = arr.getJSONObject(i);
									handleOcuObject(rootObj, current_user_id, mContext);
								}
							}
						}
					}
				};
				// Refreshes the field before the request; the callback reads the cache again on
				// its own.
				currentUserInfo = AppDataCache.getInstance().getCachedUser();
				appCenterService.addMineApp(sBuilder.toString(), currentUserInfo.getCurrentIdentity().getId(),
						callback);
			}
		});

	}

	/**
	 * Used by both the title button and the back key, so they return the same result code.
	 */
	public void finishWithAnim() {
		this.setResult(resultCode);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_activity_app_detail);

		appCenterService = new AppStoreService();

		// appInfo, bundled_install and type must be set before initView and initScreen run.
		appInfo = (AppInfo) getIntent().getSerializableExtra(INTENT_APPSTORE_APP);
		bundled_install = appInfo.isBundled_install();
		type = appInfo.getType();

		initView();
		initScreen();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed and behaves like the title button.
			case KeyEvent.KEYCODE_BACK:
				this.finishWithAnim();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets RESULT_OK so that finishWithAnim returns it to the caller.
	 */
	public void sendSuccessIntent() {
		resultCode = RESULT_OK;
		this.finishWithAnim();
	}
}
