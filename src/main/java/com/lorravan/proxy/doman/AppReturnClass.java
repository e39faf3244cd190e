/*
 * Holds a string value and an Activity subclass, both public fields.
 */
package com.lorravan.proxy.doman;

import android.app.Activity;

public class AppReturnClass {
    public String value;
    public Class<? extends Activity> mClass;
}
