package com.lorravan.emportal.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the confirm and cancel listeners are told about.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
