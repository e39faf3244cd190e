/*
 * Handles broadcasts whose action is "com.lorravan.fragment.AddressFragment" and uses the int
 * extra "value" to decide whom to notify. When value is 0 or 1, ComponentInit's success callback
 * receives the intent's isSuccess flag if the intent came from "login", and true otherwise. Value
 * 1 also sets BookInit's broadcast flag and calls the AddressFragment stored for the current book
 * type. Value 11 reports false, but only for login-originated intents.
 */
package com.lorravan.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorravan.api.BookInit;
import com.lorravan.fragment.AddressFragment;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.unit.Utils;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("hzw","MyBroadcastReceiver:onReceive"+intent.getDataString());
		String action = intent.getAction();
		// Defaulting to -1 means an intent without "value" matches no branch and is ignored.
		int value = intent.getIntExtra("value",-1);
		// Starting from an empty string keeps the later "login" comparisons from seeing null.
		String from = "";
		if (intent.getStringExtra("from") != null) {
			from = intent.getStringExtra("from");
		}
		boolean isSuccess = true;
		if (from != null && from.equals("login")) {
			// A login intent without an isSuccess extra is treated as successful.
			isSuccess = intent.getBooleanExtra("isSuccess", true);
		}
		if(action.equals("com.lorravan.fragment.AddressFragment")){
			AddressFragment mAddressFragment = null;
			if(BookInit.getInstance().getMyMap()!=null){
				// The fragment is looked up by the current book type and stays null if the map or
				// the entry is absent, which skips the value 1 fragment call.
				mAddressFragment = BookInit.getInstance().getMyMap().get(BookInit.getInstance().getBookType());
			}
			if(value==0){
			if(ComponentInit.getInstance().getSuccess()!=null){
				if(from != null &&from.equals("login")){
					Log.e("YZJ","收到广播"+System.currentTimeMillis()+"-----"+ Utils.getCurrentTime());
					ComponentInit.getInstance().getSuccess().sysUserSuccess(isSuccess);
				}else {
					ComponentInit.getInstance().getSuccess().sysUserSuccess(true);
				}
			}
			}else if(value==1){
				// The flag is set even when no success callback is registered.
				BookInit.getInstance().setBoradCast(true);
				if(ComponentInit.getInstance().getSuccess()!=null){
					if(from != null &&from.equals("login")){
						ComponentInit.getInstance().getSuccess().sysUserSuccess(isSuccess);
					}else {
						ComponentInit.getInstance().getSuccess().sysUserSuccess(true);
					}
				}
				if(mAddressFragment!=null){
					mAddressFragment.callBoradcastReceiver();
				}
			}else if(value==11){
				// Value 11 from any other sender does nothing.
				if(from != null &&from.equals("login") && ComponentInit.getInstance().getSuccess()!=null){
					ComponentInit.getInstance().getSuccess().sysUserSuccess(false);
				}
			}
		}
	}
}
