/*
 * Callback that passes an identifier string along with an ImageView and a CustomCircleProgressBar,
 * so the handler can update those views itself.
 */
package com.lanlarix.updownloadmanagement.listener;

import android.widget.ImageView;

import com.lanlarix.updownloadmanagement.view.CustomCircleProgressBar;


public interface UploadFileNetConnectionListener {
    void noWifi(String uniqueId,final ImageView state_ib,final CustomCircleProgressBar finish_addpercent_ccpb);
}
