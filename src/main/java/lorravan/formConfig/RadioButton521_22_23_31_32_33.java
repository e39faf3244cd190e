/*
 * Builds one form row for a choice field whose input code is 521 to 523 (single choice) or 531 to
 * 533 (multiple choice), with the choices laid out inline by RadioCheckLayout. radioButtonLayout
 * must run first, because it stores the caller's lists, the result info and the tab in fields,
 * creates the container and then builds the row. Each time the selection changes, RadioCheckLayout
 * calls back with a value string. detailEdit writes that string into one shared EditField, upserts
 * it into the EditField list and pushes the list to DocResultInfo for tabInfo.dataId. It also
 * copies the string into matching EditFieldList entries.
 */
package lorravan.formConfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorravan.com.componentlibrary.RadioCheckLayout;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.entity.ReportSosoResult;
import com.lorravan.emportal.utils.DrawableUtils;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选（521，522，523） / 多选（531，532，533）
 */
public class RadioButton521_22_23_31_32_33 {
    /**
     * Shared list from the caller; detailEdit replaces it with a new list when it is null so later
     * selections reuse that list.
     */
    private List<EditField> EditFileds;
    private LayoutInflater mInflater;
    private LinearLayout lineView;
    private Context context;
    private DocResultInfo mDocResultInfo;
    private List<TextView> list_tvsize;
    private InfoTab tabInfo;

    public RadioButton521_22_23_31_32_33(Context context) {
        this.context = context;
    }

    /**
     * Creates the container with the item's background colour, or with a layer drawable when
     * VlineVisible is "true" in any case, and builds the row. Unlike the other choice class,
     * docResultInfo comes before tabInfoInput here.
     */
    @TargetApi(16)
    public LinearLayout radioButtonLayout(String VlineVisible, FieldItem item,
                                          LayoutInflater eLayoutInflater, List<TextView> list_tv,
                                          List<EditField> EditField, DocResultInfo docResultInfo, InfoTab tabInfoInput) {
        this.mInflater = eLayoutInflater;
        this.EditFileds = EditField;
        this.list_tvsize = list_tv;
        this.mDocResultInfo = docResultInfo;
        this.tabInfo = tabInfoInput;
        this.lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setGravity(Gravity.CENTER_VERTICAL);
        lineView.setBackgroundColor(SysConvertUtil.formattingH(item.getBackColor()));
        if (VlineVisible.equalsIgnoreCase("true")) {
            Drawable drawable = DrawableUtils.getLayerDrawable(context, item.getBackColor());
            lineView.setBackground(drawable);
        }
        return setReView521_22_23_31_32_33(item);
    }

