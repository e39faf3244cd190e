package com.welbefen.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.util.PrivacyActivity;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * The launcher, also opened again after a logout. On the first start the user agrees to the
 * privacy terms; then a stored login goes on to the main tabs, and without one the login screen
 * opens.
 */
public class LoadingActivity extends RootActivity {

	private static final int REQUEST_PRIVACY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.client_loading);
		if (PreferenceUtils.getPrivacyState(this)) {
			next();
		} else {
			startActivityForResult(new Intent(this, PrivacyActivity.class), REQUEST_PRIVACY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// refusing ends the process in PrivacyActivity, so coming back means agreed
		if (requestCode == REQUEST_PRIVACY) {
			next();
		}
	}

	private void next() {
		boolean loggedIn = !TextUtils.isEmpty(PreferenceUtils.getAccessToken())
				&& !"common".equals(PreferenceUtils.getLogin_name(this));
		startActivity(new Intent(this, loggedIn ? ClientTabActivity.class : LoginActivity.class));
		finish();
	}
}
