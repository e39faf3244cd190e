/*
 * Handles incoming push messages, with one public method per push kind, each acting on the push
 * held in mReceiverBean. Depending on the kind, a method re-syncs application data through
 * BookService, posts a tile-change event, logs out and wipes local state, asks the server about a
 * newer version, sets a schedule alarm, or posts a status-bar notification whose tap opens an app
 * page built by ClentAppUnit. Most paths end in showNotification, which posts through the
 * NotificationManager fetched in the constructor; the notification id chosen by each caller
 * decides which earlier notification a new one replaces. The object is also its own callback:
 * NeedUpdateAppVersion sends a request tagged "upgrade" with this as listener, and success()
 * parses the reply and shows the upgrade dialog. The static dialogList is shared by all instances,
 * so a sync prompt raised by one push is seen by the next.
 */
package com.welbefen.client.receiver;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.addressbook.ClassEvent;
import com.lorravan.addressbook.PeopleMessageEditActivity;
import com.lorravan.api.BookInit;
import com.lorravan.commonx.util.DeviceUtils;
import com.lorravan.commonx.util.LogUtil;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.service.BookService;
import com.lorravan.emportal.service.UpdateServiceHanle;
import com.lorravan.emportal.utils.CacheDeleteUtils;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.schedulebean.ScheduleDetailBean;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.proxy.util.ScheduleUtils;
import com.lorravan.thread.AnsynHttpRequest;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.LoginActivity;
import com.welbefen.client.receiver.PushReceiverBean.ReceiverBean;
import com.welbefen.client.receiver.PushReceiverBean.RequestReceiptBean;
import com.welbefen.client.receiver.pushmodel.receiptpushmodel;
import com.welbefen.client.upgrade.AppUpgradeInfo;
import com.welbefen.client.upgrade.EmpmAppUpgradeInfo;
import com.welbefen.client.upgrade.SmartUpgradeHelper;
import com.welbefen.client.util.ConfigStyleUtil;
import com.welbefen.client.util.Utils;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.content.ConcreteLogin;
import lorravan.com.componentlibrary.listener.CallBackSuccess;
import lorravan.com.componentlibrary.listener.MXKitLogoutListener;
import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements three callback interfaces, but only success and sysUserSuccess have bodies; every
 * other override is empty.
 */
public class PushReceiverFunctionService implements IBaseCallback, ObserverCallBackType, CallBackSuccess {
	public Context mContext;
	private NotificationManager notificationManager;

	/**
	 * Static, so it outlives each instance; SynchData returns early while any dialog in it is
	 * showing, and clears it before adding a new one, so it holds at most one dialog after each
	 * prompt.
	 */
	public static ArrayList<AlertDialog> dialogList = new ArrayList<AlertDialog>();

	/**
	 * The push being handled; handlers read push_title, is_need_alert, push_info and the mPush
	 * JSON object. The OA, form and comms-center handlers take a parameter with the same name,
	 * which shadows this field inside them.
	 */
	public ReceiverBean mReceiverBean;
	public int notifycation_flag = 0;
	/**
	 * Assigned in success() only when the reply text is non-blank; otherwise the earlier value
	 * stays and success() checks that one.
	 */
	public EmpmAppUpgradeInfo upgradeInfos = null;

