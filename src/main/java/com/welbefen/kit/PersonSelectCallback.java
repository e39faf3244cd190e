package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.util.List;

/** Told the people picked (e.g. to mention in a new circle message). */
public interface PersonSelectCallback {
	void onPersonsSelected(List<WBPersonPO> persons);
}
