/*
 * Builds a form row that holds a SeekBarPressure slider and writes each slider move back into the
 * form's edit-field list. intervalLayout stores the inflater, edit list, result info and tab,
 * creates the outer vertical container, then calls setReView8001_8002. That method inflates the
 * slider layout and picks single or range mode from the field's input code. Every slider change
 * goes through detailEdit, which updates or appends the matching EditField and, when result info
 * exists, pushes the list to the result and copies the value into the shared EditFieldList.
 * setReView8001_8002 needs intervalLayout to have run first, because it uses the stored inflater
 * and container.
 */
package lorravan.formConfig;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import lorravan.com.componentlibrary.SeekBarPressure;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import com.lorravan.emportal.utils.DrawableUtils;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;

import java.util.ArrayList;
import java.util.List;

/*滑动条*/
public class IntervalControl8001_002 {
    /**
     * These fields are set by intervalLayout and read later by the slider callbacks; detailEdit
     * may replace editFields when it was null.
     */
    private LayoutInflater mInflater;
    private List<EditField> editFields;
    private DocResultInfo mDocResultInfo = null;
    private InfoTab tabInfo;
    private LinearLayout lineView;
    private Context context;

    public IntervalControl8001_002(Context context) {
        this.context = context;
    }


    public LinearLayout intervalLayout(String isBlock, FieldItem field,
                                          LayoutInflater inflater, List<EditField> editFields,
                                          DocResultInfo mDocResultInfo, InfoTab tabInfo) {
        this.mInflater = inflater;
        this.editFields = editFields;
        this.mDocResultInfo = mDocResultInfo;
        this.tabInfo = tabInfo;
        lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setGravity(Gravity.CENTER_VERTICAL);
        // 设置底层颜色
        lineView.setBackgroundColor(SysConvertUtil.formattingH(field
                .getBackColor()));
        // Only "true", in any letter case, switches to the layered drawable; a null isBlock throws
        // NullPointerException here.
        if (isBlock.equalsIgnoreCase("true")) {
            lineView.setBackground(DrawableUtils.getLayerDrawable(this.context,
                    field.getBackColor()));
        }

        return setReView8001_8002(field);
    }

    //单个进度 两个进度
    public LinearLayout setReView8001_8002(FieldItem field) {
        // Clearing the container first means a repeated call rebuilds the row instead of stacking
        // a second slider.
        lineView.removeAllViews();
        // The listener closures share this one object, and the first append adds it to the list
        // itself, so later setValue calls on it also change that list entry.
        final EditField edt = new EditField();
        edt.setKey(field.getKey());
        edt.setInput(field.getInput());
        edt.setMode(field.getMode());
        edt.setIsExt(field.isExtBoolean());
        edt.setFormKey(field.getFormKey());
        //自定义布局
        LinearLayout intervalControLayout = (LinearLayout) mInflater.inflate(R.layout.layout_interval_control_lib, null);
        // The final copy lets the anonymous listeners use the result info captured at build time.
        final DocResultInfo finalMDocResultInfo = mDocResultInfo;

        // The input is trimmed and parsed, so non-numeric text throws NumberFormatException. A
        // code other than 8001 or 8002 still adds the inflated layout, with the slider left
        // unconfigured.
        switch (Integer.parseInt(field.getInput().trim())) {
            case 8001:
                SeekBarPressure seekBarPressure = intervalControLayout.findViewById(R.id.sbp_interval_control);
                seekBarPressure.setTwoProgress(false);
                // Value must be numeric text when present; null or empty keeps the slider default.
                if (field.getValue() != null && !field.getValue().equals("")) {
                    seekBarPressure.setProgressLow(Double.parseDouble(field.getValue()));
                }
                seekBarPressure.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressBefore() {
                    }

                    @Override
                    public void onProgressChanged(SeekBarPressure SeekBarPressure, double progressLow, double progressHigh) {
                        // The value is stored as the double's text, so a low of 25 is saved as
                        // "25.0".
                        detailEdit(progressLow + "", editFields, edt, finalMDocResultInfo);
                    }

                    @Override
                    public void onProgressAfter() {

                    }
                });
                break;
            case 8002:

                SeekBarPressure seekBarPressure1 = intervalControLayout.findViewById(R.id.sbp_interval_control);
                seekBarPressure1.setTwoProgress(true);
                String[] checkValue = null;
                if (field.getValue() != null && !field.getValue().equals("")) {

                    // Range values are "low;high". For example, "10;40" gives low 10 and high 40.
                    checkValue = field.getValue().split(";");
                }

                // A value with no ';' splits into one part and is ignored, leaving both thumbs at
                // their defaults.
                if (checkValue != null && checkValue.length >= 2) {
                    seekBarPressure1.setProgressLow(Double.parseDouble(checkValue[0]));
                    seekBarPressure1.setProgressHigh(Double.parseDouble(checkValue[1]));
                }
                seekBarPressure1.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressBefore() {
                    }

                    @Override
                    public void onProgressChanged(SeekBarPressure SeekBarPressure, double progressLow, double progressHigh) {
                        // A low of 10 and a high of 40 are saved as "10.0;40.0", the same format
                        // split at the top of this case.
                        detailEdit(progressLow + ";" + progressHigh, editFields, edt, finalMDocResultInfo);
                    }

                    @Override
                    public void onProgressAfter() {

                    }
                });
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        params1.gravity = Gravity.CENTER_VERTICAL;
        lineView.addView(intervalControLayout, params1);
        // This replaces any background set in intervalLayout.
        lineView.setBackgroundResource(R.drawable.corners_bg_grey_press_stroke);
        return lineView;
    }

    //详情编辑内容
    private void detailEdit(String strValue,
                            List<EditField> editFields, EditField edt,
                            DocResultInfo mDocResultInfo) {

        edt.setValue(strValue);
        boolean hasfind = false;
        // When the list is null, a new one is created and stored in the field. The listeners pass
        // this.editFields at call time, so later moves reuse that list.
        if (editFields == null || editFields.size() == 0) {
            if (editFields == null) {
                editFields = new ArrayList<>();
                this.editFields = editFields;
            }
            editFields.add(edt);
        } else {
            for (int j = 0; j < editFields.size(); j++) {
                // Entries match on key and formKey, ignoring case, so the list keeps one entry per
                // field and only the first match is updated.
                if (editFields.get(j).getKey().equalsIgnoreCase(edt.getKey()) && editFields.get(j).getFormKey().equalsIgnoreCase(edt.getFormKey())) {
                    hasfind = true;
                    // Only the value is copied into the existing entry; edt itself is not added,
                    // so the list never gets a duplicate for this field.
                    editFields.get(j).setValue(edt.getValue());
                    break;
                }
            }
            if (!hasfind) {
                editFields.add(edt);
            }
        }
        // Without result info, only the local list changes and nothing is pushed to the result or
        // to EditFieldList.
        if (mDocResultInfo != null) {
            mDocResultInfo.getResult().setEditFields(editFields,
                    this.tabInfo.dataId);
            EditFieldList mustFieldList = EditFieldList.getInstance();
            // Every EditFieldList entry with the same key is updated, not just the first, and
            // formKey is not compared here, unlike the search above.
            for (int i = 0; i < mustFieldList.getList().size(); i++) {
                if (mustFieldList.getList().get(i).getKey()
                        .equalsIgnoreCase(edt.getKey())) {
                    mustFieldList.getList().get(i).setValue(strValue);
                }
            }
        }
    }

}
