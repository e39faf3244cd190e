/*
 * Callback that NetPopupWindow calls with the chosen upload option string.
 */
package com.lanlarix.updownloadmanagement.view;

public interface NetClickListener {
    void onNetClick(String typeStr);
}
