package com.lorravan.base;

import android.content.Context;

import java.util.List;

/**
 * List adapter over a list the caller owns; subclasses write getView. The same adapter base as the
 * component library's, under the name the proxy screens import.
 */
public abstract class MyBaseAdapter<T> extends lorravan.com.componentlibrary.base.MyBaseAdapter<T> {

    public MyBaseAdapter(List<T> list, Context context) {
        super(list, context);
    }
}
