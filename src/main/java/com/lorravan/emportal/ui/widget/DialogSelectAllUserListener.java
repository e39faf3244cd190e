/*
 * Callback with no arguments, run when a dialog selects all users.
 */
package com.lorravan.emportal.ui.widget;

public interface DialogSelectAllUserListener {

    public void onSelectAllUser();
}
