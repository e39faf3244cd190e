/*
 * Single-method callback that hands a BaseFragment to its implementer.
 */
package com.lorravan.listener;

import com.lorravan.base.BaseFragment;

public interface AddressListener {
    void onClickChild(BaseFragment fragment);
}