	/**
	 * The NotificationManager is looked up once here so that every showNotification call reuses
	 * it.
	 */
	public PushReceiverFunctionService(Context context, ReceiverBean mReceiverBean) {
		this.mContext = context;
		this.mReceiverBean = mReceiverBean;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 1 同步应用数据 */
	public void SynchData(String pushid, int isreceipt) {
		// Picks a reaction from the class name of the top activity: nothing on the login screen, a
		// silent BookService sync (isback false, isSys true) on PeopleMessageEditActivity or when
		// the app is in the background, and otherwise a confirm dialog, which is shown only on
		// ClientTabActivity when the corp setting allows it.
		LogUtil.d("Spider", "synchData");
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads only the top task (limit 1) and takes its top activity class name; every branch
		// below compares against this string.
		String runningActivity = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		// Registers this object with ComponentInit as its success listener before any sync is
		// started.
		ComponentInit.getInstance().setSuccess(this);
		// On the login screen the push is dropped, with no sync and no dialog.
		if (runningActivity.equals(LoginActivity.class.getName())) {

		} else {
			if (runningActivity.equals(PeopleMessageEditActivity.class.getName())) {
				Intent intend = new Intent(mContext, BookService.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isback", false);
				bundle.putBoolean("isSys", true);
				intend.putExtras(bundle);
				mContext.startService(intend);
			} else if (Utils.isBackground(mContext)) {
				Intent intend = new Intent(mContext, BookService.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isback", false);
				bundle.putBoolean("isSys", true);
				intend.putExtras(bundle);
				mContext.startService(intend);
			} else {
				// If any tracked dialog is still showing, the push is dropped, so a second prompt
				// never stacks on the first.
				if (dialogList != null && dialogList.size() > 0) {
					for (int i = 0; i < dialogList.size(); i++) {
						if (dialogList.get(i).isShow()) {
							return;
						}
					}
				}
				final AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
				ArrayList<String> emp_portal_app_ispush = mAppliationCenterDao
						.getParamGroupCorpValue("emp_portal_app_ispush");
				if (runningActivity.equals(ClientTabActivity.class.getName()) && emp_portal_app_ispush != null
						&& emp_portal_app_ispush.size() > 0 && emp_portal_app_ispush.get(0).equals("1")) {

					// Dialogs that are no longer showing are dismissed and dropped here, so the
					// list then holds only the dialog created below.
					for (int i = 0; i < dialogList.size(); i++) {
						AlertDialog dialog = dialogList.get(i);
						dialog.dismiss();
					}
					dialogList.clear();

					// Built on ClientTabActivity.getInstance(), which the check above has just
					// confirmed is the top activity.
					final AlertDialog mDialog = new AlertDialog(ClientTabActivity.getInstance());
					mDialog.builder().setTitle("提示").setMsg("应用信息发生变化").setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirm starts BookService with isback true and without the isSys
							// flag that the silent paths set.
							Intent intend = new Intent(ClientTabActivity.getInstance(), BookService.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("isback", true);
							intend.putExtras(bundle);
							mContext.startService(intend);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel dismisses the tracked dialogs but leaves them in the list;
							// the next SynchData call clears it.
							for (int i = 0; i < dialogList.size(); i++) {
								AlertDialog dialog = dialogList.get(i);
								dialog.dismiss();
							}

							// A failure in switchPortalAll is only printed, and the silent sync
							// below still runs.
							try {
								AppliationCenterDao appCenterDao = new AppliationCenterDao(mContext);
								appCenterDao.switchPortalAll();
							} catch (Exception e) {
								e.printStackTrace();
							}

							Intent intend = new Intent(ClientTabActivity.getInstance(), BookService.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("isback", false);
							bundle.putBoolean("isSys", true);
							intend.putExtras(bundle);
							mContext.startService(intend);
						}
					}).show();

					// Tracked so that later pushes see it in the showing check and skip their own
					// prompt.
					dialogList.add(mDialog);
				}
			}
		}
	}

	/** 2、磁贴变化通知 */
	public void ChangeTiles(String pushid, int isreceipt) {
		// Subscribers on the default EventBus receive a ClassEvent whose msg is "TilesChange"; the
		// event is posted whether or not an alert follows.
		ClassEvent mClassEvent = new ClassEvent();
		mClassEvent.msg = "TilesChange";
		EventBus.getDefault().post(mClassEvent);
		// Plain alerts pass notiId 0 and no intent, so each one replaces the previous id-0
		// notification and has no tap target.
		if (mReceiverBean.is_need_alert == 1) {
			showNotification("", "", mReceiverBean.push_title, 0, 0, null);
		}
	}

	/** 3 设备挂失 */
	public void DeviceLossPush(String pushid, int isreceipt) {
		// The wipe runs only when device_sn in the push equals this device's id; the toast falls
		// back to a fixed message when push_title is absent.
		String deviceId = DeviceUtils.getDeviceId(LorravanApplication.getApplication());
		if (mReceiverBean != null && mReceiverBean.mPush != null) {
			if (mReceiverBean.mPush.getString("device_sn").equals(deviceId)) {
				ClearCacheData(pushid, isreceipt);
				Toast.makeText(mContext, mReceiverBean.mPush.getString("push_title") == null ? "您的设备由于挂失将要停用，请您知悉"
						: mReceiverBean.mPush.getString("push_title"), Toast.LENGTH_SHORT).show();
			}
		}
		// This check runs whether or not the device id matched.
		if (mReceiverBean.is_need_alert == 1) {
			showNotification("", "", mReceiverBean.push_title, 0, 0, null);
		}
	}

	/** 4 应用升级 */
	public void NeedUpdateAppVersion(String pushid, int isreceipt) {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			if (mReceiverBean.is_need_alert == 1) {
				showNotification("", "", mReceiverBean.push_title, 0, 0, null);
			}
			// The request carries the user id, the version name and the version code, the code
			// being appended to an empty string so that it is sent as a JSON string.
			JSONObject mJson = new JSONObject();
			mJson.put("userId", PreferenceUtils.getEMPUserID(mContext));
			mJson.put("versionName", ResourceUtil.getVerName(mContext));
			mJson.put("versionNo", "" + ResourceUtil.getVerCode(mContext));
			mJson.put("type", "1");
			mJson.put("envType", "2");
			// Request id 4100 and the tag "upgrade" travel with the call; the reply reaches
			// success(), which acts only on that tag.
			AnsynHttpRequest.requestByPostWithToken(mContext, mJson.toJSONString(),
					ServerUrlConstant.SERVER_EMPAPI_URL() + "appclientversion/hasnewappversion", 4100, this, "upgrade",
					LogManagerEnum.APP_CENTER_DELETE.getFunctionCode());
		}
	}

	/** 5 系统用户停用推送信息处理 */
	public void SystemUserStop(String pushid, int isreceipt) {
		// A stopped system user gets the same logout and wipe as a lost device.
		ClearCacheData(pushid, isreceipt);

	}

	/** 6 诱骗停用推送信息处理  */
	public void UserDeceiveStop(String pushid, int isreceipt) {
		// Handled exactly like SystemUserStop.
		ClearCacheData(pushid, isreceipt);
	}

	/**
	 * All clearing happens inside onLogout, so nothing below runs unless ConcreteLogin calls the
	 * listener. The order is: reset lastTime, start the external-folder delete, clear preferences,
	 * blank the BookInit portal and network fields, then relaunch ClientTabActivity.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void ClearCacheData(String pushid, int isreceipt) {
		ConcreteLogin.getInstance().logout(mContext, new MXKitLogoutListener() {
			@Override
			public void onLogout() {
				final String tmpPath;
				String sdpath = "";

				SecuritySharedPreference sp = new SecuritySharedPreference(mContext, "system_preference2",
						Context.MODE_PRIVATE);
				// Writes the same lastTime value that ForceUpgradeAppVersion saves through
				// PreferenceUtils.
				sp.edit().putString("lastTime", "1999-01-01 00:00:00").commit();

				// The external lorravan folder is cleaned only when storage is mounted. Otherwise
				// sdpath stays empty and no cleanup thread starts.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					sdpath = Environment.getExternalStorageDirectory().getPath() + File.separator + "lorravan";
				}
				// A final copy is needed because the anonymous Runnable below may only capture
				// final locals.
				tmpPath = sdpath;
				if (!"".equals(tmpPath)) {
					// The delete runs on its own thread; the preference clearing and the activity
					// launch go ahead without waiting for it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							CacheDeleteUtils.cleanApplicationData(mContext, tmpPath);
						}
					}).start();
				}

				PreferenceUtils.clearAllPreference(mContext);
				BookInit.getInstance().setPortalId("");
				BookInit.getInstance().setPortalName("");
				BookInit.getInstance().setEmi_network_id("");
				BookInit.getInstance().setMx_appid("");
				BookInit.getInstance().setNetwork_name("");
				BookInit.getInstance().setNetwork_code("");
				// mContext is a plain Context, so FLAG_ACTIVITY_NEW_TASK is required to start an
				// activity from it; CLEAR_TOP brings an existing ClientTabActivity forward and
				// removes the activities above it, handing it action "finish" and extra
				// clear=true.
				Intent finishIntent = new Intent(mContext, ClientTabActivity.class);
				finishIntent.setAction("finish");
				finishIntent.putExtra("clear", true);
				finishIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(finishIntent);
			}
		});
	}

	/** 8 其他待办业务提醒 */
	public void TodoBusinessAlert(String pushid, int isreceipt) {
		// To-do reminders only raise a plain alert, and only when is_need_alert is 1.
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			if (mReceiverBean.is_need_alert == 1) {
				showNotification("", "", mReceiverBean.push_title, 0, 0, null);
			}
		}
	}

