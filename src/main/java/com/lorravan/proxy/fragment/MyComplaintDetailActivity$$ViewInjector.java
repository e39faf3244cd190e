/*
 * Binds the complaint detail screen's header and five text views into MyComplaintDetailActivity's
 * fields, and reset nulls them again. ButterKnife.inject(this) in the activity reaches inject by
 * this class's name. Each findRequiredView fails if its id is missing from the layout, and each
 * cast expects the matching view type. The fields are package-private, which is why this class
 * sits in the same package.
 */
package com.lorravan.proxy.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;

public class MyComplaintDetailActivity$$ViewInjector
{
    /**
     * Six lookups run in declaration order; the description strings name fields, not ids, which is
     * why the first reads '_complaint_detail_back'.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.fragment.MyComplaintDetailActivity target, Object source)
    {
        View view;
        //标题
        view = finder.findRequiredView(source,
                R.id.complaint_detail_back, "field '_complaint_detail_back'");
        target._complaint_detail_back = (TitleLayout) view;

        //标题 _complaint_matter
        view = finder.findRequiredView(source,
                R.id._complaint_matter, "field '_complaint_matter'");
        target._complaint_matter = (TextView) view;

        view = finder.findRequiredView(source,
                R.id._complaint_title, "field '_complaint_title'");
        target._complaint_title = (TextView) view;

        //_complaint_content  内容
        view = finder.findRequiredView(source,
                R.id._complaint_content, "field '_complaint_content'");
        target._complaint_content = (TextView) view;

        //_complaint_email 邮箱
        view = finder.findRequiredView(source,
                R.id._complaint_email, "field '_complaint_email'");
        target._complaint_email = (TextView) view;

        //_complaint_phone 手机号
        view = finder.findRequiredView(source,
                R.id._complaint_phone, "field '_complaint_phone'");
        target._complaint_phone = (TextView) view;


    }

    /**
     * Clears all six bound fields; _head_title_tv is not bound here, so it keeps its value.
     */
    public static void reset(com.lorravan.proxy.fragment.MyComplaintDetailActivity target)
    {
        //标题
        target._complaint_detail_back = null;

        //标题
        target._complaint_matter = null;

        target._complaint_title = null;
        target._complaint_content = null;
        target._complaint_email = null;
        target._complaint_phone = null;

    }
}
