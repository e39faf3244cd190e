/*
 * Copies the views that EDUMyLicenSeDetailActivity marks with @InjectView into its fields, and
 * clears them again later. inject finds each view by its layout id in source, casts it to the
 * field's type and assigns it to target. reset sets the same fields back to null. The pair must
 * stay in step with the activity's annotations: any field added there needs a matching lookup in
 * inject and a matching null in reset.
 */
package com.lorravan.proxy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;

public class EDUMyLicenSeDetailActivity$$ViewInjector
{
    /**
     * Runs after the activity has set its content view, because each lookup searches source for an
     * id that the layout must already contain. The third argument to findRequiredView is the text
     * ButterKnife puts in its error when no view has that id, so a layout without one of these
     * views fails here rather than later.
     */
    public static void inject(ButterKnife.Finder finder, final EDUMyLicenSeDetailActivity target, Object source)
    {
        // The field edu_zz_back is bound to the id edu_zz_head, the same id its @InjectView names,
        // so the title layout ends up in a field called back.
        View view = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_back'");
        target.edu_zz_back = (com.lorravan.MyView.TitleLayout) view;
        view = finder.findRequiredView(source, R.id._edu_detail_title, "field '_edu_detail_title'");
        target._edu_detail_title = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_name, "field '_edu_detail_name'");
        target._edu_detail_name = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_gender, "field '_edu_detail_gender'");
        target._edu_detail_gender = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_data_birth, "field '_edu_detail_data_birth'");
        target._edu_detail_data_birth = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_nation, "field '_edu_detail_nation'");
        target._edu_detail_nation = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_identification, "field '_edu_detail_identification'");
        target._edu_detail_identification = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_school_name, "field '_edu_detail_school_name'");
        target._edu_detail_school_name = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_education, "field '_edu_detail_education'");
        target._edu_detail_education = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_major, "field '_edu_detail_major'");
        target._edu_detail_major = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_education_system, "field '_edu_detail_education_system'");
        target._edu_detail_education_system = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_education_type, "field '_edu_detail_education_type'");
        target._edu_detail_education_type = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id._edu_detail_learning_form, "field '_edu_detail_learning_form'");
        target._edu_detail_learning_form = (android.widget.TextView) view;
    }

    /**
     * Nulls all thirteen fields that inject assigns, so the activity keeps no references to views
     * from a layout that is gone; after this call the fields cannot be used until inject runs
     * again.
     */
    public static void reset(EDUMyLicenSeDetailActivity target)
    {
        target.edu_zz_back = null;
        target._edu_detail_title = null;
        target._edu_detail_name = null;
        target._edu_detail_gender = null;
        target._edu_detail_data_birth = null;
        target._edu_detail_nation = null;
        target._edu_detail_identification = null;
        target._edu_detail_school_name = null;
        target._edu_detail_education = null;
        target._edu_detail_major = null;
        target._edu_detail_education_system = null;
        target._edu_detail_education_type = null;
        target._edu_detail_learning_form = null;
    }
}
