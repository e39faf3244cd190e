/*
 * Handles the custom other plugin. After the base start call, only the action Other_Document opens
 * DocumentMainActivity, and no other action does anything further.
 */
package com.lorravan.emportal.ui.plugin;

import android.content.Context;
import android.content.Intent;

import com.lorravan.emportal.ui.document.DocumentMainActivity;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.plugin.android.MXPlugin;

/**
 * other 自定义插件
 */
public class otherplugin extends MXPlugin {

	/**
	 * @param action 自定义插件标识
	 * @param params 自定义参数
	 */
	@Override
	public void start(Context context, MXAppInfo app, String action, String params) {
		super.start(context, app, action, params);
		// Exact, case-sensitive match; params is not used.
		if (action.equals("Other_Document")){
			Intent intent = new Intent(context, DocumentMainActivity.class);
			context.startActivity(intent);
		}
	}


}
