package com.welbefen.kit;

import android.view.View;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.util.List;

/**
 * The composer of a new circle message: told the people picked to mention, and the attachment
 * view picked in its bottom bar.
 */
public interface PersonSelectCallback {
	void onPersonsSelected(List<WBPersonPO> persons);

	void onSelectedFile(View view);
}
