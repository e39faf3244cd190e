package com.lorravan.htexceptionmanage.fragment;

import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.htexceptionmanage.entity.ManageExcInfo;

/**
 * The alert tab of the alert centre: what the alert says, who raised it and when.
 */
public class ManageExceptionFormFragment extends AlertDetailFragment {

    @Override
    void show(ManageExcInfo alert) {
        ((TextView) findViewById(R.id.tv_exception_detail_title)).setText(alert.getAlertTitle());
        ((TextView) findViewById(R.id.tv_exception_detail_content)).setText(alert.getAlertContent());
        ((TextView) findViewById(R.id.tv_exception_detail_info)).setText(
                (alert.getSourceUserName() == null ? "" : alert.getSourceUserName()) + "  "
                        + (alert.getCreateTime() == null ? "" : alert.getCreateTime()));
    }
}
