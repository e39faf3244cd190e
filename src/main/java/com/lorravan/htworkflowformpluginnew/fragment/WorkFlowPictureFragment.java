package com.lorravan.htworkflowformpluginnew.fragment;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;

import lorravan.com.componentlibrary.base.MyBaseFragment;

/**
 * A picture tab of a workflow document: the picture at the tab's address.
 */
public class WorkFlowPictureFragment extends MyBaseFragment {

    private String url;

    public WorkFlowPictureFragment() {
    }

    public WorkFlowPictureFragment(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_picture;
    }

    @Override
    protected void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_workflow_picture);
        if (url != null && url.length() > 0) {
            Glide.with(this).load(url).placeholder(R.drawable.form_picture_placeholder)
                    .error(R.drawable.form_picture_placeholder).into(imageView);
        }
    }
}
