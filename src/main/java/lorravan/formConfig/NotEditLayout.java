package lorravan.formConfig;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;
import lorravan.util.AccssFormKey;

/**
 * A read-only form row: the field name and its value as text.
 */
public class NotEditLayout {

    private final Context context;
    private LinearLayout lineView;
    private LayoutInflater mInflater;
    private InfoTab tabInfo;
    private List<TextView> list_tvsize;
    private int isWaterSecurity;

    public NotEditLayout(Context context) {
        this.context = context;
    }

    public LinearLayout getLineView() {
        return lineView;
    }

    /**
     * value is the text to show (before / after strings included); with the watermark setting 1
     * the row is half transparent.
     */
    public LinearLayout setNotEditLayout(FieldItem item, LayoutInflater mInflater, String VlineVisible, InfoTab tab,
                                         String value, List<EditField> EditFileds, List<TextView> list_tvsize,
                                         DocResultInfo mDocResultInfo, int isWaterSecurity) {
        this.mInflater = mInflater;
        this.tabInfo = tab;
        this.list_tvsize = list_tvsize;
        this.isWaterSecurity = isWaterSecurity;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        show(item, value);
        return lineView;
    }

    /** Shows the row again with the item's present value. */
    public LinearLayout setReView(FieldItem item) {
        String value = (item.getBeforeValueString() == null ? "" : item.getBeforeValueString())
                + AccssFormKey.findKeyToByValue(null, item.getKey(), item.getValue() == null ? "" : item.getValue())
                + (item.getEndValueString() == null ? "" : item.getEndValueString());
        show(item, value);
        return lineView;
    }

    private void show(FieldItem item, String value) {
        lineView.removeAllViews();
        int tabStyle = tabInfo == null ? 0 : tabInfo.tabStyle;
        LinearLayout cell = FormRowSupport.inflateTextCell(mInflater, item, tabStyle);
        TextView tv = (TextView) cell.findViewById(R.id.form_fielditem_text);
        FormRowSupport.bindName(tv, item, tabStyle, list_tvsize);
        TextView tvValue = (TextView) cell.findViewById(R.id.form_fielditem_editvalue);
        tvValue.setVisibility(View.VISIBLE);
        tvValue.setGravity(Gravity.CENTER_VERTICAL);
        tvValue.setText(value);
        if (item.getValueFontColor() != 0 && tabStyle != 1) {
            tvValue.setTextColor(item.getValueFontColor());
        }
        if (list_tvsize != null) {
            list_tvsize.add(tvValue);
        }
        if (isWaterSecurity == 1 && cell.getBackground() != null) {
            cell.getBackground().setAlpha(127);
        }
        lineView.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    }
}
