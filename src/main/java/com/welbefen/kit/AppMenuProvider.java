/*
 * Picks the app-center location key that fits a conversation and asks the AppCenterController
 * singleton for the apps registered at that location. One shared instance is handed out by
 * getInstance and is created on the first call.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.appstore.AppDetailConfig;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import com.welbefen.kit.ui.appcenter.internal.AppCenterController;

import java.util.List;

public class AppMenuProvider {
	
	private static Object lock = new Object();
	
	private static AppMenuProvider instance;
	
	public static AppMenuProvider getInstance(){
		if(instance == null){
			synchronized (lock) {
				instance = new AppMenuProvider();
			}
		}
		
		return instance;
	}
	
	/**
	 * The checks run in order: an OCU conversation wins even if it is also multi-user, then
	 * multi-user, and every other conversation falls to the single-chat location.
	 */
	public List<AppInfo> getAppsForConversation(Context context,Conversation conversation){
		String location = "";
		if(conversation.isOCUConversation()){
			location = AppDetailConfig.APP_LOCATION_IMMORE_OCU;
		}else if(conversation.isMultiUser()){
			location = AppDetailConfig.APP_LOCATION_IMMORE_MUTI;
		}else{
			location = AppDetailConfig.APP_LOCATION_IMMORE_SINGLE;
		}

		return AppCenterController.getInstance().getAppsByLocation(context,
				location);
	}

}
