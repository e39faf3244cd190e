package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;

/**
 * Opinion field 2002: the opinions written so far and an empty box for the user's own opinion
 * (see OpinionBoxRow).
 */
public class EditableOpinion2002 extends OpinionBoxRow {

    public EditableOpinion2002(Context context) {
        super(context);
    }

    public LinearLayout editableOpinion(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                          List<EditField> EditFileds, DocResultInfo mDocResultInfo,
                                          int com_workflow_mobileconfig_IM_enabled, int com_workflow_mobileconfig_opinion_style,
                                          InfoTab tab) {
        init(VlineVisible, item, list_tvsize, EditFileds, mDocResultInfo, tab);
        return setReView2002(item);
    }

    public LinearLayout setReView2002(FieldItem item) {
        return build(item);
    }
}
