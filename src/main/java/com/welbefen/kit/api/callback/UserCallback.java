package com.welbefen.kit.api.callback;

import java.util.List;

import com.welbefen.kit.api.bean.MXUser;

/**
 * MXAPI callback for one selected or looked-up user, or for several selected users.
 */
public interface UserCallback extends MXApiCallback {

	void onResult(MXUser user);

	void onResult(List<MXUser> users);
}
