/*
 * Callback that receives the full user list and the full department list together in one call.
 */
package com.lorravan.listener;

import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;

import java.util.ArrayList;

public interface CallCheckAllUserListener {
	public void checkAll(ArrayList<SYS_User> arrayList_user,ArrayList<SYS_Department> arrayList_department);
}
