/*
 * Lists the app-store apps not yet installed for the current identity. The user can tick several
 * and add them in one request, or tap an entry to open AppDetailActivity. onCreate calls initView,
 * creates the service, then loadData fills displayedApps and builds an AppsAddAdapter over it. The
 * confirm button sends the selected ids through addMineApp. parseAddResponseObj turns the reply
 * into allNeedUpdateDBApps and cached ocu data, updates the app list and opens the main screen. If
 * the detail screen returns RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.welbefen.kit.ui.appcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.CommonUtils;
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
import com.welbefen.kit.internal.core.MXInterface;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;

import java.util.ArrayList;
import java.util.List;

public class AppsAddActivity extends BaseActivity {

	/**
	 * The adapter reports checkbox changes through this; initView routes them to refreshAddBtn.
	 */
	public interface OnCheckBoxClickListener {

		public void onCheckBoxClick(boolean enable);
	}

	/**
	 * Request code for the detail screen; only this code is handled in onActivityResult.
	 */
	private static final int REQUEST_LOAD_PUBLIC_INFO = 1003;

	/** 显示列表 */
	private ListView listView = null;

	/** 标题左边按钮 */
	private ImageButton leftbutton = null;

	/** 标题 */
	private TextView system_titleName = null;

	private ImageView nodata = null;

	private ProgressBar loading = null;

	private UserAccount currentUserInfo = null;

	/**
	 * The adapter is built over this same list, so a clicked list position indexes straight into
	 * it.
	 */
	List<AppInfo> displayedApps = new ArrayList<AppInfo>();

	private AppsAddAdapter adapter = null;

	private AppStoreService appCenterService = null;

	private int resultCode = 0;

	private OnCheckBoxClickListener listener;

	private Button rightButton;

	/**
	 * Apps passed to updateAppList after a successful add; cleared at the start of each addApps
	 * call.
	 */
	private List<AppInfo> allNeedUpdateDBApps = new ArrayList<AppInfo>();

	/**
	 * Builds an id string with a trailing comma, for example "a,b,". Type 0 apps go into
	 * allNeedUpdateDBApps with their locally stored bundled ids merged in. Apps of other types
	 * appear only in the id string; handleAppsObject adds them from the reply.
	 */
	private void addApps(List<AppInfo> addApps) {
		StringBuffer app_ids = new StringBuffer();
		allNeedUpdateDBApps.clear();
		for (AppInfo app : addApps) {
			app_ids.append(app.getApp_id()).append(",");
			if (app.getType() == 0) {
				AppInfo appInfo = ConversationDbHelper.getInstance(this).getAppInfo(app.getCurrent_user_id(),
						app.getApp_id());
				if (null == appInfo) {
					allNeedUpdateDBApps.add(app);
				} else {

					// 合并本地已保存的关联应用
					if (appInfo.getApps() != null && !appInfo.getApps().isEmpty()) {
						for (String id : appInfo.getApps()) {
							if (!app.getApps().contains(id)) {
								app.getApps().add(id);
							}
						}
					}

					allNeedUpdateDBApps.add(app);
				}
			}
		}
		// Failure only runs the base toast behaviour; success hands the raw reply to
		// parseAddResponseObj.
		ErrorToastCallBack callback = new ErrorToastCallBack(this) {
			@Override
			public void failure(MXError data) {
				super.failure(data);
			}

			@Override
			public void success(Object data) {
				super.success(data);
				parseAddResponseObj(data);
			}
		};
		// Relies on currentUserInfo having been set by loadData.
		appCenterService.addMineApp(app_ids.toString(), currentUserInfo.getCurrentIdentity().getId(), callback);
	}

	/**
	 * Returns the index of the first entry with the same app_id, or -1 if none has it.
	 * TextUtils.equals makes two null ids count as equal.
	 */
	private int containApp(List<AppInfo> allAppInfos, AppInfo one) {
		for (int i = 0; i < allAppInfos.size(); i++) {
			if (TextUtils.equals(allAppInfos.get(i).getApp_id(), one.getApp_id())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Started for a result so that onActivityResult can pass a RESULT_OK back to this screen's
	 * caller.
	 */
	private void enterAddPersonDetail(AppInfo info) {
		Intent intent = new Intent(AppsAddActivity.this, AppDetailActivity.class);
		intent.putExtra(AppDetailActivity.INTENT_APPSTORE_APP, info);
		startActivityForResult(intent, REQUEST_LOAD_PUBLIC_INFO);
	}

	/**
	 * Entries with a negative "status" are skipped. Otherwise an AppInfo is built from "app":
	 * missing numeric fields read as 0, and missing categories give an empty list.
	 */
	private void handleAppsObject(JSONObject rootObj, int user_id) {
		int status = rootObj.getIntValue("status");
		if (status >= 0) {
			JSONObject appObj = (JSONObject) rootObj.get("app");
			if (appObj != null) {
				AppInfo app = new AppInfo();
				app.setDescription(appObj.getString("description"));
				app.setApp_id(appObj.getString("app_id"));
				app.setType(appObj.getIntValue("type"));
				app.setOid(appObj.getIntValue("id"));
				app.setAvatar_url(appObj.getString("avatar_url"));
				app.setName(appObj.getString("name"));
				app.setNetwork_id(appObj.getIntValue("network_id"));
				app.setAndroid_launcher(appObj.getString("android_launcher"));
				app.setIs_default_install(appObj.getBooleanValue("is_default_install"));
				app.setPackage_name(appObj.getString("package_name"));
				app.setUpgrade_info_url(appObj.getString("upgrade_info_url"));
				app.setUrl(appObj.getString("url"));
				app.setVersion(appObj.getString("version"));
				app.setVersion_code(appObj.getIntValue("version_code"));
				app.setShow_in_flipper(appObj.getIntValue("show_in_flipper"));
				app.setFlipper_avatar_url(appObj.getString("flipper_avatar_url"));
				app.setCurrent_user_id(user_id);
				List<String> categories = new ArrayList<String>();
				JSONArray categoryArr = appObj.getJSONArray("categories");
				if (categoryArr != null) {
					for (int j = 0; j < categoryArr.size(); j++) {
						String category = categoryArr.getString(j);
						categories.add(category);
					}
				}
				app.setCategories(categories);
				// An entry with the same app_id is removed and the reply's version is appended, so
				// the server data replaces the merged local copy.
				int containIndex = containApp(allNeedUpdateDBApps, app);
				if (containIndex == -1) {
					allNeedUpdateDBApps.add(app);
				} else {
					allNeedUpdateDBApps.remove(containIndex);
					allNeedUpdateDBApps.add(app);
				}

				AppCenterManager.OnAppAddListener onAppAddListener = MXUIEngine.getInstance().getAppCenterManager()
						.getOnAppAddListener();
				if (null != onAppAddListener) {
					onAppAddListener.onAdd(app);
				}
			}
		}
	}

	/**
	 * Same parsing as the detail screen: the owner gets role code 3, the ocu info is cached if
	 * present, and the owner is saved.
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

	/**
	 * Sets the content view itself, so it must run before any findViewById, and before onCreate
	 * uses listView.
	 */
	private void initView() {
		this.setContentView(R.layout.mx_contact_search_star);

		nodata = (ImageView) this.findViewById(R.id.nodata);
		loading = (ProgressBar) this.findViewById(R.id.firstloading);
		listView = (ListView) this.findViewById(R.id.contact_list);
		leftbutton = (ImageButton) this.findViewById(R.id.title_left_button);
		rightButton = (Button) this.findViewById(R.id.title_right_save_button);

		leftbutton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.mx_app_add_confirm);

		leftbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppsAddActivity.this.setResult(resultCode);
				AppsAddActivity.this.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null) {
					List<AppInfo> addApps = adapter.getSelectedApps();
					addApps(addApps);
				}
			}
		});
		system_titleName = (TextView) this.findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_str_tittle_add_app);
		// Starts in the enabled state, so the confirm button begins hidden until a checkbox
		// callback passes false.
		refreshAddBtn(true);

		// Handed to each new adapter in prepareViewData.
		listener = new OnCheckBoxClickListener() {

			@Override
			public void onCheckBoxClick(boolean enable) {
				refreshAddBtn(enable);
			}
		};
	}

	private void loadData() {
		// Cleared at once so stale rows are not clicked; the success callback refills the list.
		displayedApps.clear();
		currentUserInfo = AppDataCache.getInstance().getCachedUser();
		ErrorToastCallBack callback = new ErrorToastCallBack(this) {
			@Override
			public void failure(MXError data) {
				// Overrides without calling super, so only this toast with the error message is
				// shown.
				CommonUtils.showToast(context, String.valueOf(data.getMessage()), Toast.LENGTH_SHORT);
				loading.setVisibility(View.GONE);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data) {
				loading.setVisibility(View.GONE);
				// A null reply leaves the list empty and shows the no-data image without building
				// an adapter.
				if (data == null) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					ArrayList<AppInfo> list = (ArrayList<AppInfo>) data;
					displayedApps.clear();
					displayedApps.addAll(list);
					if (displayedApps.isEmpty()) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						nodata.setVisibility(View.GONE);
					}
					prepareViewData();
				}
			}
		};
		AppCenterController.getInstance().loadAppsFromServer(MXInterface.APPSTORE_APPS_NOT_INSTALLED,
				currentUserInfo.getCurrentIdentity().getId(), -1, callback);
	}

	/**
	 * Does nothing without a cached identity. Each reply entry first updates allNeedUpdateDBApps,
	 * then caches its ocu data; the final list is written and the main screen opened.
	 */
	private void parseAddResponseObj(Object data) {
		UserAccount currentUserInfo = AppDataCache.getInstance().getCachedUser();

		if (currentUserInfo != null && currentUserInfo.getCurrentIdentity() != null) {
			int current_user_id = currentUserInfo.getCurrentIdentity().getId();
			if (data instanceof JSONObject) {
				JSONObject rootObj = (JSONObject) data;
				handleAppsObject(rootObj, current_user_id);
				handleOcuObject(rootObj, current_user_id,
						this);

			} else if (data instanceof JSONArray) {
				JSONArray arr = (JSONArray) data;
				for (int i = 0; i < arr.size(); i++) {
					JSONObject rootObj = arr.getJSONObject(i);
					handleAppsObject(rootObj, current_user_id);
					handleOcuObject(rootObj, current_user_id,
							this);
				}
			}
			AppCenterController.getInstance().updateAppList(this, allNeedUpdateDBApps);
			MXKit.getInstance().switchToMainScreen(this);
		}
	}

	/**
	 * A new adapter is created on every load, so the listener must be attached again each time.
	 */
	private void prepareViewData() {
		adapter = new AppsAddAdapter(this, displayedApps);
		adapter.setListener(listener);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * true shows the disabled colour and hides the button; false shows it in white.
	 */
	private void refreshAddBtn(boolean enable) {
		if (enable) {
			rightButton.setTextColor(getResources().getColor(R.color.mx_app_add_confirm_disable));
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setTextColor(getResources().getColor(R.color.mx_white));
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the detail request finishes this screen with success.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_LOAD_PUBLIC_INFO:
					sendSuccessIntent();
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		appCenterService = new AppStoreService();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps directly to displayedApps because the adapter shows that list.
				enterAddPersonDetail(displayedApps.get(position));
			}
		});
		loadData();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returns whatever resultCode currently holds, which is 0 unless sendSuccessIntent
				// ran.
				AppsAddActivity.this.setResult(resultCode);
				AppsAddActivity.this.finish();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void sendSuccessIntent() {
		resultCode = RESULT_OK;
		this.setResult(resultCode);
		this.finish();
	}
}
