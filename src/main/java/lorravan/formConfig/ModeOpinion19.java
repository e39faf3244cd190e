package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.FieldItem;

/**
 * A read-only opinion row: the field name and the opinions written on it.
 */
public class ModeOpinion19 {

    private final Context context;

    public ModeOpinion19(Context context) {
        this.context = context;
    }

    public LinearLayout modeOpinionLayout(String VlineVisible, FieldItem item, LayoutInflater mInflater,
                                          List<TextView> list_tvsize, int com_workflow_mobileconfig_IM_enabled) {
        LinearLayout lineView = FormRowSupport.newRow(context, VlineVisible, item);
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        FormRowSupport.addOpinions(context, lineView, item, list_tvsize);
        return lineView;
    }
}
