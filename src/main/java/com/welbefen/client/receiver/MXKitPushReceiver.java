/*
 * Handles a broadcast that carries a JSON push message, first appending the raw text to a log
 * file, then acting on it. An "upgrade" event compares the pushed version code with the installed
 * one, sets or clears a stored upgrade mark, and broadcasts a refresh. Any other event is
 * deserialized with Gson into a ReceiverBean, optionally acknowledged, and routed by its push_code
 * to a PushReceiverFunctionService method. For most routed codes the call goes through only when
 * the component code is "com_clientbase" or IsHasApplicationAuthority finds an enabled app_info
 * row for that component in the encrypted database.
 */
package com.welbefen.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lorravan.commonx.util.LogUtil;
import com.welbefen.client.receiver.PushReceiverBean.ReceiverBean;
import com.welbefen.client.util.FileUtils;

import lorravan.com.componentlibrary.db.DBCipherManager;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ResourceUtil;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class MXKitPushReceiver extends BroadcastReceiver {

	/**
	 * Reassigned at the start of every onReceive; IsHasApplicationAuthority reads the database
	 * through it, so it must be set before that method runs.
	 */
	public Context mContext;
	/**
	 * Built only while null, so it keeps the context and bean passed when it was first created.
	 */
	private PushReceiverFunctionService mPushReceiverFunctionService;
	private ReceiverBean receiverBean;
	private SQLiteDatabase db ;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		LogUtil.d("Spider","synchData");
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("com.welbefen.kit.outside.push.message")) {
			String pushData = intent.getStringExtra("outside_push_message_key");
			//保存接受到的推送 文档文件
			try {
				// The payload is logged before the empty check, so null or empty payloads also
				// reach the log call; a logging failure is printed and does not stop handling.
				FileUtils.saveMessageLog(pushData);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(pushData == null || "".equals(pushData)){
				return;
			}

			// A parse failure is printed and leaves data null, which ends handling below.
			JSONObject data = null;
			try{
				//解析成对象或者集合         
				data = JSONObject.parseObject(pushData);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(data == null){
				return ;
			}

			String event  = data.getString("event");
			
			// A payload without an event is dropped here even if it carries a push_code.
			if(event == null || "".equals(event)) {
				return ;
			}

			//接收到的新版本通知
			if("upgrade".equals(event)) {
				// fastjson's getIntValue yields 0 for a missing key. For example, a pushed 12
				// against an installed 11 saves the mark, while 11 against 11 or a missing code
				// clears it.
				long versonCode = data.getIntValue("version_code");
				long currentVersionCode = ResourceUtil.getVerCode(context);
				
				if(versonCode > currentVersionCode) {
					PreferenceUtils.saveUpgradeMark(context);
				}else {
					PreferenceUtils.clearUpgradeMark(context);
				}

				// The refresh is broadcast whether the mark was saved or cleared, and no push_code
				// routing happens for this event.
				Intent refresh= new Intent();
				refresh.setAction("com.welbefen.client.refrsh.new.version");
				context.sendBroadcast(refresh);
				return ;
			}

			//解析消息
			Gson gson = new Gson();
			try{
				// The whole payload fills the bean, then its push_info string is parsed again into
				// mPush; if either step throws, the exception is only printed.
				receiverBean = gson.fromJson(pushData, ReceiverBean.class);
			    receiverBean.mPush = JSONObject.parseObject(receiverBean.push_info);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(receiverBean == null) return ;

			if(mPushReceiverFunctionService == null )
				mPushReceiverFunctionService = new PushReceiverFunctionService(mContext,receiverBean);

			// A null code becomes empty so the equals calls below cannot throw; an empty code
			// matches no branch.
			if(TextUtils.isEmpty(receiverBean.push_code))
				receiverBean.push_code = "";

			//判断消息是否需要回执
			if(receiverBean.is_need_receipt == 1)
				mPushReceiverFunctionService.ReceiptMessage(receiverBean.push_id);

			// The receipt above is sent before routing, so it goes out even for codes that match
			// no branch or fail the permission check.
			if(receiverBean.push_code.equals("0")){
				mPushReceiverFunctionService.SynchData(receiverBean.push_id,receiverBean.is_need_receipt);
			}else if(receiverBean.push_code.equals("1")){
				// For codes 1 to 4 and 200 to 202, "com_clientbase" skips the database check; any
				// other component needs at least one enabled row.
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.NeedUpdateAppVersion(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.NeedUpdateAppVersion(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("2")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.SystemUserStop(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.SystemUserStop(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("3")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.UserDeceiveStop(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.UserDeceiveStop(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("4")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.ClearCacheData(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.ClearCacheData(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("5")){
				// Codes 5 and 6 are routed with no component or permission check.
				mPushReceiverFunctionService.ChangeTiles(receiverBean.push_id,receiverBean.is_need_receipt);
			}else if(receiverBean.push_code.equals("6")){
				//移动设备丢失
				mPushReceiverFunctionService.DeviceLossPush(receiverBean.push_id, receiverBean.is_need_receipt);
			}else if(receiverBean.push_code.equals("200")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.ToConfirmScheduleAlert(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.ToConfirmScheduleAlert(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("201")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.ScheduleSetupAlert(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.ScheduleSetupAlert(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("202")){
				if("com_clientbase".equalsIgnoreCase(receiverBean.comp_code) ) {
					mPushReceiverFunctionService.ScheduleUpdateAlert(receiverBean.push_id,receiverBean.is_need_receipt);
				}
				else{
					//判读是否拥有移动端权限
					ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
					if(tmplist != null && tmplist.size() >0  ){
						mPushReceiverFunctionService.ScheduleUpdateAlert(receiverBean.push_id,receiverBean.is_need_receipt);
					}
				}
			}else if(receiverBean.push_code.equals("301")){
				//不处理
			}else if(receiverBean.push_code.equals("101") || receiverBean.push_code.equals("102") || receiverBean.push_code.equals("204")){
				//oa推送
				//判读是否拥有移动端权限
				ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
				// The OA codes have no "com_clientbase" bypass, and the whole bean is passed on,
				// not just its id and receipt flag.
				if(tmplist != null && tmplist.size() >0  ){
					mPushReceiverFunctionService.OAflowFormPushInfo(receiverBean);
				}
			}else if(receiverBean.push_code.equals("103") || receiverBean.push_code.equals("205")){
				//公文通推送
				//判读是否拥有移动端权限
				ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
				if(tmplist != null && tmplist.size() >0  ){
					mPushReceiverFunctionService.commFormPushInfo(receiverBean);
				}
			}else if(receiverBean.push_code.equals("207")){
				//判读是否拥有移动端权限
				ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
				if(tmplist != null && tmplist.size() >0  ){
					mPushReceiverFunctionService.comAlertPushInfo(receiverBean);
				}
			}else if(receiverBean.push_code.equals("1010")){
				//流程推送
				ArrayList tmplist = IsHasApplicationAuthority(receiverBean.comp_code);
				// Code 1010 also needs the database check; code 301 and any unlisted code do
				// nothing.
				if(tmplist != null && tmplist.size() >0  ){
					mPushReceiverFunctionService.completePushInfoWorkFlowList(receiverBean);
				}
			}
		}
	}

	/**
	 * Returns the non-empty comp_code values of app_info rows whose comp_code equals the argument
	 * and whose status_flag is above 0. Callers only test whether the list is non-empty; for
	 * example, rows with flags 0 and 2 give one entry, which grants access.
	 */
	public ArrayList IsHasApplicationAuthority(String compcode) {
		ArrayList SelectResultList = new ArrayList();
		// Takes the shared handle from the DBCipherManager singleton each call and keeps it in the
		// db field.
		db = DBCipherManager.getInstance(mContext).db;
		if (db.isOpen()) {
			String sql = "SELECT * from app_info  WHERE comp_code= ? and status_flag> 0 ";
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[]{compcode});
				// Every row already matches the argument, so the empty check only drops rows if
				// the argument itself is empty.
				while (cursor.moveToNext()) {
					String comp_code = cursor.getString(cursor.getColumnIndex("comp_code"));
					if (comp_code != null && !"".equals(comp_code))
						SelectResultList.add(comp_code);
				}
				cursor.close();
				return SelectResultList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Covers the path where the query or a read throws, so the cursor is not left
				// open.
				if(cursor!=null)
					cursor.close();
			}
		}
		// Reached with an empty list when the database is closed or the query failed, which
		// callers treat as no permission.
		return SelectResultList;

	}
}
