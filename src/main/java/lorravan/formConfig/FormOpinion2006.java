package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.componentlibrary.entity.Opintions;
import lorravan.com.formlibrary.R;

/**
 * Opinion field 2006: the opinions written so far and a box holding the user's own opinion (filled with the one already written), recorded as the field's value as it is edited.
 */
public class FormOpinion2006 {

    private final Context context;
    private LinearLayout lineView;
    private List<TextView> list_tvsize;
    private List<EditField> EditFileds;
    private DocResultInfo mDocResultInfo;
    private InfoTab tabInfo;
    private EditText etOpinion;
    private EditField edit;
    private int opinionStyle;

    public FormOpinion2006(Context context) {
        this.context = context;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        etOpinion.setBackgroundResource(R.drawable.form_input_bg_must_local);
    }

    public LinearLayout Opinion2006(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize,
                                          List<EditField> EditFileds, DocResultInfo mDocResultInfo,
                                          int com_workflow_mobileconfig_IM_enabled, int com_workflow_mobileconfig_opinion_style,
                                          InfoTab tab) {
        this.list_tvsize = list_tvsize;
        this.EditFileds = EditFileds;
        this.mDocResultInfo = mDocResultInfo;
        this.tabInfo = tab;
        this.opinionStyle = com_workflow_mobileconfig_opinion_style;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView2006(item);
    }

    public LinearLayout setReView2006(FieldItem item) {
        lineView.removeAllViews();
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        FormRowSupport.addOpinions(context, lineView, item, list_tvsize);
        edit = FormRowSupport.newEdit(item, tabInfo);
        String start = "";
        if (item.opintions != null) {
            String me = ComponentInit.getInstance().getEMPUserID();
            for (Opintions opinion : item.opintions) {
                if (opinion != null && opinion.UserID != null && opinion.UserID.equalsIgnoreCase(me)) {
                    start = opinion.opinionText == null ? "" : opinion.opinionText;
                }
            }
        }
        etOpinion = new EditText(context);
        etOpinion.setText(start);
        etOpinion.setHint(item.isMustInput() ? "请填写意见（必填）" : "请填写意见");
        etOpinion.setHintTextColor(Color.parseColor("#CCCCCC"));
        etOpinion.setMinLines(3);
        etOpinion.setGravity(Gravity.TOP | Gravity.LEFT);
        etOpinion.setBackgroundResource(R.drawable.form_edittext_stroke_nomustinput);
        etOpinion.setTag(edit);
        etOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                save();
            }
        });
        lineView.addView(etOpinion, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return lineView;
    }

    /** Records the opinion as the field's value. */
    private void save() {
        String text = etOpinion.getText().toString().trim();
        FormRowSupport.record(edit, text, EditFileds, mDocResultInfo, tabInfo);
    }
}
