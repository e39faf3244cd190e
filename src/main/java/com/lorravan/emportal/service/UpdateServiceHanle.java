package com.lorravan.emportal.service;

import android.content.Context;
import android.view.View;

import com.lorravan.pop.AlertDialog;
import com.welbefen.client.upgrade.AppUpgradeInfo;
import com.welbefen.client.upgrade.SmartUpgradeHelper;

/**
 * Offers a new client version: a dialog with its name and notes; "升级" downloads and installs
 * it. A version that must be installed (mustupdated 1) cannot be put off.
 */
public class UpdateServiceHanle {

    private final Context context;

    public UpdateServiceHanle(Context context) {
        this.context = context;
    }

    public void showDialog(final AppUpgradeInfo info) {
        if (info == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog(context).builder()
                .setTitle("发现新版本 " + (info.version_name == null ? "" : info.version_name))
                .setMsg(info.update_desc)
                .setPositiveButton("升级", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SmartUpgradeHelper(context, info).startUpdate(context);
                    }
                });
        if (info.mustupdated == 1) {
            dialog.setCancelable(false);
        } else {
            dialog.setNegativeButton("暂不升级", null);
        }
        dialog.show();
    }
}
