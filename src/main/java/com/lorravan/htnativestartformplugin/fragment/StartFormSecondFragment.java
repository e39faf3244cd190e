package com.lorravan.htnativestartformplugin.fragment;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.htnativestartformplugin.activity.StartDetailSecondActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lorravan.com.componentlibrary.ComboBox;
import lorravan.com.componentlibrary.base.MyBaseFragment;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.view.FormContainerView;

/**
 * The form of one sub-form row (the row editor): the row template rendered by the form renderer;
 * the values edited on it are kept in getEditFileds().
 */
public class StartFormSecondFragment extends MyBaseFragment {

    protected InfoTab tabInfo;
    protected String app_id;
    protected FormContainerView mFormContainerView;
    protected final List<EditField> editFileds = new ArrayList<EditField>();

    public StartFormSecondFragment() {
    }

    public StartFormSecondFragment(InfoTab tabInfo, String app_id) {
        this.tabInfo = tabInfo;
        this.app_id = app_id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workflow_form;
    }

    /** The document the form's values are recorded in. */
    protected DocResultInfo document() {
        return new DocResultInfo();
    }

    @Override
    protected void initViews() {
        mFormContainerView = (FormContainerView) findViewById(R.id.formcontainer_workflow);
        mFormContainerView.setScrollView((ScrollView) findViewById(R.id.sc_workflow_form));
        mFormContainerView.setFormMap(new HashMap<String, Object>());
        if (tabInfo != null) {
            prepareForm(mFormContainerView);
            mFormContainerView.initData(tabInfo, document(), null, editFileds, new HashMap<String, Object>(), "0", 0, securityMode(), null);
        }
    }

    /**
     * The app's com_workflow_mobileconfig_include_security (1: the security mode), which the row
     * editor reads; the renderer lets sub-form rows be added only in that mode.
     */
    protected int securityMode() {
        return getActivity() instanceof StartDetailSecondActivity ? ((StartDetailSecondActivity) getActivity()).isWaterSecurity : 0;
    }

    /** Lets a subclass set the renderer's listeners before the form is built. */
    protected void prepareForm(FormContainerView formContainerView) {
    }

    public List<EditField> getEditFileds() {
        return editFileds;
    }

    public List<ComboBox> getComboxList() {
        return mFormContainerView == null ? new ArrayList<ComboBox>() : mFormContainerView.getmComboBoxList();
    }

    public List<EditText> getList_etsize() {
        return mFormContainerView == null || mFormContainerView.getList_etsize() == null
                ? new ArrayList<EditText>() : mFormContainerView.getList_etsize();
    }

    public List<TextView> getList_tvsize() {
        return mFormContainerView == null || mFormContainerView.getList_tvsize() == null
                ? new ArrayList<TextView>() : mFormContainerView.getList_tvsize();
    }
}
