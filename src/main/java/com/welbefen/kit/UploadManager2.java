package com.welbefen.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.core.MXInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads single files (zipped logs) to the server: to the given url, or to the chunked upload
 * endpoint when the url is empty. The file goes up in resumable segments through FileUploadManager.
 */
public class UploadManager2 {

	private static UploadManager2 instance;

	public static synchronized UploadManager2 getInstance() {
		if (instance == null) {
			instance = new UploadManager2();
		}
		return instance;
	}

	public void uploadFile(Context context, String url, String path, String name, FileUploadManager.UploadCallback callback) {
		UploadSegment segment = new UploadSegment(new UploadFile(name, new File(path)));
		segment.setSessionSalt(name);
		List<UploadSegment> segments = new ArrayList<UploadSegment>();
		segments.add(segment);
		ApiRequest request = new ApiRequest();
		if (TextUtils.isEmpty(url)) {
			request.setInterface(MXInterface.UPLOAD_FILE_BREAK_POINT_CIRCLE);
		} else {
			request.setUrl(url);
		}
		new FileUploadManager().upload(context, segments, request, callback);
	}

	/**
	 * Writes a description of the app and device (package, version, user, model, system) into
	 * the log folder, so that the zipped logs tell where they come from.
	 */
	public void prepareUpload(Context context, PackageInfo packageInfo, String loginName) {
		StringBuilder sb = new StringBuilder();
		sb.append("package=").append(packageInfo.packageName).append('\n');
		sb.append("version=").append(packageInfo.versionName).append(" (").append(packageInfo.versionCode).append(")\n");
		sb.append("user=").append(loginName).append('\n');
		sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
		sb.append("android=").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
		File dir = new File(LogConfigurator.getLogDirectory());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		MXFileUtils.writeStringToFile(new File(dir, "device_info.txt"), sb.toString());
	}
}
