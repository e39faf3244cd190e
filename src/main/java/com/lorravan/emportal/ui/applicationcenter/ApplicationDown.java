package com.lorravan.emportal.ui.applicationcenter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.lorravan.commonx.base.exception.HttpException;
import com.lorravan.commonx.base.http.ResponseInfo;
import com.lorravan.commonx.base.http.callback.RequestCallBack;
import com.lorravan.commonx.base.net.DownloadManager;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.doman.AppInfo;

import java.io.File;

/**
 * Downloads the installation package of an app of the app centre (its version's file address)
 * with a progress dialog, then opens the system installer.
 */
public class ApplicationDown {

    private final Context context;
    private final AppInfo appInfo;

    public ApplicationDown(Context context, View view, AppInfo appInfo, int position) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public void initView() {
        if (appInfo.getmAppVersion() == null || appInfo.getmAppVersion().getFile_location() == null) {
            Toast.makeText(context, "没有可下载的安装包", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(appInfo.getApp_name());
        dialog.setMessage("下载中...");
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.show();
        File file = new File(CommonSettings.DEFAULT_FOLDER + File.separator + "apk", appInfo.getApp_id() + ".apk");
        if (file.exists()) {
            file.delete();
        }
        try {
            new DownloadManager(context).addNewDownload_return(appInfo.getmAppVersion().getFile_location(),
                    file.getName(), file.getAbsolutePath(), false, false, new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (total > 0) {
                                dialog.setProgress((int) (current * 100 / total));
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            dialog.dismiss();
                            install(responseInfo.result);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法安装应用", Toast.LENGTH_SHORT).show();
        }
    }
}
