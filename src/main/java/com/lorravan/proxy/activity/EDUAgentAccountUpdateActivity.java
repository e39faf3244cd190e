/*
 * Shows a form for an agent account. It has a user field, a password field with a show/hide eye
 * toggle, and start and end authorization dates picked from a bottom time picker. onCreate sets
 * the layout, binds the views, then wires the title's right icon to close the screen. Tapping a
 * date label sets TYPE to "1" or "2" and opens the picker, whose OK callback writes the chosen
 * date into the matching label. The complete button only closes the activity; no entered value is
 * read or sent here.
 */
package com.lorravan.proxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.app.widget.CustomEditText;
import com.lorravan.base.BaseFragmentActivity;

import lorravan.com.componentlibrary.datepicker.PopChooseTimeHelper;
import com.lorravan.myEnum.TimeEnum;

public class EDUAgentAccountUpdateActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edu_change_agent_view);
        // Binding must follow setContentView so the ids resolve. It must also come before
        // initView, which dereferences edu_change_agent_title.
        ButterKnife.inject(this);
        initView();
    }

    @InjectView(R.id.edu_agent_user)
    CustomEditText edu_agent_user;

    @InjectView(R.id.edu_agent_user_pwd)
    EditText edu_agent_user_pwd;

    @InjectView(R.id.edu_complete_btn)
    Button edu_complete_btn;

    @InjectView(R.id.edu_change_agent_title)
    TitleLayout edu_change_agent_title;

    @InjectView(R.id.edu_agent_authorization_start_time)
    TextView edu_agent_authorization_start_time;

    @InjectView(R.id.edu_agent_authorization_end_time)
    TextView edu_agent_authorization_end_time;

    @InjectView(R.id.imageView)
    ImageView _imageView;
    /**
     * True while the password is masked. It starts false, so the first eye tap masks the text.
     */
    private boolean isHideFirst = false;
    /**
     * Keeps the picker currently shown, so the next showTime call can dismiss it before opening a
     * new one.
     */
    private PopChooseTimeHelper mPopBirthHelper;

    private void initView() {
        edu_change_agent_title.findViewById(R.id.iv_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Last date field chosen, "1" for start and "2" for end. showTime gets it as a parameter, so
     * each picker callback keeps the type it was opened with even if TYPE changes later.
     */
    protected String TYPE = "1";

    @OnClick({R.id.edu_agent_authorization_start_time, R.id.edu_agent_authorization_end_time, R.id.edu_complete_btn, R.id.imageView})
    public void OnClick(View view) {
        int id = view.getId();
        if (id == R.id.edu_agent_authorization_start_time) {
            TYPE = "1";
            showTime(view, TYPE);
        } else if (id == R.id.edu_agent_authorization_end_time) {
            TYPE = "2";
            showTime(view, TYPE);
        } else if (id == R.id.edu_complete_btn) {
            finish();
        } else if (id == R.id.imageView) {
            passwordInput(edu_agent_user_pwd, _imageView);
        }
    }

    /**
     * Flips between plain and masked text on each call and swaps the eye icon to match. For
     * example, flag false leads to masked text and the flag becomes true; the next call shows
     * plain text and resets it to false.
     */
    private void passwordInput(EditText et, ImageView iv) {
        if (isHideFirst) {
            iv.setImageResource(R.drawable.btn_login_eye_open);
            HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod
                    .getInstance();
            et.setTransformationMethod(hideMethod);
            isHideFirst = false;
        } else {
            iv.setImageResource(R.drawable.btn_login_eye_close);
            TransformationMethod method = PasswordTransformationMethod
                    .getInstance();
            et.setTransformationMethod(method);
            isHideFirst = true;
        }
        // After swapping the transformation, the cursor is put after the last character, at index
        // 6 for a six-character password.
        int index = et.getText().toString().length();
        et.setSelection(index);
    }

    /**
     * 底部弹出时间选择器
     */
    private void showTime(View view, String type) {
        //隐藏键盘
        if (view != null) {
            // Hides the soft keyboard through the tapped view's window token before the picker
            // appears.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //弹底框时间选择器
        if (mPopBirthHelper != null) {
            // Closes any earlier picker so only one is open at a time.
            mPopBirthHelper.dismiss();
        }
        //时间选择器
        mPopBirthHelper = new PopChooseTimeHelper(this);
        //要哪些时间类型
        mPopBirthHelper.setTimeEnums(TimeEnum.YEAR, TimeEnum.MONTH, TimeEnum.DAY);
        mPopBirthHelper.setOnClickOkListener(new PopChooseTimeHelper.OnClickOkListener() {
            @Override
            public void onClickOk(String birthday) {
                // A null or empty result leaves both labels unchanged. Otherwise every '-' is
                // removed before the text is shown.
                if (birthday != null && !birthday.equals("")) {
                    if (type.equals("1")) {
                        edu_agent_authorization_start_time.setText(birthday.replace("-", ""));
                    } else if (type.equals("2")) {
                        edu_agent_authorization_end_time.setText(birthday.replace("-", ""));
                    }
                }

            }
        });
        // The picker is anchored to the tapped date label.
        mPopBirthHelper.show(view);
    }
}
