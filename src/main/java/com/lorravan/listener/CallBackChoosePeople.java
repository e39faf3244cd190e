/*
 * Callback contract through which choosing code hands back selected users or departments, together
 * with the image, views and check box that the implementer updates. It also carries a list
 * position to delete and two signals that take no arguments.
 */
package com.lorravan.listener;

import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;

import java.util.ArrayList;

public interface CallBackChoosePeople {
    /**
     * bm_head arrives with ImageWidth and ImageHeight, and the interface sets no units for them.
     */
    public void callBackChoosePeopleMessage(ArrayList<SYS_User> arrayList_user, int userType, Bitmap bm_head, ImageView mImageView, TextView mTextView, boolean flag_load, int ImageWidth, int ImageHeight, boolean isomy, CheckBox mCheckBox);

    public void callBackDeletePeople(int position);

    public void callBackChooseDepartment(ArrayList<SYS_Department> arrayList_department, int type_, Bitmap bm, ImageView mImageView, int position, boolean isLayout, CheckBox mCheckBox);

    //切换到分级浏览模式
    public void setShutDownAnimation();

    public void callBackProGone();
}
