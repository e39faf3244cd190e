/*
 * Binds the four views of MyCollectionActivity from a source onto its package-visible fields and
 * clears them again. inject looks each id up through the ButterKnife Finder and casts the view to
 * the field's type, and reset sets the same four fields to null. inject needs a source whose
 * layout already holds all four ids.
 */
package com.lorravan.proxy.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.MyView.TitleLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyCollectionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyCollectionActivity target, Object source) {
        View view;
        // A required lookup: the quoted field name is what the finder reports when the id is not
        // in the source.
        view = finder.findRequiredView(source, R.id.edu_zz_head, "field 'edu_zz_head'");
        target.edu_zz_head = (TitleLayout) view;
        view = finder.findRequiredView(source, R.id.rv_collection_view, "field 'rv_collection_view'");
        target.rv_collection_view = (XRecyclerView) view;
        view = finder.findRequiredView(source, R.id.edg_edit_text, "field 'edg_edit_text'");
        target.edg_edit_text = (EditText) view;
        view = finder.findRequiredView(source, R.id.empty_collection_layout, "field 'empty_collection_layout'");
        target.empty_collection_layout = (EmptyLayout) view;
    }

    public static void reset(MyCollectionActivity target) {
        target.edu_zz_head = null;
        target.rv_collection_view = null;
        target.edg_edit_text = null;
        target.empty_collection_layout = null;
    }
}
