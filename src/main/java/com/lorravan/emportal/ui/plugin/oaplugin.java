/*
 * Handles the custom oa plugin. After the base start call, it opens OAModelFragmentActivity and
 * passes the action as ModelName and the app's ID as app_id.
 */
package com.lorravan.emportal.ui.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorravan.emportal.ui.plugin.oamodel.OAModelFragmentActivity;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.plugin.android.MXPlugin;

/**
 * oa 行政办公 自定义插件
 */
public class oaplugin extends MXPlugin {

	@Override
	public void start(Context context, MXAppInfo app, String action, String params) {
		super.start(context, app, action, params);
		Intent intent = new Intent();
		intent.setClass(context, OAModelFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ModelName", action);
		// The app argument must be non-null, because its ID is read here.
		bundle.putString("app_id", app.getAppID());
		intent.putExtras(bundle);
		context.startActivity(intent);
		}

}
