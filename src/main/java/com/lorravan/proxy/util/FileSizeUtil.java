package com.lorravan.proxy.util;

import com.lorravan.emportal.common.CommonSettings;

import java.io.File;

/**
 * Names the files that photos taken for a form are written to.
 */
public class FileSizeUtil {

    /**
     * A new file name in the app's photo folder (made if missing), unique per user, portal, app
     * and moment: photo/{userId}_{portalId}_{appId}_{millis}.jpg.
     */
    public static String getTempPhotoFileName(String userId, String portalId, String appId) {
        File folder = new File(CommonSettings.DEFAULT_FOLDER, "photo");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = userId + "_" + portalId + "_" + appId + "_" + System.currentTimeMillis() + ".jpg";
        return new File(folder, name).getAbsolutePath();
    }
}
