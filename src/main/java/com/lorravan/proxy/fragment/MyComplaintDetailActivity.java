/*
 * Read-only detail page for one complaint. onCreate sets the layout, binds the annotated views,
 * then calls initView and initData; they must run in that order. initView wires the header's back
 * icon to close the page and looks up and styles the header title view. initData fills the header
 * and four text views from the underscore-prefixed string extras that InReplyFragment puts on the
 * intent.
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
*我的投诉 详情页面
* */
public class MyComplaintDetailActivity extends BaseFragmentActivity {
    protected static final int DEFAULT = 17;

    @InjectView(R.id.complaint_detail_back)
    TitleLayout _complaint_detail_back;
    @InjectView(R.id._complaint_matter)
    TextView _complaint_matter;
    @InjectView(R.id._complaint_title)
    TextView _complaint_title;
    @InjectView(R.id._complaint_content)
    TextView _complaint_content;
    @InjectView(R.id._complaint_email)
    TextView _complaint_email;
    @InjectView(R.id._complaint_phone)
    TextView _complaint_phone;

   /**
    * Looked up in initView rather than injected; initData writes to it, so initView has to run
    * first.
    */
   protected TextView _head_title_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edg_my_complaint_detail);
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {

        _complaint_detail_back.findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The header title is found inside the injected TitleLayout and styled at 17 sp; its text
        // is set later in initData.
        _head_title_tv = (TextView) _complaint_detail_back.findViewById(R.id.tv_title_title);
        _head_title_tv.setTextColor(getResources().getColor(R.color.color_393939));
        _head_title_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

    }

    private void initData() {
        // "_complainTitle" fills three views: the matter line, the title line and the header.
        _complaint_matter.setText(getIntent().getStringExtra("_complainTitle"));
        _complaint_title.setText(getIntent().getStringExtra("_complainTitle"));
        _complaint_content.setText(getIntent().getStringExtra("_complainContent"));
        _complaint_email.setText(getIntent().getStringExtra("_email"));
        _complaint_phone.setText(getIntent().getStringExtra("_mobilePhoneNumber"));
        _head_title_tv.setText(getIntent().getStringExtra("_complainTitle"));
    }
}
