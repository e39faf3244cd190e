/*
 * Read-only detail page for one replied advisory entry. onCreate sets the layout, binds the
 * annotated views through ButterKnife and then runs initView and initData, in that order, because
 * both use the bound fields. initView wires the header's back icon to close the page and styles
 * the header title. initData copies each string extra sent by InReplyFragment into its text view.
 * An extra that is missing comes back as null, and the view then shows no text.
 */
package com.lorravan.proxy.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;
import com.lorravan.base.BaseFragmentActivity;

/*
 *我的咨询 —— 已回复 详情页面
 * */
public class MyAdvisoryDetailActivity extends BaseFragmentActivity {
    protected static final int DEFAULT = 17;

    @InjectView(R.id.advisory_detail_back)
    TitleLayout advisory_detail_back;
    /**
     * Not injected; initView looks it up inside the TitleLayout, so it is only set after initView
     * has run.
     */
    TextView head_title_tv;
    @InjectView(R.id.consultingMatter_tv)
    TextView consultingMatter_tv;//受理事项
    @InjectView(R.id.department_tv)
    TextView department_tv;//咨询部门
    @InjectView(R.id.telephone_tv)
    TextView telephone_tv;//电话号码
    @InjectView(R.id.name_tv)
    TextView name_tv;//姓名
    @InjectView(R.id.mobilePhoneNumber_tv)
    TextView mobilePhoneNumber_tv;//手机号
    @InjectView(R.id.email_tv)
    TextView email_tv;//邮箱
    @InjectView(R.id.postalcode_tv)
    TextView postalcode_tv;//邮编
    @InjectView(R.id.title_tv)
    TextView title_tv;//标题
    @InjectView(R.id.content_tv)
    TextView content_tv;//内容
    @InjectView(R.id.consultingMatter_title)//咨询标题
    TextView consultingMatter_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_advisory_detail);
        // Must come before initView and initData; until it runs, every @InjectView field is null.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        // The left icon inside the shared title layout closes this page.
        advisory_detail_back.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_title_tv = (TextView) advisory_detail_back.findViewById(R.id.tv_title_title);
        head_title_tv.setTextColor(getResources().getColor(R.color.color_393939));
        // Header text is set to 17 sp, unscaled units are not used.
        head_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The "title" extra appears three times: in the header, in title_tv and in
        // consultingMatter_title.
        head_title_tv.setText(getIntent().getStringExtra("title"));
    }

    private void initData() {
        consultingMatter_tv.setText(getIntent().getStringExtra("consultingMatter"));
        department_tv.setText(getIntent().getStringExtra("department"));
        telephone_tv.setText(getIntent().getStringExtra("telephone"));
        name_tv.setText(getIntent().getStringExtra("name"));
        mobilePhoneNumber_tv.setText(getIntent().getStringExtra("mobilePhoneNumber"));
        email_tv.setText(getIntent().getStringExtra("email"));
        postalcode_tv.setText(getIntent().getStringExtra("postalcode"));
        title_tv.setText(getIntent().getStringExtra("title"));
        consultingMatter_title.setText(getIntent().getStringExtra("title"));
        content_tv.setText(getIntent().getStringExtra("content"));

    }
}
