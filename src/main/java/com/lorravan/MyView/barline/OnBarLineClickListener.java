/*
 * Callback that hands one float value to the receiver; implementers decide its meaning.
 */
package com.lorravan.MyView.barline;

public interface OnBarLineClickListener {

    void onBarLineClickListener(float remark);
}
