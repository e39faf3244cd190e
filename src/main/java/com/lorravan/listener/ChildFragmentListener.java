/*
 * Callback handed an old and a new SYS_Department.
 */
package com.lorravan.listener;

import com.lorravan.domain.SYS_Department;

public interface ChildFragmentListener {
	public void notifyDataSetChanged(SYS_Department oldSYS_Department, SYS_Department newSYS_Department);
}
