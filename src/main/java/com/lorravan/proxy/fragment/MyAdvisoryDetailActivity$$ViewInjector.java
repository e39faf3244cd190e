/*
 * Binds the advisory detail screen's views into MyAdvisoryDetailActivity's fields and unbinds them
 * again. ButterKnife.inject(this) in the activity finds this class by its "$$ViewInjector" name
 * and calls inject, which runs each lookup in turn and casts the result to the field's type.
 * findRequiredView fails when an id is missing from the layout, and its last argument names the
 * field in that error. reset sets the same fields back to null. The fields are package-private, so
 * this class must stay in the activity's package to assign them.
 */
package com.lorravan.proxy.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.TitleLayout;

public class MyAdvisoryDetailActivity$$ViewInjector
{
    /**
     * Ten views are bound here, one TitleLayout and nine TextViews. If a view in the layout is not
     * of the field's type, its cast throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorravan.proxy.fragment.MyAdvisoryDetailActivity target, Object source)
    {

        View view;
        view = finder.findRequiredView(source,
                R.id.advisory_detail_back, "field 'advisory_detail_back'");
        target.advisory_detail_back = (TitleLayout) view;

        //consultingMatter_tv 受理事项
        view = finder.findRequiredView(source,
                R.id.consultingMatter_tv, "field 'consultingMatter_tv'");
        target.consultingMatter_tv = (TextView) view;


        //department_tv 咨询部门
        view = finder.findRequiredView(source,
                R.id.department_tv, "field 'department_tv'");
        target.department_tv = (TextView) view;

        //telephone_tv 电话号码
        view = finder.findRequiredView(source,
                R.id.telephone_tv, "field 'telephone_tv'");
        target.telephone_tv = (TextView) view;

        //name_tv 名字
        view = finder.findRequiredView(source,
                R.id.name_tv, "field 'name_tv'");
        target.name_tv = (TextView) view;

        //mobilePhoneNumber_tv 手机号码
        view = finder.findRequiredView(source,
                R.id.mobilePhoneNumber_tv, "field 'mobilePhoneNumber_tv'");
        target.mobilePhoneNumber_tv = (TextView) view;

        //email_tv 邮箱
        view = finder.findRequiredView(source,
                R.id.email_tv, "field 'email_tv'");
        target.email_tv = (TextView) view;

        //postalcode_tv 邮编
        view = finder.findRequiredView(source,
                R.id.postalcode_tv, "field 'postalcode_tv'");
        target.postalcode_tv = (TextView) view;

        //title_tv 标题
        view = finder.findRequiredView(source,
                R.id.title_tv, "field 'title_tv'");
        target.title_tv = (TextView) view;

        //content_tv 内容
        view = finder.findRequiredView(source,
                R.id.content_tv, "field 'content_tv'");
        target.content_tv = (TextView) view;

        //consultingMatter_title 咨询标题
        view = finder.findRequiredView(source,
                R.id.consultingMatter_title, "field 'consultingMatter_title'");
        target.consultingMatter_title = (TextView) view;



    }

    /**
     * Nulls the same ten fields that inject sets. head_title_tv is not bound here, so it is left
     * as it is.
     */
    public static void reset(com.lorravan.proxy.fragment.MyAdvisoryDetailActivity target)
    {
        target.advisory_detail_back = null;
        //受理事项
        target.consultingMatter_tv = null;

        target.department_tv = null;
        target.telephone_tv = null;
        target.name_tv = null;
        target.mobilePhoneNumber_tv = null;
        target.email_tv = null;
        target.postalcode_tv = null;
        //标题
        target.title_tv = null;
        //内容
        target.content_tv = null;
        //咨询标题
        target.consultingMatter_title = null;

    }
}
