/*
 * Holds the settings the contacts screen reads (quick-action toggles, option order numbers, custom
 * options, listeners, a header view) and runs the per-account contacts database update.
 * downLoadContact asks the server for update info using the locally stored version, checks the
 * network, may ask the user to confirm, and then calls downloadContactsDatabase. That method hands
 * a FilePO to DownloadManager2. When the download completes, it checks the file's hash, copies it
 * into the app cache databases folder and records version, date and size in PreferenceEngine.
 * checkContactUpdateOut runs the same query but only reports whether an update exists, and the
 * client-setting checks read the cached login user's ClientSettings.
 */
package com.welbefen.kit.ui.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ContactApi;
import com.welbefen.kit.ContactRemindDao;
import com.welbefen.kit.DownloadManager2;
import com.welbefen.kit.ErrorToastCallBack;
import com.welbefen.kit.FileDownloadListener;
import com.welbefen.kit.FileHashUtils;
import com.welbefen.kit.MXFileUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.ModuleLicenseChecker;
import com.welbefen.kit.PreferenceEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.CustomContactOption;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.callback.MXDownLoaderCallback;
import com.welbefen.kit.internal.common.bean.ClientSettings;
import com.welbefen.kit.internal.common.bean.ContactsDataUpdateInfo;
import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.contact.AddPersonalContactActivity;
import com.welbefen.kit.internal.contact.ContactQueryByStarActivity;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.MessageCompose;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each setting field starts with the default shown here and only changes through its setter, so
 * the contacts screen sees whatever value was set last.
 */
public class ContactManager {

	/**
	 * 搜索框 是否可输入 默认可以输入
	 */
	private boolean inputSearchEnable = true;

	/**
	 * 快捷按钮邮件是否可用
	 */
	private boolean quickBtnMail = false;

	/**
	 * 快捷按钮短信是否可用
	 */
	private boolean quickBtnSMS = false;

	/**
	 * 快捷按钮聊天是否可用 默认可用
	 */
	private boolean quickBtnChat = true;

	/**
	 * 快捷按钮拨打电话是否可用
	 */
	private boolean quickBtnCall = true;

	/**
	 * 选项排序序号
	 */
	private int companyOptionOrder = 4;
	/**
	 * Defaults give multi-chat 1, ocu 2, vip 3 and company 4; the setters accept any int without
	 * checking its range or whether it duplicates another option's number.
	 */
	private int ocuOptionOrder = 2;
	private int multiChatOptionOrder = 1;
	private int vipOptionOrder = 3;

	/**
	 * Set by setContactActivity and nulled by clearContactActivity; while it is non-null,
	 * addContacts starts its activity from here instead of from the caller's activity.
	 */
	private MXContactsActivity mContactsActivity;

	/**
	 * 是否显示被选中人员的名称
	 */
	private boolean isShowSelectedName = true;

	/**
	 * Only options with a non-null, non-empty unique key get in, but a repeated key is not
	 * rejected; getCustomOptions returns this same list, so callers that change it change this
	 * manager's state.
	 */
	private List<CustomContactOption> customOptions = new ArrayList<CustomContactOption>();

	/**
	 * Both listeners are only stored and handed out by getters; nothing in this class calls them.
	 */
	private HomeScreenBackListener backListener;
	private ContactDialListener dialListener;

	/**
	 * 外部网络模式切换监听
	 */
	private MXUIEngine.NetworkSwitchListener networkSwitchListener;

	/**
	 * 自定义选项点击回调
	 */
	private CustomOptionClickListener onCustomOptionClickListener;

	/**
	 * Only stored and returned; this class does not attach it to any view.
	 */
	private View headerView;

	/**
	 * Lets showWaringDialog run the download only after the user presses OK.
	 */
	interface DialogPositiveListener {
		/**
		 * 确定下载事件
		 */
		void positive();
	}

	public interface ContactDialListener {

		/**
		 * @param number    号码
		 * @param loginName 登录名
		 * @param type      手机 SIP
		 */
		void onDial(Context context, String number, String loginName, String type);

	}

	public interface CustomOptionClickListener {
		void onClick(Context context, String uniqueKey);
	}

