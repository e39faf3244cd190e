/*
 * Shows a detail screen of text rows under a title bar. onCreate loads the my_zz_detail layout,
 * has ButterKnife fill the annotated fields through the matching ViewInjector, and then wires the
 * title bar's left icon to close the screen. This class sets no text on the rows itself.
 */
package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.commonx.base.app.BaseFragmentActivity;

/*
 * 回显学籍页面
 */
public class EDUMyLicenSeDetailActivity extends BaseFragmentActivity{

    /**
     * ButterKnife assigns the fields only if they are not private; the title bar comes from
     * edu_zz_head even though the field is named back.
     */
    @InjectView(R.id.edu_zz_head)
    TitleLayout edu_zz_back;
    @InjectView(R.id._edu_detail_title)
    TextView _edu_detail_title;
    @InjectView(R.id._edu_detail_name)
    TextView _edu_detail_name;
    @InjectView(R.id._edu_detail_gender)
    TextView _edu_detail_gender;
    @InjectView(R.id._edu_detail_data_birth)
    TextView _edu_detail_data_birth;
    @InjectView(R.id._edu_detail_nation)
    TextView _edu_detail_nation;
    @InjectView(R.id._edu_detail_identification)
    TextView _edu_detail_identification;
    @InjectView(R.id._edu_detail_school_name)
    TextView _edu_detail_school_name;
    @InjectView(R.id._edu_detail_education)
    TextView _edu_detail_education;
    @InjectView(R.id._edu_detail_major)
    TextView _edu_detail_major;
    @InjectView(R.id._edu_detail_education_system)
    TextView _edu_detail_education_system;
    @InjectView(R.id._edu_detail_education_type)
    TextView _edu_detail_education_type;
    @InjectView(R.id._edu_detail_learning_form)
    TextView _edu_detail_learning_form;

    /**
     * The order here matters: the layout must be set before ButterKnife.inject, or the lookups
     * find nothing, and inject must run before edu_zz_back is used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_zz_detail);
        ButterKnife.inject(this);

        // The left icon lives inside the TitleLayout, so it is found through that view rather than
        // through the activity, and tapping it ends the activity.
        edu_zz_back.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
