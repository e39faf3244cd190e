package com.lorravan.addressbook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravan.api.BookInit;
import com.lorravan.base.BaseFragment;
import com.lorravan.domain.SYS_Department;
import com.lorravan.domain.SYS_User;
import com.lorravan.fragment.ChooseSystemFragment;
import com.lorravan.fragment.UserChooseChildFragment;
import com.lorravan.listener.BackHandledInterface;
import com.lorravan.listener.CallBackChoosePeople;
import com.lorravan.listener.CallCheckAllUserListener;
import com.lorravan.myApplication.BaseApplication;
import com.lorravan.myEnum.ChooseSystemBook;

import java.util.ArrayList;

/**
 * People picker (started by BookInit.setCallCheckUserListener): the organisation tree
 * (UserChooseChildFragment) or a given list of people (ChooseSystemFragment, extra systemUser)
 * to check people or departments in; the chosen ones are named in the bottom bar, and "确定"
 * hands them to the CallCheckAllUserListener. Extras: title, systemUser (in the tree: the
 * people already chosen), isFreeSelectUser.
 */
public class ChooseGeneralActivity extends FragmentActivity implements CallBackChoosePeople, BackHandledInterface,
        View.OnClickListener {

    private BaseFragment selectedFragment;
    private UserChooseChildFragment treeFragment;
    private TextView tvChosen;
    private Button btnConfirm;
    private ProgressBar progress;
    private View toTop;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_activity_choose_general);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_choose_title)).setText(TextUtils.isEmpty(title) ? "选择人员" : title);
        findViewById(R.id.iv_choose_back).setOnClickListener(this);
        toTop = findViewById(R.id.tv_choose_top);
        toTop.setOnClickListener(this);
        tvChosen = (TextView) findViewById(R.id.tv_choose_chosen);
        btnConfirm = (Button) findViewById(R.id.btn_choose_confirm);
        btnConfirm.setOnClickListener(this);
        progress = (ProgressBar) findViewById(R.id.pb_choose);

        ArrayList<SYS_User> given = (ArrayList<SYS_User>) getIntent().getSerializableExtra("systemUser");
        BaseApplication app = BaseApplication.getApplication(this);
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.content);
        if (restored != null) {
            if (restored instanceof UserChooseChildFragment) {
                treeFragment = (UserChooseChildFragment) restored;
                BookInit.getInstance().setQueryBook(true);
            } else {
                progress.setVisibility(View.GONE);
            }
            setGone();
            showChosen();
            return;
        }
        app.getCheckSYSDepartment().clear();
        BaseFragment fragment;
        if (BookInit.getInstance().getmChooseSystemAddressBook() == ChooseSystemBook.SYSTEM) {
            app.setCheckAllUser(new ArrayList<SYS_User>());
            fragment = new ChooseSystemFragment();
            Bundle args = new Bundle();
            args.putSerializable("systemUser", given == null ? new ArrayList<SYS_User>() : given);
            fragment.setArguments(args);
            progress.setVisibility(View.GONE);
        } else {
            app.setCheckAllUser(given == null ? new ArrayList<SYS_User>() : new ArrayList<SYS_User>(given));
            // the tree fragment loads the whole tree with its people
            BookInit.getInstance().setQueryBook(true);
            treeFragment = new UserChooseChildFragment();
            fragment = treeFragment;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        setGone();
        showChosen();
    }

    /** the picker shows the top of the tree: no way further up */
    public void setGone() {
        toTop.setVisibility(View.GONE);
    }

    /** the picker shows a department below the top: offer the way back to the top */
    public void setVisible() {
        toTop.setVisibility(View.VISIBLE);
    }

    private void showChosen() {
        StringBuilder names = new StringBuilder();
        int count = 0;
        for (SYS_User user : BaseApplication.getApplication(this).getCheckALlUser()) {
            names.append(names.length() > 0 ? "、" : "").append(user.getFullName());
            count++;
        }
        for (SYS_Department department : BaseApplication.getApplication(this).getCheckSYSDepartment()) {
            names.append(names.length() > 0 ? "、" : "").append(department.getFullName());
            count++;
        }
        tvChosen.setText(names.toString());
        btnConfirm.setText(count > 0 ? "确定(" + count + ")" : "确定");
    }

    @Override
    public void callBackChoosePeopleMessage(ArrayList<SYS_User> arrayList_user, int userType, Bitmap bm_head,
                                            ImageView mImageView, TextView mTextView, boolean flag_load, int ImageWidth,
                                            int ImageHeight, boolean isomy, CheckBox mCheckBox) {
        showChosen();
    }

    @Override
    public void callBackDeletePeople(int position) {
        ArrayList<SYS_User> chosen = BaseApplication.getApplication(this).getCheckALlUser();
        if (position >= 0 && position < chosen.size()) {
            SYS_User user = chosen.remove(position);
            user.setIsCheck(false);
            if (user.mCheckBox != null) {
                user.mCheckBox.setChecked(false);
            }
        }
        showChosen();
    }

    @Override
    public void callBackChooseDepartment(ArrayList<SYS_Department> arrayList_department, int type_, Bitmap bm,
                                         ImageView mImageView, int position, boolean isLayout, CheckBox mCheckBox) {
        showChosen();
    }

    @Override
    public void setShutDownAnimation() {
    }

    @Override
    public void callBackProGone() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_choose_back) {
            onBackPressed();
        } else if (id == R.id.tv_choose_top) {
            if (treeFragment != null) {
                treeFragment.onAKeyBackPressed();
            }
            setGone();
        } else if (id == R.id.btn_choose_confirm) {
            CallCheckAllUserListener listener = BookInit.getInstance().getCallCheckAllUserListener();
            if (listener != null) {
                BaseApplication app = BaseApplication.getApplication(this);
                listener.checkAll(new ArrayList<SYS_User>(app.getCheckALlUser()),
                        new ArrayList<SYS_Department>(app.getCheckSYSDepartment()));
            }
            finish();
        }
    }
}
