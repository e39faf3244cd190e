/*
 * Binds AbstractSpinerAdapter to CustemObject items and only forwards the Context to its
 * constructor.
 */
package com.lorravan.commonx.base.view.combo;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject> {

    public CustemSpinerAdapter(Context context) {

        super(context);
    }
}