	public interface HomeScreenBackListener {
		boolean onBack(Context context);
	}

	/**
	 * 文件Md5计算值与预期值相匹配
	 */
	private boolean md5Avaliable(File file, ContactsDataUpdateInfo info) {
		// Returns true only when a hash could be computed and equals info.getMd5(); a null hash, a
		// missing expected value, a mismatch or an IOException all give false.
		try {
			String md5fromFile = FileHashUtils.computeFileHash(file);
			if (md5fromFile != null && md5fromFile.equals(info.getMd5())) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * 显示提示对话框
	 */
	private void showWaringDialog(Context context, final DialogPositiveListener listener) {
		// Not cancelable, so back or an outside touch cannot close it; Cancel only dismisses, and
		// then neither the download nor the download callback is ever called.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.mx_system_tip);
		builder.setMessage(R.string.mx_ask_update_contacts_warning);
		builder.setPositiveButton(R.string.mx_ok, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				listener.positive();
			}
		});
		builder.setNegativeButton(R.string.mx_cancel, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 下载联系人数据库
	 */
	void downloadContactsDatabase(final Context context, final int accountId, final ContactsDataUpdateInfo updateInfo, boolean isCustomMainFolder, final MXDownLoaderCallback callback) {
		// The version is appended only to the downloaded file's name, so it never has the final
		// name. For account 7 and version "3", the download is LOCALCONTACT_7.db3 and the
		// installed copy is LOCALCONTACT_7.db.
		final String tempFileName = "LOCALCONTACT_" + accountId + ".db";
		final String fileName = tempFileName + updateInfo.getVersion();
		// Created up front because the download is written into this folder, the same one
		// completed() looks in.
		final File customMainFolder = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases");
		if (!customMainFolder.isDirectory()) {
			customMainFolder.mkdirs();
		}

		FilePO fp = new FilePO();
		fp.setDownload_url(updateInfo.getFile_url());
		fp.setName(fileName);
		fp.setListener(new FileDownloadListener() {
			public void error(String str) {
				callback.onError(str);
			}

			public void completed() {
				// The temp file is the fresh download on the SD card folder; newFile is the
				// installed database in the app cache folder that gets replaced.
				File temp = new File(MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases/", fileName);

				File newFile = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases/", tempFileName);

				// If the downloaded file is missing, this listener calls no callback at all, so
				// the caller gets neither completion nor error.
				if (temp.exists()) {

					if (md5Avaliable(temp, updateInfo)) {
						// The DAO is closed before the existing database file is deleted and
						// overwritten below.
						ContactRemindDao.getInstance(context).close();
						if (newFile.exists()) {
							newFile.delete();
						}
						InputStream inStream = null;
						OutputStream outStream = null;
						try {
							inStream = new FileInputStream(temp);
							// 将下载好的文件复制到另一个存储空间去
							File file = new File(MXKit.getInstance().getKitConfiguration().getAppRomCache() + "/databases");
							// The cache databases folder may not exist on first install, and
							// FileOutputStream needs the parent directory to exist.
							if (!file.isDirectory()) {
								file.mkdirs();
							}
							outStream = new FileOutputStream(new File(file, tempFileName));
							// Copies in 1 KB chunks; read returns -1 at end of stream, which ends
							// the loop.
							byte[] buffer = new byte[1024];
							int length;
							// copy the file content in bytes
							while ((length = inStream.read(buffer)) > 0) {

								outStream.write(buffer, 0, length);

							}
							// Streams are closed here before temp.delete(); the finally block
							// closes them again through MXFileUtils so the exception path also
							// releases them.
							outStream.flush();
							outStream.close();
							inStream.close();
							// 删除之前的文件
							temp.delete();
							// 更新数据库比对数据
							PreferenceEngine.getInstance(context).setContactsDataVersion(updateInfo.getVersion(), accountId);
							// The date pattern comes from resources, so the stored date string
							// follows the app's locale strings; version, date and size are written
							// only after the copy succeeded.
							SimpleDateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.mx_date_format_y_m_d));
							PreferenceEngine.getInstance(context).setContactsDataDate(dateFormat.format(new Date()), accountId);
							PreferenceEngine.getInstance(context).setContactsDataSize(updateInfo.getFile_size(), accountId);
						} catch (Exception e) {
							// Any failure in copying or saving reports the exception message and
							// returns before onCompelte, though preferences written before the
							// failure stay written.
							e.printStackTrace();
							callback.onError(e.getMessage());
							return;
						} finally {
							MXFileUtils.close(inStream);
							MXFileUtils.close(outStream);
						}
					} else {
						// On a hash mismatch the bad download is deleted and onError gets a null
						// message, so callers must handle a null error string.
						if (temp.exists()) {
							temp.delete();
						}
						callback.onError(null);
						return;
					}
					// 立即返回下载成功
					callback.onCompelte();
				}
			}

			public void progress(long progress, long total) {
				callback.onProgress(progress, total);
			}

			public void start() {
				callback.onStart();
			}
		});
		// The destination folder passed here must match the path completed() rebuilds, or the hash
		// check will find no file.
		DownloadManager2.getInstance(context).startDownloadTask(fp, MXKit.getInstance().getKitConfiguration().getSdCardFolder() + "/databases/", true, false, isCustomMainFolder);

	}

	void setContactActivity(MXContactsActivity mContactsActivity) {
		this.mContactsActivity = mContactsActivity;
	}

	/**
	 * The argument is replaced whenever a contacts activity is registered, so a caller's activity
	 * is used only while none is set.
	 */
	public void addContacts(Activity owatActivity) {
		if (this.mContactsActivity != null) {
			owatActivity = this.mContactsActivity;
		}
		Intent addIntent = new Intent(owatActivity, AddPersonalContactActivity.class);
		owatActivity.startActivity(addIntent);
	}

	/**
	 * 添加自定义操作
	 */
	public void addCustomContactOption(CustomContactOption option) {
		// Silently ignores null options and options without a usable unique key.
		if (option != null && option.getUniqueKey() != null && !"".equals(option.getUniqueKey())) {
			this.customOptions.add(option);
		}
	}

	public void addOcu(Context context) {
		Intent intent = new Intent(context, ContactQueryByStarActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends the stored version for this account, the one downloadContactsDatabase saves after a
	 * good install, so the server can compare it with its current data.
	 */
	void requestContactsUpdateInfo(Context context, int accountId, ErrorToastCallBack callback) {
		String localVersion = PreferenceEngine.getInstance(context).getContactsDataVersion(accountId);
		ContactApi api = new ContactApi();
		api.fetchContactsUpdateInfo(localVersion, callback);
	}

	public interface MXUpdateCallBack {
		void success(boolean result);

		void fail(MXError error);
	}

	/**
	 * Reports only whether an update exists and downloads nothing; ErrorToastCallBack's own
	 * handling runs first through the super calls.
	 */
	public void checkContactUpdateOut(final Context context, final int accountId, final MXUpdateCallBack updateCallback) {

		String localVersion = PreferenceEngine.getInstance(context).getContactsDataVersion(accountId);
		ContactApi api = new ContactApi();
		api.fetchContactsUpdateInfo(localVersion, new ErrorToastCallBack(context) {
			@Override
			public void failure(MXError error) {
				super.failure(error);
				updateCallback.fail(error);
			}

			@Override
			public void success(Object data) {
				super.success(data);

				// success(false) means no file URL or a size of 0; if data is null, updateCallback
				// is never called.
				if (data != null) {
					ContactsDataUpdateInfo updateInfo = (ContactsDataUpdateInfo) data;
					if (updateInfo.getFile_url() == null || updateInfo.getFile_size() == 0) {
						updateCallback.success(false);
					} else {
						updateCallback.success(true);
					}
				}


			}

		});
	}

	/**
	 * 下载联系人数据表
	 */
	public void downLoadContact(final Context context, final int accountId, final boolean isCustomMainFolder, final MXDownLoaderCallback callback) {

		// Defaults showWaringDialog to true, so mobile-data downloads ask the user first.
		downLoadContact(context, accountId, isCustomMainFolder, true, callback);
	}

	/**
	 * 下载联系人数据表
	 */
	public void downLoadContact(final Context context, final int accountId, final boolean isCustomMainFolder, final boolean showWaringDialog, final MXDownLoaderCallback callback) {
		// When data is null, or the info has no URL or a size of 0, no method of callback is
		// called, so a caller waiting for an end state gets none.
		this.requestContactsUpdateInfo(context, accountId, new ErrorToastCallBack(context) {
			@Override
			public void success(Object data) {

				super.success(data);
				if (data != null) {
					final ContactsDataUpdateInfo updateInfo = (ContactsDataUpdateInfo) data;
					if (updateInfo.getFile_url() != null && updateInfo.getFile_size() != 0) {

						// Despite its name, mobileInfo holds the Wi-Fi state. is3G is true
						// whenever CommonUtils reports any usable network. The warning therefore
						// shows only when a network exists, Wi-Fi is not connected and
						// showWaringDialog is set: on mobile data alone the dialog appears, while
						// on connected Wi-Fi the download starts at once.
						ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						boolean is3G = false;
						boolean isWifi = false;
						if (CommonUtils.isNetworkAvailable(context)) {
							is3G = true;
						}
						if (mobileInfo.isAvailable() && mobileInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
							// WIFI环境
							isWifi = true;
						}
						if (is3G && !isWifi && showWaringDialog) {
							// 弹出警告框
							ContactManager.this.showWaringDialog(context, new DialogPositiveListener() {

								@Override
								public void positive() {
									// 执行下载
									ContactManager.this.downloadContactsDatabase(context, accountId, updateInfo, isCustomMainFolder, callback);
								}
							});
						} else {
							// 执行下载
							ContactManager.this.downloadContactsDatabase(context, accountId, updateInfo, isCustomMainFolder, callback);
						}
					}
				}
			}

			@Override
			public void failure(MXError error) {
				super.failure(error);
				// Passes the server error's message on to the download callback.
				callback.onError(error.getMessage());
			}
		});
	}

	public HomeScreenBackListener getBackListener() {
		return backListener;
	}

	public int getCompanyOptionOrder() {
		return companyOptionOrder;
	}

	public MXContactsActivity getContactActivity() {
		return this.mContactsActivity;
	}

	public CustomOptionClickListener getCustomOptionClickListener() {
		return onCustomOptionClickListener;
	}

	public List<CustomContactOption> getCustomOptions() {
		return customOptions;
	}

	public ContactDialListener getDialListener() {
		return dialListener;
	}

	public View getHeaderView() {
		return this.headerView;
	}

	public int getMultiChatOptionOrder() {
		return multiChatOptionOrder;
	}

	public int getOcuOptionOrder() {
		return ocuOptionOrder;
	}

	public int getVipOptionOrder() {
		return vipOptionOrder;
	}

	/**
	 * Returns false when there is no cached user, the user has no current identity, or no settings
	 * are cached for that account.
	 */
	public boolean isDisableUserContactAddActionEnabled() {
		boolean result = false;
		UserAccount loginUser = AppDataCache.getInstance().getCachedUser();
		if (loginUser != null && loginUser.getCurrentIdentity() != null) {
			int accountId = loginUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(accountId);
			if (settings != null) {
				result = settings.isDisable_user_contact_add_action();
			}
		}
		return result;
	}

	/**
	 * Same lookup and false default as the add check, reading the delete flag instead.
	 */
	public boolean isDisableUserContactDeleteActionEnabled() {
		boolean result = false;
		UserAccount loginUser = AppDataCache.getInstance().getCachedUser();
		if (loginUser != null && loginUser.getCurrentIdentity() != null) {
			int accountId = loginUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(accountId);
			if (settings != null) {
				result = settings.isDisable_user_contact_delete_action();
			}
		}
		return result;
	}

	public boolean isInputSearchEnable() {

		return inputSearchEnable;
	}

	public boolean isIsShowSelectedName() {
		return isShowSelectedName;
	}

	public boolean isQuickBtnCallEnable() {
		return quickBtnCall;
	}

	public boolean isQuickBtnChatEnable() {

		return quickBtnChat;
	}

	public boolean isQuickBtnMailEnable() {
		return quickBtnMail;
	}

	public boolean isQuickBtnSMSEnable() {
		return quickBtnSMS;
	}

	/**
	 * Same lookup and false default; contacts are hidden unless settings for the current account
	 * exist and enable them.
	 */
	public boolean isShowContactsEnabled() {
		boolean result = false;
		UserAccount loginUser = AppDataCache.getInstance().getCachedUser();
		if (loginUser != null && loginUser.getCurrentIdentity() != null) {
			int accountId = loginUser.getAccount_id();
			ClientSettings settings = AppDataCache.getInstance().getClientSettings(accountId);
			if (settings != null) {
				result = settings.isShow_contacts();
			}
		}
		return result;
	}

	/**
	 * Builds a mailto: URI from the given address and first checks that some activity handles
	 * ACTION_SENDTO; if none does, only a toast is shown.
	 */
	public void sendEmail(Context context, String toEmailAddress) {
		Uri uri = Uri.parse("mailto:" + toEmailAddress);

		final PackageManager pm = context.getPackageManager();
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		// Tags the intent with this package's name as its application ID.
		emailIntent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());

		if (pm.resolveActivity(emailIntent, 0) != null) {
			// 邮件模块可用时使用内置的邮件编辑页面
			if (ModuleLicenseChecker.getInstance(context).isMailLicensed() && MXMail.isMailAppEnable(context)) {
				// The built-in compose screen replaces the resolved app only when the mail module
				// is licensed and the mail app is enabled; otherwise the system-chosen mail app
				// opens.
				emailIntent.setClass(context, MessageCompose.class);
			}
			context.startActivity(emailIntent);
		} else {
			CommonUtils.showToast(context, context.getString(R.string.mx_toast_please_install_mail_app), Toast.LENGTH_SHORT);
		}

	}

	public void setBackListener(HomeScreenBackListener backListener) {
		this.backListener = backListener;
	}

	public void setCompanyOptionOrder(int companyOptionOrder) {
		this.companyOptionOrder = companyOptionOrder;
	}

	public void setCustomOptionClickListener(CustomOptionClickListener onCustomOptionClickListener) {
		this.onCustomOptionClickListener = onCustomOptionClickListener;
	}

	public void setDialListener(ContactDialListener dialListener) {
		this.dialListener = dialListener;
	}

	public void setHeaderView(View view) {
		this.headerView = view;
	}

	public void setInputSearchEnable(boolean inputSearchEnable) {
		this.inputSearchEnable = inputSearchEnable;
	}

	public void setIsShowSelectedName(boolean isShowSelectedName) {
		this.isShowSelectedName = isShowSelectedName;
	}

	public void setMultiChatOptionOrder(int multiChatOptionOrder) {
		this.multiChatOptionOrder = multiChatOptionOrder;
	}

	/**
	 * Package-private, so only the kit wires the network switch; switchNetwork does nothing until
	 * this is set.
	 */
	void setNetworkSwitchListener(MXUIEngine.NetworkSwitchListener listener) {
		this.networkSwitchListener = listener;
	}

	public void setOcuOptionOrder(int ocuOptionOrder) {
		this.ocuOptionOrder = ocuOptionOrder;
	}

	public void setQuickBtnCallEnable(boolean quickBtnCall) {
		this.quickBtnCall = quickBtnCall;
	}

	public void setQuickBtnChatEnable(boolean quickBtnChat) {
		this.quickBtnChat = quickBtnChat;
	}

	public void setQuickBtnMailEnable(boolean quickBtnMail) {
		this.quickBtnMail = quickBtnMail;
	}

	public void setQuickBtnSmsEnable(boolean quickBtnSMS) {
		this.quickBtnSMS = quickBtnSMS;
	}

	public void setVipOptionOrder(int vipOptionOrder) {
		this.vipOptionOrder = vipOptionOrder;
	}

	/**
	 * The type is passed on unchanged; with no listener set the call is ignored.
	 */
	public void switchNetwork(int type) {
		if (networkSwitchListener != null) {
			networkSwitchListener.switchNetwork(type);
		}
	}

	/**
	 * After this, addContacts falls back to the activity passed in by its caller.
	 */
	void clearContactActivity() {
		this.mContactsActivity = null;
	}

}