	/** 9 催办(其他待办业务) */
	public void HurryTodoBusinessAlert(String pushid, int isreceipt) {
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			if (mReceiverBean.is_need_alert == 1) {
				showNotification("", "", mReceiverBean.push_title, 0, 0, null);
			}
		}
	}

	/** 10、 日程待确认提醒 */
	public void ToConfirmScheduleAlert(String pushid, int isreceipt) {
		// Looks up the app by the push's appId, points SCHEDULEDETAIL at it, and asks ClentAppUnit
		// for the detail intent. If that throws NotApplicationException, contentIntent stays null
		// and the notification is still posted, but without a tap target.
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		// 发送通知
		PendingIntent contentIntent = null;
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			AppInfo appInfo = mAppliationCenterDao.getAppInfo(mReceiverBean.mPush.getString("appId"));
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			ApplicationAllEnum.SCHEDULEDETAIL.mAppInfo = appInfo;
			// SCHEDULEDETAIL is always overwritten, while SCHEDULE is set only if it is empty and
			// appInfo exists.
			if (ApplicationAllEnum.SCHEDULE.mAppInfo == null && appInfo != null) {
				ApplicationAllEnum.SCHEDULE.appId = appInfo.getApp_id() + "";
				ApplicationAllEnum.SCHEDULE.mAppInfo = appInfo;
			}
			// The detail page gets the current user id, the app and schedule ids and the title
			// from the push, plus flag "1".
			parameters.put("user_id", OAConText.getInstance(mContext).UserID);
			parameters.put("app_id", mReceiverBean.mPush.getString("appId"));
			parameters.put("sch_id", mReceiverBean.mPush.getString("schId"));
			parameters.put("title", mReceiverBean.mPush.getString("title"));
			parameters.put("flag", "1");
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.SCHEDULEDETAIL, parameters);
				// Each schedule alert uses its notification id as request code with
				// FLAG_UPDATE_CURRENT, so a newer push of the same kind replaces the extras, as it
				// replaces the notification.
				contentIntent = PendingIntent.getActivity(mContext, 200, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}

			showNotification(mReceiverBean.push_title, "日程确认提醒", mReceiverBean.mPush.getString("title"), 0, 200,
					contentIntent);
		}
	}

	/** 11、 日程生成提醒 */
	public void ScheduleSetupAlert(String pushid, int isreceipt) {
		// Parses push_info into a ScheduleDetailBean. When it parses to null, this handler sets no
		// alarm and posts no notification, unlike ScheduleUpdateAlert.
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		// 发送通知
		PendingIntent contentIntent = null;
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			ScheduleDetailBean scheduleDetailResultBean;
			scheduleDetailResultBean = JSONObject
					.parseObject(mReceiverBean.push_info, ScheduleDetailBean.class);
			//向闹钟添加一条提醒
			if (scheduleDetailResultBean != null) {
				// The alarm is set only when participation contains the current user's id;
				// non-participants still get the notification below.
				if (scheduleDetailResultBean.participation.contains(OAConText.getInstance(mContext).UserID)) {
					SimpleDateFormat simpleDateFormat;
					//根据schBeginTime设置不同的设置不同的解析
					if (scheduleDetailResultBean.schBeginTime.length() == 19) {
						simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					} else {
						simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					}

					try {
						long time;
						// The first reminder steps back in 5-minute units from the start. For
						// example, firstRemind "3" gives (3-1)*5 min = 10 min before, and "1"
						// gives the start time itself. A non-numeric firstRemind is caught like
						// a parse error, and no alarm is set.
						time = simpleDateFormat.parse(scheduleDetailResultBean.schBeginTime).getTime()
								- ((Integer.parseInt(scheduleDetailResultBean.firstRemind) - 1) * 5 * 60 * 1000);//通知提醒时间
						// The alarm gets the computed time, the schedule's app id, id, title and
						// firstRemind, with push_title as its text.
						ScheduleUtils.setAlarmTimeFromNotifycation(mContext, time, scheduleDetailResultBean.appId,
								scheduleDetailResultBean.schId, scheduleDetailResultBean.schTitle,
								scheduleDetailResultBean.firstRemind, mReceiverBean.push_title);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}

				// This notification code sits inside the parsed-bean check, so it uses the same
				// app lookup and parameters as the confirm alert but is skipped when push_info
				// does not parse.
				AppInfo appInfo = mAppliationCenterDao.getAppInfo(mReceiverBean.mPush.getString("appId"));
				Map<String, Object> parameters = new HashMap<String, Object>();
				ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
				ApplicationAllEnum.SCHEDULEDETAIL.mAppInfo = appInfo;
				if (ApplicationAllEnum.SCHEDULE.mAppInfo == null && appInfo != null) {
					ApplicationAllEnum.SCHEDULE.appId = appInfo.getApp_id() + "";
					ApplicationAllEnum.SCHEDULE.mAppInfo = appInfo;
				}
				parameters.put("user_id", OAConText.getInstance(mContext).UserID);
				parameters.put("app_id", mReceiverBean.mPush.getString("appId"));
				parameters.put("sch_id", mReceiverBean.mPush.getString("schId"));
				parameters.put("title", mReceiverBean.mPush.getString("title"));
				parameters.put("flag", "1");
				Intent mIntent;
				try {
					mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.SCHEDULEDETAIL, parameters);
					contentIntent = PendingIntent.getActivity(mContext, 201, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (NotApplicationException e) {
					Log.e(this.getClass().getName(), e.getMessage());
				}
				showNotification(mReceiverBean.push_title, "日程成立提醒", mReceiverBean.mPush.getString("title"), 0, 201,
						contentIntent);
			}
		}
	}

	/** 12、 日程修改提醒 */
	public void ScheduleUpdateAlert(String pushid, int isreceipt) {
		// Same alarm logic as ScheduleSetupAlert, but the notification is built outside the
		// parsed-bean check, so an update push is announced even when push_info does not parse.
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		// 发送通知
		PendingIntent contentIntent = null;
		if (mReceiverBean != null && !mReceiverBean.equals("")) {
			ScheduleDetailBean scheduleDetailResultBean;
			scheduleDetailResultBean = JSONObject
					.parseObject(mReceiverBean.push_info, ScheduleDetailBean.class);
			if (scheduleDetailResultBean != null) {
				if (scheduleDetailResultBean.participation.contains(OAConText.getInstance(mContext).UserID)) {
					SimpleDateFormat simpleDateFormat;
					//根据schBeginTime设置不同的设置不同的解析
					if (scheduleDetailResultBean.schBeginTime.length() == 19) {
						simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					} else {
						simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					}

					try {
						long time;
						// The product is int arithmetic: firstRemind "0" gives (0-1)*5 = -5
						// minutes, so the alarm falls 5 minutes after the start, and values above
						// 7159 overflow the int before the subtraction.
						time = simpleDateFormat.parse(scheduleDetailResultBean.schBeginTime).getTime()
								- (Integer.parseInt(scheduleDetailResultBean.firstRemind) - 1) * 5 * 60 * 1000;//通知提醒时间
						ScheduleUtils.setAlarmTimeFromNotifycation(mContext, time, scheduleDetailResultBean.appId,
								scheduleDetailResultBean.schId, scheduleDetailResultBean.schTitle,
								scheduleDetailResultBean.firstRemind, mReceiverBean.push_title);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}
			// 发送通知
			AppInfo appInfo = mAppliationCenterDao.getAppInfo(mReceiverBean.mPush.getString("appId"));
			// Notification id 202 and request code 202 keep update alerts apart from the confirm
			// (200) and setup (201) alerts.
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			ApplicationAllEnum.SCHEDULEDETAIL.mAppInfo = appInfo;
			if (ApplicationAllEnum.SCHEDULE.mAppInfo == null && appInfo != null) {
				ApplicationAllEnum.SCHEDULE.appId = appInfo.getApp_id() + "";
				ApplicationAllEnum.SCHEDULE.mAppInfo = appInfo;
			}
			parameters.put("user_id", OAConText.getInstance(mContext).UserID);
			parameters.put("app_id", mReceiverBean.mPush.getString("appId"));
			parameters.put("sch_id", mReceiverBean.mPush.getString("schId"));
			parameters.put("title", mReceiverBean.mPush.getString("title"));
			parameters.put("flag", "1");
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.SCHEDULEDETAIL, parameters);
				contentIntent = PendingIntent.getActivity(mContext, 202, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}
			showNotification(mReceiverBean.push_title, "日程修改提醒", mReceiverBean.mPush.getString("title"), 0, 202,
					contentIntent);
		}
	}

	/**
	 * 13 普通的OA流程推送
	 *
	 */
	public void OAflowFormPushInfo(ReceiverBean mReceiverBean) {
		// Opens the OA to-do detail page (DBXQ) for the app found by app_code; DB is filled only
		// if it is still empty. Notification id 104 is shared with completePushInfoWorkFlowList,
		// so a push of either kind replaces the other's notification.
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		PendingIntent contentIntent = null;
		if (mReceiverBean != null && mReceiverBean.mPush.getString("app_code") != null) {
			AppInfo appInfo = mAppliationCenterDao.getAppInfoByAppCode(mReceiverBean.mPush.getString("app_code"));
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			ApplicationAllEnum.DBXQ.mAppInfo = appInfo;
			if (ApplicationAllEnum.DB.mAppInfo == null && appInfo != null) {
				ApplicationAllEnum.DB.appId = appInfo.getApp_id() + "";
				ApplicationAllEnum.DB.mAppInfo = appInfo;
			}

			parameters.put("DocId", mReceiverBean.mPush.getString("DocId"));
			// An empty or missing DocId falls back to workid, so a push carrying only workid still
			// opens a document.
			if (TextUtils.isEmpty(mReceiverBean.mPush.getString("DocId"))) {
				parameters.put("DocId", mReceiverBean.mPush.getString("workid"));
			}
			parameters.put("DocType", mReceiverBean.mPush.getString("DocType"));
			parameters.put("DocTitle", mReceiverBean.mPush.getString("title"));
			parameters.put("Kind", mReceiverBean.mPush.getString("Kind"));
			parameters.put("app_id", mReceiverBean.mPush.getString("app_id"));
			parameters.put("flowId", mReceiverBean.mPush.getString("workFlowId"));
			parameters.put("IconId", mReceiverBean.mPush.getString("IconId"));
			parameters.put("TodoFlag", "0");
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.DBXQ, parameters);
				// Request code 0 with FLAG_UPDATE_CURRENT is also used by the two form and comms
				// handlers; where the built intents match in component and action, the later
				// push's extras replace those in the earlier notification's intent.
				contentIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}
		}
		showNotification(mReceiverBean.push_title, "您有待办事项", mReceiverBean.mPush.getString("title"), 0, 104,
				contentIntent);
	}

	/**
	 * 14NC结案流程信息推送
	 *
	 */
	public void completePushInfoWorkFlowList(ReceiverBean mReceiverBean) {
		// Opens the to-do list page (DB) with Type true instead of a single document.
		PendingIntent contentIntent = null;
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		if (mReceiverBean != null && mReceiverBean.mPush.getString("app_code") != null) {
			AppInfo appInfo = mAppliationCenterDao.getAppInfoByAppCode(mReceiverBean.mPush.getString("app_code"));
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			// Unlike OAflowFormPushInfo, this overwrites DB whenever appInfo exists.
			if (appInfo != null) {
				ApplicationAllEnum.DB.appId = appInfo.getApp_id() + "";
				ApplicationAllEnum.DB.mAppInfo = appInfo;
			}
			parameters.put("Type", true);
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.DB, parameters);
				contentIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}
		}
		showNotification(mReceiverBean.push_title, "您有待办事项", mReceiverBean.mPush.getString("title"), 0, 104,
				contentIntent);
	}

	/**
	 * 15通用表单推送
	 *
	 */
	public void commFormPushInfo(ReceiverBean mReceiverBean) {
		// Unlike the OA handler, this one looks the app up by app_id, not app_code, and opens the
		// form detail page (TYBDXQ). It posts under notification id 105.
		AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(mContext);
		PendingIntent contentIntent = null;
		if (mReceiverBean != null && mReceiverBean.mPush.getString("app_id") != null) {
			AppInfo appInfo = mAppliationCenterDao.getAppInfo(mReceiverBean.mPush.getString("app_id"));
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			ApplicationAllEnum.TYBDXQ.mAppInfo = appInfo;
			// TYBD is filled only when it is empty and appInfo exists.
			if (ApplicationAllEnum.TYBD.mAppInfo == null && appInfo != null) {
				ApplicationAllEnum.TYBD.appId = appInfo.getApp_id() + "";
				ApplicationAllEnum.TYBD.mAppInfo = appInfo;
			}
			// The form page gets the user id, the app, data and form ids, the title as doc_title,
			// and iconurl.
			parameters.put("user_id", OAConText.getInstance(mContext).UserID);
			parameters.put("app_id", mReceiverBean.mPush.getString("app_id"));
			parameters.put("data_id", mReceiverBean.mPush.getString("data_id"));
			parameters.put("form_id", mReceiverBean.mPush.getString("form_id"));
			parameters.put("doc_title", mReceiverBean.mPush.getString("title"));
			parameters.put("iconurl", mReceiverBean.mPush.getString("iconurl"));
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.TYBDXQ, parameters);
				contentIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}
		}
		showNotification(mReceiverBean.push_title, "您有待办事项", mReceiverBean.mPush.getString("title"), 0, 105,
				contentIntent);
	}

	/**
	 * 16通讯中心推送消息类型的
	 *
	 */
	public void comAlertPushInfo(ReceiverBean mReceiverBean) {
		// Needs no app lookup: it opens the TXZX page with the user id, title and source_type, and
		// posts under notification id 106.
		new AppliationCenterDao(mContext);
		PendingIntent contentIntent = null;
		if (mReceiverBean != null) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			ClentAppUnit mClentAppUnit = ClentAppUnit.getInstance(mContext);
			parameters.put("user_id", OAConText.getInstance(mContext).UserID);
			parameters.put("title", mReceiverBean.mPush.getString("title"));
			parameters.put("source_type", mReceiverBean.mPush.getString("source_type"));
			Intent mIntent;
			try {
				mIntent = mClentAppUnit.getActivity(ApplicationAllEnum.TXZX, parameters);
				contentIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			} catch (NotApplicationException e) {
				Log.e(this.getClass().getName(), e.getMessage());
			}
		}
		showNotification(mReceiverBean.push_title, "您有待办事项", mReceiverBean.mPush.getString("title"), 0, 106,
				contentIntent);
	}

	/** 在状态栏显示通知，iconId 未使用，始终用应用图标 */
	@SuppressWarnings("deprecation")
	public void showNotification(String tickerText, String contentTitle,
			String contentText, int iconId, int notiId, PendingIntent contentIntent) {
		// The Builder(Context) constructor without a channel id is deprecated, which the
		// SuppressWarnings covers.
		NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(contentTitle)
				.setTicker(tickerText)
				.setContentText(contentText);
		// Without an intent, the notification shows only text and has no page to open.
		if (contentIntent != null) {
			notification.setContentIntent(contentIntent);
		}
		notification.setAutoCancel(true);
		// Callers use these ids: 0 for plain alerts, 200 to 202 for schedules, 104 for OA to-dos,
		// 105 for forms and 106 for comms-center messages. A post with an id that is already
		// showing replaces that notification.
		notificationManager.notify(notiId, notification.build());
	}

	/**
	 * Left empty; the upgrade reply is handled in success(), which matches its "upgrade" tag.
	 */
	@Override
	public void onSuccess(int requestTypeId, Object result) {
	}

	@Override
	public void onFail(int requestTypeId, int statusCode, String errorMsg,
			Object result) {

	}

	/**
	 * Only the "upgrade" reply is handled. The dialog appears only when the parsed info has a
	 * non-null result, and that result goes to UpdateServiceHanle.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void success(String requestValue, int type, String requestName) {
		if (requestName.equals("upgrade")) {
			if (requestValue != null && !"".equals(requestValue.trim())) {
				upgradeInfos = JSONObject.parseObject(requestValue, EmpmAppUpgradeInfo.class);
			}

			if (upgradeInfos != null && upgradeInfos.result != null) {
				UpdateServiceHanle mUpdateServiceHanle = new UpdateServiceHanle(mContext);
				mUpdateServiceHanle.showDialog(upgradeInfos.result);
			}
		}
	}

	/**
	 * Failed or offline upgrade checks are not acted on, so no dialog appears for them.
	 */
	@Override
	public void fail(String exceptionMessage, int type, String requestName) {

	}

	@Override
	public void notNetwork() {

	}

	@Override
	public void callbackMainUI(String successMessage) {

	}

	/**
	 * Cached state is reset before the update starts: broadcast off, lastTime set to the same
	 * value ClearCacheData writes, org user cleared and bitmaps released. SmartUpgradeHelper then
	 * runs the update with the given info.
	 */
	public void ForceUpgradeAppVersion(AppUpgradeInfo upgradeInfo) {
		BookInit.getInstance().setBoradCast(false);
		PreferenceUtils.saveLastTime("1999-01-01 00:00:00");
		BookInit.getInstance().setOrgUser(null);
		BookInit.getInstance().bitmapClean();
		SmartUpgradeHelper updates = new SmartUpgradeHelper(mContext, upgradeInfo);
		updates.startUpdate(mContext);
	}

	@Override
	public void sysUserSuccess(boolean boo) {
		// Starts ClientTabActivity with only FLAG_ACTIVITY_NEW_TASK, then applies the text-size
		// setting with an empty finish callback.
		Intent intent = new Intent(mContext, ClientTabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		ConfigStyleUtil.changeTextSize(mContext, new ConfigStyleUtil.FinishPortalSwitch() {
			@Override
			public void finishPortalSwitchActivity() {

			}
		});
	}

	public void ReceiptMessage(String pushid) {
		// Reads UserID from the "system_preference" store, which is a different file from the
		// "system_preference2" store that ClearCacheData writes; with no stored user, an empty id
		// is sent.
		SecuritySharedPreference preference = new SecuritySharedPreference(mContext, "system_preference",
				Context.MODE_PRIVATE);
		String oaUserId = preference.getString("UserID", "");
		receiptpushmodel mreceiptpushmodel = new receiptpushmodel(this);
		RequestReceiptBean mRequestReceiptBean = new RequestReceiptBean();
		mRequestReceiptBean.push_id = pushid;
		mRequestReceiptBean.user_id = oaUserId;
		// Sends the push id and user id as a receipt through receiptpushmodel with type 0, with
		// this object as its callback.
		mreceiptpushmodel.getDataFromServerByType(0, mRequestReceiptBean);
	}

	@Override
	public void setProgressbar(String values) {
	}
}
