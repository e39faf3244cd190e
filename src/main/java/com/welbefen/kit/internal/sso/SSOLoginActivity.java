/*
 * Shows a confirmation screen on which another installed app, named by package in the launching
 * intent, asks for a single sign-on token for the user cached in AppDataCache. onCreate binds the
 * views and takes the current identity's id. It then reads the intent extras and fills in both
 * apps' labels and icons plus the user's name and avatar. Tapping login calls the app center
 * manager, and either callback wraps the outcome as JSON. sendResultBroadcast delivers that JSON
 * to the requesting package and closes the screen. readIntentExtras must run before showAppInfo,
 * because showAppInfo needs packageName.
 */
package com.welbefen.kit.internal.sso;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.callback.MXCommonCallBack;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

public class SSOLoginActivity extends BaseActivity implements OnClickListener {

	private TextView title;
	private ImageView ssoLoginIcon;
	private TextView ssoAppName;
	private ImageView appIcon;
	private TextView appName;
	private ImageView userIcon;
	private TextView userName;
	private Button loginButton;
	private Button cancelButton;
	private ProgressBar loadingBar;
	/**
	 * Id of the requesting app, read from the "appId" extra and passed unchanged to the token
	 * request.
	 */
	private String appID;
	/**
	 * Package of the requesting app; it is used both for its label and icon and as the only target
	 * of the result broadcast.
	 */
	private String packageName;
	/**
	 * Stays at the int default of 0 when no cached account or identity exists, and 0 is then what
	 * the token request receives.
	 */
	private int currentUserID;

	/**
	 * Reached from both token callbacks, so the spinner is hidden and the activity closes whether
	 * the request failed or succeeded; the JSON travels in the "data" extra.
	 */
	private void sendResultBroadcast(String result) {

		loadingBar.setVisibility(View.GONE);
		Intent sendIntent = new Intent();
		sendIntent.putExtra("data", result);
		sendIntent.setAction("com.welbefen.kit.appcenter.sso");
		// Restricting the broadcast to the requester's package keeps other apps listening for the
		// same action from receiving the token.
		sendIntent.setPackage(packageName);
		sendBroadcast(sendIntent);
		finish();
	}

	private void readIntentExtras() {

		// Either field is null when its extra is missing.
		appID = getIntent().getStringExtra("appId");
		packageName = getIntent().getStringExtra("package_name");
	}

	/**
	 * "module" is this host app and "app" is the requester, so the title and the lower icon show
	 * the host while the top icon shows the caller.
	 */
	private void showAppInfo() {

		String module_package_name = this.getPackageName();
		PackageManager packageManager = this.getPackageManager();
		String module_label = this.getAppLabel(packageManager, module_package_name);
		Drawable module_icon = this.getAppIcon(packageManager, module_package_name);

		String app_label = this.getAppLabel(packageManager, packageName);
		Drawable app_icon = this.getAppIcon(packageManager, packageName);

		// If the host label lookup failed, the label is null and string concatenation produces the
		// title "null登录".
		title.setText(module_label + "登录");
		appIcon.setBackground(module_icon);
		appName.setText(module_label);

		ssoLoginIcon.setBackground(app_icon);
		ssoAppName.setText(app_label);
	}

	private void requestSsoToken() {
		// The spinner stays visible until one of the callbacks reaches sendResultBroadcast.
		loadingBar.setVisibility(View.VISIBLE);
		MXUIEngine.getInstance().getAppCenterManager().getAppSSOToken(SSOLoginActivity.this, currentUserID, appID,
				new MXCommonCallBack() {

					@Override
					public void mxError(Object obj) {

						// Builds {"state":"fail","msg":<error>}; a put failure is only printed, so
						// a partial or empty object may still be sent.
						String error = (String) obj;
						JSONObject result = new JSONObject();
						try {
							result.put("state", "fail");
							result.put("msg", error);
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendResultBroadcast(result.toString());
					}

					@Override
					public void onSuccess(Object obj) {

						// Builds {"state":"success","msg":<token data>} and sends it through the
						// same path as the failure case.
						String resultData = (String) obj;
						JSONObject result = new JSONObject();
						try {
							result.put("state", "success");
							result.put("msg", resultData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendResultBroadcast(result.toString());
					}
				});
	}

	/**
	 * Returns null when the package is not installed, and the caller then sets a null background
	 * on the icon view.
	 */
	public Drawable getAppIcon(PackageManager pm, String packagename) {
		Drawable app_icon = null;
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packagename, 0);

			app_icon = applicationInfo.loadIcon(pm);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return app_icon;
	}

	/**
	 * Returns null on a missing package in the same way as getAppIcon; the flags value 0 requests
	 * no extra metadata.
	 */
	public String getAppLabel(PackageManager pm, String packagename) {
		String app_label = null;
		try {
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packagename, 0);
			app_label = applicationInfo.loadLabel(pm).toString();

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return app_label;
	}

	@Override
	public void onClick(View v) {

		// Login starts the token request, while cancel closes without any broadcast, so the
		// requester receives no result at all.
		if (v.getId() == R.id.mx_sso_login_btn) {
			requestSsoToken();
		} else if (v.getId() == R.id.btn_mx_system_title_cancel) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_sso_login_layout);

		title = ((TextView) findViewById(R.id.title_name));
		findViewById(R.id.title_left_button).setVisibility(View.GONE);
		cancelButton = ((Button) findViewById(R.id.btn_mx_system_title_cancel));
		cancelButton.setVisibility(View.VISIBLE);
		ssoLoginIcon = ((ImageView) findViewById(R.id.mx_sso_login_icon));
		ssoAppName = ((TextView) findViewById(R.id.mx_sso_login_app_name));
		appIcon = ((ImageView) findViewById(R.id.mx_app_icon));
		appName = ((TextView) findViewById(R.id.mx_app_name));
		userIcon = ((ImageView) findViewById(R.id.mx_app_user_icon));
		userName = ((TextView) findViewById(R.id.mx_app_user_name));
		loginButton = ((Button) findViewById(R.id.mx_sso_login_btn));
		loadingBar = (ProgressBar) findViewById(R.id.mx_sso_first_loading);

		UserAccount currentAccount = AppDataCache.getInstance().getCachedUser();

		// The identity is checked again below before the name and avatar are shown, so with no
		// user both views keep their layout defaults.
		if (currentAccount != null && currentAccount.getCurrentIdentity() != null)
			currentUserID = currentAccount.getCurrentIdentity().getId();

		readIntentExtras();
		showAppInfo();
		if (currentAccount != null && currentAccount.getCurrentIdentity() != null) {
			userName.setText(currentAccount.getCurrentIdentity().getName());
			// The avatar is drawn with corners rounded to a radius of 10 pixels.
			DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).build();
			ImageLoader.getInstance().displayImage(currentAccount.getCurrentIdentity().getAvatar_url(), userIcon, options);
		}

		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
