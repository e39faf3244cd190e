package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.com.formlibrary.R;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Opinion field 2003: the opinions written so far, the choices of the field (e.g. 同意 / 不同意), a box for the text and a link to the common opinions; choice and text are recorded as the field's value.
 */
public class EditableOpinionSig2003 {

    private final Context context;
    private LinearLayout lineView;
    private List<TextView> list_tvsize;
    private List<EditField> EditFileds;
    private DocResultInfo mDocResultInfo;
    private InfoTab tabInfo;
    private EditText etOpinion;
    private EditField edit;
    private List<RadioButton> list_rbsize;
    private YiJianOnclickLisener mYiJianOnclickLisener;
    private String choice = "";

    public EditableOpinionSig2003(Context context) {
        this.context = context;
    }

    /** Marks the field as required but empty. */
    public void setMustInputLoacal() {
        etOpinion.setBackgroundResource(R.drawable.form_input_bg_must_local);
    }

    public LinearLayout editableOpinionSig(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize, List<RadioButton> list_rbsize,
                                          List<EditField> EditFileds, YiJianOnclickLisener mYiJianOnclickLisener,
                                          int com_workflow_mobileconfig_IM_enabled, DocResultInfo mDocResultInfo, InfoTab tab) {
        this.list_tvsize = list_tvsize;
        this.EditFileds = EditFileds;
        this.mDocResultInfo = mDocResultInfo;
        this.tabInfo = tab;
        this.list_rbsize = list_rbsize;
        this.mYiJianOnclickLisener = mYiJianOnclickLisener;
        lineView = FormRowSupport.newRow(context, VlineVisible, item);
        return setReView2003(item);
    }

    public LinearLayout setReView2003(FieldItem item) {
        lineView.removeAllViews();
        lineView.addView(FormRowSupport.nameHeader(context, item, list_tvsize));
        FormRowSupport.addOpinions(context, lineView, item, list_tvsize);
        edit = FormRowSupport.newEdit(item, tabInfo);
        String start = "";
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
        if (item.Dics != null && item.Dics.size() > 0) {
            RadioGroup group = new RadioGroup(context);
            group.setOrientation(RadioGroup.HORIZONTAL);
            for (int i = 0; i < item.Dics.size(); i++) {
                final Dics dic = item.Dics.get(i);
                RadioButton button = new RadioButton(context);
                button.setId(i + 1);
                button.setText(dic.name);
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            choice = dic.name == null ? "" : dic.name;
                            save();
                        }
                    }
                });
                if (list_rbsize != null) {
                    list_rbsize.add(button);
                }
                group.addView(button);
            }
            lineView.addView(group);
        }
        TextView phrases = new TextView(context);
        phrases.setText("常用意见");
        phrases.setTextColor(Color.parseColor("#297BFB"));
        phrases.setGravity(Gravity.RIGHT);
        phrases.setPadding(16, 8, 16, 8);
        phrases.setTag(etOpinion);
        phrases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYiJianOnclickLisener != null) {
                    mYiJianOnclickLisener.onClick(v);
                }
            }
        });
        lineView.addView(phrases);
        return lineView;
    }

    /** Records the opinion as the field's value. */
    private void save() {
        String text = etOpinion.getText().toString().trim();
        FormRowSupport.record(edit, choice.length() > 0 ? choice + (text.length() > 0 ? "，" + text : "") : text, EditFileds, mDocResultInfo, tabInfo);
    }
}
