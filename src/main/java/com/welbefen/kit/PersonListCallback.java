/*
 * Callback that receives the list of loaded WBPersonPO persons.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.util.List;

public interface PersonListCallback {
	public void onPersonsLoaded(List<WBPersonPO> persons);
}
