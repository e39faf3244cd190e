/*
 * Callback with one method that takes no arguments and returns nothing, so implementers get no
 * event data.
 */
package com.lanlarix.updownloadmanagement.listener;


public interface UploadFinishDeleteCheckBoxClickListener {
    void onCheckBoxClickListener();

}