    /**
     * Adds the label cell first, so a field without dictionary entries still shows its label; the
     * options and the selection callback follow only when Dics has entries.
     */
    public LinearLayout setReView521_22_23_31_32_33(FieldItem item) {
        lineView.removeAllViews();
        List<ReportSosoResult> listform = new ArrayList<ReportSosoResult>();
        // Final so the callbacks can capture it; every selection updates this same instance, which
        // is the object stored in the list after the first save.
        final EditField edit1 = new EditField();
        edit1.setKey(item.getKey());
        edit1.setInput(item.getInput());
        edit1.setMode(item.getMode());
        edit1.setFormKey(item.getFormKey());
        final LinearLayout editValuelayout;
        if (item.isNameRN()) {
            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_vertical_lib, null);
        } else {
            editValuelayout = (LinearLayout) mInflater.inflate(R.layout.layout_formdetail_cell_edittext_lib, null);
        }
        TextView tv = (TextView) editValuelayout.findViewById(R.id.form_fielditem_text);
        list_tvsize.add(tv);
        // Alignment is matched ignoring case; any other value keeps the layout's default gravity,
        // and getAlign must not return null.
        if (item.getAlign().equalsIgnoreCase("center")) {
            tv.setGravity(Gravity.CENTER);
        } else if (item.getAlign().equalsIgnoreCase("left")) {
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (item.getAlign().equalsIgnoreCase("right")) {
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        // Here the split string is always appended to the name; a hidden name hides the whole
        // label cell, not only the text.
        if (item.isNameVisible()) {
            String strName = item.getName();
            String split = item.getSplitString();
            strName = strName + split;
            tv.setText(strName);
        } else {
            tv.setVisibility(View.GONE);
            editValuelayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER_VERTICAL;
        lineView.addView(editValuelayout, params);
        if (item.Dics == null || item.Dics.size() == 0) {
            return lineView;
        }
        // The trimmed input text must be numeric, or parseInt throws NumberFormatException; codes
        // outside the six listed leave the options empty and attach no callback.
        int input = Integer.parseInt(item.getInput().trim());
        //格式化数据

        for (int i = 0; i < item.Dics.size(); i++) {
            // The code decides which fields are filled: 521/531 use the dictionary id and name,
            // 522/532 only the name, and 523/533 the name and value.
            switch (input) {
                case 521:
                case 531:
                    listform.add(new ReportSosoResult(item.Dics.get(i).id, item.Dics.get(i).name, ""));
                    break;
                case 522:
                case 532:
                    listform.add(new ReportSosoResult("", item.Dics.get(i).name, ""));
                    break;
                case 523:
                case 533:
                    listform.add(new ReportSosoResult("", item.Dics.get(i).name, item.Dics.get(i).value));
                    break;
                default:
                    break;
            }
        }
        // Both branches pass the container, the options and the current value to RadioCheckLayout
        // and differ only in the select type.
        switch (input) {
            case 521:
            case 522:
            case 523:
                RadioCheckLayout radiolayout = new RadioCheckLayout(context, lineView, listform, item.getValue(), RadioCheckLayout.Type.SingleSelect);
                final DocResultInfo finalMDocResultInfo = mDocResultInfo;
                radiolayout.setOnClickChecked(new RadioCheckLayout.OnClickChecked() {

                    @Override
                    public void getOnChecked(String strValue) {
                        detailEdit(EditFileds, edit1, finalMDocResultInfo, strValue, false);
                    }
                });
                break;
            case 531:
            case 532:
            case 533:
                RadioCheckLayout radiolayout1 = new RadioCheckLayout(context, lineView, listform, item.getValue(), RadioCheckLayout.Type.MultiSelect);
                final DocResultInfo finalMDocResultInfo1 = mDocResultInfo;
                radiolayout1.setOnClickChecked(new RadioCheckLayout.OnClickChecked() {
                    @Override
                    public void getOnChecked(String strValue) {
                        detailEdit(EditFileds, edit1, finalMDocResultInfo1, strValue, true);
                    }
                });
                break;
            default:
                break;
        }


        return lineView;
    }


    /**
     * Saves one selection. The value goes into edit, and the first list entry with the same key
     * and formKey (ignoring case) is updated, or edit is appended if none matches. The list is
     * then pushed to DocResultInfo under tabInfo.dataId.
     */
    private void detailEdit(List<EditField> EditFileds, EditField edit, DocResultInfo mDocResultInfo, String strValue, boolean isFlag) {

        edit.setValue(strValue);
        // The parameter shadows the field, so the new list is assigned to both to keep later
        // callbacks on the same list.
        if (EditFileds == null) {
            EditFileds = new ArrayList<EditField>();
            this.EditFileds = EditFileds;
        }
        if (EditFileds.size() == 0) {
            EditFileds.add(edit);
        } else {
            boolean hasfind = false;
            for (int j = 0; j < EditFileds.size(); j++) {
                if (EditFileds.get(j).getKey().equalsIgnoreCase(edit.getKey()) && EditFileds.get(j).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                    hasfind = true;
                    EditFileds.get(j).setValue(edit.getValue());
                    break;
                }
            }
            if (!hasfind) {
                EditFileds.add(edit);
            }
        }
        mDocResultInfo.getResult().setEditFields(EditFileds, tabInfo.dataId);
        EditFieldList mustFieldList = EditFieldList.getInstance();
        // Every matching entry in the singleton list gets the value, not just the first.
        for (int i = 0; i < mustFieldList.getList().size(); i++) {
            if (mustFieldList.getList().get(i).getKey().equalsIgnoreCase(edit.getKey()) && mustFieldList.getList().get(i).getFormKey().equalsIgnoreCase(edit.getFormKey())) {
                mustFieldList.getList().get(i).setValue(strValue);
            }
        }
    }
}
