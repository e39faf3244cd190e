package lorravan.formConfig;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.Dics;
import lorravan.com.componentlibrary.entity.DocResultInfo;
import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.FieldItem;
import lorravan.com.componentlibrary.entity.InfoTab;
import lorravan.listener.YiJianOnclickLisener;

/**
 * Opinion field 2003: the opinions written so far, a box for the text (see OpinionBoxRow), the
 * choices of the field (e.g. 同意 / 不同意) and a link to the common opinions; choice and text are
 * recorded as the field's value.
 */
public class EditableOpinionSig2003 extends OpinionBoxRow {

    private List<RadioButton> list_rbsize;
    private final List<RadioButton> ownButtons = new ArrayList<>();
    private YiJianOnclickLisener mYiJianOnclickLisener;
    private String choice = "";

    public EditableOpinionSig2003(Context context) {
        super(context);
    }

    public LinearLayout editableOpinionSig(String VlineVisible, FieldItem item, LayoutInflater mInflater, List<TextView> list_tvsize, List<RadioButton> list_rbsize,
                                          List<EditField> EditFileds, YiJianOnclickLisener mYiJianOnclickLisener,
                                          int com_workflow_mobileconfig_IM_enabled, DocResultInfo mDocResultInfo, InfoTab tab) {
        init(VlineVisible, item, list_tvsize, EditFileds, mDocResultInfo, tab);
        this.list_rbsize = list_rbsize;
        this.mYiJianOnclickLisener = mYiJianOnclickLisener;
        return setReView2003(item);
    }

    public LinearLayout setReView2003(FieldItem item) {
        if (list_rbsize != null) {
            list_rbsize.removeAll(ownButtons);
        }
        ownButtons.clear();
        build(item);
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
                    ownButtons.add(button);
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

    /** Shows the row again with the item's present opinions (the text typed so far stays). */
    public LinearLayout refreshView2003(FieldItem item) {
        String typed = etOpinion == null ? "" : etOpinion.getText().toString();
        setReView2003(item);
        etOpinion.setText(typed);
        return lineView;
    }

    /** The choice, then the text after a comma. */
    @Override
    String value(String text) {
        return choice.length() > 0 ? choice + (text.length() > 0 ? "，" + text : "") : text;
    }
}
