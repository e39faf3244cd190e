/*
 * Binds AbstractSpinerAdapter to plain String items and only forwards the Context to its
 * constructor.
 */
package com.lorravan.commonx.base.view.combo;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {

        super(context);
    }

}
