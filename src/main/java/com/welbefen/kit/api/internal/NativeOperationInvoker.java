package com.welbefen.kit.api.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.NotificationApi;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.circle.MessageDetailActivity;
import com.welbefen.kit.internal.common.bean.circle.MessageItemPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.qr.CaptureActivity;

import java.util.Map;

public class NativeOperationInvoker {

	/**
	 * Stays null until the first getInstance call creates the shared instance.
	 */
	private static NativeOperationInvoker uniqueInstance = null;

	public static final String NATIVE_SHOW_THREAD = "native://showThread";
	private static final String NATIVE_SHOW_GROUP = "native://showGroup";
	private static final String NATIVE_PENDING_REQUEST = "native://pendingRequest";
	private static final String NATIVE_SHOW_SCAN = "native://showScan";
	private static final String NATIVE_SHOW_USER_DETAIL = "native://showUser";

	private NativeOperationInvoker() {

	}

	/**
	 * The outer null test skips the lock once the instance exists. The inner test stops two
	 * threads that both saw null from each building an instance.
	 */
	public static NativeOperationInvoker getInstance() {
		if (uniqueInstance == null) {
			synchronized (NativeOperationInvoker.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new NativeOperationInvoker();
				}
			}
		}
		return uniqueInstance;
	}

	public synchronized boolean handleNativeInvoke(final Activity activity, NativeOperation nativeInvokeEntity, final NativeOperationInvokerListener listener) {
		// A null operation, an empty one, or one with any other prefix returns false before any
		// branch is tried.
		if (nativeInvokeEntity == null || nativeInvokeEntity.getOperation() == null || "".equals(nativeInvokeEntity.getOperation()) || !nativeInvokeEntity.getOperation().startsWith("native://")) {
			return false;
		}
		if (NATIVE_SHOW_THREAD.equals(nativeInvokeEntity.getOperation())) {
			if (nativeInvokeEntity.getParam() != null && !nativeInvokeEntity.getParam().isEmpty()) {
				MessagePO message = new MessagePO();
				MessageItemPO itemPO = new MessageItemPO();
				// The first param is read as a string and parsed as the thread id. For example,
				// ["128"] gives thread id 128, which travels inside a MessagePO as the "message"
				// extra.
				itemPO.setThread_id(Integer.parseInt(nativeInvokeEntity.getParam().getString(0)));
				message.setMessageItemPO(itemPO);
				Intent intent = new Intent(activity, MessageDetailActivity.class);
				intent.putExtra("message", message);
				Map<String, String> param = nativeInvokeEntity.getUrlParamMap();
				if (param != null) {
					// Boolean.valueOf gives false for a missing value or any text other than
					// "true" (in any case), so the flag is true only when the URL map says "true".
					intent.putExtra("notification", Boolean.valueOf(param.get("notification")));
				}
				activity.startActivityForResult(intent, 1);
				return true;
			}
		} else if (NATIVE_SHOW_GROUP.equals(nativeInvokeEntity.getOperation())) {
			if (nativeInvokeEntity.getParam() != null && !nativeInvokeEntity.getParam().isEmpty()) {
				int groupId = Integer.parseInt(nativeInvokeEntity.getParam().getString(0));
				// The circle is opened only if the current identity still holds a group with this
				// id, and the calling activity is then finished. Otherwise a toast is shown, and
				// the method still returns true.
				if (AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getCurrentGroup(groupId) != null) {
					MXUIEngine.getInstance().switchToCircle(activity, groupId);
					activity.finish();
				} else {
					CommonUtils.showToast(activity, R.string.mx_message_group_delete, Toast.LENGTH_SHORT);
				}
				return true;
			}
		} else if (NATIVE_PENDING_REQUEST.equals(nativeInvokeEntity.getOperation())) {
			final JSONArray params = nativeInvokeEntity.getParam();
			if (params != null && !params.isEmpty()) {
				// The id is final so the anonymous click listener below can capture it.
				final int requestId;
				try {
					requestId = Integer.parseInt(params.getString(0));
				} catch (NumberFormatException e) {
					// A non-numeric first param returns false, and no dialog is shown.
					return false;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getResources().getString(R.string.mx_operation));
				// The item order sets the indexes onClick checks: 0 agrees, 1 refuses, 2 cancels.
				String[] array = new String[] {
						activity.getResources().getString(R.string.mx_agree),
						activity.getResources().getString(R.string.mx_refuse),
						activity.getResources().getString(R.string.mx_cancel) };
				builder.setItems(array, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							NotificationApi api = new NotificationApi();
							// The request id comes from the first param and is parsed when the
							// dialog is built, not when the item is tapped.
							api.applyRequest(requestId,
									new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title),
											activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
										@Override
										public void failure(MXError error) {
											// Failure is left to ErrorToastCallBack's own
											// handling, and the listener is not notified.
											super.failure(error);
											return;
										}

										@Override
										public void success(Object data) {
											// On success a toast confirms the acceptance, and only
											// then is the listener told.
											CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_already_accept), Toast.LENGTH_SHORT);
											if (listener != null) {
												listener.onNativeOperationInvoked();
											}
											return;
										}
									});
							// The dialog closes as soon as the request is sent, without waiting
							// for the callback.
							dialog.dismiss();
						} else if (which == 1) {
							NotificationApi api = new NotificationApi();
							api.rejectRequest(requestId,
									new ErrorToastCallBack(activity, true, activity.getResources().getString(R.string.mx_warning_dialog_title),
											activity.getResources().getString(R.string.mx_warning_dialog_in_progress)) {
										@Override
										public void failure(MXError error) {
											super.failure(error);
										}

										@Override
										public void success(Object data) {
											CommonUtils.showToast(mContext, mContext.getString(R.string.mx_toast_already_refuse), Toast.LENGTH_SHORT);
											if (listener != null) {
												listener.onNativeOperationInvoked();
											}
										}
									});
							dialog.dismiss();
						} else {
							// Cancel, or any other index, only closes the dialog.
							dialog.dismiss();
						}
					}
				});
				builder.show();
				// True is returned as soon as the dialog is shown, before the user picks an item.
				return true;
			}
		} else if (NATIVE_SHOW_SCAN.equals(nativeInvokeEntity.getOperation())) {
			// The scanner needs no parameter, so this branch always returns true.
			Intent intent = new Intent(activity, CaptureActivity.class);
			activity.startActivity(intent);
			return true;
		} else if (NATIVE_SHOW_USER_DETAIL.equals(nativeInvokeEntity.getOperation())) {
			// Unlike the thread and group branches, a missing param returns false here directly.
			if (nativeInvokeEntity.getParam() == null || nativeInvokeEntity.getParam().isEmpty()) {
				return false;
			}
			int userId = Integer.parseInt(nativeInvokeEntity.getParam().getString(0));
			// Only positive ids open the contact: one's own page, else the person's. Zero or negative returns false.
			if (userId > 0) {
				if (userId == AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId()) {
					CommonUtils.openMeContact(activity, userId);
				} else {
					CommonUtils.openContactDetail(activity, userId);
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
		// Reached only when the thread, group or pending-request operation has no first param.
		return false;
	}

	/**
	 * Only onNativeOperationInvoked is called by the invoker above.
	 */
	public interface NativeOperationInvokerListener {
		void onNativeOperationInvoked();

		void onNativeViewPlugin(View view);

		void onNativeOperationCallBack(Object data);
	}
}
