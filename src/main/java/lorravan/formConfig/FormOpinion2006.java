package lorravan.formConfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.entity.Opintions;

/**
 * Opinion field 2006: the opinions written so far and a box holding the user's own opinion, filled
 * with the one already written (see OpinionBoxRow).
 */
public class FormOpinion2006 extends OpinionBoxRow {

    public FormOpinion2006(Context context) {
        super(context);
    }

    public LinearLayout Opinion2006(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                          List<EditField> EditFileds, DocResultInfo mDocResultInfo,
                                          int com_workflow_mobileconfig_IM_enabled, int com_workflow_mobileconfig_opinion_style,
                                          InfoTab tab) {
        init(VlineVisible, item, list_tvsize, EditFileds, mDocResultInfo, tab);
        return setReView2006(item);
    }

    public LinearLayout setReView2006(FieldItem item) {
        return build(item);
    }

    /** The opinion the user has written on the field, if any. */
    @Override
    String startText(FieldItem item) {
        String start = "";
        if (item.opintions != null) {
            String me = ComponentInit.getInstance().getEMPUserID();
            for (Opintions opinion : item.opintions) {
                if (opinion != null && opinion.UserID != null && opinion.UserID.equalsIgnoreCase(me)) {
                    start = opinion.opinionText == null ? "" : opinion.opinionText;
                }
            }
        }
        return start;
    }
}
