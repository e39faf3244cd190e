/*
 * Renders the department-and-people tree rows for a contact chooser and keeps selection state in
 * step with the checkboxes. The constructor lets TreeListViewAdapter take the departments,
 * publishes getAllNodes to BaseApplication, and reads the choose modes, avatar style and the
 * checked-user and checked-department lists from BookInit and BaseApplication. getConvertView
 * binds a person node to a checkbox with a photo or coloured initials. It binds a department node
 * to a count or, in free and department modes, to a checkbox. The two listener classes handle the
 * clicks: they clear earlier picks according to the mode, update the node numbers and report to
 * CallCheckUserListener.
 */
package com.lorravan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravan.addressbook.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.app.widget.MyCheckBox;
import com.lorravan.domain.Node;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.listener.CallCheckUserListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.myEnum.ChooseWay;
import com.lorravan.myEnum.ChooseWayEnum;
import com.lorravan.myEnum.PeopleHeadEnum;
import com.lorravan.others.LoadUserAvatar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 部门与人员树的选择适配器
 */
public class SimpleTreeAdapter extends TreeListViewAdapter {
    /**
     * Whether rows are tappable; setData changes it, and getConvertView disables rows and hides
     * their icons when it is false.
     */
    private boolean isSoSo = true;

    public SimpleTreeAdapter(Context context, List<SYS_Department> datas, int defaultExpandLevel,
                             CallCheckUserListener mCallCheckUserListener)
            throws IllegalArgumentException, IllegalAccessException {
        super(context, datas, defaultExpandLevel);
        this.context = context;
        BaseApplication.getApplication(context).setAllNode(getAllNodes());
        avatarLoader = new LoadUserAvatar(context, Constant.SDCARD_PATH);
        // The mode settings are read once here, so a later change in BookInit does not reach an
        // existing adapter.
        mChooseWay = BookInit.getInstance().getmChooseWay();
        // The selection lists are kept as references; the click listeners clear them, remove from
        // them and pass them to the callback in place.
        checkSYSUser = BaseApplication.getApplication(context).getCheckALlUser();
        mPeopleHeadEnum = BookInit.getInstance().getPeopleHeadEnum();
        checkSYSDepartment = BaseApplication.getApplication(context).getCheckSYSDepartment();
        mChooseWayEnum = BookInit.getInstance().getChooseWayEnum();
        this.mCallCheckUserListener = mCallCheckUserListener;
    }

    private Context context;
    private LoadUserAvatar avatarLoader;
    private ChooseWay mChooseWay;

    private ArrayList<SYS_User> checkSYSUser;

    private PeopleHeadEnum mPeopleHeadEnum;
    private ChooseWayEnum mChooseWayEnum;
    private ArrayList<SYS_Department> checkSYSDepartment;
    /**
     * Receives every check and uncheck; the click listeners never add to the selection lists
     * themselves and only pass them here.
     */
    private CallCheckUserListener mCallCheckUserListener;

