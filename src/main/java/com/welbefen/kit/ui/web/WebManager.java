/*
 * WebManager decides how URLs requested by a WebView are handled. Web URLs load in place, mailto
 * opens mail composition, geo and tel open system viewers, and anything else is parsed as a native
 * operation whose result is posted back into the page through window.MXBridge.callback. It also
 * turns contact-picker activity results into JSON success envelopes for the user-select listener,
 * and empties the WebView cache directory. The context field is assigned only inside handleUrl and
 * is later read by the cache-clearing method. Most other fields are listener slots that the
 * hosting screen sets and reads back.
 */
package com.welbefen.kit.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.ChatSessionState;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.R;
import com.welbefen.kit.SharedPreferenceKeys;
import com.welbefen.kit.api.callback.MXJsonCallBack;
import com.welbefen.kit.api.internal.NativeOperation;
import com.welbefen.kit.api.internal.NativeOperationInvoker;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.contact.ContactDepartment;
import com.welbefen.kit.internal.common.bean.contact.ContactsResult;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.MessageCompose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebManager {
	private static String LOGTAG = "WebManager";

	/**
	 * 在启动本页面时，最好指定webview cache数据库的存储路径
	 */
	private String webViewCacheDatabasePath;

	/**
	 * Null until the first handleUrl call, which overwrites it with the WebView's context on every
	 * call; clearAppCacheFolder() reads it when resetting the cache preference.
	 */
	private Context context;

	private View headerView;

	/**
	 * 
	 * @Field @onCollectionClickListener 网页收藏按扭监听器
	 */
	private OnCollectionClickListener onCollectionClickListener;
	private WebViewPageEventListener pageEventListener;
	/**
	 * Created lazily by addWebViewPageEventListener, so it stays null until the first add; this is
	 * separate from the single pageEventListener slot.
	 */
	private List<WebViewPageEventListener> webViewPageEventListenerList;
	/**
	 * 网页加载状态倾听器
	 */
	private OnWebkitStateChangeListener onWebkitStateChangeListener;

	/**
	 * web view ui 变化监听器
	 */
	private OnWebViewUIChangeListener onWebViewUIChangeListener;

	private WebViewPopuListener popuListener;

	/**
	 * 
	 * @Field @onUserSelectListener 用户选择监听器
	 */
	private OnUserSelectListener onUserSelectListener;

	/**
	 * 
	 * @Field @onShareClickListener 分享接口监听器
	 */
	private OnShareClickListener onShareClickListener;

	/**
	 * 原生js调用监听器
	 */
	private MXJsonCallBack shareJSListener;

	private ScanListener scanListener;

	private MXWebviewListener mxWebviewListener;

	/**
	 * 记录虚拟键盘是否显示
	 */
	public boolean keyboardShown = false;

	/**
	 * Runs script in the page by loading a javascript: URL. callBackIndex is concatenated
	 * unquoted, so it must already be a valid JS expression. For example, index 3 with data
	 * {"success":true} loads javascript:window.MXBridge.callback(3,{"success":true}). A null or
	 * empty index sends nothing, so the page receives no reply.
	 */
	private void callBackJSBridge(WebView webView, String callBackIndex, String jsonData) {
		if (callBackIndex != null && !"".equals(callBackIndex)) {
			webView.loadUrl("javascript:window.MXBridge.callback(" + callBackIndex + "," + jsonData + ")");
		}
	}

	/**
	 * Deletes depth-first: a child directory's contents go first, because File.delete refuses a
	 * non-empty directory. Both files and emptied directories are counted, but dir itself is kept.
	 * Example: a.txt plus sub/b.txt gives b.txt 1, sub 1, a.txt 1, total 3. Any exception ends the
	 * walk and returns the count reached so far.
	 */
	private int clearAppCacheFolder(File dir) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearAppCacheFolder(child);
					}
					if (child.delete()) {
						deletedFiles++;
					}
				}
			} catch (Exception e) {
			}
		}
		return deletedFiles;
	}

	/**
	 * Builds the envelope every bridge reply uses: {"success":true} or
	 * {"success":false,"errorMessage":msg}. Callers add a "data" key on success.
	 */
	private JSONObject generateCallBackResult(boolean success, String errorMsg) {
		JSONObject resultJson = new JSONObject();
		resultJson.put("success", success);
		if (!success) {
			resultJson.put("errorMessage", errorMsg);
		}
		return resultJson;
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addWebViewPageEventListener(WebViewPageEventListener listener) {
		if (webViewPageEventListenerList == null) {
			webViewPageEventListenerList = new ArrayList<WebViewPageEventListener>();
		}
		// Duplicates are not filtered, so registering the same listener twice stores it twice.
		webViewPageEventListenerList.add(listener);
	}

	/**
	 * setWebViewCacheDatabasePath must have been called first, since new File(null) throws
	 * NullPointerException. That exception is caught here and the cache-inited preference is then
	 * left unchanged. The flag is reset only after the delete walk, using the context captured by
	 * handleUrl.
	 */
	public void clearAppCacheFolder() {
		try {
			clearAppCacheFolder(new File(webViewCacheDatabasePath));
			SharedPreferenceKeys.setWebviewCacheInited(context, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearWebViewPageEventListener() {
		if (webViewPageEventListenerList != null) {
			// Empties the list but keeps the instance; does nothing if no listener was ever added.
			webViewPageEventListenerList.clear();
		}
	}

	/**
	 * @return the headerView
	 */
	public View getHeaderView() {
		return headerView;
	}

	public MXWebviewListener getMxWebviewListener() {
		return mxWebviewListener;
	}

	/**
	 * 
	 * @return the onCollectionClickListener
	 */
	public OnCollectionClickListener getOnCollectionClickListener() {
		return onCollectionClickListener;
	}

	public OnShareClickListener getOnShareClickListener() {
		return onShareClickListener;
	}

	/**
	 * @return the onWebViewUIChangeListener
	 */
	public OnWebViewUIChangeListener getOnWebViewUIChangeListener() {
		return onWebViewUIChangeListener;
	}

	public OnWebkitStateChangeListener getOnWebkitStateChangeListener() {
		return onWebkitStateChangeListener;
	}

	public WebViewPageEventListener getPageEventListener() {
		return pageEventListener;
	}

	/**
	 * @return the popuListener
	 */
	public WebViewPopuListener getPopuListener() {
		return popuListener;
	}

	public ScanListener getScanListener() {
		return scanListener;
	}

	/**
	 * @return the shareJSListener
	 */
	public MXJsonCallBack getShareJSListener() {
		return shareJSListener;
	}

	/**
	 * Returns the live list, not a copy, and returns null before any listener has been added.
	 */
	public List<WebViewPageEventListener> getWebViewPageEventListenerList() {
		return webViewPageEventListenerList;
	}

	/**
	 * Returns true when the URL was consumed here, either loaded, delegated to another activity,
	 * or executed as a native operation. It returns false only when the native invoker rejects the
	 * URL.
	 */
	public boolean handleUrl(final WebView webView, String url) {
		Log.e(LOGTAG, "url>>>" + url);
		context = webView.getContext();
		Uri uri = Uri.parse(url);

		// A case-sensitive prefix test, so it covers both http and https.
		if (url.startsWith("http")) {
			webView.loadUrl(url);
			return true;
		} else if (uri != null && "mailto".equals(uri.getScheme())) {
			PackageManager packageManager = context.getPackageManager();
			Intent testIntent = new Intent(Intent.ACTION_SENDTO, uri);
			testIntent.setData(uri);
			testIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
			// Probes whether any activity can take ACTION_SENDTO for this URI. If none can, a
			// toast is shown and true is still returned, so the mailto URL is not loaded as a
			// page.
			ResolveInfo info = packageManager.resolveActivity(testIntent, 0);
			if (info == null) {
				CommonUtils.showToast(context, context.getString(R.string.mx_toast_please_install_mail_app), Toast.LENGTH_SHORT);
				return true;
			}
			// 多应用插件功能判定
			if (ModuleLicenseChecker.getInstance(context).isMailLicensed() && MXMail.isMailAppEnable(context)) {
				ChatSessionState.getInstance().setPendingData(uri);
				testIntent.setClass(context, MessageCompose.class);
			}
			context.startActivity(testIntent);
			return true;
		} else if (url.startsWith("geo:") || url.startsWith("tel:")) {
			// A failure to start the viewer is only printed; the URL still counts as handled.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		final NativeOperation operation = new NativeOperation();
		// Every URL that reaches this point is parsed into a NativeOperation. The invoker's return
		// value decides whether it was a native call.
		operation.construct(url);
		// The cast requires the WebView to have been created with an Activity context; any other
		// Context throws ClassCastException here.
		boolean isCallNative = NativeOperationInvoker.getInstance().handleNativeInvoke((Activity) context, operation, new NativeOperationInvoker.NativeOperationInvokerListener() {

			@Override
			public void onNativeOperationCallBack(Object obj) {
				JSONObject resultJson = null;
				// A fastjson JSON result becomes {"success":true,"data":obj}. A String result is
				// treated as an error message and becomes {"success":false,"errorMessage":obj}.
				if (obj instanceof JSON) {
					resultJson = generateCallBackResult(true, null);
					resultJson.put("data", obj);
				} else if (obj instanceof String) {
					resultJson = generateCallBackResult(false, (String) obj);
				}
				// The reply targets the callback index parsed from this same URL, so each page
				// request gets its own answer.
				callBackJSBridge(webView, operation.getCallbackIndex(), resultJson.toJSONString());
			}

			@Override
			public void onNativeOperationInvoked() {

			}

			@Override
			public void onNativeViewPlugin(View pluginView) {
			}

		});
		if (isCallNative) {
			return true;
		}
		return false;
	}

	/**
	 * @return the keyboardShown
	 */
	public boolean isKeyboardShown() {
		return keyboardShown;
	}

	/**
	 * resultCode is not consulted: any non-null data with request code 18881 (single choice) or
	 * 18882 (multiple choice) is processed, and other codes are ignored. The picker result is read
	 * from the serializable extra "result_for_choice".
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			ContactsResult result = null;
			switch (requestCode) {
			// 单选联系人
			case 18881:
				result = (ContactsResult) data.getSerializableExtra("result_for_choice");
				final List<WBPersonPO> persons = result.getPersonResult();
				final List<ContactDepartment> departments = result.getDepartmentResult();
				ContactDepartment selectedDepartment = null;
				WBPersonPO selectedPerson = null;
				// A single choice is resolved only when exactly one of the two lists is non-empty,
				// and its first element is taken. For example, 0 persons and 2 departments reports
				// the first department. When both lists are empty or both are non-empty, nothing
				// is selected and the listener is not called.
				if (persons.isEmpty() && !departments.isEmpty()) {
					selectedDepartment = departments.get(0);
				}
				if (departments.isEmpty() && !persons.isEmpty()) {
					selectedPerson = persons.get(0);
				}
				JSONObject contactresultjson = new JSONObject();
				JSONObject usersingelresultjson = generateCallBackResult(true, null);
				// The single-person object carries no "type" key, whereas the department branch
				// and multi-select entries are tagged.
				if (selectedPerson != null) {
					contactresultjson = new JSONObject();
					contactresultjson.put("id", selectedPerson.getId());
					contactresultjson.put("email", selectedPerson.getEmail());
					contactresultjson.put("name", selectedPerson.getName());
					contactresultjson.put("login_name", selectedPerson.getLogin_name());
					contactresultjson.put("avatar_url", selectedPerson.getAvatar_url());
					contactresultjson.put("dept_id", selectedPerson.getDept_id());
					contactresultjson.put("dept_code", selectedPerson.getDept_code());
					contactresultjson.put("dept_name", selectedPerson.getDept_name());
					usersingelresultjson.put("data", contactresultjson);
					if (onUserSelectListener != null) {
						onUserSelectListener.onSingleSelect(usersingelresultjson.toJSONString());
					}
				} else if (selectedDepartment != null) {
					contactresultjson = new JSONObject();
					contactresultjson.put("id", selectedDepartment.getId());
					contactresultjson.put("full_name", selectedDepartment.getFull_name());
					contactresultjson.put("short_name", selectedDepartment.getShort_name());
					contactresultjson.put("dept_id", selectedDepartment.getDept_id());
					contactresultjson.put("dept_code", selectedDepartment.getDept_code());
					contactresultjson.put("parent_dept_code", selectedDepartment.getParent_dept_code());
					contactresultjson.put("parent_dept_id", selectedDepartment.getParentDeptID());
					contactresultjson.put("type", "department");
					usersingelresultjson.put("data", contactresultjson);
					if (onUserSelectListener != null) {
						onUserSelectListener.onSingleSelect(usersingelresultjson.toJSONString());
					}
				}

				break;
			// 多选联系人
			case 18882:
				result = (ContactsResult) data.getSerializableExtra("result_for_choice");
				final List<WBPersonPO> persons1 = result.getPersonResult();
				final List<ContactDepartment> departments1 = result.getDepartmentResult();
				JSONArray resultArrayJson = new JSONArray();
				// Persons are added first, tagged "user", then departments, tagged "department".
				// For example, 2 persons and 1 department give a 3-element array with the users at
				// indexes 0 and 1. An empty selection still produces a success envelope with an
				// empty array.
				for (int i = 0; i < persons1.size(); i++) {
					WBPersonPO person = persons1.get(i);
					JSONObject contactresultjson1 = new JSONObject();
					contactresultjson1 = new JSONObject();
					contactresultjson1.put("id", person.getId());
					contactresultjson1.put("email", person.getEmail());
					contactresultjson1.put("name", person.getName());
					contactresultjson1.put("login_name", person.getLogin_name());
					contactresultjson1.put("avatar_url", person.getAvatar_url());
					contactresultjson1.put("dept_id", person.getDept_id());
					contactresultjson1.put("dept_code", person.getDept_code());
					contactresultjson1.put("dept_name", person.getDept_name());
					contactresultjson1.put("type", "user");
					resultArrayJson.add(contactresultjson1);
				}
				for (ContactDepartment department : departments1) {
					JSONObject contactresultjson1 = new JSONObject();
					contactresultjson1 = new JSONObject();
					contactresultjson1.put("id", department.getId());
					contactresultjson1.put("full_name", department.getFull_name());
					contactresultjson1.put("short_name", department.getShort_name());
					contactresultjson1.put("dept_id", department.getDept_id());
					contactresultjson1.put("dept_code", department.getDept_code());
					contactresultjson1.put("parent_dept_code", department.getParent_dept_code());
					contactresultjson1.put("parent_dept_id", department.getParentDeptID());
					contactresultjson1.put("type", "department");
					resultArrayJson.add(contactresultjson1);
				}
				JSONObject usermutilresultjson1 = generateCallBackResult(true, null);
				usermutilresultjson1.put("data", resultArrayJson);
				// Only the String overload is called, with the JSON text of the envelope; the
				// org.json overloads are never invoked by this class.
				if (onUserSelectListener != null) {
					onUserSelectListener.onMutiSelect(usermutilresultjson1.toJSONString());
				}
				break;
			}
		}
	}

	/**
	 * @param headerView
	 *            the headerView to set
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	/**
	 * @param keyboardShown
	 *            the keyboardShown to set
	 */
	public void setKeyboardShown(boolean keyboardShown) {
		this.keyboardShown = keyboardShown;
	}

	public void setMxWebviewListener(MXWebviewListener mxWebviewListener) {
		this.mxWebviewListener = mxWebviewListener;
	}

	public void setOnCollectionClickListener(OnCollectionClickListener onCollectionClickListener) {
		this.onCollectionClickListener = onCollectionClickListener;
	}

	public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
		this.onShareClickListener = onShareClickListener;
	}

	/**
	 * @param onWebViewUIChangeListener
	 *            the onWebViewUIChangeListener to set
	 */
	public void setOnWebViewUIChangeListener(OnWebViewUIChangeListener onWebViewUIChangeListener) {
		this.onWebViewUIChangeListener = onWebViewUIChangeListener;
	}

	public void setOnWebkitStateChangeListener(OnWebkitStateChangeListener onWebkitStateChangeListener) {
		this.onWebkitStateChangeListener = onWebkitStateChangeListener;
	}

	public void setPageEventListener(WebViewPageEventListener pageEventListener) {
		this.pageEventListener = pageEventListener;
	}

	/**
	 * @param popuListener
	 *            the popuListener to set
	 */
	public void setPopuListener(WebViewPopuListener popuListener) {
		this.popuListener = popuListener;
	}

	public void setScanListener(ScanListener listener) {
		this.scanListener = listener;
	}

	/**
	 * @param shareJSListener
	 *            the shareJSListener to set
	 */
	public void setShareJSListener(MXJsonCallBack shareJSListener) {
		this.shareJSListener = shareJSListener;
	}

	/**
	 * This path is treated as a directory. clearAppCacheFolder() deletes everything beneath it but
	 * not the directory itself.
	 */
	public void setWebViewCacheDatabasePath(String webViewCacheDatabasePath) {
		this.webViewCacheDatabasePath = webViewCacheDatabasePath;
	}

	/**
	 * Declares a host hook with two methods: one takes a named message and body and returns an
	 * object, the other takes a URL and returns a boolean. This class only stores and returns it.
	 */
	public static interface MXWebviewListener {
		Object onMessage(Context context, String name, Object body);

		boolean shouldOverrideUrlLoading(Context context, String url);
	}


	/**
	 * 
	 * @ClassName: OnCollectionClickListener
	 * @Description: 收藏按键监听器
	 */
	public static interface OnCollectionClickListener {
		void onLinkCollection();
	}

	/**
	 * Stored and returned by this class; neither method is invoked here.
	 */
	public static interface OnShareClickListener {
		void onShareToChatClick();

		void onShareToCircleClick();
	}

	/**
	 * Each selection kind has an org.json overload and a String overload. WebManager calls only
	 * the String forms, passing the text of a success envelope whose "data" is an object for
	 * single choice and an array for multiple choice.
	 */
	public static interface OnUserSelectListener {
		void onMutiSelect(org.json.JSONObject jsonObject);

		void onMutiSelect(String string);

		void onSingleSelect(org.json.JSONObject jsonObject);

		void onSingleSelect(String string);
	}

	/**
	 * 
	 * @ClassName: OnWebkitStateChangeListener
	 * @Description: 网页加载状态
	 */
	public static interface OnWebkitStateChangeListener {
		void onPageFinished();

		void onPageStarted();

		/**
		 * Receives the page load progress value.
		 */
		void onProgressChanged(int newProgress);
	}

	/**
	 * @ClassName: OnWebViewUIChangeListener
	 * @Description: webview ui 变化监听器
	 */
	public static interface OnWebViewUIChangeListener {
		void closeWindow();

		void customHeaderMenu(String jsonData);

		void disableBackKey();

		void hideOptionMenu();

		/**
		 * 隐藏工具栏
		 */
		void hideToolbar();

		void hideWebViewTitle();

		void setHeaderColor(String color);

		void setPopupMenuBgColor(String headerColor);

		void setWebViewTitle(String title);

		void showOptionMenu();

		/**
		 * 显示工具栏
		 */
		void showToolbar();

		void showWebViewTitle(String title);

		void showZoomPanel();
	}

	/**
	 * @ClassName: WebViewPageEventListener
	 * @Description: 页面事件回调监听器
	 */
	public static interface WebViewPageEventListener {

		/**
		 * 
		 * 界面控制
		 */
		public void finish();

		/**
		 * web view js back 触发条件
		 * 
		 * @param url
		 */
		public void onGoBack(String url);
	}

	/**
	 * @ClassName: WebViewPopuListener
	 * @Description: webview popu 监听器
	 */
	public static interface WebViewPopuListener {
		/**
		 * Receives the selected popup item as a string.
		 */
		void onPoPuItemClickListener(String jsonData);
	}

	/**
	 * 
	 * @ClassName: ScanListener
	 * @Description: 扫一扫结果回调接口
	 */
	public static interface ScanListener {

		/**
		 * 扫一扫取消后回调函数
		 */
		public void onScanCancel();

		/**
		 * 扫一扫结果回调函数
		 * 
		 * @param jsonData
		 */
		public void onScanResult(String jsonData);
	}
}
