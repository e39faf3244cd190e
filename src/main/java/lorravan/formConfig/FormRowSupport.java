package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.emportal.utils.DrawableUtils;

import java.util.List;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.entity.Opintions;
import lorravan.com.componentlibrary.unit.SysConvertUtil;
import lorravan.com.formlibrary.R;

/**
 * What the row builders of this package share: the row container, the text cell layouts, the
 * field name and the edited value of a field.
 */
final class FormRowSupport {

    private FormRowSupport() {
    }

    /** The row container in the field's background colour (a bordered cell when VlineVisible is "true"). */
    static LinearLayout newRow(Context context, String VlineVisible, FieldItem item) {
        LinearLayout lineView = new LinearLayout(context);
        lineView.setOrientation(LinearLayout.VERTICAL);
        lineView.setGravity(Gravity.CENTER_VERTICAL);
        lineView.setBackgroundColor(SysConvertUtil.formattingH(item.getBackColor()));
        if (VlineVisible != null && VlineVisible.equalsIgnoreCase("true")) {
            lineView.setBackground(DrawableUtils.getLayerDrawable(context, item.getBackColor()));
        }
        return lineView;
    }

    /** A text cell (name and a text value); tab style 1 uses the list-style cells. */
    static LinearLayout inflateTextCell(LayoutInflater inflater, FieldItem item, int tabStyle) {
        int layout;
        if (tabStyle == 1) {
            layout = item.isNameRN() ? R.layout.layout_formdetail_cell_textview_vertical_net_lib
                    : R.layout.layout_formdetail_cell_textview_net_lib;
        } else {
            layout = item.isNameRN() ? R.layout.layout_formdetail_cell_textview_vertical_lib
                    : R.layout.layout_formdetail_cell_textview_lib;
        }
        return (LinearLayout) inflater.inflate(layout, null);
    }

    /** Shows the field name (with its split string) in tv, aligned as the field says. */
    static void bindName(TextView tv, FieldItem item, int tabStyle, List<TextView> list_tvsize) {
        if (list_tvsize != null) {
            list_tvsize.add(tv);
        }
        if (tabStyle == 1) {
            tv.setGravity(Gravity.LEFT | Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            item.setIsSplitWithLine(0);
        } else if ("center".equalsIgnoreCase(item.getAlign())) {
            tv.setGravity(Gravity.CENTER);
        } else if ("right".equalsIgnoreCase(item.getAlign())) {
            tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
        } else {
            tv.setGravity(Gravity.LEFT | Gravity.CENTER);
        }
        if (item.isNameVisible()) {
            String split = item.getSplitString() == null ? "" : item.getSplitString();
            tv.setText((item.getName() == null ? "" : item.getName()) + split);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /** The field as an edited value (key, input, mode, form, data id); its value is set later. */
    static EditField newEdit(FieldItem item, InfoTab tabInfo) {
        EditField edit = new EditField();
        edit.setKey(item.getKey());
        edit.setInput(item.getInput());
        edit.setMode(item.getMode());
        edit.setIsExt(item.isExtBoolean());
        edit.setFormKey(item.getFormKey());
        if (tabInfo != null) {
            edit.setDataId(tabInfo.dataId);
        }
        return edit;
    }

    /**
     * Adds the opinions written on the field, each as its text and a line with the writer and the
     * time; nothing when there are none.
     */
    static void addOpinions(Context context, LinearLayout container, FieldItem item, List<TextView> list_tvsize) {
        if (item.opintions == null) {
            return;
        }
        for (Opintions opinion : item.opintions) {
            if (opinion == null) {
                continue;
            }
            TextView text = new TextView(context);
            text.setText(opinion.opinionText == null ? "" : opinion.opinionText);
            text.setTextColor(Color.parseColor("#333333"));
            text.setPadding(16, 8, 16, 0);
            TextView sign = new TextView(context);
            sign.setText((opinion.userName == null ? "" : opinion.userName) + "  "
                    + (opinion.saveTime == null ? "" : opinion.saveTime));
            sign.setTextColor(Color.parseColor("#999999"));
            sign.setGravity(Gravity.RIGHT);
            sign.setPadding(16, 0, 16, 8);
            container.addView(text);
            container.addView(sign);
            if (list_tvsize != null) {
                list_tvsize.add(text);
                list_tvsize.add(sign);
            }
        }
    }

    /** The field's name as a header line of an opinion row. */
    static TextView nameHeader(Context context, FieldItem item, List<TextView> list_tvsize) {
        TextView tv = new TextView(context);
        tv.setPadding(16, 12, 16, 4);
        tv.setTextColor(Color.parseColor("#333333"));
        bindName(tv, item, 0, list_tvsize);
        return tv;
    }
}
