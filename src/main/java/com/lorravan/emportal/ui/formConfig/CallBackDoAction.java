package com.lorravan.emportal.ui.formConfig;

import android.widget.TextView;

import com.lorravan.emportal.entity.AuthorInfo;

import java.util.ArrayList;

/**
 * 待办操作，是登录的用户有操作权限时，触发
 * 
 */
public interface CallBackDoAction {

	// 操作权限
	void callHandle_doAction_hasAuthor(ArrayList<AuthorInfo> callUncertain,
			TextView mTitle);
}
