package com.lorravan.htnativestartformplugin.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.htnativestartformplugin.activity.StartDetailActivity;
import com.lorravan.htnativestartformplugin.activity.StartDetailSecondActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.EditSubForm;
import lorravan.com.componentlibrary.entity.InfoRegion;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.unit.PreferenceUtils;
import lorravan.com.componentlibrary.unit.SecuritySharedPreference;
import lorravan.listener.SubFormOnclickLisener;
import lorravan.listener.SubFormRowOnclickLisener;
import lorravan.view.FormContainerView;

/**
 * The form of a new workflow (start form). Sub-form rows are added and edited in the row editor
 * (StartDetailSecondActivity); the rows it returns are shown under the sub-form and kept for
 * sending with the form.
 */
public class StartFormFragment extends StartFormSecondFragment {

    /** Request code of the row editor. */
    public static final int REQUEST_SUB_ROW = 500;

    /** The sub-form rows added so far: each sub-form region (by its id) has a sub-form of its own. */
    private final Map<Object, EditSubForm> editSubForms = new HashMap<Object, EditSubForm>();
    /** The plus of each sub-form region, by the region's id: its rows are shown under it. */
    private final Map<Object, View> subFormViews = new HashMap<Object, View>();
    /** The sub-form sent with the form (the request carries one): the one whose rows changed last. */
    private EditSubForm editSubForm = new EditSubForm();
    private View subFormView;
    private String editTemplate;
    private String viewTemplate;
    private EditSubForm.Row editedRow;
    /** The form's required fields: the row editor puts its own in their place while it is open. */
    private final List<EditField> mustFields = new ArrayList<EditField>();

    public StartFormFragment() {
    }

    public StartFormFragment(InfoTab tabInfo, String app_id) {
        super(tabInfo, app_id);
    }

    /** The sub-form rows to send: those of the sub-form whose rows changed last. */
    public EditSubForm getEditSubForm() {
        return editSubForm;
    }

    @Override
    protected DocResultInfo document() {
        if (getActivity() instanceof StartDetailActivity) {
            return ((StartDetailActivity) getActivity()).mDocResultInfo;
        }
        return super.document();
    }

    @Override
    protected int securityMode() {
        if (getActivity() instanceof StartDetailActivity) {
            return ((StartDetailActivity) getActivity()).isWaterSecurity;
        }
        return super.securityMode();
    }

    @Override
    protected void prepareForm(FormContainerView formContainerView) {
        formContainerView.setmSubFormOnclickLisener(new SubFormOnclickLisener() {
            @Override
            public void onClick(View view, String key, String value) {
                subFormView = view;
                editedRow = null;
                // the plus is tagged with its region: the rows are kept and sent as that region's sub-form
                Object regionId = view.getTag(R.id.tag_first);
                subFormViews.put(regionId, view);
                if (!editSubForms.containsKey(regionId)) {
                    editSubForms.put(regionId, new EditSubForm());
                }
                for (InfoRegion region : tabInfo.regions) {
                    if (region.getRegionID().equals(regionId) && region.getTableInfo() != null) {
                        editSubForms.get(regionId).SubFormId = region.getTableInfo().subFormId;
                        editSubForms.get(regionId).SubFormName = region.getTableInfo().tableName;
                        editSubForms.get(regionId).SubFormTabelId = region.getTableInfo().subFormTabelNameInDB;
                    }
                }
                openRowEditor(key, value, null);
            }
        });
        formContainerView.setmSubFormRowOnclickLisener(new SubFormRowOnclickLisener() {
            @Override
            public void onClick(View view, String key, String value, EditSubForm.Row row, int position) {
                // view is the row itself; the rows are shown again under the plus of the row's region
                editedRow = row;
                for (Map.Entry<Object, EditSubForm> subForm : editSubForms.entrySet()) {
                    if (subForm.getValue().getRows() != null && subForm.getValue().getRows().contains(row)) {
                        subFormView = subFormViews.get(subForm.getKey());
                    }
                }
                EditSubForm.setCurrentSubFormEditRow(row);
                EditSubForm.setCurrentSubFormEditRowIndex(position);
                openRowEditor(key, value, row);
            }
        });
    }

    private void openRowEditor(String editRowTemplate, String viewRowTemplate, EditSubForm.Row row) {
        editTemplate = editRowTemplate;
        viewTemplate = viewRowTemplate;
        // the row editor gives a new row the id of the form's data
        Set<String> dataIds = new HashSet<String>();
        dataIds.add(row != null && row.getRowdataid() != null ? row.getRowdataid()
                : (tabInfo == null || tabInfo.dataId == null ? "" : tabInfo.dataId));
        new SecuritySharedPreference(getActivity(), PreferenceUtils.SONFORMSDATAID, Context.MODE_PRIVATE).edit()
                .putStringSet("dataIds", dataIds).commit();
        Intent intent = new Intent(getActivity(), StartDetailSecondActivity.class);
        intent.putExtra("app_id", app_id);
        intent.putExtra("edit_json", editRowTemplate);
        intent.putExtra("view_json", viewRowTemplate);
        if (row != null) {
            intent.putExtra("subtableclickflag", "subtableclickflag");
            intent.putExtra("editrowtemplateexample", editRowTemplate);
            intent.putExtra("viewRowTemplateExample", viewRowTemplate);
        }
        mustFields.clear();
        mustFields.addAll(EditFieldList.getInstance().getList());
        startActivityForResult(intent, REQUEST_SUB_ROW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SUB_ROW) {
            return;
        }
        EditFieldList.getInstance().Clear();
        EditFieldList.getInstance().getList().addAll(mustFields);
        if (resultCode != 200 && resultCode != 300 && resultCode != 400) {
            return;
        }
        EditSubForm returned = StartDetailSecondActivity.getInstance().getEditSubForm();
        if (returned == null || returned.getRows() == null || returned.getRows().isEmpty()) {
            return;
        }
        EditSubForm.Row row = returned.getRows().get(returned.getRows().size() - 1);
        if (subFormView != null) {
            editSubForm = editSubForms.get(subFormView.getTag(R.id.tag_first));
        }
        if (editedRow != null) {
            editSubForm.Remove(editedRow);
        }
        if (resultCode != 400) {
            editSubForm.AddRow(row);
        }
        showRows();
    }

    /** Shows the sub-form rows again under the sub-form header, one under another, each with its values in the row template. */
    private void showRows() {
        Object container = subFormView == null ? null : subFormView.getTag(R.id.subEditView);
        if (!(container instanceof LinearLayout) || viewTemplate == null) {
            return;
        }
        LinearLayout rowsView = (LinearLayout) container;
        rowsView.setOrientation(LinearLayout.VERTICAL);
        rowsView.removeAllViews();
        for (int i = 0; i < editSubForm.getRows().size(); i++) {
            InfoTab viewTab = JSONObject.parseObject(viewTemplate, InfoTab.class);
            if (viewTab == null) {
                return;
            }
            EditSubForm.Row row = editSubForm.getRows().get(i);
            StartDetailSecondActivity.fillRowValues(viewTab, row);
            mFormContainerView.AddSubFormRegionsView(viewTab.regions, row, rowsView, 1, i, editTemplate, viewTemplate);
        }
    }
}
