package com.lorravan.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallCheckUserListener;
import com.lorravan.listener.ChildFragmentListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one department in the people picker: its sub-departments (a tap opens one through the
 * ChildFragmentListener; in department choosing they can be checked) and its people (checked
 * into the picker's list of chosen people, see CallCheckUserListener). With single choosing a
 * new check clears the earlier ones.
 */
public class UserDetailChooseChildAdapter extends BaseAdapter {

    /** true: the rows are a fixed list of people (no departments) */
    public boolean system;
    private final Context context;
    private final SYS_Department department;
    private final ChildFragmentListener childFragmentListener;
    private final CallCheckUserListener checkUserListener;
    private final List<SYS_Department> departments;
    private final List<SYS_User> users;
    private boolean soso;

    public UserDetailChooseChildAdapter(SYS_Department department, ChildFragmentListener childFragmentListener,
                                        boolean search, Context context, CallCheckUserListener checkUserListener) {
        this.context = context;
        this.department = department;
        this.childFragmentListener = childFragmentListener;
        this.checkUserListener = checkUserListener;
        this.departments = department == null || department.getSYS_DepartmentList() == null
                ? new ArrayList<SYS_Department>() : department.getSYS_DepartmentList();
        this.users = department == null || department.getSYS_User() == null
                ? new ArrayList<SYS_User>() : department.getSYS_User();
        this.soso = search;
    }

    /**
     * @param soso true while the rows are search results (departments are not shown then)
     */
    public void setSoso(boolean soso) {
        this.soso = soso;
        notifyDataSetChanged();
    }

    private int departmentCount() {
        return system || soso ? 0 : departments.size();
    }

    @Override
    public int getCount() {
        return departmentCount() + users.size();
    }

    @Override
    public Object getItem(int position) {
        return position < departmentCount() ? departments.get(position) : users.get(position - departmentCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ht_item_choose_child, parent, false);
        }
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
        final ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_choose_avatar);
        final TextView badge = (TextView) convertView.findViewById(R.id.tv_choose_badge);
        TextView name = (TextView) convertView.findViewById(R.id.tv_choose_name);
        TextView sub = (TextView) convertView.findViewById(R.id.tv_choose_sub);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_choose_arrow);
        ChooseWayEnum wayEnum = BookInit.getInstance().getChooseWayEnum();
        if (position < departmentCount()) {
            final SYS_Department child = departments.get(position);
            name.setText(child.getFullName());
            sub.setText(child.getNumber() + "人");
            badge.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.mx_icon_department);
            arrow.setVisibility(View.VISIBLE);
            boolean checkable = wayEnum == ChooseWayEnum.DEPARTMENTCHOOSE || wayEnum == ChooseWayEnum.FREECHOOSE;
            checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(child.getIsCheck());
            child.mCheckBox = checkBox;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDepartment(child, checkBox, avatar);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childFragmentListener != null) {
                        childFragmentListener.notifyDataSetChanged(department, child);
                    }
                }
            });
        } else {
            final SYS_User user = users.get(position - departmentCount());
            name.setText(user.getFullName());
            sub.setText(TextUtils.isEmpty(user.getOrg_name()) ? "" : user.getOrg_name());
            arrow.setVisibility(View.GONE);
            boolean checkable = wayEnum != ChooseWayEnum.DEPARTMENTCHOOSE;
            checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            checkBox.setChecked(user.getIsCheck());
            checkBox.setTag(user.getUserId());
            user.mCheckBox = checkBox;
            final boolean isImage = !TextUtils.isEmpty(user.getPhotosurl());
            avatar.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.default_useravatar);
            if (isImage) {
                badge.setVisibility(View.GONE);
            } else {
                if (user.getColor() == 0) {
                    user.setColor(Constant.colorList[Math.abs(position) % Constant.colorList.length]);
                }
                String fullName = user.getFullName() == null ? "" : user.getFullName();
                String text = fullName.length() > 2 ? fullName.substring(fullName.length() - 2) : fullName;
                user.nameJan = text;
                badge.setText(text);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(user.getColor());
                badge.setBackgroundDrawable(circle);
                badge.setVisibility(View.VISIBLE);
            }
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != checkBox) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                    checkUser(user, checkBox, avatar, badge, isImage);
                }
            };
            checkBox.setOnClickListener(toggle);
            convertView.setOnClickListener(checkable ? toggle : null);
        }
        return convertView;
    }

    private void checkUser(SYS_User user, CheckBox checkBox, ImageView avatar, TextView badge, boolean isImage) {
        ArrayList<SYS_User> checked = BaseApplication.getApplication(context).getCheckALlUser();
        if (checkBox.isChecked() && BookInit.getInstance().getmChooseWay() == ChooseWay.SINGLE_CHOOSE) {
            for (SYS_User other : new ArrayList<SYS_User>(checked)) {
                other.setIsCheck(false);
                if (other.mCheckBox != null && other.mCheckBox != checkBox) {
                    other.mCheckBox.setChecked(false);
                }
            }
            checked.clear();
        }
        user.setIsCheck(checkBox.isChecked());
        if (!checkBox.isChecked()) {
            checked.remove(user);
        }
        if (checkUserListener != null) {
            checkUserListener.checkUser(user, checked, checkBox.isChecked(), avatar, checkBox, badge, isImage);
        } else if (checkBox.isChecked()) {
            checked.add(user);
        }
    }

    private void checkDepartment(SYS_Department child, CheckBox checkBox, ImageView avatar) {
        ArrayList<SYS_Department> checked = BaseApplication.getApplication(context).getCheckSYSDepartment();
        if (checkBox.isChecked() && BookInit.getInstance().getmChooseWay() == ChooseWay.SINGLE_CHOOSE) {
            for (SYS_Department other : new ArrayList<SYS_Department>(checked)) {
                other.setIsCheck(false);
                if (other.mCheckBox != null && other.mCheckBox != checkBox) {
                    other.mCheckBox.setChecked(false);
                }
            }
            checked.clear();
        }
        child.setIsCheck(checkBox.isChecked());
        if (!checkBox.isChecked()) {
            checked.remove(child);
        }
        if (checkUserListener != null) {
            checkUserListener.checkDepartment(child, checked, checkBox.isChecked(), avatar, checkBox);
        } else if (checkBox.isChecked()) {
            checked.add(child);
        }
    }
}
