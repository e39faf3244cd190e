package com.lorravan.emportal.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorravan.emportal.service.BookService;

/**
 * Starts the address-book sync the user agreed to (the "同步数据" prompt of a push).
 */
public class YnchronizeData {

    private final Context context;

    public YnchronizeData(Context context) {
        this.context = context;
    }

    /** Starts BookService as a sync the user asked for (isback): when done it posts the ClassEvent "ynchronizeData" and tells the address book. */
    public void startServiceToYnchronizeData() {
        Intent intent = new Intent(context, BookService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isback", true);
        intent.putExtras(bundle);
        context.startService(intent);
    }
}
