package com.welbefen.kit.api.callback;

import java.util.List;

import com.welbefen.kit.api.bean.AddressContact;

/**
 * MXAPI callback for the contacts picked from the phone's address book.
 */
public interface AddressContactsCallback extends MXApiCallback {

	void onResult(List<AddressContact> contacts);
}
