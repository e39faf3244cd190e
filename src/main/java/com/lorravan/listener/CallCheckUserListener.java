/*
 * Callback contract for checking one department or one user.
 */
package com.lorravan.listener;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;

import java.util.ArrayList;

public interface CallCheckUserListener {
	public void checkDepartment(SYS_Department mSYS_Department,ArrayList<SYS_Department> arrayList,boolean allCheck,ImageView mImageView,CheckBox mCheckBox);
	/**
	 * Each call carries the item, its list, an all-check flag and the widgets whose state should
	 * follow.
	 */
	public void checkUser(SYS_User mSYS_User,ArrayList<SYS_User> arrayList,boolean allCheck,ImageView mImageView,CheckBox mCheckBox,TextView mTextView,boolean isAM);
}
