package com.welbefen.client.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * Downloads the APK of a newer client version with the system download manager and opens the
 * installer when the download is done.
 */
public class SmartUpgradeHelper {

	private final Context mContext;
	private final AppUpgradeInfo upgradeInfo;
	private long downloadId = -1;

	public SmartUpgradeHelper(Context context, AppUpgradeInfo upgradeInfo) {
		this.mContext = context.getApplicationContext();
		this.upgradeInfo = upgradeInfo;
	}

	/**
	 * Starts the download; a version without download address is only reported.
	 */
	public void startUpdate(Context context) {
		if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.download_url)) {
			Toast.makeText(context, "没有可用的新版本下载地址", Toast.LENGTH_SHORT).show();
			return;
		}
		final File apk = getApkFile();
		if (apk.exists()) {
			apk.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeInfo.download_url));
		request.setTitle(upgradeInfo.version_name);
		request.setDescription(upgradeInfo.update_desc);
		request.setDestinationUri(Uri.fromFile(apk));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (id != downloadId) {
					return;
				}
				mContext.unregisterReceiver(this);
				install(apk);
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		downloadId = manager.enqueue(request);
		Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
	}

	File getApkFile() {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		return new File(dir, "emportal_" + upgradeInfo.version_no + ".apk");
	}

	private void install(File apk) {
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
