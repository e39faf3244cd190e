package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditFieldList;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;

/**
 * An opinion field that the user writes in: the field name, the opinions written so far and a box
 * for the user's own opinion, recorded as the field's value as it is typed.
 */
abstract class OpinionBoxRow {

    protected final Context context;
    protected LinearLayout lineView;
    protected List<TextView> list_tvsize;
    protected EditText etOpinion;
    private List<EditField> EditFileds;
    private DocResultInfo mDocResultInfo;
    private InfoTab tabInfo;
    private EditField edit;

    OpinionBoxRow(Context context) {
        this.context = context;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        etOpinion.setBackgroundResource(R.drawable.form_input_bg_must_local);
    }

    void init(String VlineVisible, FieldItem item, List<TextView> list_tvsize, List<EditField> EditFileds,
              DocResultInfo mDocResultInfo, InfoTab tab) {
        this.list_tvsize = list_tvsize;
        this.EditFileds = EditFileds;
        this.mDocResultInfo = mDocResultInfo;
        this.tabInfo = tab;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
    }

    /** The text the box starts with. */
    String startText(FieldItem item) {
        return "";
    }

    /** The field's value for the text typed. */
    String value(String text) {
        return text;
    }

    LinearLayout build(FieldItem item) {
        lineView.removeAllViews();
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        FormRowSupport.addOpinions(context, lineView, item, list_tvsize);
        edit = FormRowSupport.newEdit(item, tabInfo);
        etOpinion = new EditText(context);
        etOpinion.setText(startText(item));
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
    void save() {
        String text = etOpinion.getText().toString().trim();
        EditFieldList.record(edit, value(text), EditFileds, mDocResultInfo, tabInfo);
    }
}