    @Override
    public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through a ViewHolder kept as the view's tag, so each branch below
        // resets the visibility and tags it relies on.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.ht_fragment_choose_contactlist_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_label);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_department_name);
            viewHolder.cb_select_child = (MyCheckBox) convertView.findViewById(R.id.cb_select_child);
            viewHolder.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
            viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (node.isPeople) {
            viewHolder.tv_number.setVisibility(View.GONE);
            viewHolder.cb_select_child.setVisibility(View.VISIBLE);
            // The user is linked back to its node and to this row's checkbox; the checkbox tag
            // carries the user id, so isBoundTo can later tell whether the recycled box still
            // shows this user.
            final SYS_User mSYS_User = node.getmSYS_User();
            mSYS_User.node = node;
            viewHolder.cb_select_child.setChecked(mSYS_User.getIsCheck());
            viewHolder.cb_select_child.setTag(mSYS_User.getUserId());
            mSYS_User.setmCheckBox(viewHolder.cb_select_child);
            String phoneSrls = mSYS_User.getPhotosurl();
            Random ran = new Random();
            // The fallback colour is picked by row position and cycles over Constant.colorList,
            // e.g. position 7 with a five-colour list gives index 2. It is stored on the user only
            // while the user's colour is 0, so the colour stays fixed as rows scroll.
            int colorIndex = position % Constant.colorList.length;
            if (phoneSrls == null) {
                phoneSrls = "";
            }
            if (phoneSrls.equals("")) {
                String name = mSYS_User.getFullName();
                int color = mSYS_User.getColor();
                if (color == 0) {
                    mSYS_User.setColor(Constant.colorList[colorIndex]);
                    color = Constant.colorList[colorIndex];
                }
                // Without a photo the initials badge is used; its background drawable is
                // recoloured in place, which requires it to be a GradientDrawable.
                viewHolder.iv_avatar.setVisibility(View.INVISIBLE);
                GradientDrawable myGrad = (GradientDrawable)
                        viewHolder.default_tv.getBackground();
                myGrad.setColor(color);
                // matches() tests the whole name, so only a name that is exactly one Latin letter
                // takes the upper-case branch below; other names keep their case.
                Pattern p = Pattern.compile("[a-zA-Z]");
                Matcher m = p.matcher(name);
                int inpuStartIndex = 0;
                int inpuEndIndex = 0;
                // SURNAME keeps the first character and THENAME the last two, e.g. a
                // three-character name gives substring(1, 3). DEFAULT leaves both indexes at 0 and
                // shows the stock avatar image instead of the badge.
                switch (mPeopleHeadEnum) {
                    case DEFAULT:
                        viewHolder.default_tv.setVisibility(View.GONE);
                        viewHolder.iv_avatar.setTag(null);
                        viewHolder.iv_avatar.setImageResource(R.drawable.default_useravatar);
                        viewHolder.iv_avatar.setVisibility(View.VISIBLE);
                        break;
                    case SURNAME:
                        inpuStartIndex = 0;
                        inpuEndIndex = 1;
                        break;
                    case THENAME:
                        inpuStartIndex = Math.max(0, name.length() - 2);
                        inpuEndIndex = name.length();
                        break;
                }
                if (m.matches()) {
                    viewHolder.default_tv.setText("" + name.substring(inpuStartIndex, inpuEndIndex).toUpperCase());
                } else {
                    // Names shorter than two characters are shown whole, so an empty name never
                    // reaches substring(0, 1).
                    if (name.length() < 2) {
                        viewHolder.default_tv.setText(name);
                    } else {
                        viewHolder.default_tv.setText("" + name.substring(inpuStartIndex, inpuEndIndex));
                    }
                }
                if (mPeopleHeadEnum != PeopleHeadEnum.DEFAULT) {
                    viewHolder.default_tv.setVisibility(View.VISIBLE);
                }
                // The text shown in the badge is kept on the user as nameJan.
                mSYS_User.nameJan = viewHolder.default_tv.getText().toString();
                // The two listener constructions differ only in isImage: false here for the
                // initials badge and true below for a photo; flag is true in both.
                viewHolder.cb_select_child.setOnClickListener(new DepartmentPeopleOnClickListener(mSYS_User,
                        viewHolder.cb_select_child, viewHolder.iv_avatar, true, viewHolder.default_tv, false, node,
                        viewHolder.tv_number));
            } else {
                // The stock avatar is set first, so a recycled view does not keep another user's
                // picture while the photo loads.
                viewHolder.iv_avatar.setVisibility(View.VISIBLE);
                viewHolder.iv_avatar.setImageResource(R.drawable.default_useravatar);
                showUserAvatar(viewHolder.iv_avatar, phoneSrls);
                viewHolder.default_tv.setVisibility(View.GONE);
                viewHolder.cb_select_child.setOnClickListener(new DepartmentPeopleOnClickListener(mSYS_User,
                        viewHolder.cb_select_child, viewHolder.iv_avatar, true, viewHolder.default_tv, true, node,
                        viewHolder.tv_number));
            }
        } else {
            // Department rows show checked over total as checkNumber/getNumber, e.g. "2/10", and
            // clear both tags so isBoundTo cannot match a user to this recycled checkbox.
            viewHolder.tv_number.setVisibility(View.VISIBLE);
            viewHolder.default_tv.setVisibility(View.GONE);
            viewHolder.cb_select_child.setVisibility(View.GONE);
            viewHolder.iv_avatar.setVisibility(View.VISIBLE);
            viewHolder.tv_number.setText(node.getmSYS_Department().checkNumber + "/" + node.getmSYS_Department().getNumber());
            viewHolder.iv_avatar.setTag(null);
            viewHolder.cb_select_child.setTag(null);
            viewHolder.iv_avatar.setImageResource(R.drawable.mx_icon_department);
            // In FREECHOOSE and DEPARTMENTCHOOSE the department gets a checkbox in place of the
            // count; any other mode keeps the count shown and the checkbox hidden.
            switch (mChooseWayEnum) {
                case FREECHOOSE:
                case DEPARTMENTCHOOSE:
                    SYS_Department mSYS_Department = node.getmSYS_Department();
                    viewHolder.cb_select_child.setChecked(mSYS_Department.getIsCheck());
                    // The department keeps a reference to this row's checkbox, so the listeners
                    // can untick it when another pick clears the selection.
                    mSYS_Department.mCheckBox = viewHolder.cb_select_child;
                    viewHolder.cb_select_child.setVisibility(View.VISIBLE);
                    viewHolder.tv_number.setVisibility(View.GONE);
                    viewHolder.cb_select_child.setOnClickListener(new DepartmentClickListener(mSYS_Department,
                            viewHolder.cb_select_child, viewHolder.iv_avatar, node));
                    break;
            }
        }
        // Every node, person or department, is handed this row's count view, tagged with the node
        // id.
        viewHolder.tv_number.setTag(node.getId());
        node.setShowNumber(viewHolder.tv_number);
        // An icon of -1 hides the icon; otherwise isSoSo decides between an enabled row with its
        // icon and a disabled row without it.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            if (isSoSo) {
                convertView.setEnabled(true);
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            } else {
                convertView.setEnabled(false);
                viewHolder.icon.setVisibility(View.INVISIBLE);
            }
        }
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        TextView default_tv;
        MyCheckBox cb_select_child;
        ImageView iv_avatars;
        TextView tv_number;
        ImageView iv_avatar;
    }

    /**
     * Handles a tap on a person's checkbox. For a standard CheckBox the checked state has already
     * toggled when onClick runs, so isChecked gives the state after the tap.
     */
    class DepartmentPeopleOnClickListener implements View.OnClickListener {

        private SYS_User currentSYS_User;
        private CheckBox cbPeople;
        private ImageView ivAvatar;
        private boolean flag;
        private boolean isImage;
        private TextView default_tv;
        private TextView showNumber;
        private Node node;

        public DepartmentPeopleOnClickListener(SYS_User currentSYS_User, CheckBox cbPeople, ImageView ivAvatar, boolean flag,
                                               TextView default_tv, boolean isImage, Node node, TextView showNumber) {
            this.currentSYS_User = currentSYS_User;
            this.cbPeople = cbPeople;
            this.ivAvatar = ivAvatar;
            this.flag = flag;
            this.isImage = isImage;
            this.default_tv = default_tv;
            this.node = node;
            this.showNumber = showNumber;
        }

        @Override
        public void onClick(View v) {
            switch (mChooseWayEnum) {
                case FREECHOOSE:
                    // FREECHOOSE leaves one pick across people and departments: every user and
                    // department is unticked and both lists are emptied. The current user's node
                    // keeps its number because it is set again below, and isBoundTo keeps the loop
                    // from unticking a recycled checkbox that now shows a different user.
                    for (SYS_User mSYS_User : checkSYSUser) {
                        mSYS_User.setIsCheck(false);
                        if (isBoundTo(mSYS_User)) {
                            mSYS_User.mCheckBox.setChecked(false);
                        }
                        if (mSYS_User != currentSYS_User && mSYS_User.node != null) {
                            mSYS_User.node.setNumber(-1);
                        }
                    }
                    checkSYSUser.clear();
                    for (SYS_Department mSYS_Department : checkSYSDepartment) {
                        mSYS_Department.setIsCheck(false);
                        mSYS_Department.mCheckBox.setChecked(false);
                    }
                    checkSYSDepartment.clear();
                    break;
            }
            // SINGLE_CHOOSE unchecks earlier users and empties the user list before the current
            // user is applied.
            switch (mChooseWay) {
                case SINGLE_CHOOSE:
                    for (SYS_User mSYS_User : checkSYSUser) {
                        if (mSYS_User == currentSYS_User) {
                            continue;
                        }
                        mSYS_User.setIsCheck(false);
                        if (isBoundTo(mSYS_User)) {
                            mSYS_User.mCheckBox.setChecked(false);
                        }
                        if (mSYS_User.node != null) {
                            mSYS_User.node.setNumber(-1);
                        }
                    }
                    checkSYSUser.clear();
                    break;
            }
            // The tapped user's flag follows the box. A tick sets its node to 1 and reports true;
            // an untick sets -1, removes the user from the list and reports false.
            currentSYS_User.setIsCheck(cbPeople.isChecked());
            if (cbPeople.isChecked()) {
                node.setNumber(1);
                mCallCheckUserListener.checkUser(currentSYS_User, checkSYSUser, true, ivAvatar, cbPeople, default_tv, isImage);
            } else {
                node.setNumber(-1);
                checkSYSUser.remove(currentSYS_User);
                mCallCheckUserListener.checkUser(currentSYS_User, checkSYSUser, false, ivAvatar, cbPeople, default_tv, isImage);
            }
            node.getCheckNumber();
            // Only PEOPLECHOOSE mirrors the change into BaseApplication, passing 2 with the user
            // to setCheck and the whole list to setCheckUserTree.
            switch (mChooseWayEnum) {
                case PEOPLECHOOSE:
                    BaseApplication.getApplication(context).setCheck(2, currentSYS_User);
                    BaseApplication.getApplication(context).setCheckUserTree(checkSYSUser);
                    break;
            }
        }
    }

    /**
     * 选择部门的监听
     */
    class DepartmentClickListener implements View.OnClickListener {

        private SYS_Department mSYS_Department;
        private CheckBox cbPeople;
        private ImageView ivAvatar;
        private Node node;

        public DepartmentClickListener(SYS_Department mSYS_Department, CheckBox cbPeople, ImageView ivAvatar, Node node) {
            this.mSYS_Department = mSYS_Department;
            this.cbPeople = cbPeople;
            this.ivAvatar = ivAvatar;
            this.node = node;
        }

        @Override
        public void onClick(View v) {
            // The same pattern applies to departments: in FREECHOOSE every user and department is
            // unticked and both lists are emptied before the tapped department is applied.
            switch (mChooseWayEnum) {
                case FREECHOOSE:
                    for (SYS_User mSYS_User : checkSYSUser) {
                        mSYS_User.setIsCheck(false);
                        mSYS_User.mCheckBox.setChecked(false);
                    }
                    checkSYSUser.clear();
                    for (SYS_Department mSYS_Department : checkSYSDepartment) {
                        mSYS_Department.setIsCheck(false);
                        mSYS_Department.mCheckBox.setChecked(false);
                    }
                    checkSYSDepartment.clear();
                    break;
            }
            // SINGLE_CHOOSE unticks every department already picked, including the tapped one, and
            // clears the list; the tapped department's state is then restored from its checkbox
            // just below.
            switch (mChooseWay) {
                case SINGLE_CHOOSE:
                    for (SYS_Department mSYSDepartment : checkSYSDepartment) {
                        mSYSDepartment.setIsCheck(false);
                        mSYSDepartment.mCheckBox.setChecked(false);
                        if(mSYSDepartment.node!=null){
                            mSYSDepartment.node.setNumber(-1);
                        }
                    }
                    checkSYSDepartment.clear();
                    break;
            }
            // Adding to checkSYSDepartment is left to checkDepartment; only the untick path
            // removes the department here.
            mSYS_Department.setIsCheck(cbPeople.isChecked());
            if (cbPeople.isChecked()) {
                node.setNumber(1);
                mCallCheckUserListener.checkDepartment(mSYS_Department, checkSYSDepartment,
                        cbPeople.isChecked(), ivAvatar, cbPeople);
            } else {
                node.setNumber(-1);
                checkSYSDepartment.remove(mSYS_Department);
                mCallCheckUserListener.checkDepartment(mSYS_Department, checkSYSDepartment,
                        cbPeople.isChecked(), ivAvatar, cbPeople);
            }
            node.getCheckNumber();
        }
    }

    /**
     * Loads a person's photo. The URL is stored as the view's tag and the callback compares it by
     * reference with the same String, so a download that finishes after the row was rebound to
     * another user is dropped. A bitmap returned directly by loadImage is shown at once.
     */
    private void showUserAvatar(final ImageView iamgeView, final String avatar) {
        if (avatar != null && !avatar.equals("")) {
            iamgeView.setTag(avatar);
            Bitmap bitmap = avatarLoader.loadImage(iamgeView, avatar,
                    new LoadUserAvatar.ImageDownloadedCallBack() {

                        @Override
                        public void onImageDownloaded(ImageView imageView,
                                                      Bitmap bitmap) {
                            if (imageView.getTag() == avatar) {

                                imageView.setImageBitmap(bitmap);
                            }
                        }

                    });
            if (bitmap != null) {
                iamgeView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * True only while the user's checkbox still carries that user's id as its tag; a row rebound
     * to another user or to a department has a different or null tag.
     */
    private boolean isBoundTo(SYS_User user) {
        Object tag = user.mCheckBox.getTag();
        return tag != null && tag.equals(user.getUserId());
    }

    /**
     * 是否可以点击
     *
     * @param isFlag
     */
    @Override
    public void setData(boolean isFlag) {
        isSoSo = isFlag;
        super.setData(isFlag);
    }

}
