/*
 * Shows the audit progress of a device request. It reads the item passed in the launching intent,
 * and when that item's audit status is "1" it switches the audit step to the finished icon and
 * colors its text and line #297BFB. The activity is its own click listener, and only the title
 * back button, which closes the screen, is registered with it.
 */
package com.lorravan.proxy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.doman.DeviceUserListResultItem;

public class DeviceAuditProgressActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView ivAudit;
    private TextView tvAudit;
    private ImageView auditLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_audit_progress);
        ImageButton mBack = (ImageButton) findViewById(R.id.title_left_button);
        TextView tvName = (TextView) findViewById(R.id.title_name);

        ivAudit = (ImageView) findViewById(R.id.iv_audit);
        auditLine = (ImageView) findViewById(R.id.audit_line);
        tvAudit = (TextView) findViewById(R.id.tv_audit);

        tvName.setText("审核进度");
        mBack.setOnClickListener(this);
        initData();
    }

    private void initData(){
        DeviceUserListResultItem deviceUserListResultItem = (DeviceUserListResultItem)getIntent().getSerializableExtra("deviceUserListResultItem");
        // If the extra is missing or the status is anything else, the layout's default look stays.
        // The null check runs first so equals is never called on a missing item, but auditStatus
        // itself must not be null.
        if(deviceUserListResultItem!=null&&deviceUserListResultItem.auditStatus.equals("1")){
            ivAudit.setImageResource(R.drawable.icon_finished);
            tvAudit.setTextColor(Color.parseColor("#297BFB"));
            auditLine.setBackgroundColor(Color.parseColor("#297BFB"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so no other id reaches this switch.
        switch (v.getId()){
            case R.id.title_left_button:
                finish();
                break;
        }
    }
}
