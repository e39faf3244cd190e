/*
 * Shows the signed-in user's name and phone and opens editors for them. onCreate sets the layout
 * and then calls ButterKnife.inject, which fills the annotated fields through the generated
 * injector. Only after that do initView and initData run, because both dereference those fields.
 * initData chooses which rows are visible from the stored user state. onViewClicked starts an edit
 * screen and passes it the phone number currently shown.
 */
package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import top.zibin.luban.R;

public class EDUEditPersonalInfoActivity extends BaseFragmentActivity {


    @InjectView(com.welbefen.kit.R.id.title_layout)
    TitleLayout titleLayout;
    @InjectView(com.gov.edu.emportal.R.id.tv_login_name)
    TextView tvLoginName;
    @InjectView(com.gov.edu.emportal.R.id.tv_personal_name)
    TextView tvPersonalName;
    @InjectView(com.gov.edu.emportal.R.id.rl_login_name)
    RelativeLayout rlLoginName;
    @InjectView(R.id.line1)
    View line1;
    @InjectView(com.gov.edu.emportal.R.id.tv_personal_phone)
    TextView tvPersonalPhone;
    @InjectView(com.gov.edu.emportal.R.id.tv_personal_email)
    TextView tvPersonalEmail;
    @InjectView(com.gov.edu.emportal.R.id.rl_personal_email)
    RelativeLayout rlPersonalEmail;
    @InjectView(R.id.line3)
    View line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gov.edu.emportal.R.layout.edu_edit_personal_information);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        // The back arrow is looked up inside the title layout, not in the activity's own ids, and
        // closing the activity returns to the previous screen.
        titleLayout.findViewById(com.gov.edu.emportal.R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDUEditPersonalInfoActivity.this.finish();
            }
        });
    }

    private void initData() {
        // The name comes from the OAConText singleton's login_name, independent of the user-state
        // branch below.
        tvPersonalName.setText(OAConText.getInstance(this).login_name);
        // 当是自然人的时候
        if (PreferenceUtils.getUserState(this) == 0) {
           rlLoginName.setVisibility(View.VISIBLE);
           line1.setVisibility(View.VISIBLE);
            rlPersonalEmail.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            tvPersonalPhone.setText(LorravanApplication.instance().naturalUser.getAccount().getMobile());
        } else if (PreferenceUtils.getUserState(this) == 1) {
            rlLoginName.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            rlPersonalEmail.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            tvPersonalPhone.setText(LorravanApplication.instance().corpUser.getAccount().getLegalMobile());
        }

    }

    @OnClick({com.gov.edu.emportal.R.id.rl_phone, com.gov.edu.emportal.R.id.rl_login_name, com.gov.edu.emportal.R.id.rl_personal_email})
    public void onViewClicked(View view) {
        // A click on rl_personal_email matches neither case and does nothing here.
        switch (view.getId()) {
            case com.gov.edu.emportal.R.id.rl_phone:
                Intent intent = new Intent(this, EditPhoneActivity.class);
                // The phone is read back from the TextView, trimmed, so it is whatever initData
                // displayed, or the layout's text if neither state branch ran.
                intent.putExtra("mobile", tvPersonalPhone.getText().toString().trim());
                startActivity(intent);
                break;
            case com.gov.edu.emportal.R.id.rl_login_name:
                Intent intent4 = new Intent(this, EditUserNameActivity.class);
                // The user-name editor is also handed the phone under the "mobile" key, not the
                // login name.
                intent4.putExtra("mobile", tvPersonalPhone.getText().toString().trim());
                startActivity(intent4);
                break;
        }
    }
}
